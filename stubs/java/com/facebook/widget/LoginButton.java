// Stand-in for the Facebook SDK 3.x (outside code that cannot be had here): the "log in with
// Facebook" button. No sign-in can be had here, so a tap opens no session; the button keeps the
// label its layout gives it, or gets one when the layout gives none.
package com.facebook.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.List;

public class LoginButton extends Button {

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getText().length() == 0) {
			setText("Đăng nhập Facebook");
		}
	}

	public void setFragment(Fragment fragment) {
	}

	public void setReadPermissions(List<String> permissions) {
	}
}
