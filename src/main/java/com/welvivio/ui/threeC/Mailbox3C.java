/*
 * Shows a player's mailbox: the activity sends one request for a page of mail, shows a waiting
 * dialog, and lists parsed Email objects in a ListView through the inner adapter. The request is
 * sent in onCreate as a JSON packet, and inBoxRefresh replaces the list contents when a JSON array
 * of mail is handed to it; the activity and adapter share one emails list. Tapping a row or its
 * bt_nhan button opens DialogReadingMail3C for that mail. The first open of an unread Email marks
 * it read locally and calls readMail and plus_Cmsg(-1) on User. The bt_soanthu button opens the
 * same dialog with the email extra set to false.
 */
package com.welvivio.ui.threeC;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.logic.Email;
import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.util.OnclickWithSoundListener;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mailbox screen built on SActivity; its fields hold the header views, the list view, the mail
 * type, the sample lists and the data shared with the adapter.
 */
public class Mailbox3C extends SActivity {
	ImageView img_close;
	TextView txt_title;
	Button bt_soanthu;
	ListView listView;
	/**
	 * Returned by getHandler; its callback returns false for every message, so none is marked as
	 * handled here.
	 */
	Handler handler = new Handler(new Scallback() {
		@Override
		public boolean shandleMessage(Message msg) {
			return false;
		}
	});
	/**
	 * Request code passed to startActivityForResult by both open paths in getView, so results from
	 * either path carry the same code.
	 */
	public static final int REQUEST_READ_MAIL = 100;

	@Override
	public Handler getHandler() {
		return handler;
	}

	/*
	 * Lấy loại tin nhắn , loại 10 tin của hệ thống và 11 là tin người chơi gửi
	 * cho nhau !
	 */
	public static int NGUOICHOI = 11;
	public static int HETHONG = 10;
	/**
	 * Mail category sent as T; read from the mailType intent extra, falling back to NGUOICHOI (11)
	 * when the extra is absent.
	 */
	int mailType;

	ArrayList<Email> emails;


	/**
	 * Sends a packet whose evt is "15", T is the type and P is the page, for example T 11 and P 1
	 * by default. The waiting dialog appears only after the send call returns; a JSONException
	 * prints its trace and shows no dialog.
	 */
	public void getMail(int type, int page) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("evt", "15");
			jsonObject.put("T", type);
			jsonObject.put("P", page);
			TelvetraClient.getInstance().sendServicePacket(jsonObject.toString());
			showWaitingDialogWithTitle(getString(R.string.processing));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the shown mail with the given array. Each element is turned into an Email, and an
	 * element that throws JSONException is skipped while the rest still load, so three elements
	 * with one bad one give two rows.
	 */
	public void inBoxRefresh(JSONArray jsonArray, int page) {
		// Clearing both before parsing means an empty array leaves the list empty instead of
		// keeping the old mail.
		emails.clear();
		mailAdapter.clear();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				Email email = new Email(jsonArray.getJSONObject(i));
				emails.add(email);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// update points the adapter back at the same list, and notifyDataSetChanged makes the
		// ListView rebind its rows; getCount then reports emails.size().
		mailAdapter.update(emails);
		mailAdapter.notifyDataSetChanged();
	}

	/**
	 * Parallel sample lists filled by initDataTest and passed to MyAdapter; index i in each list
	 * belongs to the same sample row.
	 */
	ArrayList<String> listUrl = new ArrayList<String>();
	ArrayList<String> listName = new ArrayList<String>();
	ArrayList<String> listContent = new ArrayList<String>();
	ArrayList<String> listDate = new ArrayList<String>();
	ArrayList<Integer> listBill = new ArrayList<Integer>();
	/**
	 * Page number sent with the first request; nothing shown here changes it from 1.
	 */
	int page = 1;

