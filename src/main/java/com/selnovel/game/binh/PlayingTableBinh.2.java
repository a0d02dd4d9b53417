package com.selnovel.game.binh;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.selnovel.logic.PlayingCard;
import com.selnovel.logic.SPlayingTable;
import com.selnovel.logic.User;
import com.selnovel.util.AImageView;
import com.selnovel.util.HandUINewUtil;
import com.welvivio.game.SxAvatar;
import com.welvivio.ui.langquat.SActivity;
import com.welvivio.ui.langquat.YanivPreferencesScreen;
import com.welbera.hiap.R;

import java.util.ArrayList;

public class PlayingTableBinh extends SPlayingTable{
	private Handler hxUIData;
	private Runnable showFinish;
	private RelativeLayout baitrentay1ContainerOk;
	private AImageView[] baitrentay; // dung de make effect

	private Button btnSoBai, btnXepLai, btnXepBai;

	private CountDownTimer countDownTimer;
	private boolean timerHasStarted;
	private ImageView deckImg, ready1, ready2, ready3, ready4;

	Runnable finish;


	private TextView txt_chat1,txt_chat2,txt_chat3,txt_chat4;

	Runnable chatTable;
	private RelativeLayout re_chat1,re_chat2,re_chat3,re_chat4;
	String note1="";
	String note2="";
	String note3="";
	String note4="";
	StringBuffer sbNote1=new StringBuffer();
	StringBuffer sbNote2=new StringBuffer();
	StringBuffer sbNote3=new StringBuffer();
	StringBuffer sbNote4=new StringBuffer();
	ArrayList<String> note=new ArrayList<String>();
	Dialog dialog;
	private boolean timeCountDown3;
	private CountDownTimer countDownTimer3;
	SxAvatar savatar;
	boolean backtoLobby;
	int cuoc;
	long lcTime;



	public class MyCountDownTimer3 extends CountDownTimer {
		public MyCountDownTimer3(long millisInFuture, long countDownInterval) {
	
			super(millisInFuture, countDownInterval);
		}
	
		@Override
		public void onTick(long millisUntilFinished) {}
	
		@Override
		public void onFinish() {
			// Runs when the 90-second timer from chiabaiEffect ends. If the player has not
			// compared yet, the current hand is arranged automatically with xepbaixong, and
			// isSoBai is set so it is not arranged again.
			if (!isSoBai){
			GameDataBinh.getInstance().players.get(User.currentIndexPlayer).xepbaixong("fsc", 
					GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay);
			
				
				
				isSoBai = true; 
			}
		}
	}

	ArrayList<PlayingCard> chi11;
	ArrayList<PlayingCard> chi21;
	ArrayList<PlayingCard> chi31; 




