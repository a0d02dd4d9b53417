package com.selnovel.game.binh;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.selnovel.logic.LQ;
import com.selnovel.logic.SPlayingTable;
import com.selnovel.logic.User;
import com.selnovel.util.AImageView;
import com.selnovel.util.HandUINewUtil;
import com.welvivio.game.InviteDialog;
import com.welvivio.game.SettingDialogV2;
import com.welbera.hiap.R;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import org.json.JSONArray;
import org.json.JSONException;

public class PlayingTableBinh extends SPlayingTable {
	int first, stake, cuoc, ag_min, v_min;
	ImageView avatar1;
	boolean isSoBai;
	private boolean timerHasStarted,timeStarted2;
	private CountDownTimer countDownTimer2;
	private ImageView btnLeaveTable;
	ImageView[] img_invtive;
	RelativeLayout table_binh;
	private TextView tv_view_state_msg;
	TextView text_show_time;
	private Button btnSoBai, btnXepLai, btnXepBai;
	private Button btnReadyGame, btnStartGame;
	private RelativeLayout baitrentay1ContainerOk;
    private RelativeLayout playerUser2, playerUser3, playerUser4;
    private AImageView[] baitrentay;	
	
	@Override
	public void showInviteBox(JSONArray listIDFriend) throws JSONException {
		InviteDialog inviteDialog = new InviteDialog(this, listIDFriend, cuoc);
		inviteDialog.show();
	}

	@Override
	public void show_setting_dialog(int ct1, int ag1) {
		if(LQ.gameApp == LQ.Game.dautruong || LQ.gameApp == LQ.Game.c3
				|| LQ.gameApp == LQ.Game.fun52 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao){
			SettingDialogV4 settingDialog = new SPlayingTable.SettingDialogV4(
					this, stake, v_min, ag_min, 100, 100, 100);
			settingDialog.show();
		}else{
			SettingDialogV2 settingDialog = new SettingDialogV2(
					this, stake, v_min, ag_min);
			settingDialog.show();
		}		
	}

	

	@Override
	public void updateAllPlayerPosition() {

	}

	public void updateAfterOrder() {
		// Old card views are removed first so that rebuilding the hand does not stack new cards on
		// top of the previous ones.
		baitrentay1ContainerOk.removeAllViews();
		// The baitrentay array must have at least as many slots as the local player's hand, or
		// this loop throws an index error.
		for (int i = 0; i <= GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay.size() - 1; i++) {
			baitrentay[i] = new AImageView(this);
			baitrentay[i].setImageResource(0);
			baitrentay[i].setImageResource(GameDataBinh.getInstance().players
					.get(User.currentIndexPlayer).baitrentay.get(i)
					.getImageResourceId());
			baitrentay[i].setVisibility(View.VISIBLE);
		}
		HandUINewUtil.getInstance()
				.updateCardForContainerNewBinh(
						baitrentay,
						baitrentay1ContainerOk,
						false,
						false,
						UtilScreenBinh.getSizeRelative(45),
						UtilScreenBinh.getLeft(170),
						UtilScreenBinh.getMarginLeftRelative(45),
						UtilScreenBinh.getTopRelative(150), UtilScreenBinh.getTopRelative(150), UtilScreenBinh.getTopOtherRelative(50));
		getChi();
		// Drag handling is attached after the new views are laid out, because the views from
		// before this call were discarded.
		initDragable(baitrentay);
	}
	
