/*
 * Shows the registration form: username, password and repeated-password fields plus OK and close
 * buttons, all sized from the screen height. Text watchers copy each field's text into usename,
 * txt_pass and txt_repass as the user types. The OK handler checks those copies before passing the
 * name and password to the Login activity's checkReg. The close button switches the activity to
 * fragment index 0.
 */
package com.selnovel.facts.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.logic.SFragment;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

public class FragReg extends SFragment {
    LinearLayout rootView;
    TextView text_1;
    TextView text_2;
    TextView text_3;
    TextView text_one;
    TextView text_two;
    EditText name;
    EditText pass;
    EditText repass;
    RelativeLayout re_one;
    RelativeLayout re_two;
    RelativeLayout re_three;
    RelativeLayout re_four;
    TextView text_title;
    TextView text_changepass;
    Button btn_ok;

    /**
     * Mirrors of the three edit fields, filled only by the text watchers; each stays null until
     * its field has been typed into at least once.
     */
    String usename;
    String txt_pass;
    String txt_repass;

    /**
     * Casts the host activity, so this fragment works only inside Login, and the cast throws
     * otherwise.
     */
    private Login getController() {
        return ((Login) getActivity());
    }

    private void initializeView() {

        // One twenty-second of the screen height in pixels as sp, the same base size the login
        // screen uses, so both forms match.
        float ts = SActivity.pixelsToSp(SActivity.displaymetrics.heightPixels / 22f);

        SActivity.setViewSizeByDPy(rootView.findViewById(R.id.close), 30, 30);

        // The two headings are drawn 2 sp larger than the labels and fields.
        SActivity.setViewTextSize(rootView.findViewById(R.id.text_title), ts + 2f);
        SActivity.setViewTextSize(rootView.findViewById(R.id.text_changepass), ts + 2f);
        SActivity.setViewTextSize(rootView.findViewById(R.id.text_1), ts);
        SActivity.setViewTextSize(rootView.findViewById(R.id.text_2), ts);
        SActivity.setViewTextSize(rootView.findViewById(R.id.text_3), ts);
        SActivity.setViewTextSize(rootView.findViewById(R.id.text_one), ts);
        SActivity.setViewTextSize(rootView.findViewById(R.id.text_two), ts);

        SActivity.setViewSizeByDPy(rootView.findViewById(R.id.re_one), 300, 31);
        SActivity.setViewSizeByDPy(rootView.findViewById(R.id.re_two), 300, 31);
        SActivity.setViewSizeByDPy(rootView.findViewById(R.id.re_three), 300, 31);
        SActivity.setViewSizeByDPy(rootView.findViewById(R.id.re_four), 300, 31);
        SActivity.setViewSizeByDPy(rootView.findViewById(R.id.name), 135, 27);
        SActivity.setViewSizeByDPy(rootView.findViewById(R.id.pass), 135, 27);
        SActivity.setViewSizeByDPy(rootView.findViewById(R.id.repass), 135, 27);

        SActivity.setViewSizeByDPy(rootView.findViewById(R.id.bt_ok), 95, 31);
        SActivity.setViewTextSize(rootView.findViewById(R.id.bt_ok), ts);
        {
            text_title = (TextView) rootView.findViewById(R.id.text_title);
            text_title.setText("ĐĂNG KÝ");
            text_1 = (TextView) rootView.findViewById(R.id.text_1);
            text_1.setText("Tài khoản:");
            text_2 = (TextView) rootView.findViewById(R.id.text_2);
            text_3 = (TextView) rootView.findViewById(R.id.text_3);
            text_one = (TextView) rootView.findViewById(R.id.text_one);

            text_two = (TextView) rootView.findViewById(R.id.text_two);
            re_one = (RelativeLayout) rootView.findViewById(R.id.re_one);
            re_two = (RelativeLayout) rootView.findViewById(R.id.re_two);
            re_three = (RelativeLayout) rootView.findViewById(R.id.re_three);
            name = (EditText) rootView.findViewById(R.id.name);
            pass = (EditText) rootView.findViewById(R.id.pass);
            repass = (EditText) rootView.findViewById(R.id.repass);
            text_changepass = (TextView) rootView
                    .findViewById(R.id.text_changepass);
            // The layout also holds a change-password heading; it is hidden so only the register
            // title is shown, though INVISIBLE still reserves its space.
            text_changepass.setVisibility(View.INVISIBLE);
            re_four = (RelativeLayout) rootView.findViewById(R.id.re_four);
            btn_ok = (Button) rootView.findViewById(R.id.bt_ok);
        }


        // Asks the Login activity to switch to fragment index 0.
        rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getController().setFragment(0);
            }
        });

        // onTextChanged receives the field's whole current text, so each call replaces the stored
        // string rather than appending to it.
        name.addTextChangedListener((new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                usename = arg0.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        }));
        pass.addTextChangedListener((new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                txt_pass = arg0.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        }));
        repass.addTextChangedListener((new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                txt_repass = arg0.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        }));

        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The null test only proves each field was edited at some point: a field typed
                // into and then cleared holds "" and passes. For example, name "a", password "x"
                // and repeat "y" shows the mismatch dialog, while "x" and "x" reaches checkReg.
                if (usename != null && txt_pass != null && txt_repass != null) {
                    if (!txt_pass.equals(txt_repass)) {
                        getController().showInfoDialog("Mật khẩu chưa khớp!");
                    } else {
                        // The OK button is handed to checkReg along with the credentials;
                        // autologin is false because this is a manual registration.
                        getController().checkReg(usename, txt_pass, btn_ok,
                                false);
                    }
                } else {
                    getController().showInfoDialog(
                            "Bạn cần nhập đầy đủ thông tin.");
                }
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so MATCH_PARENT params are set by hand before initializeView,
        // which needs rootView, runs.
        rootView = (LinearLayout) inflater.inflate(R.layout.frag_reg, null);
        RelativeLayout.LayoutParams fillParent = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(fillParent);
        initializeView();

        setFonts(rootView);
        return rootView;
    }
}