	/**
	 * Moves each seat's note buffer into note in seat order, then empties the buffer so the next
	 * round starts blank.
	 */
	private void showResultFinish(){
			playSound(R.raw.finished);
			User.updateSovandachoi();
			note.clear();
			note1=sbNote1.toString();
			sbNote1.delete(0, sbNote1.length());
			note.add(note1);
			note1="";
			// Seat 1's note is always added. Seats 2 to 4 are added only when showFinish has at
			// least 2, 3 or 4 entries, so note never has more rows than the result list.
			if(GameDataBinh.getInstance().showFinish.size()>=2){
				note2=sbNote2.toString();
				sbNote2.delete(0, sbNote2.length());
				note.add(note2);
				note2="";
			}
			if(GameDataBinh.getInstance().showFinish.size()>=3){
				note3=sbNote3.toString();
				sbNote3.delete(0, sbNote3.length());
				note.add(note3);
				note3="";
			}
			if(GameDataBinh.getInstance().showFinish.size()>=4){
				note4=sbNote4.toString();
				sbNote4.delete(0, sbNote4.length());
				note.add(note4);
				note4="";
			}
				GameDataBinh.getInstance().setFinishing();
				GameDataBinh.getInstance().resetWhenFinish();
				chi11.clear();
				chi21.clear();
				chi31.clear();
				// The balance is copied to User only for a seated player and only when cuoc is not
				// 5.
				if (isNotAViewer() && cuoc!=5 ){
					// cap nhat tien nguoi hien tai
					User.getInstance().set_ag(GameDataBinh.getInstance().players.get(User.currentIndexPlayer).get_ag());
				}
 				LayoutInflater inflater=getLayoutInflater();
				View layout1= inflater.inflate(R.layout.binh_result_grid, (ViewGroup)findViewById(R.id.layout_root));
				 
				ListView gridview=(ListView)layout1.findViewById(R.id.gridviewResult);
				Rect r=new Rect();
				Window window = getWindow();
				window.getDecorView().getWindowVisibleDisplayFrame(r);
				System.out.println("player==>"+GameDataBinh.getInstance().showFinish.size());
				String[] listUseranem=new String[GameDataBinh.getInstance().showFinish.size()];
				ArrayList<Integer > listTotal=new ArrayList<Integer>();
				String[] listSbNode=new String[GameDataBinh.getInstance().showFinish.size()];
				// All three arrays follow showFinish order, so row i of the grid names, totals and
				// notes the same player.
				for(int i=0;i<GameDataBinh.getInstance().showFinish.size();i++){
					listUseranem[i]=GameDataBinh.getInstance().showFinish.get(i).get_username();
					listTotal.add(GameDataBinh.getInstance().showFinish.get(i).getM());
					listSbNode[i]=GameDataBinh.getInstance().showFinish.get(i).getSbNote().toString();
				}
				//Clean SB Note
				for(int i=0;i<GameDataBinh.getInstance().showFinish.size();i++){
					GameDataBinh.getInstance().showFinish.get(i).getSbNote().delete(0,GameDataBinh.getInstance().showFinish.get(i).getSbNote().length());
				}
				GridResultBinh gr=new GridResultBinh(PlayingTableBinh.this, listUseranem, listTotal,listSbNode);
				ViewGroup header=(ViewGroup)inflater.inflate(R.layout.binh_result_header, gridview,false);
				// The layout can come back already holding a header, and this guard keeps it to
				// exactly one.
				if(gridview.getHeaderViewsCount()==0){
					gridview.addHeaderView(header, null, false);
				}
			
				gridview.setAdapter(gr);		
				AlertDialog.Builder builder = new AlertDialog.Builder(PlayingTableBinh.this);
				builder.setView(layout1);		
				dialog = new Dialog(PlayingTableBinh.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
				dialog.setContentView(layout1);
				Window wd = dialog.getWindow();
				wd.setBackgroundDrawable(new ColorDrawable(0));				
				// Full visible width and three quarters of the visible height. For example, a
				// 1280x720 frame gives a 1280x540 dialog.
				dialog.getWindow().setLayout(r.width(), (int) (r.height()*0.75f));
				// The dialog is shown only while the activity is not finishing, because showing it
				// on a closing activity would fail.
				if  (!PlayingTableBinh.this.isFinishing() ) {
					dialog.show();
					ImageView close=(ImageView)layout1.findViewById(R.id.close);
					close.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();

							// Same branch as the delayed runnable below. Before going to the
							// lobby, result code 800 with keyValue 1 is set for the caller.
							if (backtoLobby ){
								Intent intent = new Intent();
				 				intent.putExtra("keyValue", 1);
				 				PlayingTableBinh.this.setResult(800, intent);
								GoToLobbyReally();
							}
							else{
			  					updatePlayerStatus();
			  					clearUI();  
							}
							
						}
					});
					if (dialog.isShowing()) {
						finish=new Runnable() {
							
							@Override
							public void run() {
								dialog.dismiss();
								if (backtoLobby ){
									Intent intent = new Intent();
					 				intent.putExtra("keyValue", 1);
					 				PlayingTableBinh.this.setResult(800, intent);
									GoToLobbyReally();
								}
								else{
				  					updatePlayerStatus();
				  					clearUI();  
								}
								
								
								
							}
						};
						// If the player does not close it, the result closes itself after 3
						// seconds.
						hxUIData.postDelayed(finish,3000L);
					}
				}
	}
	


  
 











	private void showSettingsDialog() {
		Intent intent = new Intent(PlayingTableBinh.this, YanivPreferencesScreen.class);
		int indexPlayer = GameDataBinh.getInstance().lookupIndexPlayer(User.getInstance().getInGameName());
		// Settings are editable only by the player at index 0, before the game starts, and when
		// cuoc is not 5. Viewers may always log out.
		boolean setting_visible =(indexPlayer == 0) && GameDataBinh.getInstance().isNotStart() && cuoc != 5;
		boolean caLogout = GameDataBinh.getInstance().isNotStart();
		if(isAViewer()) caLogout = true;
		intent.putExtra("canLogout", caLogout);
		intent.putExtra("ingame", true);
		intent.putExtra("setting_visible", setting_visible);

		startActivity(intent);
	}



	@Override
	public void addPlayer(String userName, int ag, int seatNum, int avaIndex,
			boolean CuaSo, int index, String ip, String inGameName) {
		
	}

	/**
	 * indexUI 0 to 3 picks the seat bubble. LengthFilter cuts messages longer than 32 characters.
	 * The bubble width stays between 1.2 and 2 times dpyToPx(62); for example, 100 px gives a
	 * range of 120 to 200.
	 */
	public void chatTable(final int indexUI,String msg) {

		switch (indexUI) {
			case 0:
				txt_chat1.setVisibility(View.VISIBLE);
				re_chat1.setVisibility(View.VISIBLE);
			    txt_chat1.setTextSize(TEXTSIZE-2);
			    txt_chat1.setTextColor(0xff0027f2);
				 int pMinWidth=(int) (SActivity.dpyToPx(62)*1.2f);
				 int pMaxWidth=(int) (SActivity.dpyToPx(62)*2f);
				 txt_chat1.setMinWidth(pMinWidth);
				 txt_chat1.setMaxWidth(pMaxWidth);
				 txt_chat1.setGravity(Gravity.CENTER);
				 InputFilter[] filterArray = new InputFilter[1];  
				 filterArray[0] = new InputFilter.LengthFilter(32);
				 txt_chat1.setFilters(filterArray);	 
				 txt_chat1.setText(msg);

				break;
			case 1:
				txt_chat2.setVisibility(View.VISIBLE);
				re_chat2.setVisibility(View.VISIBLE);
			    txt_chat2.setTextSize(TEXTSIZE-2);
			    txt_chat2.setTextColor(0xff0027f2);
				 int pMinWidth2=(int) (SActivity.dpyToPx(62)*1.2f);
				 int pMaxWidth2=(int) (SActivity.dpyToPx(62)*2f);
				 txt_chat2.setMinWidth(pMinWidth2);
				 txt_chat2.setMaxWidth(pMaxWidth2);
				 txt_chat2.setGravity(Gravity.CENTER);
				 InputFilter[] filterArray2 = new InputFilter[1];  
				 filterArray2[0] = new InputFilter.LengthFilter(32);
				 txt_chat2.setFilters(filterArray2);	 
				 txt_chat2.setText(msg);

				break;
			case 2:
				txt_chat3.setVisibility(View.VISIBLE);
				re_chat3.setVisibility(View.VISIBLE);
			    txt_chat3.setTextSize(TEXTSIZE-2);
			    txt_chat3.setTextColor(0xff0027f2);
				 int pMinWidth3=(int) (SActivity.dpyToPx(62)*1.2f);
				 int pMaxWidth3=(int) (SActivity.dpyToPx(62)*2f);
				 txt_chat3.setMinWidth(pMinWidth3);
				 txt_chat3.setMaxWidth(pMaxWidth3);
				 txt_chat3.setGravity(Gravity.CENTER);
				 InputFilter[] filterArray3 = new InputFilter[1];  
				 filterArray3[0] = new InputFilter.LengthFilter(32);
				 txt_chat3.setFilters(filterArray3);	 
				 txt_chat3.setText(msg);

				break;
			case 3:
				txt_chat4.setVisibility(View.VISIBLE);
				re_chat4.setVisibility(View.VISIBLE);
				txt_chat4.setTextSize(TEXTSIZE-2);
				txt_chat4.setTextColor(0xff0027f2);
				int pMinWidth4=(int) (SActivity.dpyToPx(62)*1.2f);
				int pMaxWidth4=(int) (SActivity.dpyToPx(62)*2f);
				txt_chat4.setMinWidth(pMinWidth4);
				txt_chat4.setMaxWidth(pMaxWidth4);
				txt_chat4.setGravity(Gravity.CENTER);
				InputFilter[] filterArray4 = new InputFilter[1];
				filterArray4[0] = new InputFilter.LengthFilter(32);
				txt_chat4.setFilters(filterArray4);
				txt_chat4.setText(msg);
				break;

		}

		    // Hides the bubble after 3 seconds. Each call replaces chatTable, but runnables
		    // already posted still run.
		    chatTable=new Runnable() {
				
				@Override
				public void run() {
					if (indexUI==0) {
						txt_chat1.setVisibility(View.INVISIBLE);
						re_chat1.setVisibility(View.INVISIBLE);
					} else if (indexUI==1) {
						txt_chat2.setVisibility(View.INVISIBLE);
						re_chat2.setVisibility(View.INVISIBLE);
					} else if (indexUI==2) {
						txt_chat3.setVisibility(View.INVISIBLE);
						re_chat3.setVisibility(View.INVISIBLE);
					} else if (indexUI==3) {
						txt_chat4.setVisibility(View.INVISIBLE);
						re_chat4.setVisibility(View.INVISIBLE);
					}
					
				}
			};
			hxUIData.postDelayed(chatTable, 3000);

	
		
	}

	@Override
	public void clearTable() {
		
	}

 
