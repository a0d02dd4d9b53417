/*
 * Shows a floating, transparent dialog-style activity for composing an in-game mail, or a feedback
 * message when the intent carries a "feedback" extra. The extra picks the layout and fixes the
 * recipient by LQ.gameApp, so in feedback mode only the message is read from the UI. Both the
 * keyboard send action and the send button use the same check: message and recipient must be
 * non-empty before User.sendEmail is called and the activity finishes. Outside touches are watched
 * but consumed, so tapping outside does not close the dialog.
 */
package com.selnovel.facts.mail;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.selnovel.util.OnclickWithSoundListener;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

public class DialogComposeMail extends SActivity{

	EditText txtToAddress;
	EditText txtContent;
	/**
	 * Set once in onCreate from the intent. The send handlers read it to choose between the fixed
	 * feedback recipient and the typed address.
	 */
	boolean feeback = false;
	Handler handler = new Handler();
	@Override
	public Handler getHandler() {
		return handler;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this comes first in
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		super.onCreate(savedInstanceState);
		
		// Not touch-modal, so touches outside the window are not captured by it. Together with the
		// next flag they are reported as ACTION_OUTSIDE, which onTouchEvent absorbs.
		getWindow().setFlags(LayoutParams.FLAG_NOT_TOUCH_MODAL, LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setFlags(LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		if(getIntent().hasExtra("feedback")){
			setContentView(R.layout.dialog_feedback);
			feeback = true;
			txtToAddress = (EditText) findViewById(R.id.txtToAddress);
			txtContent = (EditText) findViewById(R.id.txtMessageContent);
			// Feedback messages are capped at 450 characters. The ordinary mail layout has no such
			// filter here.
			txtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(450)});
			// Only the fun52 and langquat games get a tailored hint. Any other game keeps the
			// layout's default hint and styling.
			if (LQ.gameApp == LQ.Game.fun52) {
				findViewById(R.id.layout_title).setBackgroundResource(R.drawable.bg_setting_top_52fun);
				findViewById(R.id.layout_content).setBackgroundResource(R.drawable.bg_setting_bottom_52fun);
				findViewById(R.id.btnSendEmail).setBackgroundResource(R.drawable.bg_button_52fun);
				findViewById(R.id.root).setBackgroundResource(0);
				((ImageView)findViewById(R.id.close)).setImageResource(R.drawable.close_home);
				txtContent.setHint("Các ý kiến góp ý có chất lượng sẽ nhận được quà tặng trị giá từ 10,000 đến 200,000 Gold. Chúc các bạn chơi game vui vẻ trên 52Fun!");
			} else if (LQ.gameApp == LQ.Game.langquat) {
				txtContent.setHint("Các ý kiến góp ý có chất lượng sẽ nhận được quà tặng trị giá từ 100,000 đến 2,000,000 AG. Chúc các bạn chơi game vui vẻ trên Làng Quạt!");
			}
			txtContent.requestFocus();
		}else{
			setContentView(R.layout.dialog_composemail);
			
			txtToAddress = (EditText) findViewById(R.id.txtToAddress);
			txtContent = (EditText) findViewById(R.id.txtMessageContent);
			// Only in mail mode does the keyboard's Next action on the address field move focus to
			// the message.
			txtToAddress.setOnEditorActionListener(new OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean handled = false;
			        if (actionId == EditorInfo.IME_ACTION_NEXT) {
			        	txtContent.requestFocus();
			        	handled = true;
			    	}
			    	return handled;
				}
			});
			if (LQ.gameApp == LQ.Game.fun52) {
				findViewById(R.id.layout_title).setBackgroundResource(R.drawable.bg_setting_top_52fun);
				findViewById(R.id.layout_content).setBackgroundResource(R.drawable.bg_setting_bottom_52fun);
				findViewById(R.id.btnSendEmail).setBackgroundResource(R.drawable.bg_button_52fun);
				findViewById(R.id.root).setBackgroundResource(0);
				((ImageView)findViewById(R.id.close)).setImageResource(R.drawable.close_home);
			}

		}
		
		
		
		txtContent.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        boolean handled = false;
		        if (actionId == EditorInfo.IME_ACTION_SEND) {
		        	String msg = txtContent.getText().toString();
		        	// In feedback mode the recipient is a fixed account chosen per game, and the
		        	// address field is ignored. In mail mode an empty address fails the check
		        	// below.
		        	String to = feeback ? "feedbackteam2" : txtToAddress.getText().toString();
		        	if(LQ.gameApp == LQ.Game.fun52)
		        		to = feeback ? "gameadmin" : txtToAddress.getText().toString();
		    		if(msg.length() >=1 && to.length() >= 1){
		    			User.getInstance().sendEmail(to,msg);
		    			finish();
		    		}
		    		else
		    		{
		    			showShortToast(getString(R.string.c3_mail_warnblankfield));
		    		}	    		
		    	    // The send action is reported as handled even when the fields were blank and
		    	    // only a warning toast was shown.
		    	    handled = true;
		        }
		        return handled;
		    }
		});
		Intent intent = this.getIntent();
		// A "toName" extra pre-fills the recipient, with null treated as empty, and moves focus to
		// the message body.
		if(intent.hasExtra("toName"))
		{
			String toName = intent.getStringExtra("toName");			
			txtToAddress.setText(toName==null?"":toName);
			txtContent.requestFocus();
		}
		((ImageView)findViewById(R.id.close)).setOnClickListener(new OnclickWithSoundListener(){
			@Override
			public void OnClickWithSound(View v) {
				finish();
			}});
		((Button) findViewById(R.id.btnSendEmail)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	        	String msg = txtContent.getText().toString();
	        	// Duplicates the keyboard send logic, so any change to recipient selection or
	        	// validation must be made in both places.
	        	String to = feeback ? "feedbackteam2" : txtToAddress.getText().toString();
	        	if(LQ.gameApp == LQ.Game.fun52)
	        		to = feeback ? "gameadmin" : txtToAddress.getText().toString();
	    		if(msg.length() >=1 && to.length() >= 1){
	    			User.getInstance().sendEmail(to,msg);
	    			finish();
	    		}
	    		else
	    		{
	    			showShortToast(getString(R.string.c3_mail_warnblankfield));
	    		}
			}
		});
	}	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Outside touches are consumed without closing the activity. All other events get the
		// default handling.
		if(MotionEvent.ACTION_OUTSIDE==event.getAction())
			return true;
		return super.onTouchEvent(event);
	}
	
}