	/**
	 * Appends ten fixed entries to each of the five lists, with avatars from buildAvatar(2)
	 * through buildAvatar(11). Every call appends ten more, so two calls leave twenty entries in
	 * each list.
	 */
	public void initDataTest() {
		listUrl.add(buildAvatar(2));
		listUrl.add(buildAvatar(3));
		listUrl.add(buildAvatar(4));
		listUrl.add(buildAvatar(5));
		listUrl.add(buildAvatar(6));
		listUrl.add(buildAvatar(7));
		listUrl.add(buildAvatar(8));
		listUrl.add(buildAvatar(9));
		listUrl.add(buildAvatar(10));
		listUrl.add(buildAvatar(11));

		listName.add("player");
		listName.add("player1");
		listName.add("player2");
		listName.add("player3");
		listName.add("player4");
		listName.add("player5");
		listName.add("player6");
		listName.add("player7");
		listName.add("player8");
		listName.add("player9");

		listContent.add("aloha aloha aloha aloha aloha aloha");
		listContent.add("aloha aloha aloha aloha aloha aloha");
		listContent.add("aloha aloha aloha aloha aloha aloha");
		listContent.add("aloha aloha aloha aloha aloha aloha");
		listContent.add("aloha aloha aloha aloha aloha aloha");
		listContent.add("aloha aloha aloha aloha aloha aloha");
		listContent.add("aloha aloha aloha aloha aloha aloha");
		listContent.add("aloha aloha aloha aloha aloha aloha");
		listContent.add("aloha aloha aloha aloha aloha aloha");
		listContent.add("aloha aloha aloha aloha aloha aloha");

		listDate.add("27/12/2014");
		listDate.add("27/12/2014");
		listDate.add("27/12/2014");
		listDate.add("27/12/2014");
		listDate.add("27/12/2014");
		listDate.add("27/12/2014");
		listDate.add("27/12/2014");
		listDate.add("27/12/2014");
		listDate.add("27/12/2014");
		listDate.add("27/12/2014");

		listBill.add(0);
		listBill.add(10);
		listBill.add(10);
		listBill.add(10);
		listBill.add(0);
		listBill.add(10);
		listBill.add(0);
		listBill.add(0);
		listBill.add(10);
		listBill.add(10);
	}

