/*
 * Shows one mail in a dialog-styled activity and offers one action on it. onCreate reads the
 * sender name, body, coin amount and mail id from the launching Intent, then picks a layout and
 * skin by LQ.gameApp. It then wires the bottom button. When the amount is positive the button
 * claims that amount for this single mail id. Otherwise it starts a reply, either by opening
 * DialogComposeMail or by handing the sender name back to the caller as an activity result.
 */
package com.selnovel.facts.mail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.selnovel.util.OnclickWithSoundListener;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class DialogReadingMail extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature has to be requested before any content view is set, so this runs
		// first. The transparent window background leaves only the layout's own drawing visible,
		// with the activity beneath showing around it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		super.onCreate(savedInstanceState);

        // The layout depends on the game. The c3 variants have no layout of their own, so they log
        // and close.
        if (LQ.gameApp == LQ.Game.langquat || LQ.gameApp == LQ.Game.fun52) {
            setContentView(R.layout.dialog_readingemail);
        } else if (LQ.gameApp == LQ.Game.dautruong) {
            setContentView(R.layout.dialog_readingemail_dautruong);
        } else if (LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao) {
            Log.e("3C", "ch\u01b0a l\u00e0m reading mail cho 3C");
            finish();
            return;
        }


		final ImageView closeButton = (ImageView) findViewById(R.id.close);
		closeButton.setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View v) {
				// Posts message code 5 to the User object's UI handler before closing. The claim
				// and reply paths below close without sending it.
				User.getInstance().uiHandler.sendEmptyMessage(5);
				finish();
			}
		});
		TextView tvFromAddress = (TextView) findViewById(R.id.tvFromAddress);
		TextView tvMessageContent = (TextView) findViewById(R.id.tvMessageContent);
		Intent intent = getIntent();
		final String fromName = intent.getStringExtra("fromName");
		String content = intent.getStringExtra("content");
		// Both numbers default to 0 when the extra is absent, so a caller that omits "ag" gets the
		// reply button rather than the claim button.
		final int ag = intent.getIntExtra("ag", 0);
		final int id = intent.getIntExtra("id", 0);
		tvFromAddress.setText(fromName);
		tvMessageContent.setText(content);
		// ScrollingMovementMethod lets a body longer than the view be scrolled inside the TextView
		// itself.
		tvMessageContent.setMovementMethod(new ScrollingMovementMethod());

		Button button = (Button) findViewById(R.id.btnReplyEmail);

		// Langquat keeps the layout as inflated and fun52 only swaps its backgrounds. Any other
		// game reaching this point has its sizes and margins set in code through the SActivity dp
		// helpers.
		if (LQ.gameApp != LQ.Game.langquat) {
			if (LQ.gameApp == LQ.Game.fun52) {
                closeButton.setImageResource(R.drawable.close_home);
                ((RelativeLayout)findViewById(R.id.layout_top)).setBackgroundResource(R.drawable.bg_setting_top_52fun);
                ((RelativeLayout)findViewById(R.id.layout_bottom)).setBackgroundResource(R.drawable.bg_setting_bottom_52fun);
                button.setBackgroundResource(R.drawable.bg_button_52fun);
                // Resource id 0 removes the root background, so the fun52 top and bottom
                // backgrounds form the whole frame.
                findViewById(R.id.root).setBackgroundResource(0);
			} else {
				SActivity.setViewSizeByDPy(button, 90, 40);
				SActivity.setViewSizeByDPy( (LinearLayout) findViewById(R.id.root), 360, 200);
				SActivity.setViewSizeByDPy(closeButton, 30, 30);

				((RelativeLayout.LayoutParams) closeButton.getLayoutParams()).leftMargin = SActivity.dpyToPx(6);
				((RelativeLayout.LayoutParams) closeButton.getLayoutParams()).topMargin = SActivity.dpyToPx(7);
	
				((RelativeLayout.LayoutParams) ((TextView) findViewById(R.id.tvFromAddress))
						.getLayoutParams()).height = SActivity.dpyToPx(33);
				((RelativeLayout.LayoutParams) ((TextView) findViewById(R.id.tvFromAddress))
						.getLayoutParams()).leftMargin = SActivity.dpyToPx(6);

				((RelativeLayout.LayoutParams) ((TextView) findViewById(R.id.tvMessageContent))
						.getLayoutParams()).leftMargin = SActivity.dpyToPx(6);
				((RelativeLayout.LayoutParams) ((TextView) findViewById(R.id.tvMessageContent))
						.getLayoutParams()).rightMargin = SActivity.dpyToPx(6);
				((RelativeLayout.LayoutParams) ((TextView) findViewById(R.id.tvMessageContent))
						.getLayoutParams()).topMargin = SActivity.dpyToPx(8);
				((RelativeLayout.LayoutParams) ((TextView) findViewById(R.id.tvMessageContent))
						.getLayoutParams()).bottomMargin = SActivity.dpyToPx(20);
		
				((RelativeLayout.LayoutParams) ((Button) findViewById(R.id.btnReplyEmail))
						.getLayoutParams()).rightMargin = SActivity.dpyToPx(6);

				((Button) findViewById(R.id.btnReplyEmail)).setTypeface(SActivity.typeface1);
                ((Button) findViewById(R.id.btnReplyEmail)).setTextSize(SActivity.TEXTSIZE + 10);

            }
		}
		// A positive amount turns the dialog into a claim. The formatted amount and coin name go
		// on their own line above the body, e.g. ag 5000 shows formatAG(5000) and the coin name in
		// brackets.
		if (ag > 0) {
			tvMessageContent.setText("(" + UtilGame.formatAG(ag) + " " + LQ.getCoin() + ")\n" + content);
			button.setText("Nh\u1eadn " + LQ.getCoin());
			button.setTextSize(SActivity.TEXTSIZE);
			button.setOnClickListener(new OnclickWithSoundListener() {
				@Override
				public void OnClickWithSound(View v) {
					ArrayList<Integer> ids = new ArrayList<Integer>();
					ids.add(id);
					// getAGMail takes a JSON array of ids, so the single id is wrapped, e.g. id 42
					// becomes [42]. FMail sends several ids through the same call.
					JSONArray ads = new JSONArray(ids);
					User.getInstance().getAGMail(ads);
					finish();
				}
			});
		} else {
			button.setOnClickListener(new OnclickWithSoundListener() {
				@Override
				public void OnClickWithSound(View v) {

                    // Langquat and fun52 open the compose dialog addressed to the sender. Other
                    // games instead return RESULT_OK with the "toName" extra, so the activity that
                    // started this one handles the reply.
                    if (LQ.gameApp == LQ.Game.langquat || LQ.gameApp == LQ.Game.fun52) {
                        Intent intent = new Intent(getApplicationContext(), DialogComposeMail.class);
                        intent.putExtra("toName", fromName);
                        startActivity(intent);
                    } else {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("toName", fromName);
                        setResult(RESULT_OK, resultIntent);
                        DialogReadingMail.super.finish();
                    }
                    // Runs on both branches, so this dialog never stays open underneath the
                    // compose screen.
                    finish();
				}
			});
		}
		
	}
}