/**
 * The host is whoever sits at index 0 of the player list, looked up by in-game name.
 */
public boolean checkHost(PlayerBinh pl){
	int indexOfPlayer=GameDataBinh.getInstance().lookupIndexPlayer(pl
			.getInGameName());
	boolean ischu=false;
	if(indexOfPlayer==0){
		ischu=true;
	}
	
	return ischu;
}



/**
 * Collects index pairs whose IPs match, ignoring case, and takes at most the first match for each
 * i. Returns null rather than an empty list when nothing matches.
 */
public ArrayList<Integer> checkIP(){
	ArrayList<Integer> id=new ArrayList<Integer>();
	for(int i=0;i<=GameDataBinh.getInstance().players.size()-1;i++){
		for(int j=i+1;j<GameDataBinh.getInstance().players.size()-1;j++){
			if(GameDataBinh.getInstance().players.get(i).get_ip().equalsIgnoreCase(GameDataBinh.getInstance().players.get(j).get_ip())){
				id.add(i);
				id.add(j);
				break;
			}
		}
	}
	if(id.size()>0){
		return id;
	}else{
		return null;
	}
	
}

/**
 * True when another player, with a different in-game name, has p's IP. Matching p's own entry by
 * name does not count.
 */
public boolean checkIP(PlayerBinh p){
	boolean isSame=false;
	for(int i=0;i<GameDataBinh.getInstance().players.size();i++){
		if(p.get_ip().equalsIgnoreCase(GameDataBinh.getInstance().players.get(i).get_ip())){
			if(!p.getInGameName().equalsIgnoreCase(GameDataBinh.getInstance().players.get(i).getInGameName())){
			isSame=true;
			break;
			}
		}
	}
	return isSame;
}

