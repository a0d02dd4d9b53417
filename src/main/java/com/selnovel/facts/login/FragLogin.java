/*
 * Shows the login screen and signs the user in by one of three routes: a typed name and password,
 * a device-bound automatic login, or a Facebook session. The typed and automatic routes both go
 * through dbchecklogin. It sends the credentials and the device id in a GET request, and the
 * numeric reply decides whether the hosting Login activity is called (gotoHomeOption or checkReg)
 * or a toast is shown. Facebook state arrives through the UiLifecycleHelper callback and through
 * onResume, is filtered by isSessionChanged against mSession, and each newly opened session goes
 * to tryFacebookLogin. The lifecycle overrides forward to uiHelper, which only onCreateView
 * creates, so that method must run first.
 */
package com.selnovel.facts.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.selnovel.util.Log;
import com.welvivio.ui.langquat.SActivity;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;
import com.welbera.hiap.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Arrays;

import org.apache.http.Header;

public class FragLogin extends SFragment {

    private static final String TAG = "FragLogin";

    RelativeLayout rootView;

    private final boolean AUTOLOGIN = true;
    private Button login;
    private Button reg;

    /**
     * Last opened Facebook session already handed to the controller, kept so the same session
     * reported again does not trigger a second login.
     */
    private Session mSession;
    /**
     * Registered with uiHelper in onCreateView, so the Facebook SDK's session transitions are
     * routed into onSessionStateChange.
     */
    private Session.StatusCallback callback = new Session.StatusCallback() {

        @Override
        public void call(Session session, SessionState state,
                         Exception exception) {
            onSessionStateChange(session, state, exception);
        }
    };

    private UiLifecycleHelper uiHelper;

    /**
     * Reads the two text fields at click time rather than caching them, so the request always
     * carries the current contents; autologin is false, so a rejected login shows an error instead
     * of trying registration.
     */
    private View.OnClickListener loginOnclick = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            String uname = ((TextView) rootView.findViewById(R.id.loginname))
                    .getText().toString();
            String pass = ((TextView) rootView.findViewById(R.id.loginpass))
                    .getText().toString();

