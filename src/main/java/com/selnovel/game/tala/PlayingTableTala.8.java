package com.selnovel.game.tala;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.interfaces.IShowInviteBox;
import com.selnovel.logic.Card;
import com.selnovel.logic.SPlayingTable;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.ui.dialogs.OnDialogButtonClickListener;
import com.selnovel.ui.dialogs.SDialog;
import com.selnovel.util.Log;
import com.welbera.hiap.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayingTableTala extends SPlayingTable implements IShowInviteBox {
	MyRect myRect=new MyRect();

	public ArrayList<Player> players;
	String name;
	int stake;
	int remainingCards;
	int topMargin;
	public Player lastPlayer;

	RelativeLayout rootView;
	TextView deckImg;
	ImageView guide1, guide2;
	public class ThisPlayer extends Player{
		protected ImgCard selectedCard=null;
		/**
		 * multiSelect được bật khi popup hạ bài xuất hiện.
		 * Tất cả các lá không clickable được setOnTouch để có thể chọn.
		 */
		boolean multiSelect; 
		Comparator<ImgCard> comparator=rankThenSuitComparator;
		Button btn_danhbai=(Button)findViewById(R.id.btnDanhbai);
		Button btn_xepbai, btn_habai, btn_guibai;
		SDialog habai_sdialog;
		float myMargin;
		public void bocbai(int qcard){
			//chuẩn bị vị trí bắt đầu bay
			int[] from=new int[2];
			setDeckCardVisible();
			deckImg.getLocationOnScreen(from);

			//tính toán vị trí kết thúc bay
			int h=(int) (0.255f*getDisplayMetrics().heightPixels);
			h=h-(int) (h*0.2);
			int w=(int) (h*0.73f);
			int x=(int) (0.19f*getDisplayMetrics().widthPixels);
			int y=topMargin; //top của khung bài người chơi, x, y của imageview trong đó chứa quân bài.
			
			ImgCard iv=new ImgCard(PlayingTableTala.this, Card.decode(qcard));
			cards.add(iv);
			iv.setOnTouch();

			iv.order=cards.size()-1;
			RelativeLayout.LayoutParams p=new RelativeLayout.LayoutParams(w, h);
			p.leftMargin=(int) (x+((iv.order)*w*myMargin));
			p.topMargin=y;
			// Kept invisible until cardFlyingEffect moves it from the deck to its slot.
			iv.setVisibility(View.INVISIBLE);
			rootView.addView(iv, p);

			int to[]={x+(int)(((iv.order)*w*myMargin)), y};
			cardFlyingEffect(iv, from, to, w, h);
			guide1.setVisibility(View.GONE);
			guide2.setVisibility(View.GONE);
			super.bocbai(qcard);
		}
		void checkhabai(){
			// Fewer cards left in the deck than players means this is the hạ bài round.
			if(remainingCards<players.size()){
				if(remainingCards==0) setDeckCardInvisible();
				habaiPrompt();
				if(phoms.size()>0 && guibaiable()){
					btn_guibai.setVisibility(View.VISIBLE);
					btn_xepbai.setVisibility(View.GONE);
				}
				startTurnCounting(3);
			}else{
				startTurnCounting(2);
			}
		}
		private void habaiPrompt(){
			// Until the prompt closes, every card, clickable or not, gets a touch handler so it
			// can be selected.
			multiSelect=true;
			for (ImgCard c : cards) {//Bật tính năng tap to select cho tất cả các lá
				if(!c.clickable)c.setOnTouch();
			}
			
			habai_sdialog = new SDialog(PlayingTableTala.this);
			habai_sdialog.setContent("Lựa chọn phương thức hạ bài (5s)");
			habai_sdialog.setPositiveText("Hạ tự động");
			habai_sdialog.setNegativeText("Hạ bằng tay");
			habai_sdialog.setPositiveOnClick(new OnDialogButtonClickListener(habai_sdialog) {
				public void onClick(View v) {
					dialog.dismiss();
					JSONObject obj=new JSONObject();
					try {
						obj.put("evt", "autod");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					TelvetraClient.getInstance().sendDataGame(obj);
				}
			});
			habai_sdialog.setNegativeOnClick(new OnDialogButtonClickListener(habai_sdialog) {
				public void onClick(View v) {
					btn_habai.setVisibility(View.VISIBLE);
					btn_xepbai.setVisibility(View.GONE);
					dialog.dismiss();
				}
			});
			habai_sdialog.setCanceledOnTouchOutside(false);
			habai_sdialog.setCancelable(false);
			habai_sdialog.showExplicit((int)(getDisplayMetrics().heightPixels*0.9f), (int)(getDisplayMetrics().heightPixels*0.4f));
			// A single 5 s tick. If the player has not chosen by then, the dialog closes, the hạ
			// bài button appears and "autod" is sent. The isShowing check stops a second send
			// after "Hạ tự động" was already pressed.
			new CountDownTimer(5000, 5000) {
				public void onTick(long millisUntilFinished) {
				}
				public void onFinish() {
					if(habai_sdialog.isShowing()){
						habai_sdialog.dismiss();
						btn_habai.setVisibility(View.VISIBLE);
						btn_xepbai.setVisibility(View.GONE);
						JSONObject obj=new JSONObject();
						try {
							obj.put("evt", "autod");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						TelvetraClient.getInstance().sendDataGame(obj);
					}
				}
			}.start();
		}
		/**
		 * Lays out the hand left to right from 19% of screen width, each card w*myMargin further
		 * right. A null comparator keeps the current order. Returns early on an empty hand.
		 */
		private void reDrawMyCards(Comparator<ImgCard> comparator){
			int size=cards.size();
			if(size<1) return;
			int h=(int) (0.255f*getDisplayMetrics().heightPixels);
			int w=(int) ((h-(int) (0.2*h))*0.73f);
			int x=(int) (0.19f*getDisplayMetrics().widthPixels);
			ObjectAnimator[] objs=new ObjectAnimator[size];
			if(comparator!=null) Collections.sort(cards, comparator);
			for(int i=0;i<size;i++){
				ImgCard c=cards.get(i);
				c.order=i;
				// Raising each card in index order makes every later card overlap the one before
				// it.
				c.bringToFront();
				c.requestLayout();
				// các bản Android cũ cần đặt lại leftMargin
				if(Build.VERSION.SDK_INT<=15){
					((RelativeLayout.LayoutParams)c.getLayoutParams()).leftMargin=(int) (x+i*w*myMargin);
				}
				objs[i]=ObjectAnimator.ofFloat(c, "x", x+i*w*myMargin);
			}
			AnimatorSet set=new AnimatorSet();
			set.playTogether(objs);
			set.setDuration(150).setInterpolator(new DecelerateInterpolator());
			set.start();
		}
		public void danhbai(int card, String name, final int count) throws JSONException {
			super.danhbai(card, name, count);
			selectedCard=null;
			final ImgCard c=findImgCard(card);
			// It must leave cards before reOrderAllCards and the redraw, which lay out only the
			// cards still in the hand.
			cards.remove(c);
			c.setOnTouchListener(null);
			c.setOnClickListener(null);
			reOrderAllCards(c.order);
			baidadanh.add(c);
			int[] coverOrigin={myRect.getX(), myRect.getY()};
			// Discards overlap by k of a card width, or by 1/3 on screens 320 px high or less.
			float k=0.6666667f;
			if(getDisplayMetrics().heightPixels<321) k=1.0f/3f;
			int cardWidth=getCardWidth();
			int cardHeight=(int) (1.375f*cardWidth);
			// Discards are right-aligned in myRect. With 3 discards, width 60 and k=2/3, xx is the
			// right edge minus 140, and the new card lands at xx+80, flush with the right edge.
			int xx=(int) (coverOrigin[0]+myRect.getWidth()-(cardWidth+(baidadanh.size()-1)*cardWidth*k));
			int yy=coverOrigin[1]+myRect.getHeight();
			c.bringToFront();
			c.getLayoutParams().width=cardWidth;
			c.getLayoutParams().height=cardHeight;

			//Animation chuyển lá bài đã đánh sang vị trí mới
			ObjectAnimator[] objs=new ObjectAnimator[baidadanh.size()+1];
			objs[0]=ObjectAnimator.ofFloat(c, "x", xx+(baidadanh.size()-1)*cardWidth*k);
			objs[1]=ObjectAnimator.ofFloat(c, "y", yy-cardHeight);
			for(int i=0;i<baidadanh.size()-1;i++){
				//set lại x cho các lá bài đã đánh của Player.
				objs[i+2]=ObjectAnimator.ofFloat(baidadanh.get(i), "x", xx+i*cardWidth*k);
			}
			AnimatorSet set=new AnimatorSet();
			set.playTogether(objs);
			set.setInterpolator(new DecelerateInterpolator());
			set.setDuration(200);
			set.start();

			reDrawMyCards(null);
			btn_danhbai.setVisibility(View.GONE);
			btn_habai.setVisibility(View.GONE);
			btn_guibai.setVisibility(View.GONE);
		}
		public void anbai(int card){
			super.anbai(card);
			// The card taken is always the last discard of lastPlayer. A mismatch only shows a
			// toast, and the card is removed anyway.
			ImgCard c=lastPlayer.baidadanh.get(lastPlayer.baidadanh.size()-1);
			if(c.card.encode()!=card) showShortToast("ăn bài bị lỗi!");
			lastPlayer.baidadanh.remove(c);

			// The size is copied from the first card in the hand, so the hand must not be empty
			// here.
			int w = cards.get(0).getWidth();
			int h = cards.get(0).getHeight();
			
			int[] curPos = new int[2];
			c.getLocationOnScreen(curPos);
			int[] to=new int[2];
			cards.get(cards.size()-1).getLocationOnScreen(to);
			c.setVisibility(View.GONE);
			rootView.removeView(c);
			c=new ImgCard(PlayingTableTala.this, Card.decode(card));
			c.setOnTouchNonClickable();
			c.order=cards.size();
			cards.add(c);
			RelativeLayout.LayoutParams temp_lp=new RelativeLayout.LayoutParams(w, h);
			to[0]=(int) (to[0]+w*0.66666666f);to[1]=topMargin;
			temp_lp.leftMargin=(int) (to[0]+w*0.66666666f);
			temp_lp.topMargin=topMargin;
			
			c.setVisibility(View.INVISIBLE);
			c.setImageBitmap(drawS(w, h, c.card.getImageResourceId()));
			rootView.addView(c, temp_lp);
			cardFlyingEffect(c, curPos, to, w, h);
			reDrawMyCards(null);
			checkhabai();
			guide1.setVisibility(View.GONE);
			guide2.setVisibility(View.GONE);
		}
		public void guibai(JSONArray babai){
			int count=babai.length();
			if(count>=1){
				try{
					List<JSONObject> objs=new ArrayList<JSONObject>();
					for (int j = 0; j < babai.length(); j++) {
						objs.add(babai.getJSONObject(j));
					}
					int k=0;
					// Entries that fail are appended again at the end of the queue, so k caps the
					// whole loop at nine passes rather than nine entries.
					while(objs.size()>0){
						if(k>8){
							Log.i("guibai", "có lỗi không gửi được bài");
							break;
						}
						k++;
						JSONObject obj=objs.get(0);
						JSONArray o1 = obj.getJSONArray("Arr");
						Player p=getPlayer(obj.getString("N"));
						Log.i("GUI BAI", ""+name+", "+o1.getInt(0)+", to "+p.name);
						Card c = Card.decode(o1.getInt(0));
						int s=0, e=p.phoms.size()-1;
						// A receiver with no phỏm ends the method here, which skips the hand
						// redraw and super.guibai.
						if(p.phoms.size()<1){
							String message="user: "+User.getInstance().getLoginname()+"\n";
							message=message+"game:"+User.gameId+" Lỗi người được gửi bài không có phỏm\n";
							User.getInstance().sendEmail("support_dev", message);
							return;
						}
						// If the first phỏm is a tứ quý, the last phỏm is tried first and the
						// first one second.
						if(Card.check_tu_quy(p.phoms.get(0))){
							s = p.phoms.size()-1;
							e=0;
						}
						Log.i("GUI BAI", "s = "+s+", e = "+e);
						// thử gửi vào phỏm s, nếu không hợp lệ thì thử phỏm e
						while(true){
							List<Card> phom=p.phoms.get(s);
							phom.add(c);
							String w="";
							for (Card phomCard: phom) {
								w=w+phomCard.getPngName()+" ";
							}
							Log.i("GUI BAI", "phom = "+w);
							objs.remove(obj);
							// The card must make the phỏm a valid sanh or tứ quý; otherwise it is
							// taken back out and the other phỏm is tried once.
							if(!Card.check_sanh_tala(phom) && !Card.check_tu_quy(phom)){
								objs.add(obj);
								phom.remove(c);
								if(s==e){break;}
								s=e;
								continue;
							}
							Log.i("GUI BAI", getString(R.string.dialog_ok));
							
							ImgCard imgC = findImgCard(c.encode());
							cards.remove(imgC);
							imgC.setOnClickListener(null);
							imgC.setOnTouchListener(null);
							reOrderAllCards(imgC.order);
							
							int tempCardWidth2 = getCardWidth();
							imgC.getLayoutParams().width=tempCardWidth2;
							imgC.getLayoutParams().height=(int) (1.375f*tempCardWidth2);
							
							int[] finalPosX = new int[2];
							p.getHabaiPos(finalPosX, s);
							ObjectAnimator[] objAnim = new ObjectAnimator[2];
							objAnim[0]=ObjectAnimator.ofFloat(imgC, "x", finalPosX[0]+0.4f*tempCardWidth2*(phom.size()-1));
							objAnim[1]=ObjectAnimator.ofFloat(imgC, "y", finalPosX[1]);
							AnimatorSet set=new AnimatorSet();
							set.playTogether(objAnim);
							set.setDuration(300).setInterpolator(new DecelerateInterpolator());
							set.start();
							// The sent card goes into baiha right after the card it now follows in
							// the phỏm. If that card is not found, idx stays 0 and it goes in at
							// position 1.
							int idx = 0;
							for (int i = 0; i < p.baiha.size(); i++) {
								if(p.baiha.get(i).card.encode()==phom.get(phom.size()-2).encode()){
									idx=i;break;}
							}
							p.baiha.add(idx+1, imgC);
							for (ImgCard ic : p.baiha) {
								ic.bringToFront();
							}
							break;
						}
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
				reDrawMyCards(null);
				if(guibaiable())btn_guibai.setVisibility(View.VISIBLE);else btn_guibai.setVisibility(View.GONE);
				super.guibai(babai);
			}
		}
		@Override
		public void baidaan(JSONArray bade) throws JSONException{
			super.baidaan(bade);
		}
		@Override
		public void baidadanh(final JSONArray jcards) throws JSONException{
			super.baidadanh(jcards);
			getHandler().post(new Runnable() {
				@Override
				public void run() {
					for(int i=0;i<jcards.length();i++){
						try {
							ImgCard c=new ImgCard(PlayingTableTala.this, Card.decode(jcards.getInt(i)));
							baidadanh.add(c);
							int cardWidth=getCardWidth();
							int cardHeight=(int) (1.375f*cardWidth);
							rootView.addView(c);
							c.getLayoutParams().width=cardWidth;
							c.getLayoutParams().height=cardHeight;
							c.bringToFront();
							int[] coverOrigin={myRect.getX(), myRect.getY()};
							float k=0.6666667f;
							if(getDisplayMetrics().heightPixels<321) k=1.0f/3f;
							// Card i of n sits k*cardWidth*(n-i-1) left of the right-aligned slot,
							// so the last card is flush with the right edge.
							int xx=(int) (coverOrigin[0]+myRect.getWidth()-(k*(cardWidth*(jcards.length()-i-1))+cardWidth));
							int yy=coverOrigin[1]+myRect.getHeight()-cardHeight;
							((RelativeLayout.LayoutParams)c.getLayoutParams()).leftMargin=xx;
							((RelativeLayout.LayoutParams)c.getLayoutParams()).topMargin=yy;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
		@Override
		public void baidaha(final JSONArray jcards, final int action) throws JSONException {
			// An empty array returns before super.baidaha, and phom_ha is not advanced.
			if(jcards.length()<1){return;}
			super.baidaha(jcards, action);
			getHandler().post(new Runnable() {
				@Override
				public void run() {
					int tempCardWidth1 = cards.get(0).getWidth();
					int tempCardWidth2 = getCardWidth();
					int tempCardHeight2 = (int) (1.375f*tempCardWidth2);
					// The ratio of the table card width to the hand card width. Below API 11 it is
					// applied through ViewHelper scaling.
					float scale = (float)tempCardWidth2/tempCardWidth1;
					int[] finalPosX = new int[2];
					getHabaiPos(finalPosX, phom_ha);
					// Each call takes the next hạ bài slot.
					phom_ha++;
					for(int i=0;i<jcards.length();i++){
						try {
							ImgCard imgC=new ImgCard(PlayingTableTala.this, Card.decode(jcards.getInt(i)));
							imgC.bringToFront();
							rootView.addView(imgC, tempCardWidth2, tempCardHeight2);
							cards.remove(imgC);
							baiha.add(imgC);
							
							ViewHelper.setX(imgC, finalPosX[0]+i*(habai_margin_hor*tempCardWidth2)
									-(tempCardWidth2*(1.0f/scale-1.0f)/2.0f));
							ViewHelper.setY(imgC, finalPosX[1]-tempCardHeight2*(1.0f/scale-1.0f)/2.0f);
							if(Build.VERSION.SDK_INT<11){
								ViewHelper.setX(imgC, finalPosX[0]+i*(habai_margin_hor*tempCardWidth2));
								ViewHelper.setY(imgC, finalPosX[1]);
								ViewHelper.setScaleX(imgC, scale);
								ViewHelper.setScaleY(imgC, scale);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} 
					}
					// When action is 2, the gửi bài button is shown even if guibaiable() is false.
					if(guibaiable() || action==2){
						btn_guibai.setVisibility(View.VISIBLE);
						btn_xepbai.setVisibility(View.GONE);
					}else btn_guibai.setVisibility(View.GONE);
				}
			});
		}
		public void finish(int result, int score,int ag,int ao, JSONArray grain){
			// The balance from ag is not applied when the stake is 5.
			if(stake!=5){
				User.getInstance().set_ag(ag);
			}
			if(isHost){
				send_sansang();
			}else{
				startCountingQuitGame();
			}
			btn_danhbai.setVisibility(View.GONE);btn_xepbai.setVisibility(View.GONE);
			btn_habai.setVisibility(View.GONE);btn_guibai.setVisibility(View.GONE); 
			guide1.setVisibility(View.GONE);guide2.setVisibility(View.GONE);
			if(habai_sdialog!=null){ habai_sdialog.dismiss();}
			
			for(ImgCard c:cards){
				// A multiply filter dims the cards left in the hand after the game ends.
				c.setColorFilter(0xff99ad9e, PorterDuff.Mode.MULTIPLY);
			}
			super.finish(result, score, ag, ao, grain);
		}
	}
}
