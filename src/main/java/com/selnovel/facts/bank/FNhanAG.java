/*
 * Shows one page of a mailbox in a list and lets the user page through it, open a mail, and delete
 * or claim the coin amount (AG) of the mails they tick. Each page change asks the shared User for
 * a page of mail type mailType at page curPage, and inBoxRefresh later replaces the list with the
 * mails it is given. Row checkboxes write Email.isSelected, and checkSelectedEmails then shows or
 * hides the action buttons. Marking a mail read always happens together with decrementing the
 * user's unread counter through plus_Cmsg(-1), so the two stay in step.
 */
package com.selnovel.facts.bank;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.facts.mail.DialogReadingMail;
import com.selnovel.logic.Email;
import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.util.Log;
import com.selnovel.util.OnclickWithSoundListener;
import com.welvivio.ui.langquat.SActivity;
import com.welvivio.ui.threeC.DialogReadingMail3C;
import com.welbera.hiap.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FNhanAG extends SFragment {

	ListView mailList;
	ArrayList<Email> emails;
	MailAdapter mailAdapter;
	RelativeLayout util_bar;
	Button btnNextPage, btnPrePage;
	TextView tvPageInfo;
	/**
	 * curPage is 1-based, and onCreateView sets it to 1. totalPage stays 0 until the first
	 * inBoxRefresh, so the next-page button does nothing before then.
	 */
	int curPage = 0, totalPage = 0;
	float tsize;
	int mailType = 0;

	Button btnDeleteMail, btnGetAG, btnCancelSelected;
	
	/**
	 * Checking if any emails are selected
	 * Update UI accordingly
	 */
	void checkSelectedEmails() {
		
		this.btnDeleteMail.setVisibility(View.INVISIBLE);
		this.btnCancelSelected.setVisibility(View.INVISIBLE);
		this.btnGetAG.setVisibility(View.GONE);
		
		for (Email e : emails) {
			if(e.isSelected) {
				this.btnDeleteMail.setVisibility(View.VISIBLE);
				this.btnCancelSelected.setVisibility(View.VISIBLE);
			}
			if(e.isSelected && e.AG > 0) {
				this.btnGetAG.setVisibility(View.VISIBLE);
				return;
			}
		}
		
	}

	/**
	 * Delete (a) selected emails
	 */
	void deleteSelectedMails() {

		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (Email e : emails) {
			if(e.isSelected) {
				ids.add(e.Id);
				
				if (!e.S){
					User.getInstance().readMail(e.Id);
					User.getInstance().plus_Cmsg(-1);
				}
			}
		}
		JSONArray a = new JSONArray(ids);

		Log.d("DELETE MAIL", a.toString());

		User.getInstance().deleteMail(a);

		//refresh the list
		if(ids.size() == emails.size() && curPage > 1)
			this.getMail(mailType, --curPage);
		else
			this.getMail(mailType, curPage);
	}
	
	/**
	 * Get activity containing this fragment
	 * @return the hosting activity
	 */
	SActivity getController() {
		return (SActivity) this.getActivity();
	}
	
	/**
	 * Sends the mail request packet with the event code, type T and page P, then shows a waiting
	 * dialog. No reply is handled here. The mailType passed in is stored so later paging uses the
	 * same type.
	 */
	public void getMail(int mailType, int page) {

		System.out.println("mail box get mail");
		this.mailType = mailType;
		JSONObject json = new JSONObject();
		try {
			json.put("evt", "15");
			json.put("T", mailType);
			json.put("P", page);
			TelvetraClient.getInstance().sendServicePacket(json.toString());
			
			//wait for the response
			
			User.getSActivity().showWaitingDialogWithTitle(this.getString(R.string.processing));
			
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The page label combines curPage with the totalPages given here, and totalPage is stored as
	 * the upper bound for the next button. A mail entry that fails to parse is logged and skipped,
	 * so the list can be shorter than the array.
	 */
	public void inBoxRefresh(JSONArray arr_mails, int totalPages) {

		System.out.println("curPage ==> " + curPage);
		System.out.println("totalPages ==> " + totalPages);

		tvPageInfo.setText(this.getString(R.string.c3_bank_txt_page) + " "
				+ curPage + "/" + totalPages);
		this.totalPage = totalPages;

		//UPDATE LIST
		emails.clear();
		mailAdapter.clear();
		for (int i = 0; i < arr_mails.length(); i++) {
			try {
				Email e = new Email(arr_mails.getJSONObject(i));
				emails.add(e);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		// A new adapter is built because MailAdapter copies the list in its constructor, so the
		// old adapter would still show the previous page.
		mailAdapter = new MailAdapter(getActivity(), emails);
		mailList.setAdapter(mailAdapter);
		mailAdapter.notifyDataSetChanged();
	}

	/**
	 * Reads tsize, so it must run after tsize is computed in onCreateView.
	 */
	public void initUI() {
		SActivity.setViewSizeByDPx(btnNextPage, 40, 30);
		SActivity.setViewSizeByDPx(btnPrePage, 40, 30);
		SActivity.setViewHeightByDPx(tvPageInfo, 30);
		SActivity.setViewTextSize(tvPageInfo, tsize);
		SActivity.setViewHeightByDPx(util_bar, 30);
	}
	
	/**
	 * Re-requests the current page and type through User, without changing curPage.
	 */
	public void nhanAG(){
		User.getInstance().getMail(mailType, curPage);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View rootView = inflater.inflate(R.layout.frag_receivedbill, container,
				false);

		// Text size is one 22nd of the screen height in pixels converted to sp. For example, 1920
		// px gives about 87.3 px before the conversion.
		float size = SActivity.pixelsToSp(SActivity.displaymetrics.heightPixels / 22.0F);
		SActivity.setAllChildrenTextSize((ViewGroup) rootView, size);

		tvPageInfo = (TextView) rootView.findViewById(R.id.tv_page_info);
		util_bar = (RelativeLayout) rootView.findViewById(R.id.util_bar);

		btnNextPage = (Button) rootView.findViewById(R.id.btn_next_page);
		btnNextPage.setOnClickListener(new OnclickWithSoundListener() {

			@Override
			public void OnClickWithSound(View paramView) {
				if (curPage < totalPage) {
					curPage++;
					User.getInstance().getMail(mailType, curPage);
				}
			}
		});

		btnPrePage = (Button) rootView.findViewById(R.id.btn_pre_page);
		btnPrePage.setOnClickListener(new OnclickWithSoundListener() {

			@Override
			public void OnClickWithSound(View paramView) {
				if (curPage > 1) {
					curPage--;
					User.getInstance().getMail(mailType, curPage);
				}
			}
		});
		
		Bundle bd = this.getArguments();
		// Needs an arguments bundle that carries the "mailType" int. It is read before the first
		// request so that request uses the right type.
		mailType = bd.getInt("mailType");

		this.mailList = (ListView) rootView.findViewById(R.id.mailList);
		this.curPage = 1;
		User.getInstance().getMail(mailType, curPage);
		this.emails = new ArrayList<Email>();
		mailAdapter = new MailAdapter(getActivity(), this.emails);
		
		tsize = SActivity.pixelsToSp(SActivity.displaymetrics.heightPixels / 22.0F);	
		
		initUI();
		
		// Shows "1/1" until inBoxRefresh supplies the real total.
		tvPageInfo.setText(this.getString(R.string.c3_bank_txt_page) + " "
				+ curPage + "/1");
		btnDeleteMail = (Button) rootView.findViewById(R.id.btnDeleteMail);
		btnDeleteMail.setVisibility(View.INVISIBLE);
		btnDeleteMail.setOnClickListener(new OnclickWithSoundListener() {

			@Override
			public void OnClickWithSound(View arg0) {
				// Deletion only happens after the user confirms, and cancelling just closes the
				// dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Bạn có chắc chắn muốn xóa (những) thư này? ")
                       .setPositiveButton("Xóa", new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               FNhanAG.this.deleteSelectedMails();
                           }
                       })
                       .setNegativeButton("Hủy bỏ", new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               dialog.cancel();
                           }
                       });
                builder.create().show();
			}
		});
		
		btnGetAG = (Button) rootView.findViewById(R.id.btnGetAG);
		// The button label appends the coin name from LQ to the string resource.
		btnGetAG.setText(this.getString(R.string.c3_bank_txt_nhangold) + " " + LQ.getCoin());
		btnGetAG.setVisibility(View.INVISIBLE);
		btnGetAG.setOnClickListener(new OnclickWithSoundListener() {
			
			@Override
			public void OnClickWithSound(View arg0) {
				// Only mails that are both ticked and carry AG > 0 are claimed. They are marked
				// read the same way as in deleteSelectedMails.
				ArrayList<Integer> ids = new ArrayList<Integer>();
				
				for (Email e : emails) {
					if(e.isSelected && e.AG > 0) {
						ids.add(e.Id);
						if (!e.S){
							User.getInstance().readMail(e.Id);
							User.getInstance().plus_Cmsg(-1);
						}
					}
				}
				JSONArray	a = new JSONArray(ids);
				
				User.getInstance().getAGMail(a);
				
				//refresh the list
				if(ids.size() == emails.size() && curPage > 1)
					getMail(mailType, --curPage);
				else
					getMail(mailType, curPage);
			}
		});
		
		btnCancelSelected = (Button) rootView.findViewById(R.id.btnCancelSelected);
		btnCancelSelected.setVisibility(View.INVISIBLE);
		btnCancelSelected.setOnClickListener(new OnclickWithSoundListener() {
			
			@Override
			public void OnClickWithSound(View arg0) {
				// Clears every selection and pushes the same list into the adapter before
				// redrawing, so the checkboxes show unticked. The buttons are set GONE, unlike the
				// INVISIBLE used elsewhere.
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

		return rootView;
	}

	@Override
	public void onResume(){
		super.onResume();
		
	}
	
	/**
	 * MAIL ADAPTER
	 * 
	 */

	class MailAdapter extends ArrayAdapter<Email> {
		/**
		 * emailsList is what getView reads rows from. The constructor fills it with a copy of the
		 * given list, while update sets it to the caller's own list.
		 */
		private Context context;
		private ArrayList<Email> emailsList;

		public MailAdapter(Context context, ArrayList<Email> list) {
			super(context, android.R.layout.simple_list_item_1, list);
			this.context = context;
			this.emailsList = new ArrayList<Email>(list);
		}

		class ViewHolder {
			public CheckBox checkbox;
			public TextView from;
			public TextView content;
			public TextView ag;
			public TextView date;
			public TextView old_date;
			public Email email;
		}

		public void update(ArrayList<Email> list) {
			this.emailsList = list;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			
			ViewHolder holder = null;
			// The Email is looked up by position on every call, while the listeners are attached
			// only when a row is first inflated.
			final Email emailInfor = emailsList.get(position);

			if (convertView == null) {

				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.row_email, null);

				final ViewHolder viewHolder = new ViewHolder();
				holder = viewHolder;

				holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
				
				holder.checkbox.setVisibility(View.VISIBLE);
				
				holder.checkbox.setOnClickListener(new OnclickWithSoundListener() {
					
					@Override
					public void OnClickWithSound(View view) {
						CheckBox checkBox = (CheckBox) view;
						// The listeners read viewHolder.email, which is reassigned on every bind,
						// so a recycled row acts on the mail it currently shows.
						viewHolder.email.isSelected = checkBox.isChecked();
						
						checkSelectedEmails();
					}
				});

				holder.from = (TextView) convertView.findViewById(R.id.email_from);

				holder.content = (TextView) convertView
						.findViewById(R.id.email_content);

				holder.date = (TextView) convertView
						.findViewById(R.id.email_date_delivered);
				convertView.setOnClickListener(new OnclickWithSoundListener() {
					
					@Override
					public void OnClickWithSound(View arg0) {
						final Email mail = viewHolder.email;
						
						
						Intent mailReading = new Intent(getActivity(),
								DialogReadingMail.class);
						
						// Three game variants open the 3C reader, which gets the sender under
						// "add" plus an "email" flag. The other variants send the sender as
						// "fromName". The AG extra is added only when the amount is positive.
						if (LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao) {
							mailReading = new Intent(getActivity(),
									DialogReadingMail3C.class);
							mailReading.putExtra("email", true);
							
							if (mail.AG > 0) {
								mailReading.putExtra("ag", mail.AG);
							}
							
							if (!mail.S){
								User.getInstance().readMail(mail.Id);
								User.getInstance().plus_Cmsg(-1);
							}
							
							mailReading.putExtra("add", mail.From);
							mailReading.putExtra("content", mail.Msg);
							mailReading.putExtra("id", mail.Id);
							
						}else{
							if (mail.AG > 0) {
								mailReading.putExtra("ag", mail.AG);
							}
							
							if (!mail.S){
								User.getInstance().readMail(mail.Id);
								User.getInstance().plus_Cmsg(-1);
							}
							
							mailReading.putExtra("fromName", mail.From);
							mailReading.putExtra("content", mail.Msg);
							mailReading.putExtra("id", mail.Id);
							
						}
						// The mail is flagged read before the reader opens, and the row is
						// restyled at once without waiting for the list to redraw.
						mail.S = true;
						FNhanAG.this.startActivity(mailReading);
						
						// READ THE MAIL
						viewHolder.from.setTypeface(null, Typeface.NORMAL);
						viewHolder.content.setTypeface(null, Typeface.NORMAL);
						viewHolder.date.setTypeface(null, Typeface.NORMAL);

						viewHolder.date.setTextColor(Color.parseColor("#ffffff"));
						viewHolder.from.setTextColor(Color.parseColor("#ffffff"));
						viewHolder.content.setTextColor(Color.parseColor("#ffffff"));
					}
				});
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.email = emailInfor;
			// The checkbox is reset from the model on every bind, so a recycled view does not keep
			// the tick state of another mail.
			holder.checkbox.setChecked(emailInfor.isSelected);

			// Odd rows get a black background with alpha 0x66 (about 40%), and even rows are fully
			// transparent.
			if (position % 2 == 1) {
				convertView.setBackgroundColor(0x66000000);
			} else {
				convertView.setBackgroundColor(0x00000000);
			}


			// A mail from that sender with an empty body gets its body replaced by a text naming
			// its AG amount. The Email object itself is changed, so the new text persists for that
			// mail.
			if (emailInfor.From.equalsIgnoreCase("68Blue") && emailInfor.Msg.equalsIgnoreCase("")) {
				emailInfor.Msg = "Bạn nhận được "
						+ emailInfor.AG + " từ hệ thống";
			} 
			

			holder.from.setText(emailInfor.From);
			holder.content.setText(emailInfor.Msg);
			holder.date.setText(emailInfor.Time);

			// Unread mails are drawn in bold yellow and read ones in normal white. Both branches
			// set every style, so recycled rows carry nothing over.
			if (!emailInfor.S) {
				holder.from.setTypeface(null, Typeface.BOLD);
				holder.content.setTypeface(null, Typeface.BOLD);
				holder.date.setTypeface(null, Typeface.BOLD);

				holder.date.setTextColor(Color.parseColor("#fff000"));
				holder.from.setTextColor(Color.parseColor("#fff000"));
				holder.content.setTextColor(Color.parseColor("#fff000"));
			} else {
				holder.from.setTypeface(null, Typeface.NORMAL);
				holder.content.setTypeface(null, Typeface.NORMAL);
				holder.date.setTypeface(null, Typeface.NORMAL);

				holder.date.setTextColor(Color.parseColor("#ffffff"));
				holder.from.setTextColor(Color.parseColor("#ffffff"));
				holder.content.setTextColor(Color.parseColor("#ffffff"));

			}

			// The row text uses the fragment's tsize, so rows match the rest of the screen.
			holder.date.setTextSize(tsize);
			holder.from.setTextSize(tsize);
			holder.content.setTextSize(tsize);

			SActivity.setViewWidthByDPx(holder.content, 270);

			return convertView;
		}

	}

	public void updateMail() {
		// Only resets the page to 1. Nothing is requested here.
		this.curPage = 1;
	}

}