/**
 * The break leaves only the inner loop, and isSame stays true once set.
 */
public boolean checkIP(ArrayList<PlayerBinh> pls){
	boolean isSame=false;
	for(int i=0;i<pls.size();i++){
		for(int j=i+1;j<pls.size();j++){
			if(pls.get(i).get_ip().equalsIgnoreCase(pls.get(j).get_ip())){
				if(!pls.get(i).getInGameName().equalsIgnoreCase(pls.get(j).getInGameName())){
				isSame=true;
				break;
		}
		}
	}
	}
	return isSame;
}

	/**
	 * Counts showFinish entries that are not lung and whose get_isMauBinh() is 0. Returns 0 when
	 * there are none.
	 */
	public int checkLung_MB( ){
		int count =0;
		ArrayList<Integer> MB=new ArrayList<Integer>();
		 for(int i=0;i<=GameDataBinh.getInstance().showFinish.size()-1;i++){
			if(!GameDataBinh.getInstance().showFinish.get(i).isLung()){
				if( GameDataBinh.getInstance().showFinish.get(i).get_isMauBinh()==0){
					MB.add(i);
				}
				}
		}
		if(MB.size()>0){
			return MB.size();
		}else{
			return count;
		}
	
	}

 







	/**
	 * Every player needs at least 10 times base; for example, base 100 needs 1000. An empty player
	 * list gives true.
	 */
	public boolean checkMoney(int base) {
		boolean haveEnoughMoney = true;
		for (int i = 0; i < GameDataBinh.getInstance().players.size(); i++) {
			haveEnoughMoney = haveEnoughMoney
					&& (GameDataBinh.getInstance().players.get(i).get_ag() >= 10
							* base);
		}
		return haveEnoughMoney;
	}

