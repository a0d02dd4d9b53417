/*
 * An Android activity, shown as a dialog, that lets the player pick a new character name. The
 * typed name is checked locally first; only a name that passes is sent to the server as an "NRULQ"
 * packet, and it is kept in nametemp until a reply arrives. The reply is handled either through
 * the message handler or through setNameResult, and either path stores the name on the User
 * singleton and closes the activity. When the "normalRename" extra is absent, the close button is
 * hidden and Back does nothing, so the player has to submit a valid name to leave.
 */
package com.selnovel.ui.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.util.OnclickWithSoundListener;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RenameDialog extends SActivity {

	/**
	 * The last name that passed local validation and was sent to the server. The reply handlers
	 * read it when they apply the rename.
	 */
	String nametemp;

	TextView txtStatus;
	Button btnSubmit;
	EditText edtName;
	
	/**
	 * Set from the "normalRename" intent extra. It decides whether the close button is shown and
	 * whether Back may dismiss the activity.
	 */
	boolean normalRename = false;
	
	@Override
	public Handler getHandler() {
		return handler;
	}

	/**
	 * Message code 115 stores nametemp as the user name and closes the activity. Code 116 leaves
	 * the activity open and shows the name-taken status so the player can try again.
	 */
	Handler handler = new Handler(new Scallback() {
		@Override
		public boolean shandleMessage(Message msg) {
			if (msg.what == 115) {
				User.getInstance().setUserName(nametemp);
				finish();
			} else if (msg.what == 116) {
				txtStatus.setText("Tên nhân vật này đã tồn tại, xin chọn tên khác.");
				txtStatus.setVisibility(View.VISIBLE);
			}
			return false;
		}
	});
	
	/**
	 * Returns an empty string when the name is acceptable, and otherwise a message to show. The
	 * length limit uses the raw text (at most 25 characters), while the minimum uses the trimmed
	 * text (at least 6). After lowercasing, every character must be a letter a-z, a digit, '_' or
	 * '.'. The name may not start or end with '_' or '.', and two separators may not sit side by
	 * side. Example: "ab_.cd" passes the length and edge checks, then fails at index 2, where '_'
	 * is followed by '.'. Any exception, such as from a null argument, falls through to the
	 * generic invalid-character message.
	 */
	private String CheckValidUsernameLQ(String str_Username) {
		String result = "Tên chứa ký tự không hợp lệ";
		try {

			boolean ret = false;
			char[] chars = { 'q', 'w', 'e', 'r', 't', 'y', 'u', 'i', 'o', 'p',
					'a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l', 'z', 'x', 'c',
					'v', 'b', 'n', 'm', '0', '1', '2', '3', '4', '5', '6', '7',
					'8', '9', '_', '.' };

			// The trimmed-length check below guarantees at least one character, so indexing
			// chars1[0] and the last element is always in range.
			if (str_Username.length() > 25)// username dài quá 25 ký tự
				return "Tên dài hơn 25 ký tự";
			if (str_Username.trim().length() < 6)// username ngắn hơn 6 ký tự
				return "Tên ngắn hơn 6 ký tự";
			String strTemp = str_Username.toLowerCase();
			char[] chars1 = strTemp.toCharArray();

			if (chars1[0] == '_' || chars1[0] == '.')// Ký tự đầu tiên là underscore or dấu chấm
				return "Ký tự đầu tiên phải là chữ cái hoặc số";
			if (chars1[chars1.length - 1] == '_' || chars1[chars1.length - 1] == '.')// Ký tự cuối cùng là underscore or dấu chấm
				return "Ký tự cuối cùng phải là chữ cái hoặc số";
			// The loop stops one short of the end so that chars1[i + 1] is always valid for the
			// pair checks. The last character is checked against the allowed set separately after
			// the loop.
			for (int i = 0; i < chars1.length - 1; i++) {
				ret = false;
				// Nếu Username chứa ký tự lạ
				for (int j = 0; j < chars.length; j++) {
					if (chars[j] == chars1[i]) {
						ret = true;
						break;
					}

				}
				if (!ret) {
					return "Tên chứa ký tự không hợp lệ";
				} else {
					//Nếu Username có 2 underscores or 2 dấu chấm
					if ((chars1[i] == '_')
							&& ((chars1[i + 1] == '_') || (chars1[i + 1] == '.')))
						return "Tên chứa chuỗi \"__\" hoặc \"_.\"";
					if ((chars1[i] == '.')
							&& ((chars1[i + 1] == '_') || (chars1[i + 1] == '.')))
						return "Tên chứa chuỗi \"._\" hoặc \"..\"";
				}
			}
			ret = false;
			// nếu ký tự cuối cùng không là Alpha
			for (int i = 0; i < chars.length; i++) {
				if (chars[i] == chars1[chars1.length - 1]) {
					ret = true;
					break;
				}
			}
			if (!ret)// Username có ký tự đặc biệt
				return "Tên chứa ký tự không hợp lệ" ;
			else return "";
		} catch (Exception e) {

		}
		return result;

	}

	/**
	 * Called both by the Enter key and by the submit button. Only a locally valid name reaches the
	 * server, and the waiting dialog stays up until a reply handler closes the activity.
	 */
	void checkName(String namTemp) {
		String strNoti = CheckValidUsernameLQ(namTemp);
		if (strNoti.length() == 0) {
			showWaitingDialogWithTitle("Đang thực hiện...");
			JSONObject obj = new JSONObject();
			try {
				obj.put("evt", "NRULQ");
				obj.put("U", namTemp);
				TelvetraClient.getInstance().sendServicePacket(obj.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This is stored only on the valid path, so a rejected entry never replaces the name
			// the reply handlers will apply.
			nametemp = namTemp;
			txtStatus.setText("Tên hợp lệ");
			txtStatus.setVisibility(View.VISIBLE);
		} else {
			txtStatus.setText(strNoti);
			txtStatus.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// Without the normalRename extra, Back is swallowed, so the only way out is a successful
		// rename.
		if(normalRename)
			finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before any content view is set, which is why it
		// comes before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rename_notice);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		if(getIntent().hasExtra("normalRename")){
			normalRename = true;
			
			findViewById(R.id.close).setOnClickListener(new OnclickWithSoundListener(){
				@Override
				public void OnClickWithSound(View v) {
					finish();
				}
			});
			
			((TextView)findViewById(R.id.message)).setText("Chọn một tên mới. Tên từ 6-25 ký tự, chỉ bao gồm chữ cái, số, gạch dưới và dấu chấm. Lưu ý bạn chỉ được đặt tên nhân vật một lần duy nhất.");
		}else
			findViewById(R.id.close).setVisibility(View.GONE);

		// NOT_TOUCH_MODAL lets touches outside this window pass to the windows behind it.
		// WATCH_OUTSIDE_TOUCH still delivers an ACTION_OUTSIDE event here, which onTouchEvent
		// consumes.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		
		edtName = (EditText) findViewById(R.id.name);
		
		edtName.setImeActionLabel(getString(R.string.dialog_ok),EditorInfo.IME_ACTION_GO);

		// Reacting only to the key-up of Enter means a single press checks the name once. The
		// listener returns false so the event still reaches the EditText.
		edtName.setOnKeyListener(new View.OnKeyListener() {		 
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-up event on the "enter" button
                if ((keyCode == KeyEvent.KEYCODE_ENTER)&&(event.getAction() == KeyEvent.ACTION_UP)) {
                      // Perform action on key press
                      String namTemp =  ((EditText)v).getText().toString();
                      InputMethodManager imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                    	imm.hideSoftInputFromWindow(edtName.getWindowToken(),
                    			InputMethodManager.HIDE_NOT_ALWAYS);
                      checkName(namTemp);	
                      
                      return false;
                }
                return false;
            }
        });
		
		btnSubmit = (Button) findViewById(R.id.btnRename);
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String namTemp = edtName.getEditableText().toString();
				checkName(namTemp);	
			}
		});

		txtStatus = (TextView) findViewById(R.id.txtStatus);
		txtStatus.setVisibility(View.INVISIBLE);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Outside touches are consumed so they do not reach the default handling, which keeps the
		// activity open.
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			return true;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Both result 1 and result 0 apply nametemp, show a success toast and close. Any other value
	 * leaves the activity open.
	 */
	public void setNameResult(int result) {
		if (result == 1) {
			User.getInstance().setUserName(nametemp);
			showShortToast("Đổi tên thành công");
			finish();
		} else if (result == 0) {
			User.getInstance().setUserName(nametemp);
			showShortToast("Đổi tên thành công");
			finish();
		}

	}
}
