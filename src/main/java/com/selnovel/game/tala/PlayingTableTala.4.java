package com.selnovel.game.tala;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnovel.interfaces.IShowInviteBox;
import com.selnovel.logic.Card;
import com.selnovel.logic.LQ;
import com.selnovel.logic.SPlayingTable;
import com.selnovel.ui.dialogs.OnDialogButtonClickListener;
import com.selnovel.ui.dialogs.SDialog;
import com.selnovel.util.Log;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Table screen for Tala: tracks this player's hand, the player who discarded last, and the table
 * state that gates kicking.
 */
public class PlayingTableTala extends SPlayingTable implements IShowInviteBox{
	public ThisPlayer thisPlayer;
	public Player lastPlayer;
	public State state;
	String name;
	int deltaHeight;
	RelativeLayout rootView;
	int topMargin;
	MyRect myRect = new MyRect();

	public enum State {
		S0, S1, S3
	}	
	
	class MyRect {
		public int getWidth(){
			// The play area is centred, with the same margin on both sides. With profile width 100
			// and card width 60, x is 170, so on a 1080-pixel screen the width is 740.
			int w = getDisplayMetrics().widthPixels - getX() * 2;
			return w;
		}
		public int getHeight(){
			return (int) (getDisplayMetrics().heightPixels * 0.56799996f);
		}
		public int getX(){
			return (int) (getPlayerProfileWidth() * 1.1f + getCardWidth());
		}
		public int getY(){
			return (int) (getDisplayMetrics().heightPixels * .18f);	
		}
	}

	public class ImgCard extends ImageView {
		public ImgCard(Context context, Card card) {
			super(context);
			// The card back is shown first and stays if card is null; a real card replaces it and
			// starts unselected.
			setImageResource(LQ.getCardDrawable());
			if(card!=null){
				setImageResource(card.getImageResourceId());
				this.card = card;
				this.card.setSelected(false);
			}
		}
		boolean selected = false;
		boolean clickable;
		Card card;
		public void setOnTouch(){
			setOnTouchListener(new CardTouchListener(true));
		}
		public void setOnTouchNonClickable(){
			setOnTouchListener(new CardTouchListener(false));
		}
		int distance_x,distance_y;
		int newpos_x,newpos_y;
		boolean onMoving;
		boolean orderChanged;
		
