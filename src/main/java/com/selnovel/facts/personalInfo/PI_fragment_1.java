/*
 * Builds the personal-information form: it inflates the layout, scales text and view sizes from
 * the screen height, and wires up a date picker, a profile-submit button and a rename field. The
 * date is filled in by DatePickerFragment, which writes day, month (1-12) and year straight into
 * this fragment's public fields, so the submit handler reads whatever was last picked. Submitting
 * and renaming each check the input locally first, then send a JSON packet through the shared
 * TelvetraClient instance. A rename result arrives later through setNameResult, which applies the
 * name remembered in nametemp when the request was sent.
 */
package com.selnovel.facts.personalInfo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selnovel.logic.SFragment;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PI_fragment_1 extends SFragment {

    LinearLayout rootView;
    Button btnSubmit;
    EditText edtName, edtp1, edtp2, edtp3, edtp5, edtp6;
    float size;
    RadioButton rbnam, rbnu;
    TextView edtDate, txtStatus;
    /**
     * Set by DatePickerFragment.onDateSet. They stay 0 until a date is picked, so an unpicked date
     * goes out as "00/00/00".
     */
    public int day, month, year;
    /**
     * Holds the name most recently sent for renaming after it passed CheckValidUsernameLQ;
     * setNameResult applies it when the server answers.
     */
    String nametemp;


    private PersonalInfo getController() {
        return (PersonalInfo) getActivity();
    }

    /**
     * Must run after rootView is inflated, because every lookup here goes through it.
     */
    private void initialize() {
        // Text size scales with screen height: a display 1100 pixels tall gives 50 pixels,
        // converted to sp, for each sized label.
        size = SActivity.pixelsToSp(SActivity.displaymetrics.heightPixels / 22.0f);

        SActivity.setTextSizeByTag(rootView, "medium_size", size);
        for (View v : SActivity.getViewsByTag(rootView, "width110")) {
            SActivity.setViewWidthByDPy(v, 110);
        }
        for (View v : SActivity.getViewsByTag(rootView, "width180")) {
            SActivity.setViewWidthByDPy(v, 180);
        }
        SActivity.setViewSizeByDPy(rootView.findViewById(R.id.btnRename), 100, 30);
        SActivity.setViewSizeByDPy(rootView.findViewById(R.id.btnxacnhan), 100, 30);

        SActivity.setViewWidthByDPy(rootView.findViewById(R.id.tvguide), 290);

        SActivity.setTextSizeByTag(rootView, "width110", size);
        SActivity.setTextSizeByTag(rootView, "width180", size);

        ((TextView) rootView.findViewById(R.id.btnRename)).setTextSize(size);
        ((TextView) rootView.findViewById(R.id.btnxacnhan)).setTextSize(size);
        ((TextView) rootView.findViewById(R.id.tvguide)).setTextSize(size - 3.f);

        edtDate = (TextView) rootView.findViewById(R.id.edtDate);
        edtDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog gets both the date label and this fragment, so onDateSet can update
                // the shown text and the stored day, month and year together.
                DialogFragment newFragment = new DatePickerFragment(edtDate, PI_fragment_1.this);
                newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
            }
        });

        edtp1 = (EditText) rootView.findViewById(R.id.edtp1);

        edtp2 = (EditText) rootView.findViewById(R.id.edtp2);
        edtp3 = (EditText) rootView.findViewById(R.id.edtp3);

        edtp5 = (EditText) rootView.findViewById(R.id.edtp5);
        edtp6 = (EditText) rootView.findViewById(R.id.edtp6);

        rbnam = (RadioButton) rootView.findViewById(R.id.rbnam);
        rbnu = (RadioButton) rootView.findViewById(R.id.rbnu);
        Button btnxacnhan = (Button) rootView.findViewById(R.id.btnxacnhan);
        btnxacnhan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("evt", "pf");
                    // Gender is required. Whichever radio button is checked sets G to 1 or 0; with
                    // neither checked, a toast is shown and nothing is sent.
                    if (rbnam.isChecked()) {
                        obj.put("G", 1);
                    } else if (rbnu.isChecked()) {
                        obj.put("G", 0);
                    } else {
                        User.getSActivity().showShortToast("Bạn phải chọn giới tính");
                        return;
                    }
                    obj.put("N", edtp1.getText().toString());
                    obj.put("Id", edtp2.getText().toString());
                    obj.put("M", edtp3.getText().toString());
                    // J is sent empty because no field on this form supplies it.
                    obj.put("J", "");
                    obj.put("A", edtp5.getText().toString());
                    obj.put("E", edtp6.getText().toString());
                    // Sent as month/day/year with two-digit padding, unlike the day/month/year
                    // text the picker shows. Picking 5 March 1990 sends "03/05/1990".
                    String date = toMString(month) + "/" + toMString(day) + "/" + toMString(year);
                    System.out.println("date: " + date);
                    obj.put("D", date);

                    TelvetraClient.getInstance().sendServicePacket(obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        edtName = (EditText) rootView.findViewById(R.id.name);
        edtName.setImeActionLabel(getString(R.string.dialog_ok),
                EditorInfo.IME_ACTION_GO);
        edtName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only on key release means one Enter press triggers a single check.
                // Returning false lets the EditText still handle the key itself.
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        && (event.getAction() == KeyEvent.ACTION_UP)) {
                    String textNewName = ((EditText) v).getText().toString();
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            edtName.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    checkName(textNewName);
                }
                return false;
            }
        });
        btnSubmit = (Button) rootView.findViewById(R.id.btnRename);
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String textNewName = edtName.getEditableText().toString();
                checkName(textNewName);
            }
        });
        txtStatus = (TextView) rootView.findViewById(R.id.txtStatus);
        // Stays hidden until checkName writes a result into it.
        txtStatus.setVisibility(View.INVISIBLE);
    }

    // Pads a single-digit value with a leading zero
    private String toMString(int month2) {
        // One-character values such as 7 become "07". Longer ones such as 12 or 1985 are returned
        // unchanged.
        String s = String.valueOf(month2);

        if (s.length() > 1) {

        } else if (s.length() == 1) {
            s = "0" + s;
        } else if (s.length() == 0) {
            s = "00";
        } else {
            s = "";
        }
        return s;
    }

    void checkName(String tempText) {
        // An empty result means the name passed every local rule. Only then is a rename request
        // sent and the name kept in nametemp.
        String s = CheckValidUsernameLQ(tempText);
        if (s.length() == 0) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("evt", "NRULQ");
                obj.put("U", tempText);
                TelvetraClient.getInstance().sendServicePacket(obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            nametemp = tempText;

            txtStatus.setText("Tên hợp lệ");
            txtStatus.setVisibility(View.VISIBLE);
        } else {
            txtStatus.setText(s);
            txtStatus.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = (LinearLayout) inflater.inflate(R.layout.frag_pi_1,
                container, false);
        initialize();
        // The rename section is shown only when the login name and the current user name match,
        // ignoring case. After a rename to a different name, it is hidden the next time this view
        // is created.
        if (User.getInstance().getLoginname()
                .equalsIgnoreCase(User.getInstance().getUserName())) {
            rootView.findViewById(R.id.rename_div).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.rename_div).setVisibility(View.GONE);
        }
        setFonts(rootView);
        return rootView;
    }

    public void setNameResult(int code) {
        // Codes 1 and 0 both store nametemp as the user name and confirm with a toast; any other
        // code changes nothing.
        if (code == 1) {
            User.getInstance().setUserName(nametemp);
            User.getSActivity().showShortToast("Đổi tên thành công");
        } else if (code == 0) {
            User.getInstance().setUserName(nametemp);
            User.getSActivity().showShortToast("Đổi tên thành công");
        }
    }

    // Returns an empty string when the name is valid, otherwise the error message
    private String CheckValidUsernameLQ(String text) {
        // This default message is also what comes back if any step below throws, for example on
        // null text.
        String errText = "Tên chứa ký tự không hợp lệ";
        boolean valid = false;
        try {
            char[] validCharacterMap = new char[]{'q', 'w', 'e', 'r', 't', 'y', 'u', 'i', 'o',
                    'p', 'a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l', 'z', 'x', 'c', 'v', 'b', 'n',
                    'm', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '_', '.'};
            // The upper limit checks the raw text, but the minimum uses the trimmed text. "abc   "
            // is rejected as too short, while " abcdef" passes both limits and then fails on the
            // leading space, which is not in the allowed set.
            if (text.length() > 25) {
                errText = "Tên dài hơn 25 ký tự";
            } else if (text.trim().length() < 6) {
                errText = "Tên ngắn hơn 6 ký tự";
            } else {
                // Lowercasing lets uppercase letters match the lowercase-only allowed set.
                char[] input = text.toLowerCase().toCharArray();
                if ((input[0] == '_') || (input[0] == '.')) {
                    errText = "Ký tự đầu tiên phải là chữ cái hoặc số";
                } else if ((input[(input.length - 1)] == '_')
                        || (input[(input.length - 1)] == '.')) {
                    errText = "Ký tự cuối cùng phải là chữ cái hoặc số";
                } else {
                    // The loop stops one short of the end so input[i + 1] stays in range; the last
                    // character gets its own membership check after the loop. For example,
                    // "ab__cd" fails at i = 2 on the double-underscore rule, while "ab_c.d"
                    // passes.
                    for (int i = 0; i < input.length - 1; i++) {
                        valid = false;
                        for (int j = 0; j < validCharacterMap.length; j++) {
                            if (validCharacterMap[j] == input[i]) {
                                valid = true;
                                break;
                            }
                        }
                        if (!valid) {
                            return "Tên chứa ký tự không hợp lệ";
                        }
                        if ((input[i] == '_') && (input[(i + 1)] == '_' || input[(i + 1)] == '.')) {
                            return "Tên chứa chuỗi \"__\" hoặc \"_.\"";
                        }
                        if ((input[i] == '.') && (input[(i + 1)] == '_' || input[(i + 1)] == '.')) {
                            return "Tên chứa chuỗi \"._\" hoặc \"..\"";
                        }
                    }

                    valid = false;
                    for (int j = 0; j < validCharacterMap.length; j++) {
                        if (validCharacterMap[j] == input[(input.length - 1)]) {

                            valid = true;
                            break;
                        }
                    }
                    return valid ? "" : "Tên chứa ký tự không hợp lệ";
                }
            }
        } catch (Exception localException) {
        }
        return errText;
    }
}
