/*
 * Lists one page of mails of a given type, lets the user select rows, and claims coins from,
 * deletes or opens mails. onCreateView builds the view, reads mailType from the arguments and
 * requests page 1 through User. inBoxRefresh later receives a JSON page and the total page count
 * and rebuilds the adapter. The emails list is shared state: MailAdapter rows bind to its Email
 * objects and checkbox clicks set their isSelected flag. checkSelectedEmails, the claim button and
 * deleteSelectedMails all read that flag to decide what to show or send.
 */
package com.selnovel.facts.mail;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class FMail extends SFragment
{
	ListView mailList;
	/**
	 * Mails of the page on screen. The adapter's copy references the same Email objects, so
	 * selection flags set from rows are visible here.
	 */
	ArrayList<Email> emails;
	TextView tvPageInfo;
	Button btnPrePage;
	Button btnNextPage;
	Button btnDeleteMail;
	Button btnGetAG;
	Button btnCancelSelected;
	MailAdapter mailAdapter;
	/**
	 * Row text size in sp. It is assigned in onCreateView before initUI runs and before any row is
	 * bound.
	 */
	float tsize;
	RelativeLayout util_bar;
	/**
	 * 1-based page index, set to 1 in onCreateView. totalPage stays 0 until the first
	 * inBoxRefresh, so the next button does nothing before a page has arrived (1 < 0 fails).
	 */
	int curPage=0;
	int totalPage=0;
	
	/**
	 * Reads tsize and the paging views, so it only works after onCreateView has assigned them;
	 * that is why it is called last there.
	 */
	public void initUI()
	{
		SActivity.setViewSizeByDPx(btnNextPage, 40,30);
		SActivity.setViewSizeByDPx(btnPrePage,40,30);
		SActivity.setViewHeightByDPx(tvPageInfo, 30);
		SActivity.setViewTextSize(tvPageInfo, tsize);
		SActivity.setViewHeightByDPx(util_bar, 30);

		// Only dautruong swaps the delete icon and places it with explicit margins. The cast
		// requires btnDeleteMail to sit inside a LinearLayout.
		if (LQ.gameApp == LQ.Game.dautruong) {
			btnDeleteMail.setBackgroundResource(R.drawable.recyclebin_dautruong);
			((LinearLayout.LayoutParams)btnDeleteMail.getLayoutParams()).topMargin = SActivity.dpyToPx(3);
			((LinearLayout.LayoutParams)btnDeleteMail.getLayoutParams()).leftMargin = SActivity.dpxToPx(13);
			SActivity.setViewSizeByDPx(btnDeleteMail, 22, 26);
		}
	}	
	
	/**
	 * Replaces the page contents. It clears the list, parses each entry of nextpages into an
	 * Email, skips any entry that fails to parse, and then builds a new adapter. A fresh adapter
	 * is needed because MailAdapter copies the list it receives, so refilling emails alone would
	 * not change the rows.
	 */
	public void inBoxRefresh(JSONArray nextpages,int tp)
	{
		System.out.println("curPage ==> "+curPage);
		System.out.println("totalPages ==> "+tp);
		// The label shows curPage over tp, e.g. 2/5 once page 2 of 5 has arrived.
		tvPageInfo.setText("trang "+curPage+"/"+tp);
		totalPage=tp;
		emails.clear();
		mailAdapter.clear();
		for (int i =0;i<nextpages.length();i++)
				try {
					Email e= new Email(nextpages.getJSONObject(i));
						emails.add(e);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
		mailAdapter = new MailAdapter(getActivity() , emails);
		mailList.setAdapter(mailAdapter);
		mailAdapter.notifyDataSetChanged();
	}


	/**
	 * Sends request evt 15 with type T and page P straight to the client and shows a waiting
	 * dialog. It also remembers the type so later paging uses it. A JSON error skips both the send
	 * and the dialog.
	 */
	public void getMail(int type, int page) {
		System.out.println("mail box get mail");
		mailType = type;
		JSONObject p=new JSONObject();
		try {
			p.put("evt", "15");
			p.put("T", type);
			p.put("P", page);
			TelvetraClient.getInstance().sendServicePacket(p.toString());
			User.getSActivity().showWaitingDialogWithTitle(getString(R.string.processing));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	int mailType=0;
	
	/**
	 * Only resets the page index and requests nothing.
	 */
	public void updateMail()
	{
		curPage=1;
	}
	
	/**
	 * Reloads the current page through User, the same path the paging buttons use.
	 */
	public void nhanAG(){
		User.getInstance().getMail(mailType,curPage);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
			super.onCreateView(inflater, container, savedInstanceState);
			final View rootView = inflater.inflate(R.layout.frag_receivedbill, container, false);
			
			// Text size follows screen height: one 22nd of the height in pixels, converted to sp.
			// For example, a display 1100 px tall gives 50 px before conversion.
			float textSize = SActivity.pixelsToSp( (float) (SActivity.displaymetrics.heightPixels / 22f) );
			SActivity.setAllChildrenTextSize((ViewGroup) rootView , textSize);
			tvPageInfo = (TextView) rootView.findViewById(R.id.tv_page_info);
			util_bar = (RelativeLayout) rootView.findViewById(R.id.util_bar);
			btnNextPage = (Button) rootView.findViewById(R.id.btn_next_page);
			btnNextPage.setOnClickListener(new OnclickWithSoundListener() {
				
				@Override
				public void OnClickWithSound(View v) {
					// Paging stays within 1..totalPage. Each move asks User for the new page, and
					// the label updates when inBoxRefresh runs.
					if(curPage<totalPage)
					{
						curPage++;		
						User.getInstance().getMail(mailType,curPage);
					}
				}
			});
			
			btnPrePage = (Button) rootView.findViewById(R.id.btn_pre_page);
			btnPrePage.setOnClickListener(new OnclickWithSoundListener() {
				@Override
				public void OnClickWithSound(View v) {
					if(curPage>1)
					{
						curPage--;
						User.getInstance().getMail(mailType,curPage);
					}
				}
			});


			Bundle args  = getArguments();
			// The fragment must be created with an arguments Bundle. A missing mailType key reads
			// as 0.
			mailType = args.getInt("mailType");
			mailList = (ListView) rootView.findViewById(R.id.mailList);
			curPage=1;
			// The first page is requested before the list and adapter exist. The label shows page
			// 1 of 1 until the reply sets the real total.
			User.getInstance().getMail(mailType,curPage);
			emails = new ArrayList<Email>();
			mailAdapter = new MailAdapter(getActivity() , emails);
			tsize = SActivity.pixelsToSp( (float) (SActivity.displaymetrics.heightPixels / 22f) );
			tvPageInfo.setText("trang "+curPage+"/1");
			btnDeleteMail = (Button)rootView.findViewById(R.id.btnDeleteMail);
			// The selection buttons start hidden and appear only through checkSelectedEmails once
			// a row is checked.
			btnDeleteMail.setVisibility(View.INVISIBLE);
			btnDeleteMail.setOnClickListener(new OnclickWithSoundListener() {
				
				@Override
				public void OnClickWithSound(View v) {
					
	                // Deletion waits for confirmation. Cancelling just closes the dialog and keeps
	                // the selection.
	                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
	                dialog.setMessage("B\u1ea1n c\u00f3 ch\u1eafc ch\u1eafn mu\u1ed1n x\u00f3a (nh\u1eefng) th\u01b0 n\u00e0y? ")
	                                .setPositiveButton("X\u00f3a", new DialogInterface.OnClickListener() {
	                                                @Override
	                                                public void onClick(DialogInterface arg0, int arg1) {
	                                                       deleteSelectedMails();                               
	                                                }
	                                        }).setNegativeButton("H\u1ee7y b\u1ecf", new DialogInterface.OnClickListener() {
	                                                @Override
	                                                public void onClick(DialogInterface Dialog, int which) {
	                                                        Dialog.cancel();
	                                                }
	                                        });
	                        dialog.create().show();
					
				}
			});
			btnGetAG = (Button)rootView.findViewById(R.id.btnGetAG);
			btnGetAG.setText("Nh\u1eadn " + LQ.getCoin());
			btnGetAG.setVisibility(View.INVISIBLE);
			btnGetAG.setOnClickListener(new OnclickWithSoundListener() {
				
				@Override
				public void OnClickWithSound(View v) {
					// Collects only selected mails that carry coins, e.g. selecting three mails of
					// which one has AG 0 sends two ids. Unread mails among them are marked read,
					// with -1 passed to plus_Cmsg for each, the same as when a mail is opened.
					ArrayList<Integer> ids = new ArrayList<Integer>();
					for(Email e: emails){
						if(e.isSelected && e.AG >0){
							ids.add(e.Id);
							if(e.S == false){
								User.getInstance().readMail(e.Id);
								User.getInstance().plus_Cmsg(-1);
							}
						}
					}
					JSONArray ads = new JSONArray(ids);
					User.getInstance().getAGMail(ads);
					// When the claimed ids number as many as the mails on the page and curPage is
					// above 1, the index steps back before reloading. For example, all 4 of 4
					// claimed on page 3 reloads page 2; otherwise page 3 is reloaded.
					if(ids.size() == emails.size() && curPage >1)
						getMail(mailType,--curPage);
					else getMail(mailType, curPage);
				}
			});
			btnCancelSelected = (Button) rootView.findViewById(R.id.btnCancelSelected);
			btnCancelSelected.setVisibility(View.INVISIBLE);
			btnCancelSelected.setOnClickListener(new OnclickWithSoundListener() {
				
				@Override
				public void OnClickWithSound(View view) {
					// Clears every flag, and update points the adapter at emails itself instead of
					// its copy. GONE, unlike the INVISIBLE used in checkSelectedEmails, also frees
					// the buttons' layout space.
					for(Email e : emails){
						e.isSelected = false;
					}
					mailAdapter.update(emails);
					mailAdapter.notifyDataSetChanged();
					btnCancelSelected.setVisibility(View.GONE);
					btnGetAG.setVisibility(View.GONE);
					btnDeleteMail.setVisibility(View.GONE);
				}
			});
			initUI();
			return rootView;
	}
	
	/**
	 * Binds Email objects to row_email rows through a ViewHolder. It keeps its own copy of the
	 * list, so changes to which mails the source list holds reach it only through update or a new
	 * adapter. The Email objects themselves are shared.
	 */
	class MailAdapter extends ArrayAdapter<Email>{

		private Context context;
		private ArrayList<Email> emailsList;
		
		public void update(ArrayList<Email> emails){
			this.emailsList = emails;
		}
		public MailAdapter(Context context, ArrayList<Email> objects) {
			super(context, android.R.layout.simple_list_item_1, objects);
			this.context = context;
			this.emailsList = new ArrayList<Email>(objects);
		}
		
		class ViewHolder{
			public TextView from;
			public TextView content;
			public TextView date;
			public TextView old_date;
			public TextView ag;
			public CheckBox checkbox;
			
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reads from the private copy, so position must be valid for that copy.
			final Email emailInfo = emailsList.get(position);
			ViewHolder holder;
			// Listeners are attached once per inflated row. Recycled rows keep those listeners, so
			// each listener finds its Email through the checkbox tag, which is reset on every bind
			// below.
			if(convertView == null){
				LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(R.layout.row_email, null);
				holder = new ViewHolder();
				holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
				holder.checkbox.setVisibility(View.VISIBLE);
				holder.checkbox.setOnClickListener(new OnclickWithSoundListener() {
					
					@Override
					public void OnClickWithSound(View v) {
						CheckBox checkbox1 = (CheckBox) v;
						// The tag is the Email most recently bound to this row. Toggling the box
						// writes that Email's flag, then the selection buttons are re-evaluated.
						try{
							((Email) checkbox1.getTag()).isSelected = checkbox1.isChecked();
						}catch(NullPointerException ex){
							ex.printStackTrace();
						}
						checkSelectedEmails();
					}
				});
								
				holder.from = (TextView) convertView.findViewById(R.id.email_from);
				holder.content = (TextView) convertView.findViewById(R.id.email_content);
				holder.date = (TextView)convertView.findViewById(R.id.email_date_delivered);
				convertView.setOnClickListener(new OnclickWithSoundListener() {
					
					@Override
					public void OnClickWithSound(View v) {
						// The row's tag is the holder, and the holder's checkbox tag is the bound
						// Email, so this reaches the mail currently shown in the tapped row.
						Email email = (Email) ((ViewHolder) v.getTag()).checkbox.getTag();
						Intent dialogReadingMail = new Intent(getActivity(), DialogReadingMail.class);

                        // The c3 variants open DialogReadingMail3C and send the sender under "add"
                        // plus an "email" flag. Other games use DialogReadingMail with "fromName".
                        if(LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.c3kh  || LQ.gameApp == LQ.Game.c3lao)
                            dialogReadingMail = new Intent(getActivity(), DialogReadingMail3C.class);

                        if(LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao)
                            dialogReadingMail.putExtra("email", true);
                        // The amount is sent only when positive. DialogReadingMail reads a missing
                        // value as 0 and then offers reply instead of claim.
                        if(email.AG > 0)
							dialogReadingMail.putExtra("ag", email.AG);
						// Opening an unread mail marks it read on User and passes -1 to plus_Cmsg.
						// It also sets S locally, so a second tap does not count it again.
						if(!email.S){
							User.getInstance().readMail(email.Id);
							User.getInstance().plus_Cmsg(-1);
							email.S = true;
						}
                        if(LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao)
                            dialogReadingMail.putExtra("add", email.From);
                        else
                            dialogReadingMail.putExtra("fromName", email.From);
						dialogReadingMail.putExtra("content", email.Msg);
						dialogReadingMail.putExtra("id", email.Id);
						startActivity(dialogReadingMail);
					}
				});
				convertView.setTag(holder);
			}
			else holder = (ViewHolder) convertView.getTag();
			// A mail from this one sender with an empty body gets a generated body naming the
			// amount. The Email is changed in place, so this happens only once.
			if(emailInfo.From.equalsIgnoreCase("68Blue") && emailInfo.Msg.equalsIgnoreCase(""))
				emailInfo.Msg = "B\u1ea1n nh\u1eadn \u0111\u01b0\u1ee3c "+emailInfo.AG+ " t\u1eeb h\u1ec7 th\u1ed1ng";
			holder.checkbox.setTag(emailInfo);
			holder.checkbox.setChecked(emailInfo.isSelected);
			holder.from.setText(emailInfo.From);
			holder.content.setText(emailInfo.Msg);
			holder.date.setText(emailInfo.Time);	
			// Unread rows are bold and read rows normal. The colour depends on the game: dautruong
			// uses the same colour for both states, and any game not listed falls back to the
			// langquat colours.
			if(!emailInfo.S)//Unread
			{
				holder.from.setTypeface(null, Typeface.BOLD);
				holder.content.setTypeface(null, Typeface.BOLD);
				int color = Color.parseColor("#ffa900");
				if (LQ.gameApp == LQ.Game.langquat) {
					color = Color.parseColor("#ffa900");
				} else if (LQ.gameApp == LQ.Game.dautruong) {
					color = Color.parseColor("#5a0000");
				} else if (LQ.gameApp == LQ.Game.fun52) {
					color = Color.parseColor("#ffa900");
				}
				holder.from.setTextColor(color);
				holder.content.setTextColor(color);
				holder.date.setTextColor(color);
			}
			else					//Read
			{
				holder.from.setTypeface(null, Typeface.NORMAL);
				holder.content.setTypeface(null, Typeface.NORMAL);
				int color = Color.parseColor("#ffffff");
				if (LQ.gameApp == LQ.Game.langquat) {
					color = Color.parseColor("#ffffff");
				} else if (LQ.gameApp == LQ.Game.dautruong) {
					color = Color.parseColor("#5a0000");
				} else if (LQ.gameApp == LQ.Game.fun52) {
					color = Color.parseColor("#ffffff");
				}
				holder.from.setTextColor(color);
				holder.content.setTextColor(color);
				holder.date.setTextColor(color);
			}
			
			// Sizes are reapplied on every bind because a recycled row may come from any position.
			// Content width goes through setViewWidthByDPx with 270.
			holder.date.setTextSize(tsize);
			holder.from.setTextSize(tsize);
			holder.content.setTextSize(tsize);
			SActivity.setViewWidthByDPx(holder.content, 270);
			return convertView;
		}		
	}
	
	/**
	 * Recomputes the selection buttons from scratch. Delete and cancel show when any mail is
	 * selected, and claim shows only when a selected mail has AG above 0. The loop can stop at the
	 * first selected mail with coins because delete and cancel were made visible on that same
	 * pass.
	 */
	void checkSelectedEmails() {
		btnDeleteMail.setVisibility(View.INVISIBLE);
		btnCancelSelected.setVisibility(View.INVISIBLE);
		btnGetAG.setVisibility(View.GONE);
		for (Email e : emails) {
			if (e.isSelected) {
				btnDeleteMail.setVisibility(View.VISIBLE);
				btnCancelSelected.setVisibility(View.VISIBLE);
			}
			if (e.isSelected && e.AG > 0) {
				btnGetAG.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * Deletes every selected mail by id in one call, first marking unread ones read and adjusting
	 * the counter. The page is then reloaded, one page back if the whole page was removed and it
	 * was not page 1, e.g. deleting all 5 mails of page 2 loads page 1.
	 */
	void deleteSelectedMails() {
		ArrayList<Integer> temp = new ArrayList<Integer>();
		for (Email e : emails) {
			if (e.isSelected) {
				temp.add(e.Id);
				if (!e.S) {
					User.getInstance().readMail(e.Id);
					User.getInstance().plus_Cmsg(-1);
				}
			}
		}
		JSONArray a = new JSONArray(temp);
		Log.d("DELETE MAIL", a.toString());
		User.getInstance().deleteMail(a);
		if (temp.size() == emails.size() && curPage > 1) {
			getMail(mailType, --curPage);
		} else {
			getMail(mailType, curPage);
		}		
	}

	/**
	 * The host activity must be an SActivity, or this cast throws.
	 */
	SActivity getController() {
		return (SActivity) this.getActivity();
	}
	

	
}
