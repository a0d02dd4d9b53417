/*
 * Sends a one-off chat message. The recipient comes from the "username" intent extra and the text
 * from the input box. The send button passes both to User.chat with the value 2 and closes the
 * screen at once, without waiting for any reply.
 */
package com.selnovel.ui.dialogs;

import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.selnovel.logic.User;
import com.selnovel.util.OnclickWithSoundListener;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

public class DialogChat extends SActivity {
	public DialogChat() {
		
	}

	Handler handler = new Handler();
	EditText txtChatContent;
	String toUsername;
	@Override
	public Handler getHandler() {
		
		return handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_chat);
		// Stays null when the intent has no extras, and that null is what reaches User.chat.
		String username = null;
		if (getIntent().getExtras() != null){
			username = getIntent().getExtras().getString("username");
		}
		
		txtChatContent = (EditText) findViewById(R.id.txtChatContent);
		txtChatContent.setMovementMethod(new ScrollingMovementMethod());

		ImageView close = (ImageView) findViewById(R.id.close);
		close.setOnClickListener(new OnclickWithSoundListener() {

			@Override
			public void OnClickWithSound(View v) {
				finish();
			}
		});
		// Copied into a final local so the click listener can capture it.
		final String unameTo = username;
		Button btnSendChat = (Button) findViewById(R.id.btnSendChat);
		btnSendChat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				User.getInstance().chat(unameTo, txtChatContent.getText().toString(), 2);
				finish();
			}
		});
	}


}
