/*
 * Shows a borderless, transparent screen that asks for a numeric second password. Whatever is
 * typed goes to User.openPass2, from either the enter key or the send button, and then
 * showWaitingDialog is called. The handler returned by getHandler reacts to message 113 by
 * toasting the message text, setting User._pass to -1 and closing the screen. Touches outside the
 * window are swallowed and the back key is ignored, so neither of them closes it.
 */
package com.selnovel.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selnovel.logic.User;
import com.selnovel.util.OnclickWithSoundListener;
import com.welvivio.ui.langquat.SActivity;
import com.welvivio.ui.langquat.ZingLogin;
import com.welbera.hiap.R;
import com.quadeno.zingme.sdk.android.ZingMeSDK;

public class InputPassword extends SActivity
{
	@Override
	public Handler getHandler() {
		return handler;
	}

	/**
	 * Only message code 113 is acted on, and its msg.obj must be a CharSequence for the toast; any
	 * other code just falls through to return false.
	 */
	Handler handler = new Handler(
			new SActivity.Scallback()
			{
				@Override
				public boolean shandleMessage(Message msg)
				{
					
					// 113: opening the second password failed
					if(msg.what==113)
					{
						Toast.makeText(getApplicationContext(), (CharSequence)msg.obj, 0).show();
						User._pass = -1;
						finish();
					}
					return false;
				}
			});
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// requestWindowFeature has to run before setContentView below, or the framework throws, so
		// it comes ahead of everything else.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		// Not-touch-modal lets touches outside this window reach the windows behind it, and
		// watch-outside-touch also delivers them here as ACTION_OUTSIDE events for onTouchEvent.
		getWindow().setFlags( 
			    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, 
			    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
		        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
			
		setContentView(R.layout.activity_input_password);
		
		this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		final EditText edt = (EditText) findViewById(R.id.pwd);
		edt.requestFocus();
		edt.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(edt, InputMethodManager.SHOW_IMPLICIT);
		edt.setInputType(InputType.TYPE_CLASS_NUMBER);

		edt.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View view, int keyCode, KeyEvent event) {
					EditText ttt = (EditText)view;
					// Acts only when the event is not ACTION_DOWN, so one key press sends the
					// password once, on release, rather than on both down and up. Returning false
					// leaves the key to default handling.
					if(keyCode==66 && event.getAction()!=KeyEvent.ACTION_DOWN )
					{ // neu enter
					String s = ttt.getText().toString();
			
					User.getInstance().openPass2(s);
					showWaitingDialog();
					}
					return false;
				}
			}); 
		edt.setOnClickListener(new OnclickWithSoundListener(){
			@Override
			public void OnClickWithSound(View v) {
				// Tapping the field makes it focusable again in touch mode so it can keep taking
				// input.
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
			}
		});

		Button btnSend = (Button) findViewById(R.id.sendpwd);
		btnSend.setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View v) {
			
			EditText edt = (EditText) findViewById(R.id.pwd);
			String s = edt.getText().toString();
			
			User.getInstance().openPass2(s);
			showWaitingDialog();
			}
		});
		
		Button btnLogout = (Button) findViewById(R.id.logout);
		btnLogout.setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View v) {
					ZingMeSDK.getInstance().logout(getApplicationContext());
					Intent intent = new Intent(getApplicationContext(), ZingLogin.class);
					startActivity(intent);
			}
		});
	};
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		 // Outside touches, delivered because of the window flags set in onCreate, are consumed
		 // here so they have no effect.
		 if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
		 return true;
		 }
		 return super.onTouchEvent(event);
	}

	/**
	 * Left empty so the back key does not finish this screen.
	 */
	@Override
	public void onBackPressed() {
	}
		
	
}
