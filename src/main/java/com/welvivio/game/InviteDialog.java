/*
 * Shows a dialog listing players who can be invited to a game at a given stake. Each row has an
 * invite button that sends an "ivp" event through the shared TelvetraClient. The constructor picks
 * the layout and the adapter by checking whether LQ.gameApp is one of c3, fun52, c3kh or c3lao.
 * show() then attaches the content view and sizes the window. Each adapter records the invited row
 * positions, so rows rebuilt while scrolling keep their button disabled, and it dismisses the
 * dialog once the invite count reaches the number of listed players.
 */
package com.welvivio.game;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.logic.LQ;
import com.selnovel.network.TelvetraClient;
import com.selnovel.util.OnclickWithSoundListener;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class InviteDialog extends Dialog {
	View contentView;
	SActivity act;
	/**
	 * arr holds one JSON object per player, read for the keys N, AG, V and Id. stake is sent as AG
	 * in every invite. The view is only inflated here and is attached later, in show().
	 */
	public InviteDialog(SActivity context , JSONArray arr , int stake) {
		super(context);
		act = context;
		LayoutInflater inflater = getLayoutInflater();
	
		// The same four-variant check is repeated for the adapter and the padding below, so a
		// change to the set of variants must be made in every copy.
		if(LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.fun52
				||LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao){
			contentView = inflater.inflate(R.layout.invite_dialog_3c, null);
			SActivity.setViewSizeByDPy(contentView.findViewById(R.id.close), 20, 20);
			SActivity.setMarginTopByRelativeByDpy(contentView.findViewById(R.id.close), 5);
			
			SActivity.setMarginRightByRelativeByDpy(contentView.findViewById(R.id.close), 5);
			SActivity.setViewTextSize(contentView.findViewById(R.id.close) , SActivity.TEXTSIZE + 1);
			
			contentView.findViewById(R.id.close).setOnClickListener(new OnclickWithSoundListener() {

				@Override
				public void OnClickWithSound(View v) {
					InviteDialog.this.dismiss();
				}
			});
			
			// fun52 keeps the 3C layout but swaps the close icon and the root background.
			if(LQ.gameApp == LQ.Game.fun52 ){
				((ImageView)contentView.findViewById(R.id.close)).setImageResource(R.drawable.close_home);
				contentView.findViewById(R.id.root).setBackgroundResource(R.drawable.bg_readingmail_52fun);		
			}
			
		}else{ 
			// In the other variants the header shows the current coin value from LQ.getCoin(), and
			// no close button is wired up.
			contentView = inflater.inflate(R.layout.invite_dialog, null);
			((TextView)contentView.findViewById(R.id.agnguoichoi)).setText(LQ.getCoin());
		}
		
		ListView list = (ListView) contentView.findViewById(R.id.listplayers);
		
		if(LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.fun52
				|| LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao)
				list.setAdapter(new List3CPlayersAdapter(context, arr, stake, this));
		else 
			list.setAdapter(new ListPlayersAdapter(context, arr, stake, this));
		
		if(LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.fun52
				|| LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao)
				list.setPadding(SActivity.dpyToPx(5) , SActivity.dpyToPx(5) , SActivity.dpyToPx(5) , SActivity.dpyToPx(5));
		
		// The text size is the screen height divided by 22, converted from pixels to sp. For
		// example, 1080px gives about 49px before conversion. It is applied to the views tagged
		// textsize_15 under R.id.tt.
		float size = SActivity.pixelsToSp(SActivity.displaymetrics.heightPixels / 22.0F);
		SActivity.setTextSizeByTag((ViewGroup) contentView.findViewById(R.id.tt) , "textsize_15" , size);
	}
	
	@Override
	public void show() {
		 // Android requires requestWindowFeature before setContentView and throws otherwise, so
		 // these two calls must stay in this order and must not run again after content is set.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		  setContentView(contentView);
		  
		  DisplayMetrics displaymetrics = getContext().getResources().getDisplayMetrics();
			
		  // A transparent window background lets the layout's own drawable show without the
		  // default dialog frame.
		  this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		  WindowManager.LayoutParams param = new WindowManager.LayoutParams();
		  
		  param.copyFrom(this.getWindow().getAttributes());
		  // Both dimensions come from the screen height. For example, 720px gives h = 504 and w =
		  // 900.
		  int h = (int) (displaymetrics.heightPixels * 0.7f );
		  int w = (int) (1.25 * displaymetrics.heightPixels );
		  param.width = w;
		  param.height =  h;
		  this.getWindow().setAttributes(param);
		// The window attributes are applied in every case, but the dialog only appears while the
		// owning activity is not finishing.
		if(act!=null && !act.isFinishing())
			super.show();
	}
	
	
	/**
	 * Adapter for every variant outside the four checked above. getView ignores convertView and
	 * inflates a fresh 35dp row each time.
	 */
	class ListPlayersAdapter extends BaseAdapter{
		JSONArray arr;
		int stake;
		InviteDialog inviteDialog;
		Context ctx;
		LayoutInflater inflater;
		float size = 0;
		int cinvited;
		/**
		 * Positions already invited. Set.add returns false for a duplicate, which is what stops a
		 * second invite for the same row.
		 */
		Set<Integer> invitedPos = new HashSet<Integer>();
		public ListPlayersAdapter(Context context ,JSONArray _arr , int _stake , InviteDialog dlg){
			arr    = _arr;
			stake = _stake;
			inviteDialog = dlg;
			ctx = context;
			inflater = getLayoutInflater();
			size = SActivity.pixelsToSp(SActivity.displaymetrics.heightPixels / 22.0F);
			cinvited = 0;
		}
		@Override
		public int getCount() {
			return arr.length();
		}

		@Override
		public Object getItem(int arg0) {
			Object obj = null;
				try {
					obj = arr.get(arg0); 
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			
			return obj;
		}

		@Override
		public long getItemId(int arg0) {
			
			return arg0;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup arg2) {
			
			LinearLayout layout = new LinearLayout(ctx);
			
			try{
				layout = (LinearLayout) inflater.inflate(R.layout.invite_item, null);
				layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , SActivity.dpyToPx(35)));
				// getJSONObject throws JSONException when the entry is not an object, and so do
				// the key reads below when a key is missing. The catch at the end then returns the
				// row filled only up to that point.
				final JSONObject o = (JSONObject) arr.getJSONObject(pos);
					
				TextView playername = (TextView)layout.findViewById(R.id.player);
				playername.setText(o.getString("N"));
				playername.setTextSize(size);
				
				
				TextView ag = (TextView)layout.findViewById(R.id.agnguoichoi);
				ag.setText(UtilGame.formatAG(o.getInt("AG")));
				ag.setTextSize(size);
				
				TextView vip = (TextView)layout.findViewById(R.id.vip);
				vip.setText(o.getString("V"));
				vip.setTextSize(size);
				
				Button btnmoi = (Button) layout.findViewById(R.id.moi);
				
				btnmoi.setTextSize(size);
				
				
				View view1 = layout.findViewById(R.id.view1);
				View view2 = layout.findViewById(R.id.view2);
				View view3 = layout.findViewById(R.id.view3);
				
				// A rebuilt row starts enabled, so the invited look is re-applied from invitedPos.
				if(invitedPos.contains(pos)){
					btnmoi.setBackgroundResource(R.drawable.btn_bg_2);
					btnmoi.setEnabled(false);
				}
				final int p = pos;
				
				if(LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.fun52
						|| LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao){
					view1.setVisibility(View.INVISIBLE);
					view2.setVisibility(View.INVISIBLE);
					view3.setVisibility(View.INVISIBLE);
					playername.setTextColor(Color.WHITE);
					ag.setTextColor(Color.WHITE);
					vip.setVisibility(View.INVISIBLE);
				}
				
				
				btnmoi.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Only the first tap on a position goes further; later taps return here.
						if(!invitedPos.add(p)) return;
						// The packet is sent on a new thread off the UI thread. The button is
						// disabled at once, without waiting for the send to finish.
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								try {
									// Packet fields: evt "ivp", T 1, OID set to the player's Id,
									// and AG set to the stake. If Id is missing, the exception is
									// only printed and nothing is sent, yet the row still counts
									// as invited.
									JSONObject evt = new JSONObject();
									evt.put("evt", "ivp");
									evt.put("T", 1);
									evt.put("OID", o.getInt("Id"));
									evt.put("AG", stake);
									TelvetraClient.getInstance().sendServicePacket(evt.toString());
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}
						}).start();
						
						
						
						((Button)v).setBackgroundResource(R.drawable.btn_bg_2);
						((Button)v).setEnabled(false);
						
						// cinvited rises once per distinct position, so it matches the size of
						// invitedPos. With three players, the third invite closes the dialog.
						cinvited++;
						if(cinvited >= getCount()){
							inviteDialog.dismiss();
						}
						
					}
				});
			}catch(JSONException e){
				e.printStackTrace();
			}
			return layout;
		}
		
		
	}
	

	/**
	 * Adapter for the c3, fun52, c3kh and c3lao variants. It uses taller 40dp rows, shows VIP as
	 * stars through setStar, and gives invited rows a blue button with white text.
	 */
	class List3CPlayersAdapter extends BaseAdapter{
		JSONArray arr;
		int stake;
		InviteDialog inviteDialog;
		Context ctx;
		LayoutInflater inflater;
		float size = 0;
		int cinvited;
		Set<Integer> invitedPos = new HashSet<Integer>();
		public List3CPlayersAdapter(Context context ,JSONArray _arr , int _stake , InviteDialog dlg){
			arr    = _arr;
			stake = _stake;
			inviteDialog = dlg;
			ctx = context;
			inflater = getLayoutInflater();
			size = SActivity.pixelsToSp(SActivity.displaymetrics.heightPixels / 22.0F);
			cinvited = 0;
		}
		@Override
		public int getCount() {
			return arr.length();
		}

		@Override
		public Object getItem(int arg0) {
			Object obj = null;
				try {
					obj = arr.get(arg0); 
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			
			return obj;
		}

		@Override
		public long getItemId(int arg0) {
			
			return arg0;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup arg2) {
			RelativeLayout layout = new RelativeLayout(ctx);
			try{
				layout = (RelativeLayout) inflater.inflate(R.layout.item_invite_3c, null);
				layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , SActivity.dpyToPx(40)));
				final JSONObject o = (JSONObject) arr.getJSONObject(pos);
					
				TextView playername = (TextView)layout.findViewById(R.id.player);
				playername.setText(o.getString("N"));
				playername.setTextSize(size);
				SActivity.setMarginTopByRelativeByDpy(playername , 3);
				SActivity.setMarginLeftByRelativeByDpy(playername , 7);
				
				TextView ag = (TextView)layout.findViewById(R.id.agnguoichoi);
				ag.setText(UtilGame.formatAG(o.getInt("AG")));
				ag.setTextSize(size);
				
				RelativeLayout layoutVip = (RelativeLayout)layout.findViewById(R.id.layout_vip);
				
				// V is read as an int here, so a non-numeric V throws and the catch leaves the
				// button without text or a listener.
				SActivity.setStar(ctx, o.getInt("V"), layoutVip , 100);
				
				SActivity.setMarginTopByRelativeByDpy(layoutVip , 5);
				SActivity.setMarginLeftByRelativeByDpy(layoutVip , 7);
				
				
				Button btnmoi = (Button) layout.findViewById(R.id.moi);
				btnmoi.setTextSize(size);
				btnmoi.setText(R.string.c3_invite_game_invite);
				SActivity.setViewSizeByDPy(btnmoi, 40, 30);
				
				
				playername.setTextColor(Color.WHITE);
				ag.setTextColor(Color.WHITE);
				btnmoi.setTextColor(Color.BLACK);
				// This overrides the black text colour set just above, so invited rows rebuilt
				// while scrolling keep their white-on-blue disabled look.
				if(invitedPos.contains(pos)){
					btnmoi.setBackgroundResource(R.drawable.bg_button_bluestyle);
					btnmoi.setTextColor(Color.WHITE);
					btnmoi.setEnabled(false);
				}
				final int p = pos;
				
				
				btnmoi.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Same guard as the other adapter: a repeat tap on this position does
						// nothing.
						if(!invitedPos.add(p)) return;
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								// Builds and sends the same "ivp" packet as the other adapter, off
								// the UI thread.
								try {
									new JSONObject();
									JSONObject evt = new JSONObject();
									evt.put("evt", "ivp");
									evt.put("T", 1);
									evt.put("OID", o.getInt("Id"));
									evt.put("AG", stake);
									TelvetraClient.getInstance().sendServicePacket(evt.toString());
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}
						}).start();
						
						
						
						((Button)v).setBackgroundResource(R.drawable.bg_button_bluestyle	);
						((Button)v).setTextColor(Color.WHITE);
						((Button)v).setEnabled(false);
						
						// When every listed player has been invited, the dialog closes. An empty
						// list never reaches this point because it has no buttons.
						cinvited++;
						if(cinvited >= getCount()){
							inviteDialog.dismiss();
						}
						
					}
				});
			}catch(JSONException e){
				e.printStackTrace();
			}
			return layout;
		}
		
		
	}
}
