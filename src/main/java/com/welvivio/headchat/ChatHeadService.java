package com.welvivio.headchat;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

/**
 * Floating chat head for private messages. Each start with the Utility extras shows the sender's
 * avatar over other windows, with the message beside it when it is not empty; the head can be
 * dragged, and a tap opens ListHistoryChat on that sender. Stopping the service removes the head.
 */
public class ChatHeadService extends Service {

	WindowManager windowManager;
	WindowManager.LayoutParams params;
	LinearLayout chatHead;
	ImageView avatar;
	TextView message;
	String name;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return START_NOT_STICKY;
		}
		name = intent.getStringExtra(Utility.EXTRA_NAME);
		String msg = intent.getStringExtra(Utility.EXTRA_MSG);
		String url = intent.getStringExtra(Utility.EXTRA_URl);
		if (chatHead == null && !createChatHead()) {
			stopSelf();
			return START_NOT_STICKY;
		}
		UrlImageViewHelper.setUrlDrawable(avatar, url, R.drawable.default_avatar);
		if (msg == null || msg.length() == 0) {
			message.setVisibility(View.GONE);
		} else {
			message.setText(name + ": " + msg);
			message.setVisibility(View.VISIBLE);
		}
		return START_NOT_STICKY;
	}

	/**
	 * Adds the head to the window manager. Returns false when the system refuses the overlay
	 * window.
	 */
	boolean createChatHead() {
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		chatHead = new LinearLayout(this);
		chatHead.setOrientation(LinearLayout.HORIZONTAL);
		chatHead.setGravity(Gravity.CENTER_VERTICAL);

		avatar = new ImageView(this);
		avatar.setScaleType(ImageView.ScaleType.FIT_CENTER);
		int size = SActivity.dpyToPx(45);
		chatHead.addView(avatar, new LinearLayout.LayoutParams(size, size));

		message = new TextView(this);
		message.setBackgroundColor(0xee263238);
		message.setTextColor(Color.WHITE);
		message.setMaxLines(2);
		message.setMaxWidth(SActivity.dpyToPx(200));
		message.setPadding(8, 4, 8, 4);
		message.setVisibility(View.GONE);
		chatHead.addView(message);

		int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, type,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.x = 0;
		params.y = SActivity.dpyToPx(60);

		chatHead.setOnTouchListener(new View.OnTouchListener() {
			int startX, startY;
			float touchX, touchY;
			boolean moved;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startX = params.x;
					startY = params.y;
					touchX = event.getRawX();
					touchY = event.getRawY();
					moved = false;
					return true;
				case MotionEvent.ACTION_MOVE:
					int dx = (int) (event.getRawX() - touchX);
					int dy = (int) (event.getRawY() - touchY);
					// A few pixels of jitter still count as a tap.
					if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
						moved = true;
					}
					if (moved) {
						params.x = startX + dx;
						params.y = startY + dy;
						windowManager.updateViewLayout(chatHead, params);
					}
					return true;
				case MotionEvent.ACTION_UP:
					if (!moved) {
						openChat();
					}
					return true;
				}
				return false;
			}
		});

		try {
			windowManager.addView(chatHead, params);
		} catch (RuntimeException e) {
			// No permission to draw over other apps.
			e.printStackTrace();
			chatHead = null;
			return false;
		}
		return true;
	}

	/**
	 * Opens the conversation with the last sender and hides the message beside the head.
	 */
	void openChat() {
		message.setVisibility(View.GONE);
		Intent intent = new Intent(this, ListHistoryChat.class);
		intent.putExtra("username", name);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (chatHead != null) {
			windowManager.removeView(chatHead);
			chatHead = null;
		}
	}
}