		class CardTouchListener implements OnTouchListener {
			CardTouchListener(boolean selectable){
				clickable = selectable;
			}
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				ImgCard iv = (ImgCard) view;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					view.bringToFront();
					rootView.invalidate();
					onMoving = false;
					orderChanged = false;
					break;
				case MotionEvent.ACTION_UP:
					// A tap with no movement toggles selection. A selected card is raised by
					// deltaHeight and a deselected one drops back to topMargin.
					if(clickable && !onMoving){
						Log.i("new ImgCard topMargin = ", topMargin+"");
						selected = !selected;
						ImgCard.this.card.setSelected(selected);
						if (selected) {
							Log.i("CARD", "SELECTED");
							// Without multiSelect only one card stays raised, so the previous
							// selection is cleared and lowered first.
							if(!thisPlayer.multiSelect && thisPlayer.selectedCard!=null){
								thisPlayer.selectedCard.selected = false;
								thisPlayer.selectedCard.card.setSelected(false);
								ObjectAnimator.ofFloat(thisPlayer.selectedCard, "y", topMargin)
								.setDuration(20).start();
							}
							thisPlayer.selectedCard = ImgCard.this;
							ObjectAnimator.ofFloat(ImgCard.this, "y", topMargin - deltaHeight)
							.setDuration(20).start();
						} else {
							Log.i("CARD", "NOT SELECTED");
							thisPlayer.selectedCard = null;
							ObjectAnimator.ofFloat(ImgCard.this, "y", topMargin)
							.setDuration(20).start();
						}
					}else if(clickable && !orderChanged){
						selected = !selected;
						ImgCard.this.card.setSelected(selected);
						if (selected) {
							Log.i("CARD", "SELECTED");
							if(!thisPlayer.multiSelect && thisPlayer.selectedCard!=null){
								thisPlayer.selectedCard.selected = false;
								thisPlayer.selectedCard.card.setSelected(false);
								ObjectAnimator.ofFloat(thisPlayer.selectedCard, "y", topMargin)
								.setDuration(20).start();
							}
							thisPlayer.selectedCard = ImgCard.this;
							reOrderCard(iv, 100);
						} else {
							Log.i("CARD", "NOT SELECTED");
							thisPlayer.selectedCard = null;
							reOrderCard(iv, 100);
						}
					}else{
						reOrderCard(iv, 200);
						if(orderChanged){
							// Orders were swapped during the drag, so the list is resorted by
							// order, ascending.
							Collections.sort(thisPlayer.cards, new Comparator<ImgCard>() {
								@Override
								public int compare(ImgCard first, ImgCard second) {
									return (first.order > second.order )?1:-1;
								}
							});
						}
						// The hand is redrawn after 200 ms, the same value given to reOrderCard
						// above.
						postDelayed(new Runnable() {
							@Override
							public void run() {
								thisPlayer.reDrawMyCards(null);
							}
						}, 200);
					}
					// ACTION_DOWN raised the touched card. Raising every card in list order
					// restores the hand's overlap.
					for(ImgCard ldiv : thisPlayer.cards){
						ldiv.bringToFront();
					}
					rootView.invalidate();
					break;
				case MotionEvent.ACTION_MOVE:
					// The first move only records where the finger is inside the card. Later moves
					// keep that offset, so the card does not jump under the finger.
					if(!onMoving){
						distance_x = (int) event.getX();
						distance_y = (int) event.getY();
						onMoving = true;
					}else{
						newpos_x = (int) event.getRawX() - distance_x;
						newpos_y = (int) event.getRawY() - distance_y;
						
						ViewHelper.setX(view, newpos_x);
						ViewHelper.setY(view, newpos_y);
						
						// Only the two neighbouring slots are checked. At most one swap happens
						// per move event, so a long drag shifts the card one slot at a time.
						order_candidates[0] = order - 1;
						order_candidates[1] = order + 1;
						for (int i : order_candidates) {
							if(i>-1 && i<thisPlayer.cards.size()){
								if(a_closerThan_b(newpos_x, thisPlayer.cardspos[i], thisPlayer.cardspos[order])){
									orderChanged = true;
									ImgCard iv1 = thisPlayer.findImgCardByOrder(i);
									int tmp = order;
									order = i;
									iv1.order = tmp;
									reOrderCard(iv1, 300);
									break;
								}
							}
						}
					}
					break;
				}
				return true;
			}
		}
		
		int order;
		int[] order_candidates = new int[2];
	}
	
	class OnDoubleClickListener extends GestureDetector.SimpleOnGestureListener{
		String name;
		public OnDoubleClickListener(String name) {
			this.name = name;
		}
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			showShortToast("DOUBLE CLICKED");
			if (thisPlayer.isHost && state == State.S0) {
				final SDialog dialog = new SDialog(PlayingTableTala.this);
				dialog.setContent("B\u1ea1n c\u00f3 ch\u1eafc ch\u1eafn mu\u1ed1n kick " + name + " ?");
				dialog.setPositiveText("Kick");
				dialog.setPositiveOnClick(new OnDialogButtonClickListener(dialog) {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Player p = getPlayer(OnDoubleClickListener.this.name);
						if(p==null)return;
						boolean rule1 = thisPlayer.vip > p.vip; //Có vip cao hơn
						boolean rule2 = thisPlayer.vip == p.vip; //Cùng loại vip
						boolean rule3 = thisPlayer.ag >= p.ag*5; //Có nhiều tiền gấp 5 lần nó
						// Kicking needs a higher vip, or the same vip and at least five times the
						// ag. With equal vip and ag 100 for the target, 500 passes and 499 fails.
						// A target with nonzero ik can never be kicked.
						if((!rule1 && (!rule2 || !rule3))||p.ik!=0){
							showShortToast("B\u1ea1n kh\u00f4ng th\u1ec3 kick " + OnDoubleClickListener.this.name);
							return;
						}
						thisPlayer.send_kick(OnDoubleClickListener.this.name);
					}
				});
				dialog.setNegativeText("Kh\u00f4ng");
				dialog.setNegativeOnClick(new OnDialogButtonClickListener(dialog) {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				dialog.show();
			}
			return super.onDoubleTap(e);
		}
	}
	
	public class OtherPlayer extends Player {
		public OtherPlayer(String avatar, int userId, int ag, int vip,
				boolean premium, int ikPoints, String name, String phone) {
			super(avatar, userId, ag, vip, premium, ikPoints, name, phone);
		}
		public OtherPlayer(String avatar, int userId, int ag, int vip,
				boolean premium, int ikPoints, String name, String phone, int extra) {
			super(avatar, userId, ag, vip, premium, ikPoints, name, phone);
		}
		private ImgCard findImgCard(int encode) {
			ImgCard iv = null;
			for (ImgCard tempIv : cards) {
				if(tempIv.card!=null && tempIv.card.encode()==encode){
					iv = tempIv;
					break;
				}
			}
			return iv;
		}
		
		@Override
		public void anbai(int encode) {
			super.anbai(encode);
			if(lastPlayer==null)return;
			// The eaten card is taken to be the last discard of lastPlayer. A mismatch only shows
			// a toast, and the card is still moved.
			ImgCard iv = lastPlayer.baidadanh.get(lastPlayer.baidadanh.size()-1);
			if(iv.card.encode()!=encode){
				showShortToast("\u0103n b\u00e0i b\u1ecb l\u1ed7i!");
			}
			iv.setOnClickListener(null);
			lastPlayer.baidadanh.remove(iv);
			cards.add(iv);
			int cw = getCardWidth();
			// Card height is 1.375 times the width, so a width of 40 gives 55.
			int ch = (int) (cw*1.375f);
			
			int[] size_n_pos = new int[2];
			cards.get(0).getLocationOnScreen(size_n_pos);
			// One y or x animator goes to each card already held, and the last two slots move the
			// new card. With 4 cards after the add, that is 3 + 2 = 5 slots.
			ObjectAnimator[] anims = new ObjectAnimator[cards.size()+1];
			
			if(getSeatNo()!=2){				
				// Cards stack down, each overlapping the previous by half its height. With ch 55
				// and 4 cards the stack is 55 + 82.5 = 137, and its top sits at 60% of the free
				// space.
				int fulldeckheight = (int) (ch + (cards.size()-1) * ch * 0.5f);
				size_n_pos[1] = (int) ((getCardBoundHeight()-fulldeckheight) * 0.6f);
				for (int i = 0; i < cards.size()-1; i++) {
					anims[i] = ObjectAnimator.ofFloat(cards.get(i), "y", size_n_pos[1] + i * 0.5f * ch);
				}
				anims[anims.length-2] = ObjectAnimator.ofFloat(iv, "x", size_n_pos[0]);
				anims[anims.length-1] = ObjectAnimator.ofFloat(iv, "y", size_n_pos[1] + ch * 0.5f * (cards.size()-1));
			}else{
				for (int i = 0; i < cards.size() - 1; i++) {
					anims[i] = ObjectAnimator.ofFloat(cards.get(i), "x", size_n_pos[0] + (i-1) * 0.6666667f * cw);
				}
				anims[anims.length-2] = ObjectAnimator.ofFloat(iv, "x", size_n_pos[0] + cw * (cards.size()-2) * 0.6666667f);
				anims[anims.length-1] = ObjectAnimator.ofFloat(iv, "y", size_n_pos[1]);
			}
			AnimatorSet as = new AnimatorSet();
			as.playTogether(anims);
			as.setDuration(300).setInterpolator(new DecelerateInterpolator());
			as.start();
			checkhabai();
		}
		
		@Override
		public void baidaan(final JSONArray _cards) throws JSONException {
			super.baidaan(_cards);
			for(int i=0;i<_cards.length();i++){
				// Only positive entries become cards. Each one is added in its own UI-thread post.
				if(_cards.getInt(i)>0){
					final int index = i;
					getHandler().post(new Runnable() {
						@Override
						public void run() {
							ImgCard iv = null;
							try {
								iv = new ImgCard(PlayingTableTala.this, Card.decode(_cards.getInt(index)));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							cards.add(iv);
							int cw = getCardWidth();
							int ch = (int) (cw*1.375f);
							rootView.addView(iv, cw, ch);
							int[] size_n_pos = new int[2];
							cards.get(0).getLocationOnScreen(size_n_pos);
							ObjectAnimator[] anims = new ObjectAnimator[cards.size()+1];
							if(getSeatNo()!=2){				
								int fulldeckheight = (int) (ch + (cards.size()-1) * ch * 0.5f);
								size_n_pos[1] = (int) ((getCardBoundHeight()-fulldeckheight) * 0.6f);
								for (int j = 0; j < cards.size()-1; j++) {
									anims[j] = ObjectAnimator.ofFloat(cards.get(j), "y", size_n_pos[1] + j * 0.5f * ch);
								}
								anims[anims.length-2] = ObjectAnimator.ofFloat(iv, "x", size_n_pos[0]);
								anims[anims.length-1] = ObjectAnimator.ofFloat(iv, "y", size_n_pos[1] + ch * 0.5f * (cards.size()-1));
							}else{
								for (int j = 0; j < cards.size() - 1; j++) {
									anims[j] = ObjectAnimator.ofFloat(cards.get(j), "x", size_n_pos[0] + (j-1) * 0.6666667f * cw);
								}
								anims[anims.length-2] = ObjectAnimator.ofFloat(iv, "x", size_n_pos[0] + cw * (cards.size()-2) * 0.6666667f);
								anims[anims.length-1] = ObjectAnimator.ofFloat(iv, "y", size_n_pos[1]);
							}
							AnimatorSet as = new AnimatorSet();
							as.playTogether(anims);
							as.setDuration(300).setInterpolator(new DecelerateInterpolator());
							as.start();
						}
					});
				}
			}
		}
		
		@Override
		public void baidadanh(final JSONArray _cards) throws JSONException {
			super.baidadanh(_cards);	
			getHandler().post(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < _cards.length(); i++) {
						try {
							ImgCard iv = new ImgCard(PlayingTableTala.this, Card.decode(_cards.getInt(i)));
							baidadanh.add(iv);
							int cw = getCardWidth();
							int ch = (int) (cw*1.375f);
							// On screens up to 320 pixels high, cards overlap more: a third of a
							// width apart instead of two thirds.
							float spread = getDisplayMetrics().heightPixels < 321 ? 0.33333334f : 0.6666667f;
							int[] size_n_pos = new int[2];
							cards.get(0).getLocationOnScreen(size_n_pos);
							int[] origin = new int[]{myRect.getX(), myRect.getY()};
							if(getSeatNo()==1){
								// Seat 1 aligns the row to the right edge of the play area. With
								// width 740, cw 40, spread 2/3 and 3 cards, the first card's
								// offset is 740 - (40 + 2·40·2/3) ≈ 646.
								origin[0] += myRect.getWidth()-(cw + ((_cards.length()-i-1) * cw * spread));
							}else if(getSeatNo()==2){
								
							}else if(getSeatNo()==3){
								// Seat 3 aligns its discards to the bottom of the play area.
								origin[1] += myRect.getHeight()-ch;
							}
							rootView.addView(iv, cw, ch);
							int l = (int) (origin[0] + spread * (cw * i));
							int t = (int) origin[1];
							// For seat 1, origin already holds this card's own offset. Raising
							// each card in turn keeps later cards on top.
							if(getSeatNo()==1){
								((RelativeLayout.LayoutParams)iv.getLayoutParams()).leftMargin = origin[0];
								((RelativeLayout.LayoutParams)iv.getLayoutParams()).topMargin = origin[1];
								iv.bringToFront();
							}else{
								((RelativeLayout.LayoutParams)iv.getLayoutParams()).leftMargin = l;
								((RelativeLayout.LayoutParams)iv.getLayoutParams()).topMargin = t;	
								iv.setVisibility(View.VISIBLE);
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			});
		}
		
		@Override
		public void baidaha(final JSONArray _cards, final int steps) throws JSONException {
			// Lists of fewer than three cards are dropped before super is called.
			if(_cards.length()<3)return;
			super.baidaha(_cards, steps);
			getHandler().post(new Runnable() {
				@Override
				public void run() {
					int cw = getCardWidth();
					int ch = (int) (cw*1.375f);
					final int[] origin = new int[2];
					getHabaiPos(origin, phom_ha);
					// Advances to the next meld slot, so the next laid-down meld gets its own
					// position.
					phom_ha++;
					int[] size_n_pos = new int[2];
					cards.get(0).getLocationOnScreen(size_n_pos);
					for (int i = 0; i < _cards.length(); i++) {
						try {
							int _card = _cards.getInt(i);
							ImgCard iv = new ImgCard(PlayingTableTala.this, Card.decode(_card));
							iv.bringToFront();
							RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(cw, ch);
							rlp.leftMargin = (int) (origin[0] + i * habai_margin_hor * cw);
							rlp.topMargin = (int) origin[1];
							iv.setVisibility(View.VISIBLE);
							rootView.addView(iv, rlp);
							baiha.add(iv);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}
}