	/**
	 * Cập nhật trạng thái của các user
	 */
	public void updatePlayerStatus() {
		int invitedOK = 1;
		if (User.getPlayingtable() != null) {
			isSoBai = false;
			// Each seat is shown only when the player count reaches it; for example, three players
			// show seats two and three and hide seat four.
			playerUser2.setVisibility(GameDataBinh.getInstance().players.size() >= 2 ? View.VISIBLE : View.INVISIBLE);
			playerUser3.setVisibility(GameDataBinh.getInstance().players.size() >= 3 ? View.VISIBLE : View.INVISIBLE);			
			playerUser4.setVisibility(GameDataBinh.getInstance().players.size() >= 4 ? View.VISIBLE : View.INVISIBLE);
			if(LQ.gameApp == LQ.Game.langquat || LQ.gameApp == LQ.Game.c3 
					|| LQ.gameApp == LQ.Game.fun52 || LQ.gameApp == LQ.Game.c3kh
					|| LQ.gameApp == LQ.Game.c3lao){
				for(int i = 0 ; i < img_invtive.length; i++){
					img_invtive[i].setVisibility(View.INVISIBLE);
				}
			}else{
				for(int i = 0 ; i < img_invtive.length; i++){
					img_invtive[i].setVisibility(View.VISIBLE);
				}
			}
			
			btnReadyGame.setVisibility(View.INVISIBLE);
			btnStartGame.setVisibility(View.INVISIBLE);
			btnReadyGame.setEnabled(true);
			// When first is zero or less, the leave button keeps whatever state it already had.
			if (first > 0) {
				btnLeaveTable.setVisibility(View.VISIBLE);
				btnLeaveTable.setEnabled(true);
			}
			btnXepLai.setText(R.string.c3_binh_doichi);
			setAlphaView(table_binh, 1.0f);
			// All three sorting buttons are made fully transparent and disabled until a round
			// needs them.
			setAlphaButton(btnSoBai, 0.0f, false);
			setAlphaButton(btnXepBai, 0.0f, false);
			setAlphaButton(btnXepLai, 0.0f, false);

			// invitedOK stays 1 only while every player is ready
		    for (int i = 0; i <= GameDataBinh.getInstance().players.size() - 1; i++) {
		    	updateProfileUser(i, GameDataBinh.getInstance().players.get(i), GameDataBinh.getInstance().players.size());
		    	invitedOK = invitedOK != 0
						&& GameDataBinh.getInstance().players.get(i).is_isStarted() ? 1
						: 0;
		    }
			// A viewer gets a message only, and none of the ready or start controls.
			if (isAViewer()) {
				tv_view_state_msg.setVisibility(View.INVISIBLE);
				showShortToast(this.getString(R.string.c3_xocdia_error1));
			} else {
				// A reconnect returns early, which leaves the ready and start buttons hidden and
				// skips the countdown logic.
				if (GameDataBinh.getInstance().isReconnect) {
					tv_view_state_msg.setVisibility(View.INVISIBLE);
					isSoBai = true;
					return;
				} 				
				// The player at index 0 who is not yet started is marked ready automatically, so
				// only the other players have to press ready.
				if (GameDataBinh.getInstance().lookupIndexPlayer(User.getInstance()
						.getInGameName()) == 0
						&& !GameDataBinh.getInstance().players.get(
								User.currentIndexPlayer).is_isStarted()) {
					UrlImageViewHelper.setUrlDrawable(avatar1,
							GameDataBinh.getInstance().players.get(
									User.currentIndexPlayer).getUrl());
					timerHasStarted = true;
					GameDataBinh.getInstance().players.get(
							User.currentIndexPlayer).sansang();
				} 			
				if (this.timeStarted2 && countDownTimer2 != null) {
					countDownTimer2.cancel();
					countDownTimer2 = null;
					text_show_time.setText("");
					timeStarted2 = false;
				}

				tv_view_state_msg.setVisibility(View.INVISIBLE);
				btnReadyGame
						.setVisibility(GameDataBinh.getInstance().players
								.get(User.currentIndexPlayer).is_isStarted() ? View.INVISIBLE
								: View.VISIBLE);
				// Only the player at index 0 can start, and only when more than one player is
				// seated, every player is ready and the game has not started.
				if(GameDataBinh.getInstance().players.size() > 1
						&& User.currentIndexPlayer == 0
						&& invitedOK == 1 && GameDataBinh.getInstance().isNotStart()){
					btnStartGame.setVisibility(View.VISIBLE);			
				}else{
					btnStartGame.setVisibility(View.INVISIBLE);	
				}
				
				// An unready player at any seat other than the first gets a ready countdown.
				if(isNotAViewer() && GameDataBinh.getInstance().lookupIndexPlayer(GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getInGameName()) > 0 && !GameDataBinh.getInstance().players.get(
						User.currentIndexPlayer).is_isStarted()){
					countDownSanSang();
				}
			}			
		}
	}
	
}