public void chiabaiEffect(){
		ready1.setVisibility(View.INVISIBLE);
		
		// Ready icons for seats 2 to 4 are touched only when that many players are seated.
		if(GameDataBinh.getInstance().players.size()>=2)
		ready2.setVisibility(View.INVISIBLE);
		if(GameDataBinh.getInstance().players.size()>=3)
		ready3.setVisibility(View.INVISIBLE);
		if(GameDataBinh.getInstance().players.size()>=4)
		ready4.setVisibility(View.INVISIBLE);

		// One card view per card in the current player's hand. The views start invisible so the
		// deal animation can reveal them.
		baitrentay = new AImageView[GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay.size()];
		for (int i = 0; i <= GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay.size()-1; i++) {
			AImageView anh = new AImageView(this);  
			anh.setImageDrawable(null);
			anh.setImageResource(GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay.get(i).getImageResourceId());
			anh.setVisibility(View.INVISIBLE);

			baitrentay[i] = anh;
		}


		HandUINewUtil.getInstance().updateCardForContainerNewBinh(baitrentay,
				baitrentay1ContainerOk, false, false,
			UtilScreenBinh.getSizeRelative(45),
 				UtilScreenBinh.getLeft(170),//left
				UtilScreenBinh.getMarginLeftRelative(45),
				UtilScreenBinh.getTopRelative(140),
				UtilScreenBinh.getTopRelative(150),
				UtilScreenBinh.getTopOtherRelative(50));
		int bl[] = new int[2];
		deckImg.getLocationOnScreen(bl);
		deckImg.setVisibility(View.INVISIBLE);
 	 
		HandUINewUtil.getInstance().makeChiabaiEffect(deckImg, baitrentay, PlayingTableBinh.this, 0, bl,
				10);
		// One second after the deal animation starts, any card still hidden is forced visible.
		// Only then do the 90-second bar, the three arrange buttons and lcTime start, so all three
		// count from the same moment.
		hxUIData.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				for (int i = 0; i < baitrentay.length; i++) {
					if (baitrentay[i].getVisibility() != View.VISIBLE) {
						baitrentay[i].clearAnimation();
						baitrentay[i]
								.setVisibility(View.VISIBLE);
					}
				}
				//count time 90"
				countDownProgressBar2(90*1000);
				setAlphaButton(btnSoBai, 1.0f,true);
				setAlphaButton(btnXepLai, 1.0f,true);
				setAlphaButton(btnXepBai, 1.0f,true);
 				lcTime = System.currentTimeMillis();

 				
			}
		}, 1000L); 


		// The auto-arrange timer is created only while timeCountDown3 is false, so a second deal
		// does not start a second timer on top of the first.
		if (!timeCountDown3){
 			countDownTimer3 = new MyCountDownTimer3(90*1000, 1000);
 			countDownTimer3.start();
 			timeCountDown3 = true;
			}
		getChi();
		initDragable(baitrentay);


		
}

 
	
	/**
	 * Stops any running countdown first. If the local user is now at index 0, their player is
	 * marked ready and the avatar stops.
	 */
	public void chuyenChuPhong() {
		if (timerHasStarted) {
			countDownTimer.cancel();
			countDownTimer = null;
			timerHasStarted = false;
		}
		int vitri = GameDataBinh.getInstance().lookupIndexPlayer(User.getInstance().getInGameName());

		if (vitri == 0) {
			GameDataBinh.getInstance().players.get(User.currentIndexPlayer).sansang();
			savatar.stop();
		}
	}
}