	/**
	 * Sizes and places the header views through the inherited ByDPy helpers; the title text is 1.5
	 * larger than TEXTSIZE.
	 */
	public void initUI() {
		setViewSizeByDPy(img_close, 50, 42);
		setMarginTopByRelativeByDpy(txt_title, 7);
		setViewTextSize(txt_title, TEXTSIZE + 1.5f);
		setViewSizeByDPy(bt_soanthu, 126, 30);
		setMarginTopByRelativeByDpy(bt_soanthu, 5);
		setMarginRightByRelativeByDpy(bt_soanthu, 5);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mailbox_3c);
		img_close = (ImageView) findViewById(R.id.img_close);
		txt_title = (TextView) findViewById(R.id.txt_title);
		bt_soanthu = (Button) findViewById(R.id.bt_soanthu);
		listView = (ListView) findViewById(R.id.listMail);
		// initUI must follow the findViewById calls, because it resizes these fields and they are
		// null before them.
		initUI();
		initDataTest();
		img_close.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bt_soanthu.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Mailbox3C.this,
						DialogReadingMail3C.class);
				// Only email false is passed, unlike the row paths, which pass true together with
				// add, content and id.
				intent.putExtra("email", false);
				startActivity(intent);
			}
		});
		mailType = getIntent().getIntExtra("mailType", NGUOICHOI);
		// The request goes out before emails and mailAdapter are created; inBoxRefresh calls clear
		// on both, so both must exist before a reply is applied.
		getMail(mailType, page);
		emails = new ArrayList<Email>();
		// The adapter gets the sample lists and the emails list; getView draws each row only from
		// emails.
		mailAdapter = new MyAdapter(Mailbox3C.this, listUrl, listName,
				listBill, listDate, listContent, emails);
		listView.setAdapter(mailAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Shows the tapped position as a short toast.
				showShortToast("" + position);
			}

		});
	}

	MyAdapter mailAdapter;

	/**
	 * Binds each Email to an item_mail_3c row; getView inflates its own layout instead of the one
	 * given to super.
	 */
	public class MyAdapter extends ArrayAdapter<Email> {
		Context context;
		ArrayList<String> listUrl = new ArrayList<String>();
		ArrayList<String> listName = new ArrayList<String>();
		ArrayList<String> listContent = new ArrayList<String>();
		ArrayList<String> listDate = new ArrayList<String>();
		ArrayList<Integer> listBill = new ArrayList<Integer>();
		ArrayList<Email> emails = new ArrayList<Email>();
		LayoutInflater inflater;

		public MyAdapter(Context context, ArrayList<String> listUrl,
				ArrayList<String> listName, ArrayList<Integer> listBill,
				ArrayList<String> listDate, ArrayList<String> listContent,
				ArrayList<Email> emails) {
			super(context, android.R.layout.simple_list_item_1, emails);
			this.context = context;
			this.listUrl = listUrl;
			this.listName = listName;
			this.listBill = listBill;
			this.listContent = listContent;
			this.listDate = listDate;
			this.emails = emails;
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Counts the adapter's emails field, which update can point at another list.
		 */
		@Override
		public int getCount() {
			return emails.size();

		}

		public class ViewHolder {
			ImageView avatar;
			TextView name;
			TextView content;
			RelativeLayout root;
			TextView date;
			Button bt_nhan;
		}

		/**
		 * Overwritten on every getView call, so it refers only to the row currently being bound.
		 */
		ViewHolder holder;

		/**
		 * findViewById runs only when a new row is inflated; recycled rows take their ViewHolder
		 * from the tag. Every bind resets text, avatar, sizes, style, button visibility and both
		 * click listeners, because a recycled row still carries the previous mail's state.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_mail_3c, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.content = (TextView) convertView
						.findViewById(R.id.content);
				holder.avatar = (ImageView) convertView
						.findViewById(R.id.avatar);
				holder.root = (RelativeLayout) convertView
						.findViewById(R.id.root);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.bt_nhan = (Button) convertView
						.findViewById(R.id.bt_nhan);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// the listeners below must act on this row's views, not on the last bound row
			final ViewHolder rowHolder = holder;
			// Final, so the click callbacks below act on the mail at this position.
			final Email emailInfo = emails.get(position);
			holder.name.setText(emailInfo.From);
			holder.content.setText(emailInfo.Msg);
			holder.date.setText(emailInfo.Time);
			// The avatar URL comes from the mail's Vip value; the view is hidden while loading and
			// made visible again on success or failure.
			ImageLoader.getInstance().displayImage(buildAvatar(emailInfo.Vip),
					holder.avatar, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							super.onLoadingStarted(imageUri, view);
							view.setVisibility(View.INVISIBLE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							view.setVisibility(View.VISIBLE);
							// A non-null bitmap is redrawn by getRoundedCornerBitmap with a white
							// colour and the values 5 and 2, then set on this row's avatar.
							if (loadedImage != null) {

								Bitmap b = getRoundedCornerBitmap(loadedImage,
										Color.WHITE, 5, 2, Mailbox3C.this);
								rowHolder.avatar.setImageBitmap(b);
							}
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							super.onLoadingFailed(imageUri, view, failReason);
							view.setVisibility(View.VISIBLE);
						}
					});
			// Sizes are applied again on every bind: a row height of 80 and an avatar of 60 by 60
			// through the ByDPy helpers.
			setViewHeightByDPy(holder.root, 80);
			setViewSizeByDPy(holder.avatar, 60, 60);
			setMarginLeftByRelativeByDpy(holder.avatar, 10);
			setMarginLeftByRelativeByDpy(holder.name, 8);
			setMarginLeftByRelativeByDpy(holder.content, 8);
			setMarginBottomByRelativeByDpy(holder.content, 5);
			setMarginTopByRelativeByDpy(holder.content, 3);

			setMarginTopByRelativeByDpy(holder.name, 7);
			setMarginTopByRelativeByDpy(holder.date, 7);
			setMarginRightByRelativeByDpy(holder.date, 8);
			setMarginTopByRelativeByDpy(holder.bt_nhan, 5);
			setMarginRightByRelativeByDpy(holder.bt_nhan, 5);
			setViewSizeByDPy(holder.bt_nhan, 100, 30);
			setViewTextSize(holder.name, TEXTSIZE);
			setViewTextSize(holder.date, TEXTSIZE);
			setViewTextSize(holder.content, TEXTSIZE - 1);
			// The label joins a fixed prefix with LQ.getCoin(). The button shows only when AG is
			// above zero, so an AG of 0 or less hides it.
			holder.bt_nhan.setText("Nhận " + LQ.getCoin());
			if (emailInfo.AG > 0) {
				holder.bt_nhan.setVisibility(View.VISIBLE);
			} else {
				holder.bt_nhan.setVisibility(View.GONE);
			}
			// Opens the mail in the same way as a row tap, but also hides the button right away.
			holder.bt_nhan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					rowHolder.name.setTypeface(null,
							android.graphics.Typeface.NORMAL);
					rowHolder.content.setTypeface(null,
							android.graphics.Typeface.NORMAL);
					rowHolder.date.setTypeface(null,
							android.graphics.Typeface.NORMAL);
					rowHolder.bt_nhan.setVisibility(View.GONE);
					rowHolder.name.setTextColor(Color.WHITE);
					Intent intent = new Intent(Mailbox3C.this,
							DialogReadingMail3C.class);
					intent.putExtra("add", emailInfo.From);
					intent.putExtra("content", emailInfo.Msg);
					intent.putExtra("id", emailInfo.Id);
					intent.putExtra("email", true);
					// ag is added only when positive, so the dialog gets no ag extra for mail
					// whose AG is zero or below.
					if (emailInfo.AG > 0) {
						intent.putExtra("ag", emailInfo.AG);
					}
					// S marks the mail as read. Once it is set, later opens of the same Email skip
					// readMail and plus_Cmsg(-1), so two taps on one unread mail make one call of
					// each.
					if (!emailInfo.S) {
						emailInfo.S = true;
						User.getInstance().readMail(emailInfo.Id);
						User.getInstance().plus_Cmsg(-1);
					}
					startActivityForResult(intent, REQUEST_READ_MAIL);

				}
			});
			// Unread mail is drawn bold with a 0xFFFFF000 name colour. Read mail is drawn normal
			// and white, which also clears bold text left on a recycled row.
			if (!emailInfo.S) {
				holder.name.setTypeface(null, android.graphics.Typeface.BOLD);
				holder.content
						.setTypeface(null, android.graphics.Typeface.BOLD);
				holder.date.setTypeface(null, android.graphics.Typeface.BOLD);
				holder.name.setTextColor(0xFFFFF000);
			} else {
				holder.name.setTypeface(null, android.graphics.Typeface.NORMAL);
				holder.content
						.setTypeface(null, android.graphics.Typeface.NORMAL);
				holder.date.setTypeface(null, android.graphics.Typeface.NORMAL);
				holder.name.setTextColor(Color.WHITE);
			}

			// A tap on the row follows the same open path as bt_nhan's listener, except that the
			// button's visibility is left as it is.
			convertView.setOnClickListener(new OnclickWithSoundListener() {

				@Override
				public void OnClickWithSound(View v) {
					rowHolder.name.setTypeface(null,
							android.graphics.Typeface.NORMAL);
					rowHolder.content.setTypeface(null,
							android.graphics.Typeface.NORMAL);
					rowHolder.date.setTypeface(null,
							android.graphics.Typeface.NORMAL);
					rowHolder.name.setTextColor(Color.WHITE);
					Intent intent = new Intent(Mailbox3C.this,
							DialogReadingMail3C.class);
					intent.putExtra("add", emailInfo.From);
					intent.putExtra("content", emailInfo.Msg);
					intent.putExtra("id", emailInfo.Id);
					intent.putExtra("email", true);
					if (emailInfo.AG > 0) {
						intent.putExtra("ag", emailInfo.AG);
					}
					if (!emailInfo.S) {
						emailInfo.S = true;
						User.getInstance().readMail(emailInfo.Id);
						User.getInstance().plus_Cmsg(-1);
					}
					startActivityForResult(intent, REQUEST_READ_MAIL);
				}
			});

			return convertView;
		}

		/**
		 * Only changes which list the field refers to; the caller must still call
		 * notifyDataSetChanged, as inBoxRefresh does.
		 */
		public void update(ArrayList<Email> emails) {
			this.emails = emails;
		}
	}
}
