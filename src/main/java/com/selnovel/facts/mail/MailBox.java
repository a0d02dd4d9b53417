/*
 * Shows the player's in-game mailbox as a paged list with tabs for system and player mail, plus a
 * compose area. Tab and page buttons call getMail, which sends a request naming the mail type and
 * page. Inbox result messages on mailBoxHandler rebuild the list through inBoxRefresh, which also
 * stores the page count that bounds paging. Row checkboxes set Email.isSelected, and
 * checkSelectedEmails shows the delete, cancel and claim-coins buttons to match; delete and claim
 * send the selected ids and then fetch a page again. Layout, sizing and colors branch on
 * LQ.gameApp, and the compose views are looked up only for the dautruong layout.
 */
package com.selnovel.facts.mail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.logic.Email;
import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.util.Log;
import com.selnovel.util.OnclickWithSoundListener;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailBox extends SActivity {
	/**
	 * Message codes handled by mailBoxHandler; HETHONG_INBOX also serves as the default MAILINTENT
	 * value, which opens the system tab.
	 */
	public static final int HETHONG_INBOX = 20;
	public static final int NGUOICHOI_INBOX = 21;
	public static final int CHUYENAG_INBOX=22;
	/**
	 * Intent extra key holding an int: HETHONG_INBOX opens the system tab and any other value
	 * opens the player tab.
	 */
	public static final String MAILINTENT = "mailintent";
	public static final int REFRESH_INBOX = 5;
	/**
	 * Message code whose arg1 is the coin amount to add to the user after a claim.
	 */
	public static final int NHANAG_INBOX=31;
	MailAdapter mailAdapter;
	LinearLayout relay_title;
	Button btnHeThong,btnNguoiChoi,composeMail;
	Button  btnGetAG;
	ListView mailList;
	RelativeLayout util_bar;
	Button btnPrePage, btnNextPage;
	/**
	 * The current page's mails; mailAdapter is pointed at this same list on each update, so
	 * selection flags set from rows are seen by delete and claim.
	 */
	ArrayList<Email> emails;

	Button btnDeleteMail, btnCancelSelected;
	TextView tvPageInfo;
	/**
	 * curPage is 1-based once a tab is chosen; totalPage stays 0 until the first inbox result, so
	 * next-page does nothing before then; mailType is 10 for system mail and 11 for player mail,
	 * as set by the tab handlers.
	 */
	int curPage=0,totalPage=0, mailType=0;
	
	/**
	 * re_data holds the list and re_soanthu the compose form; these and the compose fields below
	 * are looked up only in the dautruong layout and stay null otherwise.
	 */
	RelativeLayout re_data,re_soanthu;
	Button btnSendEmail;
	EditText txtToAddress;
	EditText txtMessageContent;
	ViewGroup action_bar;
	ImageView close;
	RelativeLayout layout_content;
	
	/**
	 * Built during construction with no Looper given, so it runs its messages on the thread that
	 * created the activity, where touching views is allowed.
	 */
	public Handler mailBoxHandler = new Handler(new Scallback() {

		@Override
		public boolean shandleMessage(Message msg) {
			// The three inbox codes are handled alike: obj carries the JSON array of mails and
			// arg1 the page count.
			if (msg.what == HETHONG_INBOX ) {
				inBoxRefresh((JSONArray)msg.obj,msg.arg1);
			} else if (msg.what == NGUOICHOI_INBOX) {
				inBoxRefresh((JSONArray)msg.obj,msg.arg1);
			}else if (msg.what == CHUYENAG_INBOX) {
				inBoxRefresh((JSONArray)msg.obj,msg.arg1);
			}
			else if (msg.what == REFRESH_INBOX) {
				// Refetches the current tab and page unchanged.
				getMail(mailType, curPage);
			}
			else if(msg.what== NHANAG_INBOX)
			{
				// Credits the claimed amount to the user locally before refetching the page and
				// telling the player how much arrived.
				User.getInstance().plus_ag(msg.arg1);

				getMail(mailType, curPage);
				showInfoDialog("Bạn vừa nhận được "+msg.arg1+LQ.getCoin());
			}
			return false;
		}
	});

	@Override
	public Handler getHandler() {
		return mailBoxHandler;
	}

	/**
	 * Rebuilds the page from an array of mail objects and records the page count; it never changes
	 * curPage.
	 */
	private void inBoxRefresh(JSONArray arr, int pages)
	{

		// The label uses the field curPage, so callers must set curPage before requesting a page;
		// e.g. page 2 with arg1 5 shows "trang 2/5".
		tvPageInfo.setText("trang " + curPage + "/" + pages);
		totalPage=pages;
		// Hides the action buttons because freshly parsed mails arrive unselected.
		btnDeleteMail.setVisibility(View.INVISIBLE);
		btnCancelSelected.setVisibility(View.INVISIBLE);
		btnGetAG.setVisibility(View.GONE);
	
		// Both the list and the adapter are emptied before the refill; an entry that fails to
		// parse is logged and skipped, so a page can show fewer mails than the array held.
		emails.clear();
		mailAdapter.clear();
		for (int i = 0; i < arr.length(); i++) {
			try {
				Email e = new Email(arr.getJSONObject(i));
				emails.add(e);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		mailAdapter.update(emails);
		mailAdapter.notifyDataSetChanged();
	}

	/**
	 * Recomputes button visibility from scratch after a checkbox change: all hidden first, then
	 * delete and cancel shown if any mail is selected.
	 */
	void checkSelectedEmails() {
		btnDeleteMail.setVisibility(View.INVISIBLE);
		btnCancelSelected.setVisibility(View.INVISIBLE);
		btnGetAG.setVisibility(View.GONE);
		for (Email e : emails) {
			if (e.isSelected == true) {
				btnDeleteMail.setVisibility(View.VISIBLE);
				btnCancelSelected.setVisibility(View.VISIBLE);
			}

			// The loop stops at the first selected mail with coins, since all three buttons are
			// then already visible.
			if (e.isSelected == true && e.AG>0) {
				btnGetAG.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * Sends the ids of all selected mails for deletion, then refetches so the list matches the
	 * server's state.
	 */
	void deleteSelectedMails() {
		ArrayList<Integer> selectIds = new ArrayList<Integer>();
		for (Email e : emails) {
			if (e.isSelected == true) {
				selectIds.add(e.Id);
				// An unread mail being deleted is first marked read and the unread count lowered
				// by one, keeping the counter in step.
				if(e.S==false)
				{
					User.getInstance().readMail(e.Id);
					User.getInstance().plus_Cmsg(-1);
				}
			}
		}
		JSONArray arrId=new JSONArray(selectIds);
		Log.d("DELETE MAIL", arrId.toString());
		User.getInstance().deleteMail(arrId);
		// When every mail on a page past the first is deleted, that page may no longer exist, so
		// it steps back; e.g. deleting all 5 mails on page 3 fetches page 2, while on page 1 it
		// refetches page 1.
		if(selectIds.size()==emails.size() && curPage>1)
			getMail(mailType, --curPage);
		else
			getMail(mailType, curPage);
	}


	/**
	 * Applies per-game sizes, margins, fonts and text sizes; it reads fields filled in onCreate,
	 * so it must run after every view is found. The langquat branch only sizes the title bar and
	 * delete button.
	 */
	public void initUI(){
		if(LQ.gameApp==LQ.Game.langquat)
		{
			setViewHeightByDPy(relay_title,30);
			setViewSizeByDPx(btnDeleteMail,35,30);
		}else if(LQ.gameApp==LQ.Game.dautruong)
		{
			setViewHeightByDPy(action_bar, 45);
			action_bar.setPadding(dpyToPx(13), dpyToPx(8), dpyToPx(13), dpyToPx(13));
			
			setViewWidthByDPy(composeMail, 80);
			((LinearLayout.LayoutParams)composeMail.getLayoutParams()).leftMargin=dpyToPx(1);
			((LinearLayout.LayoutParams)composeMail.getLayoutParams()).rightMargin=dpyToPx(1);
			
			setViewWidthByDPy(btnHeThong, 80);
			((LinearLayout.LayoutParams)btnHeThong.getLayoutParams()).leftMargin=dpyToPx(1);
			((LinearLayout.LayoutParams)btnHeThong.getLayoutParams()).rightMargin=dpyToPx(1);
			
			setViewWidthByDPy(btnNguoiChoi, 80);
			((LinearLayout.LayoutParams)btnNguoiChoi.getLayoutParams()).leftMargin=dpyToPx(1);
			((LinearLayout.LayoutParams)btnNguoiChoi.getLayoutParams()).rightMargin=dpyToPx(1);
			
			composeMail.setTypeface(typeface1);
			btnHeThong.setTypeface(typeface1);
			btnNguoiChoi.setTypeface(typeface1);
			
			setViewTextSize(composeMail, TEXTSIZE+6);
			setViewTextSize(btnHeThong, TEXTSIZE+6);
			setViewTextSize(btnNguoiChoi, TEXTSIZE+6);
			
			((RelativeLayout.LayoutParams)re_data.getLayoutParams()).bottomMargin=dpxToPx(2);
			
			setViewHeightByDPy(util_bar, 30);
			setViewTextSize(btnGetAG, TEXTSIZE+1);
			setViewTextSize(btnCancelSelected, TEXTSIZE+1);
			
			setViewSizeByDPx(btnNextPage, 40, 30);
			setViewSizeByDPx(btnPrePage, 40, 30);
			setViewHeightByDPx(tvPageInfo, 30);
			setViewTextSize(tvPageInfo, TEXTSIZE);
			setViewSizeByDPy(close, 25, 25);
			
			
			setViewSizeByDPx(btnSendEmail, 90, 40);
			btnSendEmail.setTypeface(typeface1);
			setViewTextSize(btnSendEmail, TEXTSIZE+8);
			
			((RelativeLayout.LayoutParams)layout_content.getLayoutParams()).topMargin=dpyToPx(15);
			((RelativeLayout.LayoutParams)re_data.getLayoutParams()).leftMargin=dpyToPx(12);
			((RelativeLayout.LayoutParams)re_data.getLayoutParams()).rightMargin=dpyToPx(12);
			
			((RelativeLayout.LayoutParams)re_soanthu.getLayoutParams()).leftMargin=dpyToPx(15);
			((RelativeLayout.LayoutParams)re_soanthu.getLayoutParams()).rightMargin=dpyToPx(15);
			
			setViewHeightByDPy(re_soanthu, 205);
			((RelativeLayout.LayoutParams)util_bar.getLayoutParams()).topMargin=dpyToPx(10);
			
			((TextView)findViewById(R.id.tv_page_info)).setTypeface(typeface2);
			((Button)findViewById(R.id.btnGetAG)).setTypeface(typeface2);
			((Button)findViewById(R.id.btnCancelSelected)).setTypeface(typeface2);
			
			btnDeleteMail.setBackgroundResource(R.drawable.recyclebin_dautruong);
			// Long-message text with no extract UI and no fullscreen keeps the keyboard from
			// replacing the screen with a full-screen editor.
			txtMessageContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE);
			txtMessageContent.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE);
			setViewSizeByDPx(btnDeleteMail, 22, 26);
			((LinearLayout.LayoutParams)btnDeleteMail.getLayoutParams()).leftMargin=dpyToPx(10);
			((RelativeLayout.LayoutParams)mailList.getLayoutParams()).leftMargin=dpyToPx(7);
			((RelativeLayout.LayoutParams)mailList.getLayoutParams()).topMargin=dpyToPx(7);
			((RelativeLayout.LayoutParams)mailList.getLayoutParams()).rightMargin=dpyToPx(7);
			
			
			
		}
	}

	/**
	 * Highlights tab 0 (compose), 1 (system) or 2 (player) by swapping backgrounds; it fetches
	 * nothing, so callers pair it with getMail or soanthu. In dautruong it also swaps the compose
	 * form and the list; in langquat tabs 1 and 2 also color the chosen tab's text yellow and the
	 * other white.
	 */
	public void selectMail(int btn)
	{

		if (btn==0){
			if(LQ.gameApp==LQ.Game.dautruong) {

				composeMail.setBackgroundResource(R.drawable.bg_bt_mail2);
				btnHeThong.setBackgroundResource(R.drawable.bg_bt_mail1);
				btnNguoiChoi.setBackgroundResource(R.drawable.bg_bt_mail1);

				// show the compose view
				re_soanthu.setVisibility(View.VISIBLE);
				re_data.setVisibility(View.INVISIBLE);

			} else if(LQ.gameApp==LQ.Game.langquat) {

				composeMail.setBackgroundResource(R.drawable.setting_tab_item_selected_bg);
				btnHeThong.setBackgroundResource(R.drawable.setting_tab_item_bg);
				btnNguoiChoi.setBackgroundResource(R.drawable.setting_tab_item_bg);
			}
		}
		if(btn==1){
			if(LQ.gameApp==LQ.Game.dautruong) {

				composeMail.setBackgroundResource(R.drawable.bg_bt_mail1);
				btnHeThong.setBackgroundResource(R.drawable.bg_bt_mail2);
				btnNguoiChoi.setBackgroundResource(R.drawable.bg_bt_mail1);

				re_soanthu.setVisibility(View.GONE);
				re_data.setVisibility(View.VISIBLE);

			}else if(LQ.gameApp==LQ.Game.langquat) {

				composeMail.setBackgroundResource(R.drawable.setting_tab_item_bg);
				btnHeThong.setBackgroundResource(R.drawable.setting_tab_item_selected_bg);
				btnNguoiChoi.setBackgroundResource(R.drawable.setting_tab_item_bg);

				btnHeThong.setTextColor(Color.rgb(255, 228, 1));
				btnNguoiChoi.setTextColor(Color.rgb(255, 255, 255));
			}
		}
		if(btn==2){
			if(LQ.gameApp==LQ.Game.dautruong) {

				composeMail.setBackgroundResource(R.drawable.bg_bt_mail1);
				btnHeThong.setBackgroundResource(R.drawable.bg_bt_mail1);
				btnNguoiChoi.setBackgroundResource(R.drawable.bg_bt_mail2);

				re_soanthu.setVisibility(View.GONE);
				re_data.setVisibility(View.VISIBLE);

			} else if(LQ.gameApp==LQ.Game.langquat) {

				composeMail.setBackgroundResource(R.drawable.setting_tab_item_bg);
				btnHeThong.setBackgroundResource(R.drawable.setting_tab_item_bg);
				btnNguoiChoi.setBackgroundResource(R.drawable.setting_tab_item_selected_bg);

				btnNguoiChoi.setTextColor(Color.rgb(255, 228, 1));
				btnHeThong.setTextColor(Color.rgb(255, 255, 255));
			}
		}
	}

	/**
	 * Request code used when opening a mail, so onActivityResult can pick out the reading screen's
	 * result.
	 */
	public static final int REQUEST_READ_MAIL = 100;

@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

        // Only a dautruong reading screen returning OK leads to a reply: the compose tab opens
        // with the "toName" extra as recipient.
        if (requestCode == REQUEST_READ_MAIL) {
            if (resultCode == RESULT_OK) {
				if(LQ.gameApp==LQ.Game.dautruong)
                {
                	// reply to the mail just read
					String fName = data.getStringExtra("toName");
					selectMail(0);
					soanthu(fName);
					
                }
            }
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before content is set, so this comes ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Each game has its own layout; the compose views are looked up only for dautruong.
		if(LQ.gameApp==LQ.Game.langquat) {
			setContentView(R.layout.mailbox);
		}else if(LQ.gameApp==LQ.Game.dautruong) {
			setContentView(R.layout.mailbox_dautruong);

			layout_content = (RelativeLayout)findViewById(R.id.layout_content);
			re_soanthu = (RelativeLayout)findViewById(R.id.re_soanthu);
			btnSendEmail = (Button)findViewById(R.id.btnSendEmail);
			txtToAddress=(EditText)findViewById(R.id.txtToAddress);
			txtMessageContent = (EditText)findViewById(R.id.txtMessageContent);
			re_data=(RelativeLayout)findViewById(R.id.re_data);
		}
		
		relay_title = (LinearLayout)findViewById(R.id.relay_title);
		action_bar=(ViewGroup)findViewById(R.id.action_bar);
		util_bar=(RelativeLayout)findViewById(R.id.util_bar);

		close=(ImageView)findViewById(R.id.close);
		close.setOnClickListener(new OnclickWithSoundListener() {
			
			@Override
			public void OnClickWithSound(View v) {
				finish();
				
			}
		});
		

		// text buttons on top
		composeMail= (Button) findViewById(R.id.btn_soanthu);
		composeMail.setOnClickListener(new OnclickWithSoundListener() {
			
			@Override
			public void OnClickWithSound(View v) {
				// langquat composes in a separate activity, dautruong in the inline form with no
				// recipient prefilled.
				if (LQ.gameApp == LQ.Game.langquat) {
					intentToActivity(DialogComposeMail.class);
				}
				else if (LQ.gameApp == LQ.Game.dautruong) {
					selectMail(0);
					// "1" means no recipient is prefilled
					int is_reply = 1;
					soanthu(is_reply+"");
				}

				
			}
		});
		
		btnHeThong = (Button) findViewById(R.id.btn_hethong);
		btnHeThong.setOnClickListener(new OnclickWithSoundListener() {
			
			@Override
			public void OnClickWithSound(View v) {
				// Switching tabs resets to page 1 and fetches before highlighting the tab.
				curPage=1;
				mailType=10;
				getMail(mailType, curPage);
				selectMail(1);
			}
		});
		
		btnNguoiChoi = (Button) findViewById(R.id.btn_nguoichoi);
		btnNguoiChoi.setOnClickListener(new OnclickWithSoundListener() {
			
			@Override
			public void OnClickWithSound(View v) {
				curPage=1;
				mailType=11;
				getMail(mailType,curPage);
				selectMail(2);

			}
		});

		// pagination buttons
		
		btnNextPage = (Button) findViewById(R.id.btn_next_page);
		btnNextPage.setOnClickListener(new OnclickWithSoundListener() {
			
			@Override
			public void OnClickWithSound(View v) {
				// Paging is bounded above by totalPage from the last refresh and below by page 1.
				if(curPage<totalPage)
				{
					curPage++; 
					getMail(mailType, curPage);
				}
				
			}
		});
		btnPrePage = (Button) findViewById(R.id.btn_pre_page);
		btnPrePage.setOnClickListener(new OnclickWithSoundListener() {
			
			@Override
			public void OnClickWithSound(View v) {
				if(curPage>1){
					curPage--;
					getMail(mailType, curPage);
				}
				
			}
		});

		// delete mails button
		btnDeleteMail = (Button) findViewById(R.id.btnDeleteMail);
		btnDeleteMail.setVisibility(View.INVISIBLE);
		btnDeleteMail.setOnClickListener(new OnclickWithSoundListener() {
			
			@Override
			public void OnClickWithSound(View v) {
				// Deletion runs only after the user confirms in a dialog; cancelling closes it and
				// changes nothing.
				AlertDialog.Builder builder = new AlertDialog.Builder(MailBox.this);
				builder.setMessage("Bạn có chắc chắn muốn xóa (những) thư này? ")
						.setPositiveButton("Xóa",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								deleteSelectedMails();
							}
						})
						.setNegativeButton("Hủy bỏ",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						});
				builder.create().show();
			}
		});

		btnGetAG=(Button)findViewById(R.id.btnGetAG);
		btnGetAG.setText("Nhận "+LQ.getCoin());
		btnGetAG.setVisibility(View.INVISIBLE);
		btnGetAG.setOnClickListener(new OnclickWithSoundListener() {
			
			@Override
			public void OnClickWithSound(View v) {
				// Claims only selected mails that carry coins (AG above zero), marking unread ones
				// read as deletion does.
				ArrayList<Integer> selectIds = new ArrayList<Integer>();
				for (Email e : emails) {
					if (e.isSelected == true && e.AG>0) {
						selectIds.add(e.Id);
						if(e.S==false)
						{
							User.getInstance().readMail(e.Id);
							User.getInstance().plus_Cmsg(-1);
						}
					}
				}
				JSONArray arrId=new JSONArray(selectIds);
				User.getInstance().getAGMail(arrId);
				// Compares the claimed count with all mails on the page, so it steps back a page
				// only when every mail there had coins and was selected.
				if (selectIds.size() == emails.size() && curPage>1)
				{
					getMail(mailType, --curPage);
				}
				else
					getMail(mailType, curPage);
				
			}
		});

		btnCancelSelected= (Button)findViewById(R.id.btnCancelSelected);
		btnCancelSelected.setVisibility(View.INVISIBLE);
		btnCancelSelected.setOnClickListener(new OnclickWithSoundListener() {
			
			@Override
			public void OnClickWithSound(View v) {
				// Clears every selection and redraws the rows; the buttons are hidden with GONE
				// here, unlike the INVISIBLE used elsewhere.
				for (Email e : emails) {
					e.isSelected = false;
				}
				mailAdapter.update(emails);
				mailAdapter.notifyDataSetChanged();
				btnCancelSelected.setVisibility(View.GONE);
				btnGetAG.setVisibility(View.GONE);
				btnDeleteMail.setVisibility(View.GONE);
				
			}
		});

		
		tvPageInfo = (TextView) findViewById(R.id.tv_page_info);

		// The list must exist before the adapter is built and before any fetch, since refreshes
		// and row listeners use it.
		emails = new ArrayList<Email>();
		// mail list
		mailList = (ListView) findViewById(R.id.mailList);
		mailAdapter = new MailAdapter(this, emails);
		mailList.setAdapter(mailAdapter);
	
		// get mailbox inbox after initialization
		Intent in = getIntent();
		// A "toName" extra opens compose with that recipient and fetches nothing; otherwise the
		// MAILINTENT extra picks the tab, defaulting to system mail, and page 1 is fetched.
		if (in.hasExtra("toName")) {
			String toaddress_tek = in.getStringExtra("toName");
			selectMail(0);
			txtToAddress.setText(toaddress_tek);
			txtMessageContent.requestFocus();			
			soanthu(toaddress_tek);
		} else {
			int mailbox_intent = in.getIntExtra(MAILINTENT, HETHONG_INBOX);

			if (mailbox_intent == HETHONG_INBOX) {
				mailType=10;
				selectMail(1);
			}
			else {
				mailType=11;
				selectMail(2);
			}
				
			curPage=1;
			getMail(mailType, curPage);
		}
		initUI();
	}


	/**
	 * Requests one page of one mail type; callers here pass type 10 or 11 and a 1-based page.
	 */
	public void getMail(int type, int p) {
		JSONObject content = new JSONObject();
		try {
			// Example: page 2 of system mail sends {"evt":"15","T":10,"P":2}, with evt as a string
			// and type and page as numbers. The waiting dialog is shown only after the send, and a
			// JSON error skips both.
			content.put("evt", "15");
			content.put("T", type);
			content.put("P", p);
			TelvetraClient.getInstance().sendServicePacket(content.toString());
			showWaitingDialogWithTitle(getString(R.string.processing));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds Email objects to row_email rows, showing sender, text and time with read or unread
	 * styling; row taps open the reading screen and checkboxes drive selection.
	 */
	class MailAdapter extends ArrayAdapter<Email> {
		class ViewHolder {
			public CheckBox checkbox;
			public TextView date;
			public TextView from;
			public TextView content;
			public TextView ag;
		}

		private ArrayList<Email> emailsList;
		private Context context;

		public MailAdapter(Context context, ArrayList<Email> emails) {
			// The list given to super drives the row count, while getView reads each row from
			// emailsList, which update points at the activity's list.
			super(context, android.R.layout.simple_list_item_1, emails);
			this.context = context;
			this.emailsList = new ArrayList<Email>(emails);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder holder;
			// Listeners are attached only when a row is first inflated; they find their Email
			// through the checkbox tag, which every bind resets, so a recycled row acts on the
			// mail it now shows.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row_email, null);
				holder = new ViewHolder();
				holder.checkbox = (CheckBox) v.findViewById(R.id.checkbox);

				holder.checkbox.setOnClickListener(new OnclickWithSoundListener() {
					@Override
					public void OnClickWithSound(View v) {
						CheckBox cb = (CheckBox) v;
						Email e = (Email) cb.getTag();
						// Stores the checkbox state on the mail itself, then recomputes which
						// action buttons to show.
						e.isSelected = cb.isChecked();
						checkSelectedEmails();
					}
				});

				holder.from = (TextView) v.findViewById(R.id.email_from);

				holder.content = (TextView) v.findViewById(R.id.email_content);
				holder.date = (TextView) v.findViewById(R.id.email_date_delivered);

				holder.ag = (TextView) v.findViewById(R.id.email_ag);

				v.setOnClickListener(new OnclickWithSoundListener() {

					@Override
					public void OnClickWithSound(View view) {
						Email e = (Email) view.findViewById(R.id.checkbox).getTag();
						Intent in = new Intent(MailBox.this,DialogReadingMail.class);
						
						in.putExtra("fromName", e.From);
						in.putExtra("content", e.Msg);
						in.putExtra("id", e.Id);
						// The coin amount is passed only when positive, so the reading screen gets
						// an "ag" extra only for coin mails.
						if(e.AG>0)
							in.putExtra("ag", e.AG);
						// The first open of an unread mail marks it read on the user, lowers the
						// unread count and redraws it unbolded; later opens skip this.
						if(e.S==false)
						{
							User.getInstance().readMail(e.Id);
							User.getInstance().plus_Cmsg(-1);
							e.S = true;
							mailAdapter.notifyDataSetChanged();
						}
						startActivityForResult(in, REQUEST_READ_MAIL);
					}
				});

				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			Email e = emailsList.get(position);

			holder.checkbox.setChecked(e.isSelected);

			holder.from.setText(e.From);
			holder.content.setText(e.Msg);
			holder.date.setText(e.Time);
			
			int color;
			
			// Unread mails are bold; the color is orange by default and for langquat, dark red for
			// dautruong, and the other games keep the default.
			if (e.S == false){

				holder.from.setTypeface(null,Typeface.BOLD);
				holder.content.setTypeface(null,Typeface.BOLD);
				
				color=Color.parseColor("#ffa900");
				if(LQ.gameApp==LQ.Game.langquat)
					color=Color.parseColor("#ffa900");
				else if(LQ.gameApp==LQ.Game.dautruong)
					color=Color.parseColor("#5a0000");
				else if(LQ.gameApp==LQ.Game.c3 || LQ.gameApp==LQ.Game.c3kh)
					;
				else if(LQ.gameApp==LQ.Game.c3lao)
					;
				holder.from.setTextColor(color);
				holder.content.setTextColor(color);
				holder.date.setTextColor(color);
				
			} else {
				// Read mails use normal weight, white by default and for langquat, dark red for
				// dautruong.
				holder.from.setTypeface(null,Typeface.NORMAL);
				holder.content.setTypeface(null,Typeface.NORMAL);
				color=Color.parseColor("#ffffff");
				if(LQ.gameApp==LQ.Game.langquat)
					color=Color.parseColor("#ffffff");
				else if(LQ.gameApp==LQ.Game.dautruong)
					color=Color.parseColor("#5a0000");
				else if(LQ.gameApp==LQ.Game.c3 ||LQ.gameApp==LQ.Game.c3kh)
					;
				else if(LQ.gameApp==LQ.Game.c3lao)
					;
				holder.from.setTextColor(color);
				holder.content.setTextColor(color);
				holder.date.setTextColor(color);
			}

			holder.checkbox.setTag(e);
			// The coin label is always hidden, whatever AG holds.
			holder.ag.setVisibility(View.INVISIBLE);

			return v;
		}

		/**
		 * Takes the list by reference, so later changes to the passed list show on the next
		 * redraw.
		 */
		public void update(ArrayList<Email> emails) {
			emailsList = emails;
		}
	}


	// sets up the compose view; "1" means no recipient is prefilled
	public  void soanthu(String fName) {
		
		// The value "1" leaves the recipient field as it is; any other value, such as a name from
		// a read mail, becomes the recipient.
		if(!fName.equals("1") ){
			txtToAddress.setText(fName);
		}
		// Each call installs fresh listeners on the two fields and the send button, replacing
		// earlier ones.
		txtToAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean dismiss = false;
			      // Done on the recipient field moves focus to the message field and consumes the
			      // action.
			      if (actionId == EditorInfo.IME_ACTION_DONE) {
			    	  txtMessageContent.requestFocus();
			    	   dismiss=true;
			      }  
			      return dismiss;
			}

		});
		
		txtMessageContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean dismiss = false;
			      if (actionId == EditorInfo.IME_ACTION_SEND) {
				   		
					   	
						// The message is trimmed before its empty check but the recipient is not,
						// so a recipient of only spaces counts as filled; both empty cases show
						// the same warning.
						String sf = txtMessageContent.getText().toString().trim();
						String st = txtToAddress.getText().toString();
						if(st.length() ==0)
						{
							showShortToast(getString(R.string.c3_mail_warnblankfield));
						}
						else
						{
							if(sf.length() == 0)
							{
								showShortToast(getString(R.string.c3_mail_warnblankfield));
							}
							else
							{
								// After sending, both fields are cleared and the action is
								// consumed; after a warning it is not consumed.
								User.getInstance().sendEmail(st, sf);
								txtToAddress.setText("");
								txtMessageContent.setText("");
								dismiss=true;
							}
						}
			    	   
			      }  
			      return dismiss;
			}

		});
		
		btnSendEmail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same checks and send as the editor's send action, triggered from the button
				// instead.
				String sf = txtMessageContent.getText().toString().trim();
				String st = txtToAddress.getText().toString();
				if(st.length() ==0)
				{
					showShortToast(getString(R.string.c3_mail_warnblankfield));
				}
				else
				{
					if(sf.length() == 0)
					{
						showShortToast(getString(R.string.c3_mail_warnblankfield));
					}
					else
					{
						User.getInstance().sendEmail(st, sf);
						txtToAddress.setText("");
						txtMessageContent.setText("");
					}
				}
			}
		});
		
		
	}

}
