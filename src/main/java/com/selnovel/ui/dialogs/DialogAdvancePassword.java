/*
 * Sets, changes or removes a six-character account key. The mode depends on User._pass. With -1,
 * the current-key field is shown and two buttons send change (T 4, old and new key) or remove (T
 * 7, current key) requests. With 0, the current-key field and the remove button are hidden, and
 * one button sends a set request (T 1, new key). Every request is a JSON packet with evt "12",
 * sent through TelvetraClient. The handler consumes no messages, so this screen does not react to
 * the server's reply. For any other _pass value, no button gets a listener.
 */
package com.selnovel.ui.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.util.OnclickWithSoundListener;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogAdvancePassword extends SActivity {
	public DialogAdvancePassword() {
		
	}
	Handler handler = new Handler(new Scallback() {
		
		@Override
		public boolean shandleMessage(Message msg) {
			return false;
		}
	});
	EditText edtp1, edtp2, edtp3;
	Button btndatkhoa, btnhuykhoa;
	
	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window background is made transparent before super.onCreate. requestWindowFeature on
		// the line above must come before setContentView.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_advancepassword);
		ImageView close = (ImageView) findViewById(R.id.close);
		close.setOnClickListener(new OnclickWithSoundListener() {

			@Override
			public void OnClickWithSound(View v) {
				finish();
			}
		});
		
		edtp1 = (EditText) findViewById(R.id.edtp1);
		edtp2 = (EditText) findViewById(R.id.edtp2);
		edtp3 = (EditText) findViewById(R.id.edtp3);
		btndatkhoa = (Button) findViewById(R.id.btndatkhoa);
		btnhuykhoa = (Button) findViewById(R.id.btnhuykhoa);
		LinearLayout p1 = (LinearLayout) findViewById(R.id.p1);
		if (User._pass == -1){
			p1.setVisibility(View.VISIBLE);
			btndatkhoa.setText("Đổi khóa");
			btndatkhoa.setOnClickListener( new OnclickWithSoundListener(){

				@Override
				public void OnClickWithSound(View v) {
					String p1 =  edtp1.getText().toString();
					String p2 =  edtp2.getText().toString();
					String p3 =  edtp3.getText().toString();
					// Only the length is checked: both the current and the new key must be exactly
					// 6 characters, and the repeat must match the new key.
					if (p1.length() != 6){
						showShortToast("Khóa phải có 6 số");
						return;
					}
					if (p2.length() != 6){
						showShortToast("Khóa phải có 6 số");
						return;
					}
					if (!p2.equalsIgnoreCase(p3)){
						showShortToast("Khóa lặp lại không đúng");
						return;
					}
					
					JSONObject jso = new JSONObject();
					try {
						jso.put("evt", "12");
						jso.put("T", 4);
						jso.put("P", p1);
						jso.put("NP", p2);
						
						TelvetraClient.getInstance().sendServicePacket(jso.toString());
					} catch (JSONException e) {

						e.printStackTrace();
					}
				}
			});
			
			btnhuykhoa.setOnClickListener( new OnclickWithSoundListener(){

				@Override
				public void OnClickWithSound(View v) {
					String p1 =  edtp1.getText().toString();
					// Removing needs only the current key, which must be 6 characters long.
					if (p1.length() != 6){
						showShortToast("Khóa phải có 6 số");
						return;
					}
					
					JSONObject jso = new JSONObject();
					try {
						jso.put("evt", "12");
						jso.put("T", 7);
						jso.put("P", p1);
						
						TelvetraClient.getInstance().sendServicePacket(jso.toString());
					} catch (JSONException e) {

						e.printStackTrace();
					}
				}
			});
		}else if (User._pass == 0){
			// With no key yet, there is nothing to verify or remove, so those controls are hidden.
			// btndatkhoa keeps its layout text.
			p1.setVisibility(View.GONE);
			btnhuykhoa.setVisibility(View.GONE);
			btndatkhoa.setOnClickListener( new OnclickWithSoundListener(){
				
				@Override
				public void OnClickWithSound(View v) {
					String p2 =  edtp2.getText().toString();
					String p3 =  edtp3.getText().toString();
					if (p2.length() != 6){
						showShortToast("Khóa phải có 6 số");
						return;
					}
					if (!p2.equalsIgnoreCase(p3)){
						showShortToast("Khóa lặp lại không đúng");
						return;
					}
					
					JSONObject jso = new JSONObject();
					try {
						jso.put("evt", "12");
						jso.put("T", 1);
						jso.put("P", p2);
						
						TelvetraClient.getInstance().sendServicePacket(jso.toString());
					} catch (JSONException e) {

						e.printStackTrace();
					}
				}
			});
		}
	}

}
