/*
 * Builds the lock-code form and wires its two buttons according to User._pass, which is read once
 * when the view is created. With -1, the form asks for the current code plus a new one and offers
 * both changing and removing it. With 0, it hides the current-code row and the removal button and
 * offers only setting a new code. Each action checks input lengths and the repeat match locally,
 * then sends a JSON packet with evt "12" and a distinct T value through the shared TelvetraClient;
 * problems are reported as toasts.
 */
package com.selnovel.facts.personalInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selnovel.logic.SFragment;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.util.OnclickWithSoundListener;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PI_fragment_2 extends SFragment {


    LinearLayout rootView;
    ListView listView;
    EditText edtp1, edtp2, edtp3;

    float size;
    Button btndatkhoa, btnhuykhoa;

    private PersonalInfo getController() {
        return (PersonalInfo) getActivity();
    }

    private void initialize() {
        // Uses the same scaling as the other personal-info form: one twenty-second of the screen
        // height, converted to sp, passed to setAllChildrenTextSize.
        size = SActivity.pixelsToSp(SActivity.displaymetrics.heightPixels / 22.0f);

        SActivity.setTextSizeByTag(rootView, "medium_size", size);
        for (View v : SActivity.getViewsByTag(rootView, "width90")) {
            SActivity.setViewWidthByDPy(v, 90);
        }
        for (View v : SActivity.getViewsByTag(rootView, "width150")) {
            SActivity.setViewWidthByDPy(v, 150);
        }

        SActivity.setViewSizeByDPy(rootView.findViewById(R.id.btndatkhoa), 100, 30);
        SActivity.setViewSizeByDPy(rootView.findViewById(R.id.btnhuykhoa), 100, 30);

        SActivity.setAllChildrenTextSize(rootView, size);

        edtp1 = (EditText) rootView.findViewById(R.id.edtp1);
        edtp2 = (EditText) rootView.findViewById(R.id.edtp2);
        edtp3 = (EditText) rootView.findViewById(R.id.edtp3);
        btndatkhoa = (Button) rootView.findViewById(R.id.btndatkhoa);
        btnhuykhoa = (Button) rootView.findViewById(R.id.btnhuykhoa);

        LinearLayout p1 = (LinearLayout) rootView.findViewById(R.id.p1);
        // Only -1 and 0 attach listeners. For any other value, neither button gets a click handler
        // and p1 keeps its layout visibility.
        if (User._pass == -1) {
            p1.setVisibility(View.VISIBLE);

            btndatkhoa.setText("Đổi khóa");
            btndatkhoa.setOnClickListener(new OnclickWithSoundListener() {

                @Override
                public void OnClickWithSound(View v) {
                    String pass = edtp1.getText().toString();
                    String newPass = edtp2.getText().toString();
                    String newPassRep = edtp3.getText().toString();
                    // Only lengths are compared, so any six characters pass. The current and new
                    // codes must each have exactly 6, so "12345" is rejected.
                    if (pass.length() != 6) {
                        showShortToast("Khóa phải có 6 số");
                    } else if (newPass.length() != 6) {
                        showShortToast("Khóa phải có 6 số");
                    } else if (!newPass.equalsIgnoreCase(newPassRep)) {
                        showShortToast("Khóa lặp lại không đúng");
                    } else {
                        JSONObject objRegPass = new JSONObject();
                        try {
                            // T 4 carries both the current code in P and the new code in NP.
                            objRegPass.put("evt", "12");
                            objRegPass.put("T", 4);
                            objRegPass.put("P", pass);
                            objRegPass.put("NP", newPass);
                            TelvetraClient.getInstance().sendServicePacket(objRegPass.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            btnhuykhoa.setOnClickListener(new OnclickWithSoundListener() {

                @Override
                public void OnClickWithSound(View v) {
                    String pass = edtp1.getText().toString();

                    // Removal needs only the current code, which T 7 sends on its own.
                    if (pass.length() != 6) {
                        showShortToast("Khóa phải có 6 số");
                    } else {
                        JSONObject objRegPass = new JSONObject();
                        try {
                            objRegPass.put("evt", "12");
                            objRegPass.put("T", 7);
                            objRegPass.put("P", pass);
                            TelvetraClient.getInstance().sendServicePacket(objRegPass.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else if (User._pass == 0) {
            // With no current code to enter, the current-code row and the removal button are
            // hidden.
            p1.setVisibility(View.GONE);
            btnhuykhoa.setVisibility(View.GONE);
            btndatkhoa.setOnClickListener(new OnclickWithSoundListener() {

                @Override
                public void OnClickWithSound(View v) {
                    String newPass = edtp2.getText().toString();
                    String newPassRep = edtp3.getText().toString();
                    if (newPass.length() != 6) {
                        showShortToast("Khóa phải có 6 số");
                    } else if (!newPass.equalsIgnoreCase(newPassRep)) {
                        showShortToast("Khóa lặp lại không đúng");
                    } else {
                        JSONObject objRegPass = new JSONObject();
                        try {
                            objRegPass.put("evt", "12");
                            // T 1 sends the new code under P, not NP as the change request does.
                            objRegPass.put("T", 1);
                            objRegPass.put("P", newPass);
                            TelvetraClient.getInstance().sendServicePacket(objRegPass.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = (LinearLayout) inflater.inflate(R.layout.frag_pi_2,
                container, false);
        initialize();
        setFonts(rootView);
        return rootView;
    }

    /**
     * Forwards to the activity held by User, so the listeners above can report errors with a plain
     * call.
     */
    public void showShortToast(String str) {
        User.getSActivity().showShortToast(str);
    }

}