            dbchecklogin(uname, pass, false);
        }
    };

    /**
     * The reply body must be a bare integer: 1 means success, any other integer means rejected,
     * and anything unparsable is treated like a network failure.
     */
    private void dbchecklogin(final String uname, final String pass,
                              final boolean autologin) {
        // Name and password go through Uri.encode so characters like '&' or '=' cannot split the
        // query; devID is appended unencoded.
        String url = "http://services.gameserver.example/ServiceGame/RegisterLogin.aspx?u="
                + Uri.encode(uname) + "&did=" + LQ.devID
                + "&p=" + Uri.encode(pass);

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                getController().showShortToast(
                        "Có lỗi khi đăng nhập tài khoản");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                login.setEnabled(true);
            }

            // The login button is disabled from request start until onFinish, which runs after
            // both success and failure, so repeated taps cannot queue parallel requests.
            @Override
            public void onStart() {
                super.onStart();
                login.setEnabled(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                // Decoded with the platform default charset; a reply such as "1\n" would fail
                // Integer.valueOf because whitespace is not trimmed.
                String res = new String(responseBody);
                int uid = 0;
                try {
                    uid = Integer.valueOf(res);
                    // A reply of "1" opens the home screen. A reply of "0" from the auto-login
                    // button passes LQ.email and the same password to checkReg, while "0" from the
                    // manual form only shows the wrong-credentials toast.
                    if (uid == 1) {
                        getController().gotoHomeOption(uname, uid,
                                pass);
                    } else {
                        if (autologin) {
                            getController().checkReg(LQ.email, pass, autologin);
                        } else {
                            getController().showShortToast(
                                    "Tài khoản hoặc mật khẩu không đúng!");
                        }
                    }

                } catch (NumberFormatException e) {
                    getController().showShortToast(
                            "Có lỗi khi đăng nhập tài khoản");
                }

            }
        });
    }

    /**
     * Casts the host activity, so this fragment works only inside Login; elsewhere the cast throws
     * ClassCastException, and after detachment getActivity() returns null.
     */
    private Login getController() {
        return ((Login) getActivity());
    }

    /**
     * Sizes and margins are given in dpy units and converted by SActivity, so the layout scales
     * with screen height rather than density.
     */
    private void initializeView() {
        SActivity.setViewWidthByDPy(rootView.findViewById(R.id.lqlogin), 240);
        ((RelativeLayout.LayoutParams) rootView.findViewById(R.id.lqlogin)
                .getLayoutParams()).rightMargin = SActivity.dpyToPx(30);
        ((RelativeLayout.LayoutParams) rootView.findViewById(R.id.lqlogin)
                .getLayoutParams()).topMargin = SActivity.dpyToPx(30);

        SActivity.setViewSizeByDPy(rootView.findViewById(R.id.btnAutoLogin),
                150, 60);
        ((RelativeLayout.LayoutParams) rootView.findViewById(R.id.btnAutoLogin)
                .getLayoutParams()).leftMargin = SActivity.dpyToPx(30);

        SActivity.setViewSizeByDPy(rootView.findViewById(R.id.loginname), 155,
                30);
        SActivity.setViewSizeByDPy(rootView.findViewById(R.id.loginpass), 155,
                30);
        ((RelativeLayout.LayoutParams) rootView.findViewById(R.id.loginpass)
                .getLayoutParams()).topMargin = SActivity.dpyToPx(8);

        SActivity.setViewSizeByDPy(rootView.findViewById(R.id.btnlogin), 110,
                30);
        ((RelativeLayout.LayoutParams) rootView.findViewById(R.id.btnlogin)
                .getLayoutParams()).topMargin = SActivity.dpyToPx(15);

        SActivity.setViewSizeByDPy(rootView.findViewById(R.id.btnReg), 110, 30);
        ((RelativeLayout.LayoutParams) rootView.findViewById(R.id.btnReg)
                .getLayoutParams()).topMargin = SActivity.dpyToPx(8);

        SActivity.setViewSizeByDPy(rootView.findViewById(R.id.authButton), 130,
                37);
        ((RelativeLayout.LayoutParams) rootView.findViewById(R.id.authButton)
                .getLayoutParams()).topMargin = SActivity.dpyToPx(12);

        ((RelativeLayout.LayoutParams) rootView.findViewById(R.id.fbauthButton)
                .getLayoutParams()).topMargin = SActivity.dpyToPx(8);

        // Text size is one twenty-second of the screen height in pixels, converted to sp; a
        // 1080-pixel-tall screen gives about 49 px before conversion.
        float ts = SActivity.pixelsToSp(SActivity.displaymetrics.heightPixels / 22f);
        SActivity.setViewTextSize(rootView.findViewById(R.id.loginname), ts);
        SActivity.setViewTextSize(rootView.findViewById(R.id.loginpass), ts);
        SActivity.setViewTextSize(rootView.findViewById(R.id.btnlogin), ts);
        SActivity.setViewTextSize(rootView.findViewById(R.id.btnReg), ts);
        SActivity.setViewTextSize(rootView.findViewById(R.id.authButton), ts);

        login = (Button) rootView.findViewById(R.id.btnlogin);
        login.setOnClickListener(loginOnclick);

        reg = (Button) rootView.findViewById(R.id.btnReg);
        reg.setOnClickListener(regOnclick);

        // This button does no login itself: it finishes the Login activity with RESULT_OK and an
        // empty intent, leaving the caller to act on the result.
        rootView.findViewById(R.id.authButton).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent();
                        getController().setResult(Activity.RESULT_OK, intent);
                        getController().finish();
                    }
                });

        // Auto-login uses the stored LQ.email and a password built from "lqp." plus the device id,
        // with autologin true so a rejection falls through to registration.
        if (AUTOLOGIN)
            rootView.findViewById(R.id.btnAutoLogin).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dbchecklogin(LQ.email, "lqp."
                                    + LQ.devID, true);
                        }
                    });
    }

    /**
     * Reports a change when nothing is stored yet, when the state differs, or when the access
     * tokens differ. The token test is null-safe on both sides, so two null tokens count as equal.
     */
    private boolean isSessionChanged(Session session) {
        if (mSession == null
                || mSession.getState() != session.getState()
                || (mSession.getAccessToken() != null ? !mSession
                .getAccessToken().equals(session.getAccessToken())
                : session.getAccessToken() != null)) {
            return true;
        }
        return false;
    }

    private void onSessionStateChange(Session session, SessionState state,
                                      Exception exception) {

        // An opened session seen again with the same state and token is ignored, because onResume
        // re-reports the active session each time the fragment resumes.
        if (state.isOpened() && isSessionChanged(session)) {
            mSession = session;

            Log.i(TAG, "Logged in...");
            Log.i(TAG, "Expired in... " + session.getExpirationDate());
            getController().tryFacebookLogin(session);
        } else if (state.isClosed()) {
            Log.i(TAG, "Logged out...");

        }
    }

    /**
     * Asks the Login activity to switch to fragment index 1.
     */
    private View.OnClickListener regOnclick = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {

            getController().setFragment(1);

        }
    };

    /**
     * The Facebook login flow returns its result here because the LoginButton is bound to this
     * fragment; uiHelper must receive it to complete the session.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        uiHelper.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with no parent and then given MATCH_PARENT params by hand, because inflating
        // without a parent drops the root's layout params.
        rootView = (RelativeLayout) inflater.inflate(R.layout.frag_login, null);
        RelativeLayout.LayoutParams fillParent = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(fillParent);

        // rootView must be assigned before this call, since initializeView looks up every child
        // through it.
        initializeView();
        uiHelper = new UiLifecycleHelper(getActivity(), callback);
        uiHelper.onCreate(savedInstanceState);

        LoginButton authButton = (LoginButton) rootView
                .findViewById(R.id.fbauthButton);
        // Binding the button to the fragment makes the login activity result come back to this
        // fragment's onActivityResult rather than only to the activity.
        authButton.setFragment(this);
        authButton.setReadPermissions(Arrays.asList("public_profile", "email"));

        setFonts(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Report the state of an already open or closed active session.
        Session session = Session.getActiveSession();
        // Sessions still opening are skipped; only settled opened or closed states are pushed
        // through onSessionStateChange before uiHelper resumes.
        if (session != null
                && (session.isOpened() || session.isClosed())) {
            onSessionStateChange(session, session.getState(), null);
        }
        uiHelper.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }
}
