package com.selnovel.game.tala;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.interfaces.IShowInviteBox;
import com.selnovel.logic.Card;
import com.selnovel.logic.SPlayer;
import com.selnovel.logic.SPlayingTable;
import com.selnovel.logic.User;
import com.selnovel.util.Log;
import com.selnovel.util.SoundPlayer;
import com.selnovel.util.UtilGame;
import com.welvivio.game.SpecialTextEffect;
import com.welvivio.game.SxAvatar;
import com.welvivio.specialeffect.Glyphs;
import com.welvivio.specialeffect.SimpleParticles;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PlayingTableTala extends SPlayingTable implements IShowInviteBox {
	
    String name;
	int stake;
	public boolean u;
	
	public ThisPlayer thisPlayer;
    public ArrayList<Player> players;
	public Player lastPlayer;
	int remainingCards;
	int topMargin;
	
	RelativeLayout chats_layer;
	TextView deckImg;
	Glyphs glyphs;
    MyRect myRect = new MyRect();
    
	final AnimatorSet animatorSet;
	
    public abstract class Player extends SPlayer  {
		int seat_no;
		public TextView v_ag;
		private ImageView v_readyState;
		private TextView v_chat;
		Point pos;
		SxAvatar savatar;
		private SpecialTextEffect v_winnings;
		public List<ImgCard> cards;
		public List<ImgCard> baiha;
		public List<ImgCard> baidadanh;
		private SpecialTextEffect v_rank;
		CountDownTimer chatCountDown;
		int rank, diem;
        public Player(String name, int seat_no, int ag, int gift, boolean readyState, int user_id, String avatar_url, String nick_name) {
        	super(name, seat_no, ag, gift, readyState, user_id, avatar_url, nick_name);
        }
        
        public int getSeatNo() {
        	return seat_no;
        }
        
        public void chat(String content) {
        	int currentBottom = 0;
        	v_chat.setText(content);
        	v_chat.setVisibility(View.VISIBLE);
        	// The previous timer is cancelled so the newest message stays up a full 4 s. An older
        	// timer would otherwise hide it early.
        	if(chatCountDown != null) {
        		chatCountDown.cancel();
        	}
        	// Tick interval equals the total time, so only onFinish matters.
        	chatCountDown = new CountDownTimer(4000, 4000) {
				@Override
				public void onTick(long millisUntilFinished) {
					
				}
				
				@Override
				public void onFinish() {
					v_chat.setVisibility(View.INVISIBLE);
				}
			}.start();

        	if(chatHistoryContent.getLayout() != null) {
        		// This is the old content height minus the view height, measured before the
        		// append. A positive value scrolls to the end of the old text; otherwise the view
        		// goes to the top.
        		currentBottom = chatHistoryContent.getLayout().getLineTop(chatHistoryContent.getLineCount()) - chatHistoryContent.getHeight();
        	}
        	chatHistoryContent.append("  ► [" + name + "]: " + content + "\n");
        	if(currentBottom > 0) {
        		chatHistoryContent.scrollTo(0, currentBottom);
        	} else {
        		chatHistoryContent.scrollTo(0, 0);
        	}
        }
        
        public abstract void setHost();
        public List<List<Card>> phoms = new ArrayList<List<Card>>();
        float habai_margin_hor = 0.4f;
        float habai_margin_ver = 0.5555556f;
		int phom_ha = 0;
		public void habai(JSONArray json) {
        	ArrayList<Card> phom = new ArrayList<Card>();
	        // Entries that fail to parse are skipped, but the meld is still added, even when
	        // empty.
	        for(int i = 0; i < json.length(); i++) {
	        	try {
					phom.add(Card.decode(json.getInt(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
	        }
	        phoms.add(phom);
	        SoundPlayer.playSoundTala(PlayingTableTala.this, 7);
        	
        }
		
		public void baidadanh(JSONArray json) throws JSONException {
        }
        
        public void baidaha(JSONArray json, int hand_id) throws JSONException {
        }
		
        abstract void checkhabai();

		/**
		 * This is a payout multiplier, not a tax amount. Vip 10 keeps 98%, 9 keeps 97%, 8 keeps
		 * 96%, 7 keeps 95%, 6 and 5 keep 94%, and any other value keeps 93%.
		 */
		float getTaxRate(int vip) {
        	float taxRate = 0.93f;
        	if(vip == 10) {
        		taxRate = 0.98f;
	    	} else if(vip == 9) {
	    		taxRate = 0.97f;
	    	} else if(vip == 8) {
	    		taxRate = 0.96f;
	    	} else if(vip == 7) {
	    		taxRate = 0.95f;
	    	} else if(vip == 6 || vip == 5) {
	    		taxRate = 0.94f;
	    	}
        	return taxRate;
        }
        
        private SimpleParticles star_effect;
        private void showWinnings(int ag) {
        	String ex = ag > 0 ? "+" : "";
			// Gains appear after 1500 ms, the same delay as the star burst. Losses appear after
			// 400 ms.
			if(ag > 0) {
				v_winnings = new SpecialTextEffect(PlayingTableTala.this, glyphs, "gold-y", ex + UtilGame.formatAG(ag), 1);
				v_winnings.setDelayedTime(1500);
			} else {
				v_winnings = new SpecialTextEffect(PlayingTableTala.this, glyphs, "gold-w", ex + UtilGame.formatAG(ag), 1);
				v_winnings.setDelayedTime(400);
			}
			v_winnings.setk(1.0f);
			chats_layer.addView(v_winnings, dpyToPx(93), dpyToPx(123));
			// This nets to pos.x minus 15 dp.
			ViewHelper.setX(v_winnings, pos.x + dpyToPx(31) -  dpyToPx(46));
			ViewHelper.setY(v_winnings, pos.y - dpyToPx(20));
			
			if(ag > 0) {
				star_effect = new SimpleParticles(PlayingTableTala.this);
				star_effect.setDelayedTime(1500);
				chats_layer.addView(star_effect, SActivity.dpyToPx(328), SActivity.dpyToPx(328));
				ViewHelper.setX(star_effect, pos.x - SActivity.dpyToPx(133));
				ViewHelper.setY(star_effect, pos.y - SActivity.dpyToPx(123));
			}
        }
        
        private void showRank(int rank, int diem) {
        	int style = 0;
        	String ex = "";
        	String font = "w";

        	Log.i("RANK", name + " rank " + rank);
        	this.rank = rank;
        	this.diem = diem;
        	// Rank 0 returns before a view is made, so v_rank keeps its earlier value.
        	if(rank == 0) return;
    		if(rank == 1) {
    			font = "r";
    			style = 2;
    			ex = getString(R.string.c3_tienlen_txt_win);
    			if(this instanceof ThisPlayer) {
    				SoundPlayer.playSoundTala(PlayingTableTala.this, 2);
    			}
    			// Rank 1 shows "ù" instead of the win text when the table flag is set or the score
    			// is 0, and plays an extra sound.
    			if(u || diem == 0) {
    				ex = "ù";
    				if(this instanceof ThisPlayer) {
    					SoundPlayer.playSoundTala(PlayingTableTala.this, 3);
    				}
    			}
    		} else if(rank == 2) {
    			font = "w";
    			if(this instanceof ThisPlayer) {
    				SoundPlayer.playSoundTala(PlayingTableTala.this, 1);
    			}
    			ex = "nhì";
    			style = 3;
    		} else if(rank == 3) {
    			font = "w";
    			if(this instanceof ThisPlayer) {
    				SoundPlayer.playSoundTala(PlayingTableTala.this, 1);
    			}
    			ex = "ba";
    			style = 3;
    		} else if(rank == 4) {
    			font = "w";
    			if(this instanceof ThisPlayer) {
    				SoundPlayer.playSoundTala(PlayingTableTala.this, 0);
    			}
    			ex = getString(R.string.c3_tienlen_txt_thua);
    			style = 3;
    		} else if(rank == 5) {
    			font = "w";
    			if(this instanceof ThisPlayer) {
    				SoundPlayer.playSoundTala(PlayingTableTala.this, 4);
    			}
    			ex = "móm";
    			style = 3;
    		} else if(rank == 6) {
    			font = "w";
    			if(this instanceof ThisPlayer) {
    				SoundPlayer.playSoundTala(PlayingTableTala.this, 0);
    			}
    			ex = getString(R.string.c3_tienlen_txt_thua);
    			// This sets the table-wide flag, so a rank 1 shown later also reads "ù". The loop
    			// below relabels a winner whose rank was already shown.
    			u = true;
    			
    			style = 3;
    			for(Player p : players) {
    				if(p.rank == 1 || p.diem == 0) {
    					try {
        					p.v_rank.setText("ù");
    					} catch (NullPointerException e) {
    						// that player's rank view is not shown
    					}
    					break;
    				}
    			}
    		} else if(rank == 7) {
    			font = "w";
    			if(this instanceof ThisPlayer) {
    				SoundPlayer.playSoundTala(PlayingTableTala.this, 0);
    			}
    			ex = "đền";
    			style = 3;
    		} else if(rank == 8) {
    			font = "w";
    			if(this instanceof ThisPlayer) {
    				SoundPlayer.playSoundTala(PlayingTableTala.this, 2);
    			}
    			ex = getString(R.string.c3_tienlen_txt_win);
    			style = 3;
    		} else if(rank == 9) {
    			font = "w";
    			if(this instanceof ThisPlayer) {
    				SoundPlayer.playSoundTala(PlayingTableTala.this, 0);
    			}
    			ex = "đền";
    			style = 3;
    		}
    		v_rank = new SpecialTextEffect(PlayingTableTala.this, glyphs, font, ex, style);
			chats_layer.addView(v_rank,  dpyToPx(186), dpyToPx(82));
			ViewHelper.setX(v_rank, pos.x - dpyToPx(62));
			ViewHelper.setY(v_rank, pos.y);
        }
        
        private void showWinnings3s(int ag) {
        	String ex = ag > 0 ? "+" : "";
        	String color = ag > 0 ? "gold-y" : "gold-w";
			v_winnings = new SpecialTextEffect(PlayingTableTala.this, glyphs, color, ex + UtilGame.formatAG(ag), 1);
			v_winnings.setk(1.0f);
			chats_layer.addView(v_winnings, dpyToPx(93), dpyToPx(123));
			ViewHelper.setX(v_winnings, pos.x + dpyToPx(31) -  dpyToPx(46));
			ViewHelper.setY(v_winnings, pos.y - dpyToPx(20));

			// This is removed after 4 s, unlike finish, which clears its views after 7.2 s.
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					chats_layer.removeView(v_winnings);
				}
			}, 4000);
        }

    	int anbai_count;
		public void anbai(int thisUserId) {
    		anbai_count++;
    		int bai_ban_da_danh  = 0;
    		int max_bai_ban_da_danh  = 3;
    		if(savatar != null) {
    			savatar.stop();
    		}
        	for(Player p : players) {
        		if(p.baidadanh != null) {
        			bai_ban_da_danh += p.baidadanh.size();
        		}
        	}
    		int penalty = anbai_count;
    		// Penalty is the count of eats so far times stake, except when every player has 3
    		// discards: then it is 4 × stake. A viewer's seat is not counted, so 4 players with
    		// one viewing reach this at 9 discards.
    		if(bai_ban_da_danh >= players.size() * max_bai_ban_da_danh || (thisPlayer.viewing &&  bai_ban_da_danh >= (players.size() - 1) * max_bai_ban_da_danh)) {
    			penalty = 4;
    		}
    		penalty *= stake;
    		// With no previous discarder, only the eat count and avatar timer change; no chips
    		// move.
    		if(lastPlayer != null) {
    			if(lastPlayer instanceof ThisPlayer) {
    				// The shared user balance moves only when the paying seat is this device's
    				// player.
    				User.getInstance().plus_ag(-penalty);
    			}
    			lastPlayer.ag -= penalty;
    			lastPlayer.v_ag.setText(UtilGame.formatAG(lastPlayer.ag));
    			
    			lastPlayer.showWinnings3s(-penalty);
    			// The eater gets the penalty after the tax rate, truncated by the int cast: 300 at
    			// vip 7 gives 285. The last player who discarded loses the full 300.
    			ag +=  (int) (penalty * getTaxRate(vip));
				v_ag.setText(UtilGame.formatAG(ag));
	    		showWinnings3s((int) (penalty * getTaxRate(vip)));
				SoundPlayer.playSoundTala(PlayingTableTala.this, 5);
    		}
		}
		
		public void guibai(JSONArray data) {
			SoundPlayer.playSoundTala(PlayingTableTala.this, 6);
    	}

		public void nhanAGtuServer(int amount) {
			ag += amount;
			v_ag.setText("" + ag);
		}
    	
		public void danhbai(int code, String nextPlayer, int cardNo) throws JSONException {
			Log.i("ĐÁNH BÀI", name + " " + code + " : " + Card.decode(code));
    		if(savatar != null) {
    			savatar.stop();
    		}
    	    // The next player's timer starts before lastPlayer is set, so the next player is not
    	    // yet recorded as the one who discarded.
    	    getPlayer(nextPlayer).startTurnCounting(1);
    	    lastPlayer = this;
			SoundPlayer.playSoundTala(PlayingTableTala.this, 9);
    	}
		
		void getHabaiPos(int[] pos, int hand_id) {
			int cardWidth = getCardWidth();
		    int cardHeight = (int) (getCardWidth() * 1.375f);
			
			pos[0] = myRect.getX();
	        pos[1] = myRect.getY();
	        
	        if(this.getSeatNo() == 0) {
	        	pos[0] = (int)(getDisplayMetrics().widthPixels/2 - cardWidth*habai_margin_hor*3.0f);
	        	// Seat 0 reads the first hand card's height, so the hand must not be empty here.
	        	pos[1] = (int)(getDisplayMetrics().heightPixels - (cards.get(0).getHeight() + (3.2f*habai_margin_ver*cardHeight + cardHeight)/2.0f));
	        } else if(this.getSeatNo() == 1) {
	        	pos[0] = (int)(myRect.getWidth() - (cardWidth*3*habai_margin_hor + cardWidth) + pos[0]);
	        	pos[1] = getCardBoundHeight() - myRect.getHeight()/2;
	        	pos[1] -= cardHeight * 0.9f;
	        } else if(this.getSeatNo() == 2) {
	        	pos[0] = (int)(pos[0] + (myRect.getWidth()/2 - (cardWidth + cardWidth*3*habai_margin_hor)/2.0f));
	        	pos[1] += -cardWidth*0.7f;
	        } else if(this.getSeatNo() == 3) {
	        	pos[1] = getCardBoundHeight() - myRect.getHeight()/2;
	        	pos[1] -= cardHeight * 0.9f;
	        }
	        // Each later hand is shifted down by 0.5555556 card heights. With width 80, height is
	        // 110, so hand_id 2 moves down 122 px.
	        pos[1] += (int)(cardHeight*(hand_id*habai_margin_ver));
		}
		
		protected void removeSView() {
			if(v_winnings != null) {
				chats_layer.removeView(v_winnings);
				// Fields are nulled so a second call changes nothing.
				v_winnings = null;
			}
			if(v_rank != null) {
				chats_layer.removeView(v_rank);
				v_rank = null;
			}
			if(star_effect != null) {
				chats_layer.removeView(star_effect);
				star_effect = null;
			}
		}
        
        public void finish(final int rank, final int diem, int ag, final int winnings, JSONArray cards) {
			if(savatar != null) {
				savatar.stop();
			}
        	// The count of laid melds is reset for the next hand.
        	phom_ha = 0;
        	this.ag = ag;
			// Laid-down cards are raised so the rank and winnings views added next do not hide
			// them.
			for(ImgCard iv : baiha) {
				iv.bringToFront();
			}

			showRank(rank, diem);
			showWinnings(winnings);
			
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					removeSView();
				}

			}, 7200);
        }

		public void clearMark() {
			v_readyState.setVisibility(View.INVISIBLE);
			v_ag.setText(UtilGame.formatAG(ag));
			v_rank.setVisibility(View.INVISIBLE);
		}

		public void bocbai(int thisUserId) {
    		if(savatar != null) {
    			savatar.stop();
    		}
    		// A viewer only restarts the turn timer. Players dim the last discarder's pile at 4 or
    		// more cards, draw from the deck and check for laying down.
    		if(thisPlayer.viewing) {
    			startTurnCounting(2);
    		} else {
				// lastPlayer must be set on this path.
				if(lastPlayer.baidadanh.size() >= 4) {
					for(ImgCard bdd : lastPlayer.baidadanh) {
						bdd.setColorFilter(0xFF99AD9E, PorterDuff.Mode.MULTIPLY);
					}
				}
        		remainingCards--;
        		deckImg.setText("" + remainingCards);
        		checkhabai();
			}
		}
    	
		public void chuyenbaidanh(String target_username, int code) {
        	// With nothing discarded there is no card to move, so nothing happens.
        	if(baidadanh.size() < 1) return;
        	
        	final ImgCard bai = baidadanh.get(baidadanh.size() - 1);
        	baidadanh.remove(bai);
        	
        	// The cards left behind lose the dim that is applied at 4 discards.
        	for(ImgCard card : baidadanh) {
        		card.setColorFilter(null);
        	}
        	
        	Player target = getPlayer(target_username);
        	target.baidadanh.add(bai);
        	
        	// Dimming applies only when the count reaches exactly 4.
        	if(target.baidadanh.size() == 4) {
        		for(ImgCard bdd : target.baidadanh) {
        			bdd.setColorFilter(0xFF99AD9E, PorterDuff.Mode.MULTIPLY);
        		}
        	}
        	
        	bai.bringToFront();
			bai.requestLayout();
			
        	int cardWidth = getCardWidth();
            int cardHeight = (int)(getCardWidth() * 1.375f);
            float cardMarin; 
            // Cards overlap more on screens under 321 px tall: each step is 1/3 of a card width
            // instead of 2/3. With width 60 and 2 older cards, the new card lands 80 px in at the
            // 2/3 step.
            if(getDisplayMetrics().heightPixels < 321) {
    			cardMarin = 0.33333334f;
            } else  {
            	cardMarin = 0.6666667f;
            }
            final int[] pos = new int[2];
            pos[0] = myRect.getX();
            pos[1] = myRect.getY();
            int len = target.baidadanh.size() - 1;
            if(target.getSeatNo() == 0) {
            	pos[0] += myRect.getWidth() - (cardWidth + len*cardWidth*cardMarin);
            	pos[1] += myRect.getHeight() - cardHeight;
            } else if(target.getSeatNo() == 1) {
            	pos[0] += myRect.getWidth() - (cardWidth + len*cardWidth*cardMarin);
            } else if(target.getSeatNo() == 2) {
            	
            } else if(target.getSeatNo() == 3) {
               	pos[1] += myRect.getHeight() - cardHeight;
            }

            AnimatorSet set;
			if(getSeatNo() == 1) {
	            // The slots are 2 for the moved card (x and y) plus one x for each of the target's
	            // size - 1 older cards, so size + 1 in all.
	            ObjectAnimator[] anims = new ObjectAnimator[target.baidadanh.size() + 1];
				anims[0] = ObjectAnimator.ofFloat(bai, "x", pos[0] + len*cardWidth*cardMarin);
	            anims[1] = ObjectAnimator.ofFloat(bai, "y", pos[1]);
	            for(int i = 0; i < target.baidadanh.size() - 1; i++) {
	            	ImgCard card = target.baidadanh.get(i);
	            	anims[i + 2] = ObjectAnimator.ofFloat(card, "x", pos[0] + i*cardWidth*cardMarin);
	            }
	            set = new AnimatorSet();
	            set.playTogether(anims);
			} else {
				
				ObjectAnimator[] anims = new ObjectAnimator[2];
				int x = (int)(pos[0] + len*cardWidth*cardMarin);
				// Outside seat 1, the layout margins are set too, so a later layout pass keeps the
				// card where the animation leaves it.
				int y = pos[1];
				((RelativeLayout.LayoutParams)bai.getLayoutParams()).leftMargin = x;
				((RelativeLayout.LayoutParams)bai.getLayoutParams()).topMargin = y;
				anims[0] = ObjectAnimator.ofFloat(bai, "x", pos[0] + len*cardWidth*cardMarin);
	            anims[1] = ObjectAnimator.ofFloat(bai, "y", pos[1]);
	            set = new AnimatorSet();
	            set.playTogether(anims);
			}
            
            set.setInterpolator(new DecelerateInterpolator());
            set.setStartDelay(200);
            set.setDuration(300);
            set.start();
        }
		
		public void baidaan(final JSONArray data) throws JSONException {
        	
	    }
		
		public void sendEmoticon(String i, String p) {
			
		}
    }
}
