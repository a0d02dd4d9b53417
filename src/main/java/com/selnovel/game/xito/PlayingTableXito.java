/*
 * Runs the five-seat table screen for a card game and turns table events into view changes. In
 * onCreate, GameDataXiTo gets playingTableHandler; it then posts what-503 messages carrying a
 * DataUIXito, and the handler applies each one through handleUIObject while holding monitor and
 * then notifies it. handleUIObject branches on the event name, covering dealing (lc, dc), choosing
 * (fc), turns and bets (sbm, bm, bd) and the result (finish). The betting branches share per-hand
 * fields (storeOtherAg, agSave, storeTotalAG, agMeTo, agMeConLai, agTo) with the bet panel built
 * in myToAGLayout. Four CountDownTimer subclasses and the SxAvatar ring time the ready, start,
 * choose and betting phases.
 */
package com.selnovel.game.xito;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selnovel.game.bacay.SilProgressBar;
import com.selnovel.logic.LQ;
import com.selnovel.logic.PlayingCard;
import com.selnovel.logic.SPlayingTable;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.util.Log;
import com.selnovel.util.UtilGame;
import com.welvivio.game.SettingDialogV2;
import com.welvivio.game.SpecialTextEffect;
import com.welvivio.specialeffect.Glyphs;
import com.welvivio.specialeffect.SimpleParticles;
import com.welvivio.ui.langquat.SActivity;
import com.welvivio.ui.langquat.YanivPreferencesScreen;
import com.welbera.hiap.R;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayingTableXito extends SPlayingTable {
	/**
	 * These three are filled by the "setting" event. v_min and ag_min go to SettingDialogV2 in
	 * show_setting_dialog. typeID is also set by setTableProperty; it picks the table type label,
	 * and when it is 3 the dc branch keeps slot 4 of other seats on the LQ.getCardDrawable()
	 * image.
	 */
	int v_min;
	int ag_min;
	int typeID;
	/**
	 * Card size measured for seat 0 in the lc branch: width is the hand layout width / 7 * 3 and
	 * height is 1.5 times that. chiaBaiEffect sizes its flying card images with these, so both
	 * stay 0 until the first lc event.
	 */
	int HEIGHT_CARD;
	int WIDTH_CARD;
	/**
	 * Latest bubble-hiding runnable from a chattable event. Each event posts its own runnable, so
	 * an earlier one still runs 3000 ms after its post even after this field has been replaced.
	 */
	Runnable chatTable;
	/**
	 * Ring timer shown over the card chooser. showBaiChon replaces it on each deal, and the fc
	 * branch stops it once the user's own choice arrives.
	 */
	public SxAvatar chonbaiAvatar;
	SpecialTextEffect view_boluot;

	/**
	 * Picks a power-of-two decode step so that the image, halved once more, stays larger than the
	 * target on both sides. Example: an 800 by 600 image with a 100 by 100 target has halves 400
	 * and 300. Step 1 passes (400 > 100, 300 > 100) and step 2 passes (200, 150), but step 4 fails
	 * because 100 is not above 100. So 4 is returned and the decode comes out 200 by 150. An image
	 * that already fits returns 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;
	    System.out.println("BITMAP W ==> "+options.outWidth);
		System.out.println("BITMAP H ==> "+options.outHeight);
	    if (height > reqHeight || width > reqWidth) {

	        final int halfHeight = height / 2;
	        final int halfWidth = width / 2;

	        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
	        // height and width larger than the requested height and width.
	        while ((halfHeight / inSampleSize) > reqHeight
	                && (halfWidth / inSampleSize) > reqWidth) {
	            inSampleSize *= 2;
	        }
	    }

	    return inSampleSize;
	}

	/**
	 * Leaves the table screen. It clears the in-game name, finishes the activity and resets
	 * GameDataXiTo. It also drops the static playing-table reference, which clickButton, updateVip
	 * and MyCountDownTimerTo check before they act.
	 */
	private void GoToLobbyReally() {
		User.getInstance().setInGameName("");
		finish();
		GameDataXiTo.getInstance().resetState();
		User.setPlayingtable(null);
	}

	/**
	 * Opens YanivPreferencesScreen. The table settings part is offered only to the host, before
	 * the hand starts, and only when cuoc is not 5. Logging out is allowed to a seated player only
	 * before the start, and to a viewer at any time.
	 */
	private void showSettingsDialog() {
		boolean settingVisible = GameDataXiTo.getInstance().curuserishost && GameDataXiTo.getInstance().isNotStart() && cuoc != 5;
		Intent intent = new Intent(this, YanivPreferencesScreen.class);
		boolean notStart = GameDataXiTo.getInstance().isNotStart();
		intent.putExtra("canLogout", !isAViewer() ? notStart : true);
		intent.putExtra("setting_visible", settingVisible);
		startActivity(intent);
	}

	/**
	 * Chuyển lượt cho người chơi name
	 * */
	public void chiaBai(String name, boolean firstVan) {
		Log.e("XiToPlaying","chia bai ==> ");
		// On the first round the pot shows one ante per player: 3 players at cuoc 1000 show 3000.
		int tong = GameDataXiTo.getInstance().players.size() * cuoc;
		if (firstVan == true) {
			img_tien_total.setVisibility(View.VISIBLE);
			txt_totalAgTable.setVisibility(View.VISIBLE);
			txt_totalAgTable.setText(UtilGame.formatAG(tong));
		}
		int indexUI = 0;
		// Viewers see seats in player-list order (lookupIndexPlayer). Seated users see them
		// through lookupIndexPlayerUI, where seat 0 is the user's own panel.
		if(isAViewer()){
			indexUI = GameDataXiTo.getInstance().lookupIndexPlayer(name);
		}else{
			indexUI = GameDataXiTo.getInstance().lookupIndexPlayerUI(name);
		}
		// Stops every ring timer except seat 0's and the new turn holder's. Any exception raised
		// for one seat is swallowed so that the loop still reaches the rest.
		for (int i = 0; i < GameDataXiTo.getInstance().players.size(); i++) {
			try {
				if (i != indexUI && i != 0) {
					if (sXAvatar[i] != null) {
						sXAvatar[i].stop();
						Log.e("XitoPlaying","sXAvatar[i] khac null ==> "+i);
					}else{
						Log.e("XitoPlaying","sXAvatar[i] null ==> "+i);
					}
				}
			} catch (Exception e) {
			}
			
		}
		System.out.println("indexUI chiabai===> "+indexUI);
		// Seat 0 means the turn is the user's own. A seated user gets the bet panel sized from
		// their current AG, and seat 0 gets the 16 s progress bar instead of a ring.
		if(indexUI==0){
			if (isNotAViewer()) {
				myToAGLayout(GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).get_ag(),firstVan);
				Log.e("Xito","chia bai size ==> "+GameDataXiTo.getInstance().players.size());
				Log.e("XiTo", "chia bai ==> "+User.currentIndexPlayer);
			}

				countDownProgressBar2(16000);
		}else{
			// The other player's 20 s ring is started through the handler, on a later turn of the
			// UI queue; index is copied to a final local for the runnable.
			final int index=indexUI;
			playingTableHandler.post(new Runnable() {
	
				@Override
				public void run() {
					sXAvatar[index].start(20);
				}
			});
		}
	}

	/**
     * Hiệu ứng chia bài từ veTuId đến từng lá bài trong ve_anh
     * */
    public void chiaBaiEffect(final View veTuId, final ImageView[] ve_anh,
            final int[] drawableAnh, final int index, final int length) {
        // Deals one slot of ve_anh: a temporary card image flies from veTuId's screen position to
        // the slot, and onAnimationEnd recurses for index + 1, so the cards move one after
        // another. Each step is a 50 ms delay plus 50 ms of travel, so ten slots take about one
        // second. The slot stays hidden while the copy flies and gets drawableAnh[index] on
        // arrival. After the last index, veTuId is hidden. Every entry up to length - 1 must be a
        // non-null view.
        System.out.println("lengtCard ==>> "+index);


        final ImageView anh = ve_anh[index];
        final int _drawable = drawableAnh[index];
        final RelativeLayout xito_child = (RelativeLayout) findViewById(R.id.xito_child);
        final int[] location_from = new int[2];
        final int[] location_to = new int[2];
        veTuId.getLocationOnScreen(location_from);
        anh.getLocationOnScreen(location_to);
        
        // Flying copy, WIDTH_CARD by HEIGHT_CARD, added to xito_child at the source position and
        // removed again when it lands.
        final ImageView tmp = new ImageView(this);
        tmp.setImageResource(LQ.getCardDrawable());
        
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(WIDTH_CARD, HEIGHT_CARD);
        lp.leftMargin = location_from[0];
        lp.topMargin = location_from[1];
        xito_child.addView(tmp, lp);

        anh.setVisibility(View.INVISIBLE);
        
        ObjectAnimator[] animators = {
                ObjectAnimator.ofFloat(tmp, "x", location_to[0]),
                ObjectAnimator.ofFloat(tmp, "y", location_to[1]) 
        };
       
        animators[0].setDuration(50);
        animators[1].setDuration(50);

        AnimatorSet animSet = new AnimatorSet();
        animSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animSet.playTogether(animators);
        animSet.setStartDelay(50);
        animSet.addListener(new Animator.AnimatorListener() {
            
            @Override
            public void onAnimationStart(Animator arg0) {
            }
            
            @Override
            public void onAnimationRepeat(Animator arg0) {
            }
            
            @Override
            public void onAnimationEnd(Animator arg0) {
                anh.setVisibility(View.VISIBLE);
                anh.setImageResource(_drawable);
                xito_child.removeView(tmp);

                // length - 1 ends the chain. The recursive call passes ve_anh.length, which equals
                // length when the chain was started by makeChiabaiEffect.
                if (index == length - 1) {
                    veTuId.setVisibility(View.INVISIBLE);
                } else {
                    chiaBaiEffect(veTuId, ve_anh, drawableAnh, index + 1,
                            ve_anh.length);
                }
            }
            
            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });
        animSet.start();

    }

	/**
	 * Starts the deal chain at slot 0. drawableAnh must be at least as long as ve_anh, because
	 * each step reads the same index from both.
	 */
	public void makeChiabaiEffect(View veTuId, ImageView[] ve_anh, int[] drawableAnh) {
		System.out.println("length ==> " + ve_anh.length);
		chiaBaiEffect(veTuId, ve_anh, drawableAnh, 0, ve_anh.length);
	}

	/**
	 * Decodes a resource in two passes. The first pass only reads the bounds into options. The
	 * second decodes with the step calculateInSampleSize gives for a 100 by 100 target, using a 16
	 * KB temporary buffer.
	 */
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {

	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeResource(res, resId, options);
	    options.inSampleSize = calculateInSampleSize(options, 100, 100);
	    System.out.println("BITMAP SIZE ==> " + calculateInSampleSize(options, 100, 100));
	    options.inTempStorage = new byte[16384];
	    options.inJustDecodeBounds = false;
	    System.out.println("BITMAP WB ==> " + options.outWidth);
	    System.out.println("BITMAP HB ==> " + options.outHeight);
	    return BitmapFactory.decodeResource(res, resId, options);

	}

	/**
	 * Resets per-hand betting state before a deal. The bet histories, the fold list and the user's
	 * raise figures are emptied. checkFistTo goes back to true, so the first bm or bd that names
	 * the user as next records the ante as agMeTo. Per-seat ready, result, winnings and status
	 * labels are hidden. The leave button is hidden and disabled for the hand;
	 * updateAllPlayerPosition shows it again once a hand has finished.
	 */
	public void clearStatus() {
		agSave.clear();
		locationSave.clear();
		storeOtherAg.clear();
		storeNameUp.clear();
		storeTotalAG.clear();
		autoContined=false;
		checkFistTo=true;
		agTo=0;
		agMeTo=0;
		agMeConLai=0;
		xito_info_table.setText("");
		// Five seats, matching the size of every per-seat view array.
		for (int i = 0; i < 5; i++) {
			ImageView log_ready = (ImageView) playerUser[i].findViewById(R.id.playerReadyState);
			log_ready.setVisibility(View.INVISIBLE);
			result[i].setVisibility(View.INVISIBLE);
			xito_ag[i].setVisibility(View.INVISIBLE);
			status[i].setVisibility(View.INVISIBLE);
		}
		xito_btnLeaveTable.setVisibility(View.INVISIBLE);
	    xito_btnLeaveTable.setEnabled(false);
	}

	/**
	 * clear tất cả lá bài trên bàn
	 * */
	public void clearUI() {
		// Hides the pot, bet markers, results and every card slot. It also clears the slot bitmaps
		// and resets the alpha set by setAlphaView. Called when the user readies or starts, and
		// when a viewer's hand ends.
		txt_totalAgTable.setVisibility(View.INVISIBLE);
		img_tien_total.setVisibility(View.INVISIBLE);
		for (int i = 0; i < 5; i++) {
			result[i].setVisibility(View.INVISIBLE);
			tiento[i].setVisibility(View.INVISIBLE);
			img_tien[i].setVisibility(View.INVISIBLE);
			xito_ag[i].setVisibility(View.INVISIBLE);
			layout_baitrentay[i].setVisibility(View.INVISIBLE);
			for (int j = 0; j < 5; j++) {
				baitrentay[i][j].setImageBitmap(null);
				baitrentay[i][j].setVisibility(View.INVISIBLE);
				// A fresh alpha of 1 replaces any dimming left on the slot from the previous hand.
				setAlphaView(baitrentay[i][j], 1f);
			}
		}
	}

	/**
	 * Wires the table buttons, once, after initUI has found them. The leave button only appears
	 * 2000 ms after this call.
	 */
	public void clickButton() {
		playingTableHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				xito_btnLeaveTable.setVisibility(View.VISIBLE);
			    xito_btnLeaveTable.setEnabled(true);
				
			}
		}, 2000);
		// Ready is sent through the user's PlayerXito and the previous hand's cards are cleared.
		// It does nothing once User.getPlayingtable() is null.
		xito_btnReadyGame.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (User.getPlayingtable() != null) {
					GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).ready();
					clearUI();
				}
			}
		});

		// Start hides its own button at once, so a second tap cannot send it again.
		xito_btnStartGame.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (User.getPlayingtable() != null) {
					GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).startGame();
					xito_btnStartGame.setVisibility(View.INVISIBLE);
					clearUI();
				}
			}
		});

		// Leaving is requested even while the ready countdown runs. That countdown is then
		// cancelled, so its onFinish cannot send a second leave request.
		xito_btnLeaveTable.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TelvetraClient.getInstance().sendLeaveTable();
				if (countDownLeaveTable != null&&checkReady) {
		              countDownLeaveTable.cancel();
		              countDownLeaveTable = null;
		              System.out.println("LEAVE TABLE CANCEL TIME READY");
		              checkReady=false;
		        }
				
			}
		});
		
		xito_btnSetting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				showSettingsDialog();
			}
		});
		
		// Invite sends an "ivp" packet with T 0 and the table's cuoc as AG. The send runs on a new
		// thread, off the UI thread.
		if(invitePlayer!=null){
			invitePlayer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							JSONObject packet = new JSONObject();
							try {
								packet.put("evt", "ivp");
								packet.put("T", 0);
								packet.put("AG", cuoc);
								
								TelvetraClient.getInstance().sendServicePacket(packet.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			});
		}
		else{
			System.out.println("invitePlayer ==> ");
		}
	}

	/**
	 * Particle burst for a winning seat; set and cleared by finishEffect.
	 */
	protected SimpleParticles star_effect;

	/*
	 * hiệu ứng hiện sau mỗi ván chơi
	 */
	public void finishEffect(int cuoc2, Point finish_pt) {
		// Shows a hand result at finish_pt. A positive amount gets a gold "+amount" text and a
		// particle burst, both delayed 1500 ms, plus a "Thắng" label. Zero or less gets a plain
		// amount text after 400 ms and a "Thua" label.
		if (cuoc2 > 0) {
			view_winning = new SpecialTextEffect(this, glyphs, "gold-y", "+" + UtilGame.formatAG(cuoc2), 1);
			view_winning.setDelayedTime(1500);

			star_effect = new SimpleParticles(this);
			star_effect.setDelayedTime(1500);
		} else {
			view_winning = new SpecialTextEffect(this, glyphs, "gold-w", UtilGame.formatAG(cuoc2), 1);
			view_winning.setDelayedTime(400);
		}
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(SActivity.dpyToPx(90), SActivity.dpyToPx(120));
		
		// The 90 dp wide amount text starts at x + 30 - 45 = x - 15 dp, so its centre is at x + 30
		// dp. It starts 20 dp above the seat.
		lp.leftMargin = finish_pt.x + SActivity.dpyToPx(30) - SActivity.dpyToPx(45);
		lp.topMargin = finish_pt.y - SActivity.dpyToPx(20);

		String text;
		String g;
		int category;
		
		if(cuoc2 > 0) {
			text = "Thắng";
			g = "r";
			category = 2;
		} else {
			text = "Thua";
			g = "w";
			category = 3;
		}
		// The label is 180 dp wide at x - 60 dp, and the burst is 320 dp square at x - 130 dp, y -
		// 120 dp. So label, burst and amount text all centre on x + 30 dp, the middle of a 60 dp
		// seat.
		sptext = new SpecialTextEffect(this, glyphs, g, text, category);
		view_finish.addView(sptext, SActivity.dpyToPx(180), SActivity.dpyToPx(80));
		ViewHelper.setX(sptext, finish_pt.x - SActivity.dpyToPx(60));
		ViewHelper.setY(sptext, finish_pt.y);

		if(cuoc2 > 0) {
			view_finish.addView(star_effect, SActivity.dpyToPx(320), SActivity.dpyToPx(320));
			ViewHelper.setX(star_effect, finish_pt.x - SActivity.dpyToPx(130));
			ViewHelper.setY(star_effect, finish_pt.y - SActivity.dpyToPx(120));
		}
		
		view_finish.addView(view_winning, lp);

		// The cleanup after 7.2 s removes the views that this call added.
		final SpecialTextEffect added_text = sptext;
		final SpecialTextEffect added_winning = view_winning;
		// On a loss no burst was added here, so null is captured rather than the field, which may
		// still hold an earlier call's burst.
		final SimpleParticles added_star = cuoc2 > 0 ? star_effect : null;
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				view_finish.removeView(added_text);
				view_finish.removeView(added_winning);
				view_finish.removeView(added_star);
				// The fields are cleared as well, so no finished effect stays referenced by the
				// activity.
				if(sptext != null) {
					sptext = null;
				}
				if(view_winning != null) {
					view_winning = null;
				}
				if(star_effect != null) {
					star_effect = null;
				}
			}
		}, 7200);
	}

	/**
	 * Hiệu ứng tiền bay từ f_id đến fu_id
	 */
	public void fly(View f_id, View fu_id) {
		// Moves three coin images from f_id's screen position to fu_id's: 800 ms of travel after a
		// 320 ms delay, then they are removed. A glow at fu_id fades 0.5, 1, 0 over 900 ms,
		// starting at 1100 ms (close to the coins' 1120 ms arrival), and is then removed. Note
		// that "from" holds fu_id's position and "to" holds f_id's, so the coins start at "to" and
		// end at "from".
		final RelativeLayout xito_child = (RelativeLayout) findViewById(R.id.xito_child);

		int[] resourceId = new int[] { R.drawable.coin_normal, R.drawable.coin_normal, R.drawable.coin_normal };
		final int WIDTH_TEST = SActivity.dpyToPx(40);
		final int HEIGHT_TEST = SActivity.dpyToPx(40);

		final int[] location_to = new int[2];
		fu_id.getLocationOnScreen(location_to);

		final int[] location_from = new int[2];
		f_id.getLocationOnScreen(location_from);

		Point from = new Point(location_to[0], location_to[1]);
		Point to = new Point(location_from[0], location_from[1]);

		final ImageView pf = new ImageView(this);
		pf.setImageResource(R.drawable.coin_light);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(WIDTH_TEST, HEIGHT_TEST);
		lp.leftMargin = from.x;
		lp.topMargin = from.y;
		xito_child.addView(pf, lp);

		// The glow stays invisible until its alpha animation starts.
		pf.setVisibility(View.INVISIBLE);

		final ArrayList<View> views = new ArrayList<View>();
		for (int i = 0; i < resourceId.length; i++) {
			ImageView img = new ImageView(this);
			img.setImageResource(resourceId[i]);
			RelativeLayout.LayoutParams ln = new RelativeLayout.LayoutParams(WIDTH_TEST, HEIGHT_TEST);
			ln.leftMargin = to.x;
			ln.topMargin = to.y;
			xito_child.addView(img, ln);

			views.add(img);
		}

		// Two animators per coin, x at 2 * i and y at 2 * i + 1. All play together, so the three
		// coins travel the same path stacked.
		ObjectAnimator[] animators = new ObjectAnimator[views.size() * 2];

		for (int i = 0; i < views.size(); i++) {
			animators[i * 2 + 0] = ObjectAnimator.ofFloat(views.get(i), "x", from.x);
			animators[i * 2 + 1] = ObjectAnimator.ofFloat(views.get(i), "y", from.y);
			animators[i * 2 + 0].setDuration(800);
			animators[i * 2 + 1].setDuration(800);
		}

		AnimatorSet animSet = new AnimatorSet();
		animSet.setInterpolator(new AccelerateDecelerateInterpolator());
		animSet.playTogether(animators);
		animSet.setStartDelay(320);
		animSet.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				for (View img : views) {
					xito_child.removeView(img);
				}
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
		animSet.start();

		ObjectAnimator alpha = ObjectAnimator.ofFloat(pf, "alpha", 0.5f, 1, 0);
		alpha.setDuration(900);
		alpha.setInterpolator(new AccelerateDecelerateInterpolator());
		alpha.setStartDelay(1100);
		alpha.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
				pf.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				xito_child.removeView(pf);
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
		alpha.start();
	}

	
	/**
	 * Created with the activity on the UI thread, so every event is applied there. Message what
	 * 503 carries a DataUIXito: it is applied inside monitor and followed by monitor.notify(),
	 * which wakes one thread waiting on monitor after the views have changed. Message what 700
	 * opens the settings dialog with the current cuoc and ag_min.
	 */
	private Handler playingTableHandler = new Handler(new SActivity.Scallback() {
		@Override
		public boolean shandleMessage(Message msg) {
			if(msg.what == 503) {
				synchronized(monitor) {
					DataUIXito duo = (DataUIXito) msg.obj;
					handleUIObject(duo);
					monitor.notify();
				}
			} else if (msg.what == 700) {
				System.out.println("setting table");
				show_setting_dialog(PlayingTableXito.this.cuoc, PlayingTableXito.this.ag_min);
			}
			return false;
		}
	});

	@Override
	public Handler getHandler() {
		return playingTableHandler;
	}

	/**
	 * Index of the first card equal to card, or 100 when none matches. 100 lies past any five-card
	 * hand, so it never equals a slot index.
	 */
	public int getLocation(PlayingCard card, ArrayList<PlayingCard> cards) {
		for (int i = 0; i < cards.size(); i++) {
			if (card.equals(cards.get(i))) {
				System.out.println("vi tri quan bai  ===> " + i);
				return i;
			}
		}
		return 100;
	}

	/**
	 * Same search over server codes: each code is decoded with PlayingCard.fromServerXito and only
	 * positive codes count, so a 0 never matches. The finish branch compares the result to slot j
	 * to pick which cards to lift.
	 */
	public int getLocation2(PlayingCard card, int[] cards) {
		for (int i = 0; i < cards.length; i++) {
			if (card.equals(PlayingCard.fromServerXito(cards[i])) && cards[i] > 0) {
				System.out.println("vi tri quan bai  ===> " + i);
				return i;
			}
		}
		return 100;
	}

	/**
	 * Xử lý sự kiện từ server trả về
	 * 
	 * @param duo
	 * */
	public void handleUIObject(DataUIXito duo) {
		// Applies one table event, chosen by get_evt() ignoring case; a name no branch matches
		// changes nothing. get_data() holds each event's values in fixed positions, read below
		// with casts. A payload of a different shape therefore throws instead of being skipped.
		String uievt = duo.get_evt();
		// A player is ready. This only matters before the hand starts. If it is the user, the 20 s
		// ready countdown is cancelled so it cannot send a leave request, and then the seat's
		// ready marker is shown.
		if (uievt.equalsIgnoreCase("rtable")) {
			String name = duo.get_username();
			if (GameDataXiTo.getInstance().isNotStart()) {
				if(User.getInstance().getInGameName().equalsIgnoreCase(name)){
					System.out.println("checkReady ==> "+checkReady);
					if(countDownLeaveTable!=null&&checkReady){
						countDownLeaveTable.cancel();
			            countDownLeaveTable = null;
			            xito_info_table.setText("Chúc các bạn may mắn");
			            System.out.println("CANCEL TIME READY");
			            checkReady = false;
					}
				}
				Log.e("XitoPlaying", " rtable");
				updateReday(name, true);
			}
		} else if (uievt.equalsIgnoreCase("jtable")) {
			if(GameDataXiTo.getInstance().players.size()==2){
				playSound(R.raw.knock);
			}
			Log.e("XitoPlaying", "jatble");
			if (GameDataXiTo.getInstance().isNotStart()) {
				System.out.println("Dang test");
				Log.e("XitoPlaying", ""+User.isAViewer);
				// Seats are redrawn only when the user is already in the player list. Any host
				// start countdown is then cancelled with its ring, so the start condition has to
				// be met again through updateReday. updateAllPlayerPosition runs first while
				// checkStart is still true, so it does not start a new countdown.
				if (GameDataXiTo.getInstance().lookupIndexPlayer(User.getInstance().getInGameName()) >= 0) {
					updateAllPlayerPosition();
					Log.e("XitoPlaying", "ban choi ==> jtable khi minh da trong players");
					if(checkStart&&countDownLeaveTableStart != null){
						System.out.println("CANCEL JTABLE");
						countDownLeaveTableStart.cancel();
						countDownLeaveTableStart = null;
						sXAvatar[0].stop();
						checkStart=false;
					}
				}else{
					Log.e("XitoPlaying", "ban choi ==> jtable khi minh ko trong players");
				}
			}
		} else if (uievt.equalsIgnoreCase("setting")) {
			Log.e("XitoXitoPlaying", " setting");
			if(checkStart&&countDownLeaveTableStart != null){
				System.out.println("leavetable setting");
				System.out.println("CANCEL SETTING");
				countDownLeaveTableStart.cancel();
				countDownLeaveTableStart = null;
				sXAvatar[0].stop();
				checkStart=false;
			}
			Object[] os = duo.get_data();
			int m = (Integer) os[0];
			if (m >= 0) {
				int t_id = (Integer) os[1];
				typeID = t_id;
				v_min = (Integer) os[2];
				ag_min = (Integer) os[3];
				cuoc = m;
				// Types 0 and 2 share one label and type 3 has another; any other id leaves the
				// label unchanged.
				if (t_id == 2||t_id==0)
					typeTable.setText("Truyền thống");
				if (t_id == 3)
					typeTable.setText("Cây bài tẩy");

				xito_txt_muccuoc.setText(UtilGame.formatAG(cuoc));
				chatboxappend("►Mức cược mới:" + UtilGame.formatAG(m) + "\n");
				// Every player except index 0 loses the started flag, so each has to ready again
				// at the new stake.
				for (int i = 1; i < GameDataXiTo.getInstance().players.size(); i++) {
					GameDataXiTo.getInstance().players.get(i).set_isStarted(false);
				}
				// For a non-host user the ready countdown restarts from 20 s. A running one is
				// cancelled first, which sets checkReady to false so the new one can be created.
				if (User.getInstance().getInGameName().equalsIgnoreCase(GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).getInGameName())) {
					if(countDownLeaveTable != null&&checkReady){
						countDownLeaveTable.cancel();
						countDownLeaveTable = null;
						System.out.println("CANCEL TIME READY");
						checkReady=false;
					}
					if (!checkReady&&!GameDataXiTo.getInstance().curuserishost) {
						System.out.println("COUNT DOWN READY");
						xito_info_table.setVisibility(View.VISIBLE);
						countDownLeaveTable = new MyCountDownTimer(20000, 1000, xito_info_table);
						countDownLeaveTable.start();
						checkReady=true;
						xito_btnReadyGame.setVisibility(View.VISIBLE);
					}

				}
				// Clears the ready markers of players 1 onward, then offers the table at the new
				// cuoc through inviteSAPlayer.
				for (int i = 1; i < GameDataXiTo.getInstance().players.size(); i++) {
					updateReday(GameDataXiTo.getInstance().players.get(i).getInGameName(), false);
				}
				inviteSAPlayer(cuoc);
			} else {
				String m_text = (String) os[1];
				Toast.makeText(getApplicationContext(), m_text, Toast.LENGTH_SHORT).show();
			}
		} else if (uievt.equalsIgnoreCase("ltable")) {
			Log.e("XitoPlaying", "ltable");
			Log.e("XitoPlaying", "ltable ==> "+User.isAViewer);
			
			// os[0] is a reason code, and each code has its own effect. 4 redraws the seats before
			// the hand, when the user is still seated, and cancels the host start countdown. 3
			// disables ready, resets data and leaves. 0 resets data and leaves. 1 leaves without
			// resetting. 2 only sets backtoLobby, so the user stays until the finish branch leaves
			// 8700 ms after the result.
			Object[] os = duo.get_data();
			int reason = (Integer) os[0];
			if (reason == 4) {
				if (GameDataXiTo.getInstance().isNotStart()&&GameDataXiTo.getInstance().lookupIndexPlayer(User.getInstance().getInGameName())>=0) {
					if(checkStart&&countDownLeaveTableStart != null){
						countDownLeaveTableStart.cancel();
						countDownLeaveTableStart = null;
						System.out.println("CANCEL LTABLE");
						sXAvatar[0].stop();
						checkStart=false;
					}
					Log.e("Xito", "ban choi ==> ltable khi minh da trong players");
					updateAllPlayerPosition();
				}
			}
			
			if (reason == 3) {
				xito_btnReadyGame.setEnabled(false);
				GameDataXiTo.getInstance().resetData();
				Log.e("Xito", "ban choi ==> ltable bi kich");
				System.out.println("Xito bi kich ra khoi ban choi");
				GoToLobbyReally();
			}
			
			if (reason == 0) {
				Log.e("Xito", "ban choi ==> ltable tu out");
				GameDataXiTo.getInstance().resetData();
				GoToLobbyReally();
			}
			
			if (reason == 1) {
				Log.e("Xito", "ban choi ==> ltable viewre out");
				GoToLobbyReally();
			}
			
			if (reason == 2) {
				Log.e("Xito", "ban choi ==> ltable het tien bi kich");
				backtoLobby = true;
			}
			
		} else if (uievt.equalsIgnoreCase("stable")) {
			Log.e("XitoPlaying", "ban choi ==> stable");
		} else if (uievt.equalsIgnoreCase("schat")) {
			Log.e("XitoPlaying", "ban choi ==> schat");
			// A server chat line goes only to the chat box, not to a seat bubble.
			Object[] os = duo.get_data();
			String msg = (String) os[0];
			String text = duo.get_username() + ": " + msg + "\n";

			System.out.println("schat" + text);
			chatboxappend("►" + text);
		} else if (uievt.equalsIgnoreCase("cctable")) {
			Log.e("XitoPlaying", "ban choi ==> cctable");
			// Host change. The toast fills both the "/name/" and "%name%" placeholders, so a
			// string written with either form works. If the new host is the user, the user's
			// PlayerXito sends ready.
			String username = duo.get_username();
			Toast.makeText(getApplicationContext(), getString(R.string.common_changehost).replace("/name/", username).replace("%name%", username), Toast.LENGTH_SHORT).show();
			if (username.equalsIgnoreCase(User.getInstance().getInGameName())) {
				GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).ready();
				xito_info_table.setText(getString(R.string.common_changehost).replace("/name/", "You").replace("%name%", "You"));
			}
		} else if (uievt.equalsIgnoreCase("chattable")) {
			Log.e("XitoPlaying", "ban choi ==> chattable");
			// A chat line from a player is appended to the chat box and shown for 3000 ms in the
			// bubble over that player's seat.
			String username = duo.get_username();
			Object[] os = duo.get_data();
			String text = (String) os[0];
			chatboxappend("►[" + username + "]: " + text + "\n");
			if(isAViewer()){
				// The viewer bubble is styled here. Its width is kept between 1.2 and 2 times 60
				// dpy, and an InputFilter caps the text at 32 characters.
				final int indexUI=GameDataXiTo.getInstance().lookupIndexPlayer(username);
				if(indexUI>=0){
					re_chat[indexUI].setVisibility(View.VISIBLE);
					TextView txt = (TextView) re_chat[indexUI].findViewById(R.id.txt_chat);
					txt.setTextSize(TEXTSIZE - 2);
					txt.setTextColor(0xFF0027F2);
					
					int initSize = (int)(1.2f * SActivity.dpyToPx(60));
					int maxSize = (int)(2f * SActivity.dpyToPx(60));
					
					txt.setMinWidth(initSize);
					txt.setMaxWidth(maxSize);
					
					txt.setGravity(Gravity.CENTER);
					txt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
					txt.setText(text);
					txt.bringToFront();
					chatTable = new Runnable(){

						@Override
						public void run() {
							re_chat[indexUI].setVisibility(View.INVISIBLE);
						}
						
					};
					playingTableHandler.postDelayed(chatTable, 3000);
				}
			}
			else{
				// Seated users take the seat from lookupIndexPlayerUI. The bubble is filled only
				// when the sender is found in the player list.
				final int indexUI=GameDataXiTo.getInstance().lookupIndexPlayerUI(username);
				if(GameDataXiTo.getInstance().lookupIndexPlayer(username)>=0){
					re_chat[indexUI].setVisibility(View.VISIBLE);
					TextView txt = (TextView) re_chat[indexUI].findViewById(R.id.txt_chat);
					txt.setText(text);
					txt.bringToFront();
				}
				chatTable = new Runnable(){

					@Override
					public void run() {
						re_chat[indexUI].setVisibility(View.INVISIBLE);
					}
					
				};
				playingTableHandler.postDelayed(chatTable, 3000);
			}
			
		} else if (uievt.equalsIgnoreCase("lc")) {
			// A new deal. The host start countdown is cancelled, the card chooser opens and the
			// pot shows players * cuoc. clearStatus resets hand state, then each seat gets five
			// slots laid out with only the first two shown.
			Log.e("XitoPlaying", "ban choi ==> chia bai");
			if(checkStart&&countDownLeaveTableStart != null){
				System.out.println("CANCEL LC");
				countDownLeaveTableStart.cancel();
				countDownLeaveTableStart = null;
				sXAvatar[0].stop();
				checkStart=false;
			}
			re_chonbai.setVisibility(View.VISIBLE);
			img_tien_total.setVisibility(View.VISIBLE);
			txt_totalAgTable.setVisibility(View.VISIBLE);
			int tong = GameDataXiTo.getInstance().players.size() * cuoc;
			txt_totalAgTable.setText(UtilGame.formatAG(tong));
			clearStatus();
			int lengthCard = GameDataXiTo.getInstance().players.size();
			int factor = 5;
			// Slots are stored as i + j * lengthCard, round by round. With 3 players, player 0's
			// first card is 0, player 1's is 1, player 2's is 2 and player 0's second card is 3. A
			// chain over the array therefore reaches everyone's first card before any second card.
			final ImageView[] ve_anh = new ImageView[lengthCard * factor];
			
			final int[] drawableAnh = new int[lengthCard * factor];
			for (int i = 0; i < lengthCard; i++) {
				// getIndexUI gives player i's seat, and each seat's bet marker starts at cuoc.
				final int indexUI = GameDataXiTo.getInstance().players.get(i).getIndexUI();
				tiento[indexUI].setVisibility(View.VISIBLE);
				img_tien[indexUI].setVisibility(View.VISIBLE);
				tiento[indexUI].setText(UtilGame.formatAG(cuoc));
				
				for (int j = 0; j < factor; j++) {
					
					// Seat 0 shows the user's own first two cards face up; every other seat shows
					// the LQ.getCardDrawable() image.
					if(indexUI==0){
						layout_baitrentay[0].setVisibility(View.VISIBLE);
						// Bai cua minh
						baitrentay[indexUI][j].setVisibility(View.VISIBLE);
						ve_anh[i + j * lengthCard] = baitrentay[indexUI][j];
						if(j<2){
							drawableAnh[i + j * lengthCard] = GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).baitrentay.get(j).getImageResourceId();
						}
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) baitrentay[indexUI][j].getLayoutParams();
						int widthLayout = layout_baitrentay[0].getWidth();
						// Card width is 3/7 of the hand layout and the step between cards is 1/7,
						// both by integer division. A 140 px layout gives 60 px cards, 20 px steps
						// and a 90 px height, so five cards span 60 + 4 * 20 = 140 px.
						int widthCard = widthLayout / 7 * 3;
						int space = widthLayout/7;
						lp.width = widthCard;
						lp.height = (int)(widthCard * (1.5));
						WIDTH_CARD = lp.width;
						HEIGHT_CARD = lp.height;
						// getWidthInScreen centres the two-card fan. With the numbers above, the
						// fan is 60 + 20 = 80 px in a 140 px layout, giving a left margin of 30;
						// each later card shifts one step right.
						int marginLeft = getWidthInScreen(layout_parent[0].getWidth(), 2, lp.width, space, widthLayout);
						
						if(j<2){
							lp.leftMargin = marginLeft+(j*space);
						}
						
						baitrentay[indexUI][j].setVisibility(View.VISIBLE);
						baitrentay[indexUI][j].setLayoutParams(lp);
						baitrentay[indexUI][j].requestLayout();
						
						baitrentay[indexUI][j].setImageResource(drawableAnh[i + j * lengthCard]);
						baitrentay[indexUI][j].bringToFront();
						
						int locationCard[] = new int[2];
						int locationCardBai[] = new int[2];
						layout_parent[0].getLocationOnScreen(locationCard);
						layout_baitrentay[0].getLocationOnScreen(locationCardBai);
						
						// Top padding of 1/17 of the card height, the same fraction the finish
						// branch lifts highlighted cards by.
						baitrentay[indexUI][j].setPadding(0, lp.height/17, 0, 0);
						
						// Removes the multiply tint that fc puts on the user's first card.
						baitrentay[0][0].setColorFilter(null);
						
						// Slots 2 to 4 are laid out now but stay hidden until dc fills them.
						if(j >= 2) {
							baitrentay[indexUI][j].setVisibility(View.INVISIBLE);
						}
						System.out.println("widthLayout 0 ==> "+widthLayout);
					
					}else{
						layout_baitrentay[indexUI].setVisibility(View.VISIBLE);
						// Bai cua nguoi khac
						baitrentay[indexUI][j].setVisibility(View.VISIBLE);
						ve_anh[i + j * lengthCard] = baitrentay[indexUI][j];
						if(j<2){
							drawableAnh[i + j * lengthCard] = LQ.getCardDrawable();
						}
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) baitrentay[indexUI][j].getLayoutParams();
						
						int widthLayoutOther = layout_baitrentay[indexUI].getWidth();
						
						int widthCardOther = widthLayoutOther / 7 * 3;
						int spaceOther = widthLayoutOther/7;
						lp.width = widthCardOther;
						lp.height = (int)(widthCardOther * (1.5));
						
						// Seats 1 and 2 place their two cards at steps 3 and 4, so the fan ends at
						// the right edge of the layout; other seats start at the left.
						if(indexUI == 1 || indexUI == 2) {
							if(j < 2) {
								lp.leftMargin = (j+3) * spaceOther;
							} 
						} else {
							lp.leftMargin = j * spaceOther;
						}
						
						baitrentay[indexUI][j].setVisibility(View.VISIBLE);
						baitrentay[indexUI][j].setLayoutParams(lp);
						baitrentay[indexUI][j].requestLayout();
						
						baitrentay[indexUI][j].setImageResource(drawableAnh[i + j * lengthCard]);
						
						baitrentay[indexUI][j].setPadding(0, lp.height/17, 0, 0);
						
						if(j >= 2) {
							baitrentay[indexUI][j].setVisibility(View.INVISIBLE);
						}
						System.out.println("widthLayout  "+indexUI+" ===> "+widthLayoutOther);
					}
					
				}

			}
			
			// The deck position is read again here because initUI reads it during onCreate, before
			// the first layout pass. Then the chooser opens and every seat's money text is
			// refreshed.
			deck_card.getLocationOnScreen(locationFrom);
			showBaiChon();
			for (int i = 0; i <= GameDataXiTo.getInstance().players.size() - 1; i++) {
				updateTienCuoc(i, GameDataXiTo.getInstance().players.get(i), GameDataXiTo.getInstance().players.size() - 1);
			}
		

		} else if (uievt.equalsIgnoreCase("fc")) {
			// A player's chosen card; os[0] is its server code. The chosen card goes to slot 1 of
			// that seat.
			String name = duo.get_username();
			
			Log.e("XitoPlaying", "ban choi ==> chon bai lat  === > "+User.isAViewer);
			System.out.println("FC name ==> "+name);
			Object[] os = duo.get_data();
			PlayingCard p;
			int c = (Integer) os[0];
				p = PlayingCard.fromServerXito(c);
				
			if(isAViewer()){
				int indexUI = GameDataXiTo.getInstance().lookupIndexPlayer(name);
				baitrentay[indexUI][1].setImageResource(p.getImageResourceId());
			}else{
				// For the user, meChonBai first reorders the hand so that the chosen card sits at
				// index 1. Slot 0 then shows the other card under a multiply tint, and the chooser
				// timer, panel and ring are stopped.
				if (User.getInstance().getInGameName().equalsIgnoreCase(name)) {
					meChonBai(p);
					baitrentay[0][1].setImageResource(p.getImageResourceId());
					baitrentay[0][0].setImageResource(GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).baitrentay.get(0).getImageResourceId());
					baitrentay[0][0].setColorFilter(0xFF99AD9E, PorterDuff.Mode.MULTIPLY);
					if (myCountDownChonBai != null) {
						myCountDownChonBai.cancel();
						re_chonbai.setVisibility(View.INVISIBLE);
						chonbaiAvatar.stop();
					}
				} else {
					int indexUI;
					if(isAViewer()){
						indexUI = GameDataXiTo.getInstance().lookupIndexPlayer(name);
					}else{
						indexUI = GameDataXiTo.getInstance().lookupIndexPlayerUI(name);
					}
					
					// Other seats show the chosen card in slot 1 and keep slot 0 on the
					// LQ.getCardDrawable() image.
					baitrentay[indexUI][1].setImageResource(p.getImageResourceId());
					baitrentay[indexUI][0].setImageResource(LQ.getCardDrawable());
				}
			}
			
		}else if(uievt.equalsIgnoreCase("sbm")){
			// A turn starts for the named player. All rings except seat 0's and the holder's are
			// stopped, then the holder's ring runs for 20 s; seat 0 gets the 16 s progress bar
			// instead.
			Log.e("Xito","ban choi ==> sbm  ===> "+User.isAViewer);
			String name = duo.get_username();
			if(isAViewer()){
				int indexUI = GameDataXiTo.getInstance().lookupIndexPlayer(name);
				/**
				 * Stop Avatar truoc
				 * */
					for(int i=0;i<GameDataXiTo.getInstance().players.size();i++){
						if(i != indexUI && i != 0)
							if(sXAvatar[i]!=null){
								sXAvatar[i].stop();
							}
					}
					if(indexUI!=0){
						
						sXAvatar[indexUI].start(20);
					}else{
						countDownProgressBar2(16000);
					}


				Log.e("Xito","ban choi ==> sbm viewer");
				
			}else{
				if (!User.getInstance().getInGameName().equalsIgnoreCase(name)) {
					int indexUI;
					if(isAViewer()){
						indexUI = GameDataXiTo.getInstance().lookupIndexPlayer(name);
					}else{
						indexUI = GameDataXiTo.getInstance().lookupIndexPlayerUI(name);
					}
					/**
					 * Stop Avatar truoc
					 * */
					for(int i=0;i<GameDataXiTo.getInstance().players.size();i++){
						try{
						if(i != indexUI && i != 0)
							if(sXAvatar[i]!=null){
								sXAvatar[i].stop();
							}else{
								Log.e("XITO","sbm SAVATAR null");
							}
						}catch(Exception e){}
					}
					
					try{
					if(sXAvatar[indexUI]!=null)
						sXAvatar[indexUI].start(20);
					}catch(Exception e){}
				}else{
					// On the user's own turn, the bet panel opens 500 ms later as a first raise,
					// with agMeConLai taken from the current AG. checkFistTo is cleared so that a
					// later bm or bd does not overwrite agMeTo with the ante.
					isFistTo=true;
					checkFistTo=false;
					agMeConLai= GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).get_ag();
					playingTableHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							Log.e("XITO","sbm User.currentIndexPlayer ===> "+User.currentIndexPlayer);
							myToAGLayout(GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).get_ag(), isFistTo);
							
						}
					}, 500);
					
					countDownProgressBar2(16000);
				}
			}
			
			
		} else if (uievt.equalsIgnoreCase("bm")) {
			// A bet. os[0] is the amount shown on the bettor's marker, os[1] the pot, os[2] the
			// next player's name and os[3] the bettor's remaining AG.
			System.out.println("playingTable BM");
			Log.e("XitoPlaying","ban choi ==> BM ==> "+User.isAViewer);
			String name = duo.get_username();
			Object[] os = duo.get_data();
			int AGTO = (Integer) os[0];
			int AGTotal = (Integer) os[1];
			String nameNext=(String) os[2];
			int AGConLai = (Integer) os[3];
			// If the user is next and nothing is recorded yet this hand, the user's bet so far is
			// taken as the ante cuoc and the remaining AG is read from the player record.
			if(User.getInstance().getInGameName().equalsIgnoreCase(nameNext)){
				if(checkFistTo){
					agMeTo=cuoc;
					checkFistTo=false;
					agMeConLai= GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).get_ag();
				}
			}
			
			// A bet by the user replaces both figures with the server's values.
			if (User.getInstance().getInGameName().equalsIgnoreCase(name)) {
				agMeTo =  (Integer) os[0];
				agMeConLai=AGConLai;
				System.out.println("AG ME TO ===> "+agMeTo);
			}
			/**
			 *Số tiền chênh lệch với vòng trước 
			 * */
			storeOtherAg.add(AGTO);
			
			// Sorted ascending, so the last element is the highest bet seen, and agTo is what the
			// user must add to match it. Example: ante 1000, bets 1000 and 4000 seen, agMeTo 1000
			// gives agTo 3000.
			Collections.sort(storeOtherAg, new Comparator<Integer>() {
				public int compare(Integer o1, Integer o2) {              
					return o1-o2;
				}

				
			});
			agTo = storeOtherAg.get(storeOtherAg.size()-1)-agMeTo ;
			// Each bm also stores players * cuoc as a pot baseline before the comparison below.
			storeTotalAG.add(GameDataXiTo.getInstance().players.size()*cuoc);
			System.out.println("AG thang truoc ==> "+String.valueOf(storeOtherAg.get(storeOtherAg.size()-1)));
			System.out.println("AG TO ===> "+agTo);
			img_tien_total.setVisibility(View.VISIBLE);
			txt_totalAgTable.setVisibility(View.VISIBLE);
			txt_totalAgTable.setText(UtilGame.formatAG(AGTotal).toString());
			int indexUI=0;
			if(isAViewer()){
				indexUI = GameDataXiTo.getInstance().lookupIndexPlayer(name);
			}else{
				indexUI = GameDataXiTo.getInstance().lookupIndexPlayerUI(name);
			}
			
			// When the bettor is the user, the turn timer, progress bar and its region are
			// stopped. This keeps the timer's onFinish from sending off() or continued() after the
			// bet.
			if (indexUI == 0) {
				if (isTo) {
					if (myCountDownTo != null) {
						myCountDownTo.cancel();
						myCountDownTo = null;
						isTo = false;
					}
				}
				if (progressBarRegion != null)
					progressBarRegion.removeAllViews();
				if (silProgressBar != null)
					silProgressBar.stopRunning();
			}
			
			/**
			 * *Stop Avatar truoc*
			 * */
				if(sXAvatar[indexUI]!=null&&indexUI != 0){
					sXAvatar[indexUI].stop();
				}
			// locationSave keeps bettors' seats in order, and the previous bettor's status label
			// is hidden when a new one acts.
			locationSave.add(indexUI);
			System.out.println("LocationSave ==> "+String.valueOf(locationSave.get(0)));
			if(locationSave.size()>=2){
				status[locationSave.get(locationSave.size()-2)].setVisibility(View.INVISIBLE);
			}
				// agSave receives cuoc before the comparison, so its maximum is at least the ante;
				// AGTO is added only after. AGTO above that maximum is shown as a raise with
				// chips, mark and sound. AGTO equal to it is shown as "Theo", with chips and sound
				// only when the pot passed every stored pot. Example: ante 1000, 3 players, first
				// bet 1000 gives "Theo", and a 4000 pot over the 3000 baseline also sends chips.
				agSave.add(cuoc);
				Collections.sort(agSave, new Comparator<Integer>() {
					public int compare(Integer o1, Integer o2) {              
						return o1-o2;
					}

					
				});
				
				Collections.sort(storeTotalAG, new Comparator<Integer>() {
					public int compare(Integer o1, Integer o2) {              
						return  o1 - o2;
					}

					
				});
				
				
				int location[]=new int[2];
				layout_parent[indexUI].getLocationOnScreen(location);
				
				if(AGTO>agSave.get(agSave.size()-1)){
					status[indexUI].setVisibility(View.INVISIBLE);
					status[indexUI].setText(getString(R.string.c3_poker_txt_to));
					status[indexUI].setTextColor(Color.parseColor("#ffff00"));
					status[indexUI].bringToFront();
					
					int loca[]=new int[2];
					status[indexUI].getLocationOnScreen(loca);
					Point pt=new Point(loca[0], loca[1]);
					
					to_animation(pt);
					setMarkEffect(getString(R.string.c3_poker_txt_to), new Point(location[0], location[1]));
					playSound(R.raw.to);
				}
				if(AGTO==agSave.get(agSave.size()-1)){
					status[indexUI].setVisibility(View.INVISIBLE);
					status[indexUI].setText("Theo");
					status[indexUI].setTextColor(Color.parseColor("#12e90f"));
					status[indexUI].bringToFront();
					setMarkEffect("Theo", new Point(location[0], location[1]));

					if(AGTotal>storeTotalAG.get(storeTotalAG.size()-1)){
						int loca[]=new int[2];
						status[indexUI].getLocationOnScreen(loca);
						Point pt=new Point(loca[0], loca[1]);
						to_animation(pt);
						playSound(R.raw.to);
					}
				}
		
				
				agSave.add(AGTO);
				
			storeTotalAG.add(AGTotal);
			tiento[indexUI].setText(UtilGame.formatAG(AGTO));
			// The seat text now shows the bettor's remaining AG, then the turn passes to nameNext;
			// an empty name passes it to no one.
			TextView ten = (TextView) playerUser[indexUI].findViewById(R.id.txtproInformation);
			
			ten.setText(UtilGame.formatAG(AGConLai));
			if (!nameNext.equals(null) && !nameNext.equals("")) {
				chiaBai(nameNext, false);
			}
		} else if (uievt.equalsIgnoreCase("bd")) {
			// A fold; os[2] is the next player's name. The folder goes into storeNameUp, which
			// checkUp reads at finish to keep those cards hidden, and the player's setUpBai(false)
			// is set.
			System.out.println("playingTable BD");
			Log.e("XitoPlaying","ban choi ==> BD  ===> "+User.isAViewer);
			String name = duo.get_username();
			Object[] os = duo.get_data();
			String nameNext= (String) os[2];
			System.out.println("nameNext"+nameNext);
			/**
			 * Store bó tới
			 * */
			storeNameUp.add(name);
			int indexUI= 0;
			if(isAViewer()){
				indexUI = GameDataXiTo.getInstance().lookupIndexPlayer(name);
				GameDataXiTo.getInstance().players.get(indexUI).setUpBai(false);
			}else{
				indexUI= GameDataXiTo.getInstance().lookupIndexPlayerUI(name);
				int index=GameDataXiTo.getInstance().lookupIndexPlayer(name);
				GameDataXiTo.getInstance().players.get(index).setUpBai(false);
			}
			System.out.println("BD bo to ==>> "+indexUI);
			// When the folder is the user, the timers stop as in bm, and a seated user's own cards
			// are turned over by myUpBai.
			if(indexUI==0){
				if (isTo) {
					if (myCountDownTo != null) {
						myCountDownTo.cancel();
						myCountDownTo = null;
						isTo = false;
					}
				}
				if (progressBarRegion != null)
					progressBarRegion.removeAllViews();
				if (silProgressBar != null)
					silProgressBar.stopRunning();
				if(isNotAViewer()){
					System.out.println("minh up bai");
					myUpBai();
				}
			}
			// agTo is recomputed from the highest recorded bet only when a bet exists; with no
			// bets yet it keeps its value. In both cases, the ante is recorded first when the user
			// is next.
			if(storeOtherAg.size()>0){
				if(User.getInstance().getInGameName().equalsIgnoreCase(nameNext)){
					if(checkFistTo){
						agMeTo=cuoc;
						checkFistTo=false;
						agMeConLai= GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).get_ag();
					}
				}
				agTo =storeOtherAg.get(storeOtherAg.size()-1)-agMeTo;
			}else{
				if(User.getInstance().getInGameName().equalsIgnoreCase(nameNext)){
					if(checkFistTo){
						agMeTo=cuoc;
						checkFistTo=false;
						agMeConLai= GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).get_ag();
					}
				}
			}
			if(sXAvatar[indexUI]!=null&&indexUI != 0){
				sXAvatar[indexUI].stop();
			}
			
			System.out.println("AG TO ===> "+agTo);
			System.out.println("BD indexUI ==>" + indexUI);
			// The slot count comes from the user's own hand (player 0 for a viewer). The folder's
			// visible slots up to that count lose their alpha animation and show the
			// LQ.getCardDrawable() image.
			int size;
			if(isAViewer()){
				size = GameDataXiTo.getInstance().players.get(0).baitrentay.size();
			}else{
				size = GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).baitrentay.size();
			}
			
			
			for (int i = 0; i < size; i++) {
				if(baitrentay[indexUI][i].getVisibility()==View.VISIBLE){
					
					baitrentay[indexUI][i].clearAnimation();
					
					setAlphaView(baitrentay[indexUI][i], 1f);
					baitrentay[indexUI][i].setImageResource(LQ.getCardDrawable());
				}
			}
			int location[]=new int[2];
			layout_parent[indexUI].getLocationOnScreen(location);
			
			setMarkEffect("Úp", new Point(location[0], location[1]));
			status[indexUI].setVisibility(View.INVISIBLE);
			status[indexUI].setText("Úp");
			status[indexUI].setTextColor(Color.parseColor("#f8f8f8"));
			status[indexUI].bringToFront();
			if (!nameNext.equals(null) && !nameNext.equals("")) {
				chiaBai(nameNext, false);
			}
		} else if (uievt.equalsIgnoreCase("dc")) {
			// More cards dealt. os[0] is the number of new cards and os[1] the first slot they
			// fill. There are two passes over cardPlus: the first lays out every seat's slots for
			// its current card count, the second sets the images. cardPlus must hold at least one
			// entry per player.
			Log.e("XiToPlaying","DC ==> "+User.isAViewer);
			Object[] os = duo.get_data();
			int SQBExist = (Integer) os[0];
			int positionBai = (Integer) os[1];
			System.out.println("DC so quan bai ===> " + SQBExist);
			System.out.println("DC vi tri ve ===> " + positionBai);
			int lengthCard = GameDataXiTo.getInstance().players.size();

			int factor = 5;
			final ImageView[] ve_anh = new ImageView[lengthCard * factor];
			final int[] drawableAnh = new int[lengthCard * factor];
			/**
			 * *Set vi tri bai cho nhung nguoi khac*
			 */
			for (int i = 0; i < lengthCard; i++) {
				// checkUp ends up as the isUpBai() value of the last cardPlus entry for this seat.
				int indexUI = GameDataXiTo.getInstance().cardPlus.get(i).getIndexUI();
				int indexLogic = GameDataXiTo.getInstance().cardPlus.get(i).getIndexLogic();
				int size = GameDataXiTo.getInstance().players.get(indexLogic).getCardIntegers().size();
				boolean checkUp=false;
				
					for (int k = 0; k < GameDataXiTo.getInstance().cardPlus.size(); k++) {
				
					if(indexUI==GameDataXiTo.getInstance().cardPlus.get(k).getIndexUI()){
						checkUp=GameDataXiTo.getInstance().cardPlus.get(k).isUpBai();
						
					}
				}
				
				for (int j = 0; j < factor; j++) {
					
				
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) baitrentay[indexUI][j].getLayoutParams();
						
						layout_baitrentay[indexUI].setVisibility(View.VISIBLE);
						int layoutSize = layout_baitrentay[indexUI].getWidth();
						int widthCCard = layoutSize / 7 * 3;
						int space = layoutSize/7;
						lp.width = widthCCard * 1;
						lp.height = (int)(widthCCard * (1.5));
						// Seats 1 and 2 right-align their fan when isUpBai() is true. With 3 cards
						// at step 20, the slots sit at (5 - 3 + j) * 20 = 40, 60, 80. Seat 0 is
						// centred through getWidthInScreen, and other seats start at the left.
						if(indexUI == 1 || indexUI == 2) {
							if(checkUp){
								if(j < size) {
									lp.leftMargin = (5-size+j) * space;
								} 
							}
						} else {
							lp.leftMargin = j * space;
							
						}
						if(indexUI == 0) {
							int layoutParentWidth = layout_parent[0].getWidth();
							int layoutWidth = layout_baitrentay[0].getWidth();
							int vitriVe = getWidthInScreen(layoutParentWidth, size, lp.width, space, layoutWidth);
							System.out.println("widthVe ==> "+vitriVe);
							lp.leftMargin = vitriVe+(j*space);
						}
						
						baitrentay[indexUI][j].setLayoutParams(lp);
						baitrentay[indexUI][j].requestLayout();
						baitrentay[indexUI][j].bringToFront();
						
						baitrentay[indexUI][j].setPadding(0, lp.height/17, 0, 0);
						
				}
			}
			for (int i = 0; i < lengthCard; i++) {
				
				ArrayList<PlayingCard> otherCard = new ArrayList<PlayingCard>();
				int indexUI = GameDataXiTo.getInstance().cardPlus.get(i).getIndexUI();
				int indexLogic = GameDataXiTo.getInstance().cardPlus.get(i).getIndexLogic();
				int size = GameDataXiTo.getInstance().players.get(indexLogic).getCardIntegers().size();
				boolean checkUp=false;
				
					for (int k = 0; k < GameDataXiTo.getInstance().cardPlus.size(); k++) {
				
					if(indexUI==GameDataXiTo.getInstance().cardPlus.get(k).getIndexUI()){
						otherCard.add(GameDataXiTo.getInstance().cardPlus.get(k).getCard());
						checkUp=GameDataXiTo.getInstance().cardPlus.get(k).isUpBai();
						
					}
				}
					System.out.println("checkUp "+checkUp);
					System.out.println("otherCard ===> "+otherCard.size());
					System.out.println("indexUI ===> "+indexUI);
				for (int j = 0; j < factor; j++) {
					
					// Seats 3 and 4 fill only the new slots, positionBai to positionBai + SQBExist
					// - 1, from this seat's cardPlus cards. Seats 0, 1 and 2 repaint every dealt
					// slot from the player's card codes.
					if(indexUI != 1 && indexUI != 2 && indexUI != 0){
						if (j < SQBExist) {
							ve_anh[i + j * lengthCard] = baitrentay[indexUI][j+positionBai];
							if(checkUp){
								// With typeID 3, slot 4 stays on the LQ.getCardDrawable() image
								// for other seats and for viewers.
								if(typeID ==3 && indexUI != 0 && (j+positionBai)==4){
									drawableAnh[i + j * lengthCard] =LQ.getCardDrawable();
								}else if(typeID == 3 && isAViewer() && (j+positionBai) == 4) {
									drawableAnh[i + j * lengthCard] =LQ.getCardDrawable();
								}else{
									drawableAnh[i + j * lengthCard] = otherCard.get(j).getImageResourceId();
								}
								baitrentay[indexUI][j+positionBai].setVisibility(View.VISIBLE);
								baitrentay[indexUI][j+positionBai].setImageResource(drawableAnh[i + j * lengthCard]);
							}else{
								baitrentay[indexUI][j+positionBai].setVisibility(View.INVISIBLE);
								System.out.println("DC vi tri ve checkUp ==> "+checkUp);
							}
							
						}
					}else{
						System.out.println("size ===> "+size);
						System.out.println("indexLogic ===> "+indexLogic);
						if(j < size) {
							if(checkUp){
								int resource;
								// Slot 0 is also kept covered for other seats and for a viewer's
								// seat 0; only the user's own seat shows its face.
								if(typeID==3&&indexUI!=0&&j==4){
									resource =  LQ.getCardDrawable();
								}
								else if(typeID == 3 && isAViewer() && j == 4) {
									resource =  LQ.getCardDrawable();
								}else if(j==0&&indexUI!=0){
									resource =  LQ.getCardDrawable();
								}else if( j==0&&indexUI==0&&isAViewer()){
									resource =  LQ.getCardDrawable();
								}else{
									resource =  PlayingCard.fromServerXito(GameDataXiTo.getInstance().players.get(indexLogic).getCardIntegers().get(j)).getImageResourceId();
								}
								baitrentay[indexUI][j].setVisibility(View.VISIBLE);
								baitrentay[indexUI][j].setImageResource(resource);
							}else{
								// When the seat's isUpBai() is false, its slots stay covered for a
								// viewer and are hidden for a seated user.
								if(isAViewer()){
									baitrentay[indexUI][j].setVisibility(View.VISIBLE);
								}else{
									baitrentay[indexUI][j].setVisibility(View.INVISIBLE);
								}
							}
							
						}
					
					}
				}
			}
			deck_card.getLocationOnScreen(locationFrom);
			System.out.println("het DC ");
		}else if(uievt.equalsIgnoreCase("am")){
			// Server grant: os[0] is added to the player's AG. It is added to the user's own AG
			// too, unless cuoc is 5; the finish branch also leaves the user's AG alone at that
			// value.
			Log.e("XiToPlaying","AM ==> "+User.isAViewer);
			Object[] os = duo.get_data();
			int add_ag= (Integer) os[0];
			chatboxappend( "►" 	+ duo.get_username() + " được Server gửi tặng" + add_ag + " AG.\n" );
			int index=GameDataXiTo.getInstance().lookupIndexPlayer(duo.get_username());
			Log.e("XiToPlaying","AM ==> "+index);
			System.out.println("indexLogic ==>" + index);
			add_ag += GameDataXiTo.getInstance().players.get(index).get_ag();
			System.out.println("AG truoc khi duoc tang ===>" + GameDataXiTo.getInstance().players.get(index).get_ag() + " "
					+ LQ.getCoin() + " sau khi duoc tang ===>" + add_ag);
			GameDataXiTo.getInstance().players.get(index).set_ag(add_ag);
			
			if(duo.get_username().equalsIgnoreCase(User.getInstance().getInGameName())&&cuoc!=5){
				User.getInstance().set_ag(add_ag);
			}
		} else if (uievt.equalsIgnoreCase("finish")) {
			Log.e("XiToPlaying","Finish ==> "+User.isAViewer);
			System.out.println("da vao finish");
			// End of hand. firstGame lets updateAllPlayerPosition show the leave button from now
			// on. checkStart is cleared so that the next all-ready state can start a host
			// countdown. A seated user sees the reveal and effects; a viewer's table is only
			// reset.
			firstGame++;
			checkStart=false;
			/**
			 * Add so van choi
			 * */
			if(!isAViewer()){
				User.updateSovandachoi();
				playSound(R.raw.finished);

				// For each result packet the seat status is hidden. Unless the player folded
				// (checkUp), the getMark value picks the label, with 0 to 8 handled, and for most
				// values also the subset of cards to highlight.
				for (int i = 0; i < GameDataXiTo.getInstance().finishPackets.size(); i++) {
					final GameDataXiTo.FinishPacket f = GameDataXiTo.getInstance().finishPackets.get(i);
					ArrayList<PlayingCard> reverse = GameDataXiTo.getInstance().importFromBaiTrenTayFinish(f.cards);
					ArrayList<PlayingCard> cloneSortedCards = new ArrayList<PlayingCard>();
					status[f.pid].setVisibility(View.INVISIBLE);
					result[f.pid].setTypeface(tf);
					result[f.pid].setTextColor(Color.parseColor("#33ff33"));
					
					result[f.pid].setText( null);
					if (!checkUp(f.name)) {
						int mark = GameDataXiTo.getInstance().getMark(reverse);
						result[f.pid].setVisibility(View.VISIBLE);
						if (mark == 0) {
							result[f.pid].setText(getString(R.string.c3_poker_txt_mau));
							cloneSortedCards.clear();
							cloneSortedCards = GameDataXiTo.getInstance().getMauThau(reverse);

						}
						if (mark == 1) {
							result[f.pid].setText(getString(R.string.c3_poker_txt_doi));
							cloneSortedCards.clear();
							cloneSortedCards = GameDataXiTo.getInstance().getDoi(reverse);
						}

						if (mark == 2) {
							result[f.pid].setText(getString(R.string.c3_poker_txt_thu));
							cloneSortedCards.clear();
							cloneSortedCards = GameDataXiTo.getInstance().getThu(reverse);
						}

						if (mark == 3) {
							result[f.pid].setText(getString(R.string.c3_poker_txt_xam));
							cloneSortedCards.clear();
							cloneSortedCards = GameDataXiTo.getInstance().getXam(reverse);
						}

						if (mark == 4) {
							result[f.pid].setText(getString(R.string.c3_poker_txt_sanh));
							cloneSortedCards.clear();
							cloneSortedCards = reverse;
						}
						if (mark == 5) {
							result[f.pid].setText(getString(R.string.c3_poker_txt_thung));
							cloneSortedCards = reverse;
						}
						if (mark == 6) {
							result[f.pid].setText(getString(R.string.c3_poker_txt_culu));
							cloneSortedCards = reverse;

						}
						if (mark == 7) {
							result[f.pid].setText(getString(R.string.c3_poker_txt_tuquy));
							cloneSortedCards.clear();
							cloneSortedCards = GameDataXiTo.getInstance().getTuQuy(reverse);
						}
						if (mark == 8) {
							result[f.pid].setText(getString(R.string.c3_poker_txt_tpsanh));
							cloneSortedCards.clear();
							cloneSortedCards = reverse;
						}
					}
					
					// Result text for seats other than 0 is centred under the fan. With a 140 px
					// layout, card width 60 and step 20, three cards span 60 * 3 - 2 * 40 = 100
					// px, centre 50. Right-aligned seats 1 and 2 add (5 - 3) * 20, and half the
					// text width is subtracted.
					if (f.pid != 0) {
						int layoutSize = layout_baitrentay[f.pid].getWidth()* 3 / 7;
						int space = layoutSize/3;
						int size=GameDataXiTo.getInstance().players.get(f.indexLogic).cardIntegers.size();
						System.out.println("so quan bai to==> "+size);
					int leftMarginToGiua=0;
					leftMarginToGiua=getWidthText(size, layoutSize, f.pid, space);
					System.out.println("so quan bai to Left ==> "+leftMarginToGiua);
					
					RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) result[f.pid].getLayoutParams();
					int textWidth=getWidthTextView(result[f.pid].getText().toString(), result[f.pid]);
					lp.leftMargin=leftMarginToGiua-textWidth/2;
					System.out.println("so quan bai to TextWidth ==> "+textWidth);
					result[f.pid].setLayoutParams(lp);
					}
					System.out.println("so quan bai  ===> " + reverse.size());
					System.out.println("so quan bai can ve ===> " + cloneSortedCards.size());
					for (int j = 0; j < f.cards.length; j++) {
						// Folded players' cards stay hidden. Others show each code, with a 0 code
						// kept on the LQ.getCardDrawable() image.
						if (!checkUp(f.name)) {
							baitrentay[f.pid][j].clearAnimation();
							setAlphaView(baitrentay[f.pid][j], 1f);
							baitrentay[0][0].setColorFilter(null);
							
							if (f.cards[j] == 0) {
								baitrentay[f.pid][j].setImageResource(LQ.getCardDrawable());
								
							} 
							else {
								baitrentay[f.pid][j].setImageResource(PlayingCard.fromServerXito(f.cards[j]).getImageResourceId());

							}
							// A winner's highlighted cards are lifted by 1/17 of their height and
							// dropped back 1500 ms later.
							if (f.ag > 0) {
								if (cloneSortedCards.size() > 0) {
									for (int k = 0; k < cloneSortedCards.size(); k++) {
										if (j ==getLocation2(cloneSortedCards.get(k), f.cards)) {
												/**
												 * Set animation find card
												 * */
											
											int tras = baitrentay[f.pid][j].getHeight();
												ObjectAnimator.ofFloat(baitrentay[f.pid][j], "translationY", 
														new float[] { -tras/17} ).start();
			
												final int k1 = j;
												playingTableHandler.postDelayed(new Runnable() {
		
												@Override
												public void run() {
													ObjectAnimator.ofFloat(baitrentay[f.pid][k1], "translationY", 
															new float[] { 0} ).start();
												}
		
											}, 1500);
									}
								}
								
							}
						}
					}
					}
					// After 1500 ms the seat shows its AG change. Zero or more gets "+" and one
					// colour and also hides the pot; a negative amount gets another colour. Seats
					// 2 and 3 reposition the text through getMarginLeft, minus 10 px.
					playingTableHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							xito_ag[f.pid].setVisibility(View.VISIBLE);
							xito_ag[f.pid].setText(null);
							xito_ag[f.pid].setTextAppearance(PlayingTableXito.this, R.style.LiengAG);
							String dau="";
							if(f.ag>=0){
								dau="+";
							}else{
								dau="";
							}
							if(f.ag>=0){
								xito_ag[f.pid].setTextColor(Color.parseColor("#fff800"));
								txt_totalAgTable.setVisibility(View.INVISIBLE);
								img_tien_total.setVisibility(View.INVISIBLE);
							}
							if(f.ag<0){
								xito_ag[f.pid].setTextColor(Color.parseColor("#f8f8f8"));
									
							}
							xito_ag[f.pid].setText(dau+UtilGame.formatAG(f.ag));
							xito_ag[f.pid].setTypeface(ctf);
							if (f.pid == 2||f.pid==3) {
								int marginLeft = getMarginLeft(f.pid, layout_parent[f.pid], xito_ag[f.pid]);
								
								RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) xito_ag[f.pid].getLayoutParams();
								lay.leftMargin = marginLeft - 10;
								xito_ag[f.pid].setLayoutParams(lay);
											
							}

						}
					}, 1500);
				}

				// lưu người thắng đầu tiên trong finish
				int pidWinner = 0;

				// The winner is the first packet with a positive amount; if there is none, seat 0
				// is used.
				for (int i = 0; i < GameDataXiTo.getInstance().finishPackets.size(); i++) {
					GameDataXiTo.FinishPacket f = GameDataXiTo.getInstance().finishPackets.get(i);
					if (f.ag > 0) {
						pidWinner = f.pid;
						break;
					}
				}
				
				for (int i = 0; i < GameDataXiTo.getInstance().finishPackets.size(); i++) {
					final GameDataXiTo.FinishPacket f = GameDataXiTo.getInstance().finishPackets.get(i);
					int[] location = new int[2];
					layout_parent[f.pid].getLocationOnScreen(location);
					int x = (int) location[0];
					int y = (int) location[1];
					final Point pos = new Point(x, y);
					final int win_pid = pidWinner;
					// After 1500 ms each seat gets finishEffect, and every non-winner also sends
					// coins from the pot icon and from its own status label to the winner's status
					// label. finishEffect removes its views 7200 ms after that, at 8700 ms, the
					// same moment as the table reset below.
					playingTableHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (f.pid != win_pid) {
								finishEffect(f.ag, pos);
								fly(img_tien_total, status[win_pid]);
								fly(status[f.pid], status[win_pid]);
							} else {
								finishEffect(f.ag, pos);
							}
							img_tien[f.pid].setVisibility(View.INVISIBLE);
							tiento[f.pid].setVisibility(View.INVISIBLE);
							
							result[0].setVisibility(View.INVISIBLE);
						}
					}, 1500);
					
				
				}
				/**
				 * Cập nhật lại số tiền của user
				 * */
				if(isNotAViewer()){
					// The user's AG follows the player record, except when cuoc is 5.
					if(cuoc!=5){
						User.getInstance().set_ag(GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).get_ag());
					}
				}
				// resetFinish runs before the delayed runnables fire; those use the packets
				// captured above, not GameDataXiTo's list.
				GameDataXiTo.getInstance().resetFinish();
				playingTableHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (backtoLobby) {
							System.out.println("backtoLobby ===>  "+backtoLobby);
							showShortToast(getString(R.string.c3_leave_table));
						}
					}
				}, 1500);

				// At 8700 ms either the user leaves, when ltable reason 2 set backtoLobby, or the
				// data is reset for the next hand and the seats are redrawn.
				playingTableHandler.postDelayed(new Runnable() {

					@Override
					public void run() {

						if (backtoLobby) {
							GoToLobbyReally();
						} else {
							System.out.println("finish cuoi cung");
							GameDataXiTo.getInstance().resetWhenFinish();
							updateAllPlayerPosition();

						}
					}
				}, 8700);
	
			}else{
				GameDataXiTo.getInstance().resetWhenFinish();
				clearUI();
				System.out.println("Viewer Finish");
				}
			}
	}

	/**
	 * Ring timers per seat, rebuilt by updateProfileUser on every seat redraw. Entries stay null
	 * until that posted runnable has run.
	 */
	public SxAvatar[] sXAvatar = new SxAvatar[5];
	
	/**
	 * Hiển thị số quân bài dùng để chọn
	 * */
	public void showBaiChon() {
		// Opens the card chooser for 7000 ms with a 7 s ring. The ring is rebuilt on a later UI
		// turn, after the old one is removed, and sized from the chooser's layout params. Each of
		// the user's cards goes to one chooser image; imgChonBai has two entries, so the hand must
		// hold at most two cards here. A tap sends that card's server code.
		myCountDownChonBai = new MyCountDownTimerChonBai(7000, 1000);
		myCountDownChonBai.start();
		playingTableHandler.post(new Runnable() {
				
			@Override
			public void run() {
				re_chonbai_child.removeView(chonbaiAvatar);
				chonbaiAvatar = new SxAvatar(PlayingTableXito.this, re_chonbai_child, re_chonbai.getLayoutParams().width, re_chonbai.getLayoutParams().height);
				int padding = (int)(0.04f * re_chonbai.getLayoutParams().width);
				linea_chonbai.setPadding(padding, padding, padding, padding);
				chonbaiAvatar.start(7);
			}
		});
		for (int i = 0; i < GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).baitrentay.size(); i++) {
			imgChonBai[i].setImageResource(GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).baitrentay.get(i).getImageResourceId());
			
			final int index = i;
			imgChonBai[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).chonbai(PlayingCard.toServerXito(GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).baitrentay.get(index)));
				}
			});
		}
	}

	/**
	 * Bet dialog built by myToAG.
	 */
	public Dialog dialog;

	/**
	 * Hiển thị khi người chơi ấn Tố
	 * 
	 * @param ag
	 * */
	public void myToAG(final int ag, final boolean firstTo) {
		// Dialog form of the bet panel; myToAGLayout is the inline form, called from chiaBai and
		// sbm. Both start the 16 s turn timer once per turn, with isTo as the guard, and both
		// treat the action button's label as the action to send.
		if (!isTo) {
			myCountDownTo = new MyCountDownTimerTo(16000, 1000);
			myCountDownTo.start();
			isTo = true;
		}
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.layout_seekbar, null);
		dialog = new Dialog(this);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.height = (int) (0.35 * getDisplayMetrics().heightPixels);
		lp.width = (int) (0.5 * getDisplayMetrics().widthPixels);

		lieng_checkbox = (CheckBox) layout.findViewById(R.id.lieng_checkbox);
		lieng_money = (TextView) layout.findViewById(R.id.lieng_money);
		lieng_previous = (ImageView) layout.findViewById(R.id.lieng_previous);
		lieng_next = (ImageView) layout.findViewById(R.id.lieng_next);
		lieng_seekbar = (SeekBar) layout.findViewById(R.id.lieng_seekbar);
		lieng_up = (Button) layout.findViewById(R.id.lieng_up);
		lieng_theo = (Button) layout.findViewById(R.id.lieng_theo);
		// On a first raise the slider runs from 0 to ag. Otherwise agTo is clamped to the
		// remaining AG, and the slider covers the extra above the call, 0 to agMeConLai - agTo.
		if (firstTo) {
			lieng_money.setText(UtilGame.formatAG(0));
			lieng_seekbar.setMax(ag);
		} else {
			if(agTo>agMeConLai){
				agTo=agMeConLai;
				System.out.println("AGAGGAGAGGGGGA");
			}
			lieng_money.setText(UtilGame.formatAG(agTo));
			System.out.println("AG chenh lech ==> "+agTo);
			System.out.println("AG chenh lech111 ==> "+lieng_money.getText());
			lieng_seekbar.setMax(agMeConLai - agTo);
		}

		lieng_theo.setText("Theo");
		lieng_seekbar.setProgress(0);
		System.out.println("AG chenh lech chua lam gi ==> "+lieng_seekbar.getProgress());
		lieng_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			// On release, 0 means a call ("Theo") showing agTo, anything above 0 is a raise, and
			// reaching ag is all-in.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				lieng_money.setText(UtilGame.formatAG(progressValue));
				System.out.println("AG chenh lech222 ==> "+lieng_money.getText());
				if (progressValue == 0) {
					System.out.println("Theo ==>"+progressValue);
					
					lieng_money.setText(UtilGame.formatAG(agTo));
					lieng_theo.setText("Theo");
				}
				if (progressValue > 0) {
					System.out.println("To ==> "+progressValue);
					lieng_theo.setText(getString(R.string.c3_poker_txt_to));
				}
				System.out.println("maxxxxxxxxxxxxxxx===> "+(agMeConLai - agTo));
				if (progressValue == ag) {
					System.out.println("progressValue == "+progressValue+"user_money== "+ag);
					lieng_theo.setText("Tố Tất Cả");
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				System.out.println("AG chenh lech onS ==> "+seekBar.getProgress());
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				System.out.println("AG chenh lech progress ==> "+progress);
				
				progressValue = progress;
				System.out.println("AG chenh lech progressValue ==> "+progressValue);
				if (progressValue > 0) {
					lieng_money.setText(UtilGame.formatAG(progressValue));
					System.out.println("AG chenh lech333 ==> "+lieng_money.getText());
				}

			}

		});

		lieng_previous.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Arrow taps move 0.5% of the slider range, truncated to int: a range of
						// 8000 moves 40.
						int progress = (int) (lieng_seekbar.getProgress() - 0.005 * lieng_seekbar.getMax());
						lieng_seekbar.setProgress(progress);
						lieng_money.setText(UtilGame.formatAG(progressValue));
						System.out.println("AG chenh lech444 ==> "+lieng_money.getText());
						if (progress == 0) {
							System.out.println("Theo ==>"+progressValue);
							lieng_money.setText(UtilGame.formatAG(agTo));
							lieng_theo.setText("Theo");
						}
						if (progress > 0) {
							System.out.println("To ==> "+progressValue);
							lieng_theo.setText(getString(R.string.c3_poker_txt_to));
						}
						if (progress == ag) {
							System.out.println("progressValue == "+progressValue+"user_money== "+ag);
							lieng_theo.setText("Tố Tất Cả");
						}

					}
				});

		lieng_next.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int progress = (int) (lieng_seekbar.getProgress() + 0.005 * lieng_seekbar.getMax());
						lieng_seekbar.setProgress(progress);
						
						lieng_money.setText(UtilGame.formatAG(progressValue));
						System.out.println("AG chenh lech555==> "+lieng_money.getText());
						if (progress == 0) {
							System.out.println("Theo ==>"+progressValue);
							lieng_money.setText(UtilGame.formatAG(agTo));
							lieng_theo.setText("Theo");
						}
						if (progress > 0) {
							System.out.println("To ==> "+progressValue);
							lieng_theo.setText(getString(R.string.c3_poker_txt_to));
						}
						if (progress == ag) {
							System.out.println("progressValue == "+progressValue+"user_money== "+ag);
							lieng_theo.setText("Tố Tất Cả");
						}
					}
				});

		lieng_up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View al) {
				GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).off();
				dialog.dismiss();
			}
		});

		lieng_theo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View al) {
				// The label decides the request. "Theo" sends continued(), the c3_poker_txt_to
				// string sends extraAG(progressValue) and "Tố Tất Cả" sends extraAllAG(). Changing
				// any of these label texts changes which request is sent.
				if (lieng_theo.getText().equals("Theo")) {
					GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).continued();
				}
				if (lieng_theo.getText().equals(getString(R.string.c3_poker_txt_to))) {
					GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).extraAG(progressValue);
				}
				if (lieng_theo.getText().equals("Tố Tất Cả")) {
					GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).extraAllAG();
				}
				autoContined = false;
				dialog.dismiss();
			}
		});

		// The checkbox sets autoContined, which makes the turn timeout send continued() instead of
		// off().
		lieng_checkbox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (lieng_checkbox.isChecked()) {
					autoContined = true;
				} else {
					autoContined = false;
				}

			}
		});

		// Window attributes are applied after show(), so the shown window takes the size from lp:
		// 35% of screen height, 50% of width, top centre.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		lp.gravity = Gravity.CENTER | Gravity.TOP;
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		dialog.getWindow().setAttributes(lp);
		isFistTo=false;
		progressValue=0;
		lieng_seekbar.setProgress(0);
		
	}
	
	public IProgressBar progressBar;
	/**
	 * Hiển thị khi người chơi ấn Tố Layout
	 * 
	 * @param user_money
	 * */
	public void myToAGLayout(final int user_money, final boolean firstTo) {
		// Shows the inline bet panel for the user's turn. Each call rebinds the lieng_* views to
		// the layout and replaces their listeners. On a first raise the slider range is
		// user_money; otherwise it is the remaining AG minus the call amount agTo.
		layout_seekbar.setVisibility(View.VISIBLE);
		re_tiento.setVisibility(View.VISIBLE);
		lieng_seekbar.setEnabled(true);
		lieng_previous.setEnabled(true);
		lieng_next.setEnabled(true);
		if (!isTo) {
			myCountDownTo = new MyCountDownTimerTo(16000, 1000);
			myCountDownTo.start();
			isTo = true;
		}

		lieng_money = (TextView) findViewById(R.id.lieng_money);
		lieng_previous = (ImageView) findViewById(R.id.lieng_previous);
		lieng_next = (ImageView) findViewById(R.id.lieng_next);
		lieng_seekbar = (SeekBar) findViewById(R.id.lieng_seekbar);
		lieng_up = (Button) findViewById(R.id.lieng_up);
		lieng_theo = (Button) findViewById(R.id.lieng_theo);
		lieng_theo.setText("Theo");
		if (firstTo) {
			lieng_money.setText(UtilGame.formatAG(0));
			txt_tiento.setText(UtilGame.formatAG(0));
			lieng_seekbar.setMax(user_money);
			lieng_seekbar.setProgress(0);
		} else {
			// When the call exceeds the remaining AG, the only choice is all-in. agTo is clamped,
			// the slider is pinned at its maximum and disabled, and the button reads "Tố Tất Cả".
			// Example: agMeConLai 2000 and agTo 3000 give agTo 2000. Otherwise, agMeConLai 10000
			// and agTo 3000 give a raise range of 0 to 7000.
			if(agTo>agMeConLai){
				agTo=agMeConLai;
				System.out.println("AGAGGAGAGGGGGA");
				lieng_seekbar.setMax(agMeConLai);
				lieng_seekbar.setProgress(agMeConLai);
				lieng_seekbar.setEnabled(false);
				lieng_previous.setEnabled(false);
				lieng_next.setEnabled(false);
				lieng_theo.setText("Tố Tất Cả");
			}else{
				lieng_seekbar.setMax(agMeConLai - agTo);
				lieng_seekbar.setProgress(0);
			}
	
			lieng_money.setText(UtilGame.formatAG(agTo));
			txt_tiento.setText(UtilGame.formatAG(agTo));
			System.out.println("AG chenh lech ==> "+agTo);
			System.out.println("AG chenh lech111 ==> "+lieng_money.getText());
		}
		System.out.println("AG chenh lech chua lam gi ==> "+lieng_seekbar.getProgress());
		lieng_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			// Release sets both money texts to the raise, or back to agTo with "Theo" at 0.
			// Reaching agMeConLai - agTo means all-in.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				lieng_money.setText(UtilGame.formatAG(progressValue));
				txt_tiento.setText(UtilGame.formatAG(progressValue));
				System.out.println("AG chenh lech222 ==> "+lieng_money.getText());
				if (progressValue == 0) {
					System.out.println("Theo ==>"+progressValue);
					lieng_money.setText(UtilGame.formatAG(agTo));
					txt_tiento.setText(UtilGame.formatAG(agTo));
					lieng_theo.setText("Theo");
				}
				if (progressValue > 0) {
					System.out.println("To ==> "+progressValue);
					lieng_theo.setText(getString(R.string.c3_poker_txt_to));
				}
				if (progressValue == agMeConLai-agTo) {
					System.out.println("progressValue == "+progressValue+"user_money== "+user_money);
					lieng_theo.setText("Tố Tất Cả");
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				System.out.println("AG chenh lech onS ==> "+seekBar.getProgress());
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				System.out.println("AG chenh lech progress ==> "+progress);
				
				progressValue = progress;
				System.out.println("AG chenh lech progressValue ==> "+progressValue);
				if (progressValue > 0) {
					lieng_money.setText(UtilGame.formatAG(progressValue));
					txt_tiento.setText(UtilGame.formatAG(progressValue));
					System.out.println("AG chenh lech333 ==> "+lieng_money.getText());
				}

			}

		});

		lieng_previous.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Arrows step 0.5% of the range, as in myToAG, and update the texts and
						// label by the same rules as release.
						int progress = (int) (lieng_seekbar.getProgress() - 0.005 * lieng_seekbar.getMax());
						lieng_seekbar.setProgress(progress);
				
						System.out.println("AG chenh lech444 ==> "+lieng_money.getText());
						if (progress == 0) {
							System.out.println("Theo ==>"+progressValue);
							lieng_money.setText(UtilGame.formatAG(agTo));
							txt_tiento.setText(UtilGame.formatAG(agTo));
							lieng_theo.setText("Theo");
						}
						if (progress > 0) {
							System.out.println("To ==> "+progressValue);
							lieng_money.setText(UtilGame.formatAG(progressValue));
							txt_tiento.setText(UtilGame.formatAG(progressValue));
							lieng_theo.setText(getString(R.string.c3_poker_txt_to));
						}
						if (progress ==agMeConLai-agTo) {
							System.out.println("progressValue == "+progressValue+"user_money== "+user_money);
							lieng_money.setText(UtilGame.formatAG(progressValue));
							txt_tiento.setText(UtilGame.formatAG(progressValue));
							lieng_theo.setText("Tố Tất Cả");
						}

					}
				});

		lieng_next.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int progress = (int) (lieng_seekbar.getProgress() + 0.005 * lieng_seekbar.getMax());
						lieng_seekbar.setProgress(progress);
						
						lieng_money.setText(UtilGame.formatAG(progressValue));
						System.out.println("AG chenh lech555==> "+lieng_money.getText());
						if (progress == 0) {
							System.out.println("Theo ==>"+progressValue);
							lieng_money.setText(UtilGame.formatAG(agTo));
							txt_tiento.setText(UtilGame.formatAG(agTo));
							lieng_theo.setText("Theo");
						}
						if (progress > 0) {
							System.out.println("To ==> "+progressValue);
							txt_tiento.setText(UtilGame.formatAG(progressValue));
							lieng_theo.setText(getString(R.string.c3_poker_txt_to));
						}
						if (progress == agMeConLai-agTo) {
							System.out.println("progressValue == "+progressValue+"user_money== "+user_money);
							txt_tiento.setText(UtilGame.formatAG(progressValue));
							lieng_theo.setText("Tố Tất Cả");
						}
					}
				});

		// Folding sends off(), hides the panel and resets the raise state for the next turn.
		lieng_up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View al) {
				GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).off();
				layout_seekbar.setVisibility(View.INVISIBLE);
				re_tiento.setVisibility(View.INVISIBLE);
				isFistTo=false;
				progressValue=0;
				lieng_seekbar.setProgress(0);
			}
		});

		// Sends the action named by the label, as in myToAG, then clears autoContined and resets
		// and hides the panel.
		lieng_theo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View al) {
				if (lieng_theo.getText().equals("Theo")) {
					GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).continued();
				}
				if (lieng_theo.getText().equals(getString(R.string.c3_poker_txt_to))) {
					GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).extraAG(progressValue);
				}
				if (lieng_theo.getText().equals("Tố Tất Cả")) {
					GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).extraAllAG();
				}
				autoContined = false;
				isFistTo=false;
				progressValue=0;
				lieng_seekbar.setProgress(0);
				layout_seekbar.setVisibility(View.INVISIBLE);
				re_tiento.setVisibility(View.INVISIBLE);
				
			}
		});
		
		System.out.println("AG cuoi cung ==> "+lieng_seekbar.getProgress());
	}

	/**
	 * Turns the user's visible cards to the LQ.getCardDrawable() image, clearing their alpha
	 * animation and the first card's tint. Only slots up to the size of the user's hand are
	 * checked.
	 */
	public void myUpBai() {
		
		for (int i = 0; i < GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).baitrentay.size(); i++) {
			if(baitrentay[0][i].getVisibility()==View.VISIBLE){
				System.out.println("Nhung quan bai dang hien == > "+ i);
				baitrentay[0][i].clearAnimation();
				setAlphaView(baitrentay[0][i], 1f);
				baitrentay[0][0].setColorFilter(null);
				baitrentay[0][i].setImageResource(LQ.getCardDrawable());
			}
		}
	}
	

	/**
	 * Back is swallowed; leaving goes through the leave button, the countdowns or a server ltable
	 * instead.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set first so that initUI can find its views, and glyphs is created before
		// any text effect can be built. After the handler is bound to GameDataXiTo, notifyAll
		// wakes every thread waiting on monitor.
		setContentView(R.layout.xito_playingtable);
		super.onCreate(savedInstanceState);
		glyphs = new Glyphs(this);
		initUI();
		clickButton();
		imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        imageLoader.init(config);

        GameDataXiTo.getInstance().bindUI(playingTableHandler);
		
		synchronized(monitor) {
			monitor.notifyAll();
			Log.i("Xi To", "PLAYINGTABLE wake the worker thread up");
		}
	}

	ImageLoader imageLoader;
	
	@Override
	protected void onDestroy() {
		// The ready and start countdowns are cancelled because their onFinish sends a leave-table
		// request, even after the screen has gone.
		super.onDestroy();
		if (countDownLeaveTable != null) {
			countDownLeaveTable.cancel();
			countDownLeaveTable = null;
		}
		if(countDownLeaveTableStart != null) {
			countDownLeaveTableStart.cancel();
			countDownLeaveTableStart = null;
		}
		// The turn and card-choice timers and every pending post end with the screen.
		if (myCountDownTo != null) {
			myCountDownTo.cancel();
			myCountDownTo = null;
		}
		if (myCountDownChonBai != null) {
			myCountDownChonBai.cancel();
		}
		playingTableHandler.removeCallbacksAndMessages(null);
		
		
	}

	public RelativeLayout xito_table;
	public Button xito_btnLeaveTable;
	public ImageButton xito_btnSetting;
	public TextView xito_txt_muccuoc;
	public TextView xito_txt_banchoi;
	public ImageView xito_btnReadyGame;
	public ImageView xito_btnStartGame;
	public TextView xito_info_table;
	public ImageButton invitePlayer;
	public TextView txt_totalAgTable;
	/**
	 * Two chooser images, one per card dealt in lc.
	 */
	public ImageView[] imgChonBai = new ImageView[2];
	/**
	 * Font from assets, used for the result labels at finish.
	 */
	private Typeface tf;

	public TextView txt_tiento;
	public ImageView lieng_next;
	public TextView lieng_money;
	public ImageView lieng_previous;
	public SeekBar lieng_seekbar;
	public RelativeLayout layout_seekbar;
	public Button lieng_up;
	public Button lieng_theo;
	public CheckBox lieng_checkbox;
	public ImageView deck_card;
	public RelativeLayout re_chonbai;
	public TextView typeTable;
	public RelativeLayout re_chonbai_child;
	public RelativeLayout linea_chonbai;
	
	public RelativeLayout[] avata = new RelativeLayout[5];
	public RelativeLayout[] playerUser = new RelativeLayout[5];
	public TextView[] result = new TextView[5];
	public TextView[] tiento = new TextView[5];
	/**
	 * Card slots indexed [seat][slot], five of each.
	 */
	public ImageView[][] baitrentay = new ImageView[5][5];
	public LinearLayout[] layout_user = new LinearLayout[5];
	public RelativeLayout[] layout_parent = new RelativeLayout[5];
	public RelativeLayout[] layout_baitrentay = new RelativeLayout[5];
	public TextView[] status = new TextView[5];
	public RelativeLayout[] re_chat = new RelativeLayout[5];
	
	public TextView[] xito_ag = new TextView[5];
	public ImageView[] img_tien = new ImageView[5];
	public ImageView img_tien_total;
	
	public RelativeLayout re_tiento;
	/**
	 * Overlay layers: view_mark holds the 2 s bet marks, and view_finish holds the result effects.
	 */
	RelativeLayout view_mark;
	RelativeLayout view_finish;

	SilProgressBar silProgressBar;
	RelativeLayout progressBarRegion;

	ImageView deck_card1;
	/**
	 * Seat size in dpy units, applied to every layout_parent.
	 */
	final int PLAYER_VIEW_WIDTH = 60;
	final int PLAYER_VIEW_HEIGHT = 80;

	/**
	 * Khởi tạo tất cả view
	 */
	public void initUI() {
		// Finds every view and sizes the text. The base size is (height + width in pixels) / 57.2,
		// converted to sp; for example 1280 + 720 = 2000 px gives about 35 px before conversion.
		// Tagged views get fixed offsets from that base.
		regChatTable();
		
		ViewGroup container = (ViewGroup)this.findViewById(R.id.root);
		float size = (float) pixelsToSp((displaymetrics.heightPixels + displaymetrics.widthPixels)/57.199997f);
		setAllChildrenTextSize(container, size - 4f);
		
		setTextSizeByTag(container, "textsize_12", size - 4f);
		setTextSizeByTag(container, "textsize_16", size);
		setTextSizeByTag(container, "textsize_20", size - 1.25f);
		setTextSizeByTag(container, "textsize_22", size);
		setTextSizeByTag(container, "textsize_19", size + 3f);
		setTextSizeByTag(container, "textsize_32", size + 2f);
		setTextSizeByTag(container, "textsize_35", size + 4f);
		
		tf = Typeface.createFromAsset(getAssets(), "fonts/huongque.ttf");
		xito_table = (RelativeLayout) findViewById(R.id.xito_table);
		deck_card = (ImageView) findViewById(R.id.deck_card);
		xito_btnLeaveTable = (Button) findViewById(R.id.btnLeaveTable);
		xito_btnLeaveTable.setVisibility(View.INVISIBLE);
	    xito_btnLeaveTable.setEnabled(false);
		xito_btnSetting = (ImageButton) findViewById(R.id.btnSetting);
		xito_txt_banchoi = (TextView) findViewById(R.id.text_banchoi);
		xito_txt_muccuoc = (TextView) findViewById(R.id.text_muccuoc);
		xito_btnReadyGame = (ImageView) findViewById(R.id.btnReady).findViewById(R.id.btnReadyGame);
		xito_btnStartGame = (ImageView) findViewById(R.id.btnReady).findViewById(R.id.btnStartGame);
		invitePlayer=(ImageButton) findViewById(R.id.invitePlayer);
		txt_totalAgTable=(TextView) findViewById(R.id.totalAG);
		re_chonbai=(RelativeLayout) findViewById(R.id.re_chonbai);
		typeTable = (TextView) findViewById(R.id.type);
		re_chonbai_child = (RelativeLayout) findViewById(R.id.re_chonbai_child);
		linea_chonbai = (RelativeLayout) findViewById(R.id.linea_chonbai);
		
		imgChonBai[0] = (ImageView) findViewById(R.id.chonbai_1);
		imgChonBai[1] = (ImageView) findViewById(R.id.chonbai_2);

		avata[0] = (RelativeLayout) findViewById(R.id.avata1);
		avata[1] = (RelativeLayout) findViewById(R.id.avata2);
		avata[2] = (RelativeLayout) findViewById(R.id.avata3);
		avata[3] = (RelativeLayout) findViewById(R.id.avata4);
		avata[4] = (RelativeLayout) findViewById(R.id.avata5);

		playerUser[0] = (RelativeLayout) findViewById(R.id.tableUser1);
		playerUser[1] = (RelativeLayout) findViewById(R.id.tableUser2);
		playerUser[2] = (RelativeLayout) findViewById(R.id.tableUser3);
		playerUser[3] = (RelativeLayout) findViewById(R.id.tableUser4);
		playerUser[4] = (RelativeLayout) findViewById(R.id.tableUser5);
		
		
		
		layout_parent[0] = (RelativeLayout) findViewById(R.id.layout_parent1);
		layout_parent[1] = (RelativeLayout) findViewById(R.id.layout_parent2);
		layout_parent[2] = (RelativeLayout) findViewById(R.id.layout_parent3);
		layout_parent[3] = (RelativeLayout) findViewById(R.id.layout_parent4);
		layout_parent[4] = (RelativeLayout) findViewById(R.id.layout_parent5);
		setViewsSizeByDPy(layout_parent, PLAYER_VIEW_WIDTH, PLAYER_VIEW_HEIGHT);
		layout_baitrentay[0] = (RelativeLayout) findViewById(R.id.baitrentay1);
		
		layout_baitrentay[1] = (RelativeLayout) findViewById(R.id.baitrentay2);
		layout_baitrentay[2] = (RelativeLayout) findViewById(R.id.baitrentay3);
		layout_baitrentay[3] = (RelativeLayout) findViewById(R.id.baitrentay4);
		layout_baitrentay[4] = (RelativeLayout) findViewById(R.id.baitrentay5);
		
		result[0] = (TextView) findViewById(R.id.xito_result1);
		result[1] = (TextView) findViewById(R.id.xito_result2);
		result[2] = (TextView) findViewById(R.id.xito_result3);
		result[3] = (TextView) findViewById(R.id.xito_result4);
		result[4] = (TextView) findViewById(R.id.xito_result5);

		xito_ag[0] = (TextView) findViewById(R.id.xito_tien1);
		xito_ag[1] = (TextView) findViewById(R.id.xito_tien2);
		xito_ag[2] = (TextView) findViewById(R.id.xito_tien3);
		xito_ag[3] = (TextView) findViewById(R.id.xito_tien4);
		xito_ag[4] = (TextView) findViewById(R.id.xito_tien5);
		
		tiento[0] = (TextView) findViewById(R.id.tiento1);
		tiento[1] = (TextView) findViewById(R.id.tiento2);
		tiento[2] = (TextView) findViewById(R.id.tiento3);
		tiento[3] = (TextView) findViewById(R.id.tiento4);
		tiento[4] = (TextView) findViewById(R.id.tiento5);

		re_chat[0] = (RelativeLayout) findViewById(R.id.layout_chat).findViewById(R.id.re_chat1);
		re_chat[1] = (RelativeLayout) findViewById(R.id.layout_chat).findViewById(R.id.re_chat2);
		re_chat[2] = (RelativeLayout) findViewById(R.id.layout_chat).findViewById(R.id.re_chat3);
		re_chat[3] = (RelativeLayout) findViewById(R.id.layout_chat).findViewById(R.id.re_chat4);
		re_chat[4] = (RelativeLayout) findViewById(R.id.layout_chat).findViewById(R.id.re_chat5);
		
		re_tiento= (RelativeLayout) findViewById(R.id.layout_chat).findViewById(R.id.re_tiento);
		// The bubbles of seats 1 and 4 get an 18 dpy margin on their outer side.
		RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) re_chat[1].getLayoutParams();
		rp.rightMargin=dpyToPx(18);
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) re_chat[4].getLayoutParams();
		lp2.leftMargin=dpyToPx(18);
		re_tiento.setVisibility(View.INVISIBLE);
		txt_tiento= (TextView) findViewById(R.id.layout_chat).findViewById(R.id.txt_tiento);
		setViewWidthByDPy(txt_tiento, 90);
		
		layout_user[0] = (LinearLayout) findViewById(R.id.layout_user1);
		layout_user[1] = (LinearLayout) findViewById(R.id.layout_user2);
		layout_user[2] = (LinearLayout) findViewById(R.id.layout_user3);
		layout_user[3] = (LinearLayout) findViewById(R.id.layout_user4);
		layout_user[4] = (LinearLayout) findViewById(R.id.layout_user5);

		xito_info_table = (TextView) findViewById(R.id.btnReady).findViewById(R.id.lieng_info_table);

		baitrentay[0][0] = (ImageView) findViewById(R.id.xito_card_1_1);
		baitrentay[0][1] = (ImageView) findViewById(R.id.xito_card_1_2);
		baitrentay[0][2] = (ImageView) findViewById(R.id.xito_card_1_3);
		baitrentay[0][3] = (ImageView) findViewById(R.id.xito_card_1_4);
		baitrentay[0][4] = (ImageView) findViewById(R.id.xito_card_1_5);

		baitrentay[1][0] = (ImageView) findViewById(R.id.xito_card_2_1);
		baitrentay[1][1] = (ImageView) findViewById(R.id.xito_card_2_2);
		baitrentay[1][2] = (ImageView) findViewById(R.id.xito_card_2_3);
		baitrentay[1][3] = (ImageView) findViewById(R.id.xito_card_2_4);
		baitrentay[1][4] = (ImageView) findViewById(R.id.xito_card_2_5);

		baitrentay[2][0] = (ImageView) findViewById(R.id.xito_card_3_1);
		baitrentay[2][1] = (ImageView) findViewById(R.id.xito_card_3_2);
		baitrentay[2][2] = (ImageView) findViewById(R.id.xito_card_3_3);
		baitrentay[2][3] = (ImageView) findViewById(R.id.xito_card_3_4);
		baitrentay[2][4] = (ImageView) findViewById(R.id.xito_card_3_5);

		baitrentay[3][0] = (ImageView) findViewById(R.id.xito_card_4_1);
		baitrentay[3][1] = (ImageView) findViewById(R.id.xito_card_4_2);
		baitrentay[3][2] = (ImageView) findViewById(R.id.xito_card_4_3);
		baitrentay[3][3] = (ImageView) findViewById(R.id.xito_card_4_4);
		baitrentay[3][4] = (ImageView) findViewById(R.id.xito_card_4_5);

		baitrentay[4][0] = (ImageView) findViewById(R.id.xito_card_5_1);
		baitrentay[4][1] = (ImageView) findViewById(R.id.xito_card_5_2);
		baitrentay[4][2] = (ImageView) findViewById(R.id.xito_card_5_3);
		baitrentay[4][3] = (ImageView) findViewById(R.id.xito_card_5_4);
		baitrentay[4][4] = (ImageView) findViewById(R.id.xito_card_5_5);

		
		
		status[0] = (TextView) findViewById(R.id.status1);
		status[1] = (TextView) playerUser[1].findViewById(R.id.status);
		status[2] = (TextView) playerUser[2].findViewById(R.id.status);
		status[3] = (TextView) playerUser[3].findViewById(R.id.status);
		status[4] = (TextView) playerUser[4].findViewById(R.id.status);

		// Positions read here are taken before the first layout; lc and dc read the deck position
		// again.
		for (int i = 0; i < 5; i++) {
			int[] location = new int[2];
			layout_baitrentay[i].getLocationOnScreen(location);
			locationX[i] = location[0];
			locationY[i] = location[1];
			re_chat[i].setVisibility(View.INVISIBLE);
		}
		deck_card.getLocationOnScreen(locationFrom);
		txt_totalAgTable.getLocationOnScreen(locationTien);
		System.out.println("layout_baitrentay[0] ==> "+layout_baitrentay[0].getWidth());

		layout_seekbar = (RelativeLayout) findViewById(R.id.layout_seekbar);
		layout_seekbar.setVisibility(View.INVISIBLE);
		lieng_money = (TextView) findViewById(R.id.lieng_money);
		lieng_previous = (ImageView) findViewById(R.id.lieng_previous);
		lieng_next = (ImageView) findViewById(R.id.lieng_next);
		lieng_seekbar = (SeekBar) findViewById(R.id.lieng_seekbar);
		lieng_up = (Button) findViewById(R.id.lieng_up);
		lieng_theo = (Button) findViewById(R.id.lieng_theo);
		
		// Screen centre in pixels.
		pointX = getDisplayMetrics().widthPixels / 2;
		pointY = getDisplayMetrics().heightPixels / 2;
		System.out.println("pointX ==> "+pointX);
		System.out.println("pointY ==> "+pointY);
		progressBarRegion = (RelativeLayout) findViewById(R.id.progressBarRegion);
		
		img_tien[0]=(ImageView) findViewById(R.id.img_tien1);
		img_tien[1]=(ImageView) findViewById(R.id.img_tien2);
		img_tien[2]=(ImageView) findViewById(R.id.img_tien3);
		img_tien[3]=(ImageView) findViewById(R.id.img_tien4);
		img_tien[4]=(ImageView) findViewById(R.id.img_tien5);
		
		
		
		setViewsSizeByDPy(img_tien, 20, 20);
		
		img_tien_total=(ImageView) findViewById(R.id.img_tien);
		view_mark = (RelativeLayout) findViewById(R.id.view_mark);
		view_finish = (RelativeLayout) findViewById(R.id.view_finish);
		deck_card1 = (ImageView) findViewById(R.id.deck_card1);
		
		setViewHeightByDPy(R.id.bg_table, 200);
	}

	/**
	 * Lề trái để căn giữa size lá bài trong layout
	 */
	public int getWidthInScreen(int parentWidth, int size, int width, int space, int layoutWidth) {
		// Left margin that centres a fan of size cards, each width wide and one space apart, in a
		// layout layoutWidth wide. The fan spans width + (size - 1) * space, written here as
		// width*size - (size-1)*(width-space). Example: width 60, space 20 and size 3 give a span
		// of 100; in 140 px the margin is (140 - 100) / 2 = 20. A fan wider than the layout gets
		// 0, never a negative margin.
		int width1 = ((width*size)-(size-1)*(width-space));
		int temp=width1-layoutWidth;
		int temp2=-(temp/2);
		if(temp2<0){
			temp2=0;
		}
		return temp2;
	}
	public int getWidthText(int size, int width, int pos, int space) {
		// Horizontal centre of a fan of size cards, width wide at step space. Seats 1 and 2 are
		// shifted right by the empty steps, (5 - size) * space. Example: width 60, space 20 and
		// size 2 at seat 1 give a span of 80 and a centre of 40, plus 60, which is 100.
		int leftMarginToGiua=0;
		if(pos==1||pos==2){
			int ord=((5-size)*space);
			leftMarginToGiua=((width*size)-(size-1)*(width-space))/2+ord;
		}else{
			leftMarginToGiua=((width*size)-(size-1)*(width-space))/2;
		}
		return leftMarginToGiua;
	}
	public int getWidthTextChu(int size, int width, int pos, int space,int textWidth) {
		// Like getWidthText, but the span is width*size - (size-1)*space and half of textWidth is
		// subtracted, giving a left margin. Example: width 60, space 20 and size 3 give (180 - 40)
		// / 2 = 70, then 70 - textWidth / 2.
		int leftMarginToGiua=0;
		if(pos==1||pos==2){
			int ord=((5-size)*space);
			leftMarginToGiua=((width*size)-(size-1)*(space))/2+ord;
		}else{
			leftMarginToGiua=((width*size)-(size-1)*(space))/2;
		}
		return leftMarginToGiua-textWidth/2;
	}
	public int getWidthTextView(String text,TextView temp){
		// Width of text in the view's current paint, taken from its glyph bounds.
		Paint paint = temp.getPaint();

		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		int textWidth = bounds.width();
		return textWidth;
	}
	/**
	 * Host start countdown: if the host has not started in time, start is disabled and a
	 * leave-table request is sent. It is created for 20 s by updateReday and
	 * updateAllPlayerPosition, and cancelled by jtable, setting, ltable and lc.
	 */
	public class MyCountDownTimerStart extends CountDownTimer {

		public MyCountDownTimerStart(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			System.out.println("OnFinshStart ==> LeaveTable");
			xito_btnStartGame.setEnabled(false);
			TelvetraClient.getInstance().sendLeaveTable();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			System.out.println("OnFinshStart ==> LeaveTable ==== > "+millisUntilFinished/1000);
		}
	}
	
	
	/**
	 * Ready countdown for non-hosts. Each tick writes the remaining whole seconds into txt; at the
	 * end, ready is disabled, a leave-table request is sent and the text is cleared.
	 */
	public class MyCountDownTimer extends CountDownTimer {

		TextView txt;
		public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView text) {
			super(millisInFuture, countDownInterval);
			txt=text;
		}

		@Override
		public void onFinish() {
			xito_btnReadyGame.setEnabled(false);
			TelvetraClient.getInstance().sendLeaveTable();
			txt.setText("");
			System.out.println("OnFinsh ==> LeaveTable");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			txt.setText("Hãy sẵn sàng bạn còn "+millisUntilFinished/1000+" giây");			
		}
	}
	
	
	/**
	 * Turn timeout, 16 s. At the end it sends off() unless autoContined is set, in which case it
	 * sends continued(). It then hides the bet panel and clears isTo so that the next turn starts
	 * a fresh timer.
	 */
	public class MyCountDownTimerTo extends CountDownTimer {

		public MyCountDownTimerTo(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if (!autoContined) {
				// The fold is sent only while a table is set, and any exception it raises is
				// swallowed.
				if(User.getPlayingtable() != null) {
					try {
					GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).off();
					System.out.println("OnFinsh ==>bo to");
					} catch(Exception e) { }
				}
			} else {
				GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).continued();
				System.out.println("OnFinsh ==>Theo To");
			}
			isTo=false;
			layout_seekbar.setVisibility(View.INVISIBLE);
			re_tiento.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	/**
	 * Hands finished since this screen opened; once above 0, updateAllPlayerPosition shows the
	 * leave button.
	 */
	int firstGame=0;

	/**
	 * Per-hand bet history, emptied by clearStatus. agSave holds cuoc and past bet levels,
	 * locationSave the bettor seats, storeOtherAg the bet levels used for the call amount,
	 * storeTotalAG the pot values, and storeNameUp the folded names.
	 */
	public ArrayList<Integer> agSave = new ArrayList<Integer>();
	public ArrayList<Integer> locationSave = new ArrayList<Integer>();
	ArrayList<Integer> storeOtherAg = new ArrayList<Integer>();
	ArrayList<Integer> storeTotalAG = new ArrayList<Integer>();
	public ArrayList<String> storeNameUp=new ArrayList<String>();
	
	
	/**
	 * The user's own bet level and remaining AG, taken from the ante or from the user's own bm.
	 */
	int agMeTo=0;
	int agMeConLai=0;
	/**
	 * isFistTo marks the first raise of a turn, set by sbm. checkFistTo stays true until the ante
	 * has been recorded for the user in the current hand.
	 */
	boolean isFistTo=false;
	boolean checkFistTo=true;
	
	/**
	 * Stake per player. The value 5 also hides the settings and stops AG being copied into User.
	 */
	public int cuoc=0;
	/**
	 * backtoLobby defers leaving to the end of finish. checkReady and checkStart tell whether the
	 * ready and host-start countdowns are running, isTo whether the turn timer is, and
	 * autoContined makes that timer call instead of fold.
	 */
	boolean backtoLobby = false;
	boolean checkReady=false;
	boolean checkStart=false;
	boolean isTo = false;
	boolean autoContined = false;
	/**
	 * *Set alpha view*
	 * @param view
	 * @param alpha
	 * */
	public void setAlphaView(View view, float alpha) {
		// Holds view at alpha through a zero-length AlphaAnimation that is kept after it ends.
		// clearAnimation removes the effect, which is why bd, finish and myUpBai clear the
		// animation before resetting to 1.
		AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
        animation.setDuration(0);
        animation.setFillAfter(true);
		view.startAnimation(animation);
		int sdkVersion = Build.VERSION.SDK_INT;
	}

	public void setTableProperty(String muccuoc, int cuoc, int banchoi, int typeID) {
		// Initial table values: cuoc is shown as the stake and banchoi as plain text, and typeID
		// picks the type label with the same rule as the setting event.
		xito_txt_muccuoc.setText(UtilGame.formatAG(cuoc));
		xito_txt_banchoi.setText(banchoi + "");
		this.typeID = typeID;
		this.cuoc = cuoc;
		if (typeID == 2||typeID==0)
			typeTable.setText("Truyền thống");
		if (typeID == 3)
			typeTable.setText("Cây bài tẩy");
		
	}

	/**
	 * Hiển thị thanh thời gian đếm ngược
	 */
	private void countDownProgressBar2(long time) {
		// Shows the turn bar for time ms, counted in whole seconds (16000 gives 16). The
		// SilProgressBar is created once, with the region's height at that moment, and then
		// reused: it is re-added to the emptied region, given the new duration and restarted.
		System.out.println("vao roi txtViewStatusMsg");
		long timeLimit = (time / 1000);
		progressBarRegion = (RelativeLayout) findViewById(R.id.progressBarRegion);

		RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) progressBarRegion.getLayoutParams();

		progressBarRegion.setLayoutParams(rp);

		progressBarRegion.removeAllViews();
		if (silProgressBar == null) {
			silProgressBar = new SilProgressBar(this, timeLimit,progressBarRegion.getHeight());
		}
		System.out.println("progressBarRegion.getHeight()" + progressBarRegion.getHeight());
		progressBarRegion.addView(silProgressBar);
		
		silProgressBar.setDuration(timeLimit);
		silProgressBar.stopRunning();
		silProgressBar.startRunning();
	}

	int pointX;
	int pointY;

	/**
	 * Left margin for a seat's AG text, for seats 2 and 3 only; other seats get 0. Seat 2
	 * subtracts the wider of text and seat from the screen width, so the wider one ends at the
	 * right edge. Seat 3 centres the text in the seat width, or uses 0 when the text is wider.
	 * Example for seat 3: a 120 px seat with 40 px text gives 40.
	 */
	public int getMarginLeft(int pos, RelativeLayout own, TextView txt) {
		int left = 0;

		Paint paint = txt.getPaint();

		Rect bounds = new Rect();
		paint.getTextBounds(txt.getText().toString(), 0, txt.getText().toString().length(), bounds);
		int textWidth = bounds.width();
			if ( pos == 2) {
				if(textWidth >= own.getWidth()) {
					left = getDisplayMetrics().widthPixels - textWidth;
				} else {
					left = getDisplayMetrics().widthPixels - own.getWidth();
				}
				
			} else if(pos == 3) {
				if(textWidth < own.getWidth()) {
					left =  (own.getWidth()/2) - (textWidth/2);
				} else {
					left = 0;
				}
			}

			return left;
	}

	public MyCountDownTimer countDownLeaveTable;
	public MyCountDownTimerStart countDownLeaveTableStart;

	/**
	 * Per-seat hand positions and the deck and pot positions, read in initUI; locationFrom is read
	 * again in lc and dc.
	 */
	int[] locationX = new int[5];
	int[] locationY = new int[5];
	int[] locationFrom = new int[2];
	int[] locationTien = new int[2];

	/**
	 * Bold default typeface for the AG change text at finish.
	 */
	Typeface ctf = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD);

	/**
	 * Hiệu ứng text tố, theo, úp
	 */
	public void setMarkEffect(final String text, final Point pos) {
		// Floats a bet word over a seat for 2000 ms in view_mark. "Theo" and "Úp" use glyph set
		// "y" and anything else uses "r"; the view is 180 by 80 dp at x - 60 dp.
		String glyph = (text.equalsIgnoreCase("Theo") || text.equalsIgnoreCase("Úp") ? "y" : "r");
		final SpecialTextEffect sptext = new SpecialTextEffect(this, glyphs, glyph, text, 4);
		view_mark.addView(sptext, SActivity.dpyToPx(180), SActivity.dpyToPx(80));
		ViewHelper.setX(sptext, pos.x - SActivity.dpyToPx(60));
		ViewHelper.setY(sptext, pos.y);

		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				view_mark.removeView(sptext);
			}
		}, 2000);
	}

	/**
	 * Chip views from the latest to_animation or win_animation; each call clears it first.
	 */
	public ArrayList<ImageView> img_chip = new ArrayList<ImageView>();

	/**
	 * Hiệu ứng coin xuất hiện khi Tố
	 * 
	 * @param pt
	 */
	public void to_animation(Point pt) {
		// Three chips fly from pt to the pot icon in 250 ms, sized like the pot icon. Their views
		// are removed after 500 ms.
		int[] icons = new int[] { R.drawable.chip_fly_1, R.drawable.chip_fly_2, R.drawable.chip_fly_3, };
		final RelativeLayout xito_child = (RelativeLayout) findViewById(R.id.xito_child);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;

		int uiW = icons.length;
		// screenColW is screenWidth / (11 * 2 * 0.6667 + 2), about screenWidth / 16.67: 1000 px
		// gives 60 by 81. The pot icon's size then replaces this in each chip's layout params.
		int screenColW = (int) (screenWidth / (11 * 2f * 0.6666667f + 2));
		int screenColH = (int) (1.35f * screenColW);

		int chipH = screenColH * 2 / 3;

		Random random = new Random();
		random.nextInt(screenColH);
		random.nextInt(chipH);

		int[] location_to = new int[2];
		img_tien_total.getLocationOnScreen(location_to);

		ObjectAnimator[] animators = new ObjectAnimator[2 * uiW];
		img_chip.clear();
		for (int i = 0; i < icons.length; i++) {
			ImageView newImg = new ImageView(this);

			newImg.setImageResource(icons[i]);
			xito_child.addView(newImg, screenColW, screenColH);
			img_chip.add(newImg);

			((RelativeLayout.LayoutParams) newImg.getLayoutParams()).leftMargin = pt.x;
			((RelativeLayout.LayoutParams) newImg.getLayoutParams()).topMargin = pt.y;

			((RelativeLayout.LayoutParams) newImg.getLayoutParams()).width = img_tien_total.getWidth();
			((RelativeLayout.LayoutParams) newImg.getLayoutParams()).height = img_tien_total.getHeight();

			animators[0 + i * 2] = ObjectAnimator.ofFloat(newImg, "x", location_to[0]);
			animators[1 + i * 2] = ObjectAnimator.ofFloat(newImg, "y", location_to[1]);

		}

		AnimatorSet set = new AnimatorSet();

		set.playTogether(animators);
		set.setDuration(250).setInterpolator(new DecelerateInterpolator());

		set.setStartDelay(20);

		set.start();

		// A copy is taken so that removal hits this call's chips, even if a later call clears
		// img_chip within the 500 ms.
		final ArrayList<ImageView> chips = new ArrayList<ImageView>(img_chip);
		playingTableHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				for (int i = 0; i < chips.size(); i++) {
					chips.get(i).setImageDrawable(null);
					xito_child.removeView(chips.get(i));
				}
			}
		}, 500);
	}

	/**
	 * Hiệu ứng tiền bay về player khi kết thúc
	 * 
	 * @param f_id
	 * @param fu_id
	 */

	public void win_animation(View f_id, View fu_id) {
		// The same chip flight as to_animation, but from f_id to fu_id. After 1000 ms it blanks
		// the images that img_chip holds at that moment.
		int[] icons = new int[] { R.drawable.chip_fly_1, R.drawable.chip_fly_2, R.drawable.chip_fly_3, };
		RelativeLayout xito_child = (RelativeLayout) findViewById(R.id.xito_child);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;

		int uiW = icons.length;
		int screenColW = (int) (screenWidth / (11 * 2f * 0.6666667f + 2));
		int screenColH = (int) (1.35f * screenColW);

		int chipH = screenColH * 2 / 3;

		Random random = new Random();
		random.nextInt(screenColH);
		random.nextInt(chipH);

		final int[] location_to = new int[2];
		fu_id.getLocationOnScreen(location_to);

		final int[] location_from = new int[2];
		f_id.getLocationOnScreen(location_from);

		ObjectAnimator[] animators = new ObjectAnimator[2 * uiW];
		img_chip.clear();
		for (int i = 0; i < icons.length; i++) {
			ImageView newImg = new ImageView(this);

			newImg.setImageResource(icons[i]);
			xito_child.addView(newImg, screenColW, screenColH);
			img_chip.add(newImg);

			((RelativeLayout.LayoutParams) newImg.getLayoutParams()).leftMargin = location_from[0] ;
			((RelativeLayout.LayoutParams) newImg.getLayoutParams()).topMargin = location_from[1];

			((RelativeLayout.LayoutParams) newImg.getLayoutParams()).width = img_tien_total.getWidth();
			((RelativeLayout.LayoutParams) newImg.getLayoutParams()).height = img_tien_total.getHeight();

			animators[0 + i * 2] = ObjectAnimator.ofFloat(newImg, "x", location_to[0]);
			animators[1 + i * 2] = ObjectAnimator.ofFloat(newImg, "y", location_to[1]);

		}

		AnimatorSet set = new AnimatorSet();

		set.playTogether(animators);
		set.setDuration(250).setInterpolator(new DecelerateInterpolator());

		set.setStartDelay(20);

		set.start();

		playingTableHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				for (int i = 0; i < img_chip.size(); i++) {
					img_chip.get(i).setImageDrawable(null);
				}
			}
		}, 1000);
	}

	/**
	 * Countdown ring drawn into an offscreen bitmap. While counting, a wedge clipped to a rounded
	 * rectangle shrinks clockwise from 12 o'clock and shifts from green towards red over totalTime
	 * seconds.
	 */
	class SxAvatar extends View {
		Bitmap bitmap;
		Canvas modifyingCanvas;
		Paint paint;
		RectF rectf;
		RectF rectf_in;
		Path mPath;
		int height;
		int width;
		int thick_top;
		int top;
		int left;

		int round;

		float deltaAngel;
		float deltaTime;
		long startTime;

		int totalTime = 20;
		boolean counting;

		/**
		 * Converts dp to pixels by display density, rounded to the nearest int.
		 */
		public int dpToPx(int dp, Context context) {
			float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
			return Math.round(dp * scale);
		}
		public SxAvatar(Context context, RelativeLayout re_parent, int width,
				int height) {
			super(context);
			this.height = height;
			this.width = width;
			int parentHeight=re_parent.getHeight();
			int parentWidth=re_parent.getWidth();

			left = (parentWidth-parentHeight)/2;
			if(left<0)
				left=0;
			// The corner radius is a tenth of the height, and thick_top is a fifteenth.
			this.round = this.height / 10;
			this.thick_top = this.height / 15;
			this.bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
			paint = new Paint();
			paint.setColor(Color.GREEN);
			paint.setAntiAlias(true);
			
			// The arc oval extends 5 * thick_top past each side, so its wedge covers the corners
			// of the rounded clip.
			rectf=new RectF(-5*thick_top,-5*thick_top,this.width+5*thick_top, this.height+5*thick_top);
			rectf_in=new RectF(0,0,this.width, this.height);
			this.mPath = new Path();
			this.modifyingCanvas = new Canvas(bitmap);
			re_parent.addView(this);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The bitmap is cleared on every frame. With counting false nothing is drawn, so after
			// stop() the ring is blank at the next draw.
			modifyingCanvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
			if(counting)
			{
				// p runs from 0 to 1 over totalTime seconds; once the angle passes 360, counting
				// ends.
				deltaTime = (System.currentTimeMillis()-startTime)/1000f;
				float p = deltaTime/totalTime;
				deltaAngel = p*360f;
				if(deltaAngel>360)
				{
					deltaAngel=360;
					counting=false;
				}
				this.mPath.reset();
				mPath.addRoundRect(rectf_in, round, round, Path.Direction.CCW);
				modifyingCanvas.clipPath(mPath);

				// Red is 510p and green is 510(1 - p), each capped at 255: p 0 gives (0, 255), p
				// 0.5 gives (255, 255) and p 0.75 gives (255, 127).
				int r=(int)(255*p*2);
				if(r>255) r=255;
				int g=(int)(255*(1-p)*2);
				if(g>255) g=255;
				paint.setColor(Color.rgb(r, g, 0));
				// The wedge starts deltaAngel past 12 o'clock (angle -90) and sweeps the remaining
				// 360 - deltaAngel. With totalTime 20, after 5 s p is 0.25, so it starts at 0 and
				// sweeps 270.
				modifyingCanvas.drawArc(rectf, deltaAngel-90, 360-deltaAngel, true, paint);
			}
			canvas.drawBitmap(bitmap, 0, 0, paint);
			
			// Keeps redrawing every frame while counting.
			if(counting)
				invalidate();
		}

		public void start() {
			start(20);
		}

		/**
		 * Sets the length. The start time resets only when the ring is not already counting, so a
		 * running ring keeps its elapsed time: 5 s into a 20 s ring, start(7) makes p 5/7.
		 */
		public void start(int sec) {
			this.totalTime = sec;
			if (!counting) {
				counting = true;
				startTime = System.currentTimeMillis();
				deltaAngel = 0;
			}
			invalidate();
		}

		public void stop() {
			counting = false;
		}
	}

	@Override
	public void showInviteBox(JSONArray arr) throws JSONException {
		// Shows the server's invite list in InviteDialog at the table's cuoc.
		InviteDialog dialog = new InviteDialog(this, arr, this.cuoc);
		dialog.show();
		
	}

	@Override
	public void show_setting_dialog(int bet, int min_bet) {
		// The dialog is built from the table's cuoc, v_min and ag_min fields plus the type id.
		settingDialog = new SettingDialogV2(this, cuoc, v_min, ag_min);
		settingDialog.init_xito(typeID);
		settingDialog.show();
	}
	
	Glyphs glyphs;
	SpecialTextEffect view_winning;

	/**
	 * Left empty; seats are drawn from GameDataXiTo.players by updateAllPlayerPosition.
	 */
	@Override
	public void addPlayer(String username, int ag, int AGC, int level, boolean online, int seat, String userid, String url) {
		
	}

	@Override
	public void removePlayer(String username) {
		
	}

	@Override
	public void updateVip() {
		// Copies the user's current AG and VIP value into the user's PlayerXito while a table is
		// set.
		if (User.getPlayingtable() != null) {
			GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).set_ag(User.getInstance().get_ag());
			GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).set_vip(User.getInstance().get_vip());

		
		}
	}

	@Override
	public void updateAllPlayerPosition() {
		// Redraws every seat from GameDataXiTo.players and sets the pre-hand controls. All five
		// seats are hidden first, then each player's profile is drawn. checkIsStart ends true only
		// when every player has started.
		for (int i = 0; i < 5; i++) {
			layout_parent[i].setVisibility(View.INVISIBLE);
			layout_baitrentay[i].setVisibility(View.INVISIBLE);
			tiento[i].setVisibility(View.INVISIBLE);
			result[i].setVisibility(View.INVISIBLE);
			status[i].setVisibility(View.INVISIBLE);
			img_tien[i].setVisibility(View.INVISIBLE);
			xito_ag[i].setVisibility(View.INVISIBLE);
		}
		xito_btnSetting.setVisibility(View.VISIBLE);
		if(firstGame>0){
			xito_btnLeaveTable.setVisibility(View.VISIBLE);
			xito_btnLeaveTable.setEnabled(true);
		}
		xito_btnReadyGame.setVisibility(View.INVISIBLE);
		xito_btnStartGame.setVisibility(View.INVISIBLE);
		xito_info_table.setVisibility(View.VISIBLE);
		re_chonbai.setVisibility(View.INVISIBLE);
		txt_totalAgTable.setVisibility(View.INVISIBLE);
		img_tien_total.setVisibility(View.INVISIBLE);

		xito_btnReadyGame.setEnabled(true);
		xito_btnStartGame.setEnabled(true);
		boolean checkIsStart = true;
		for (int i = 0; i <= GameDataXiTo.getInstance().players.size() - 1; i++) {
			updateProfileUser(i, GameDataXiTo.getInstance().players.get(i), GameDataXiTo.getInstance().players.size());
			checkIsStart = checkIsStart && GameDataXiTo.getInstance().players.get(i).is_isStarted();
		}
		// Viewers get a fixed message and the current hand through viewreShowBai.
		if (isAViewer()) {
			xito_info_table.setVisibility(View.VISIBLE);
			xito_info_table.setText("Ván chơi đang diễn ra...");
			viewreShowBai();

		} else {
			// A host who has not started is readied automatically before the hand.
			if (GameDataXiTo.getInstance().isNotStart() && (GameDataXiTo.getInstance().curuserishost)&&!GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).is_isStarted()) {
				GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).ready();
				System.out.println("auto ready");
			}

			// A non-host who has not readied gets the 20 s ready countdown, once, with checkReady
			// as the guard.
			if (!GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).is_isStarted() 
					&& !GameDataXiTo.getInstance().curuserishost
					&& !checkReady) {
				System.out.println("COUNT DOWN READY");
				xito_info_table.setVisibility(View.VISIBLE);
				countDownLeaveTable = new MyCountDownTimer(20000, 1000, xito_info_table);
				countDownLeaveTable.start();
				checkReady = true;
			}
			if (GameDataXiTo.getInstance().curuserishost) {
				xito_info_table.setVisibility(View.VISIBLE);
				xito_info_table.setText("Bạn là chủ bàn,giữ người chơi để kích");
			}

			xito_btnReadyGame.setVisibility(
					GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).is_isStarted() ? View.INVISIBLE : View.VISIBLE);
			// Start is offered to the host when at least two players have all started. In that
			// state the 20 s start countdown and seat 0's ring begin, once, with checkStart as the
			// guard.
			xito_btnStartGame.setVisibility(GameDataXiTo.getInstance().curuserishost
					&& GameDataXiTo.getInstance().players.size() > 1 && checkIsStart ? View.VISIBLE : View.INVISIBLE);
			System.out.println("checkIP ==> "+checkIP(GameDataXiTo.getInstance().players));

				if (GameDataXiTo.getInstance().players.size() > 1 && checkIsStart
						&& GameDataXiTo.getInstance().curuserishost) {
					System.out.println("qua 1");
					if (!checkStart) {
					countDownLeaveTableStart = new MyCountDownTimerStart(20000, 1000);
					System.out.println("qua 2");
					countDownLeaveTableStart.start();
					
					playingTableHandler.post(new Runnable() {
						
						@Override
						public void run() {
							sXAvatar[0].start(20);
							
						}
					});
					
					checkStart=true;
				}


		}
		
		

	}
	}

	public boolean isAViewer() {
		// Reads the static User.isAViewer flag on every call.
		return User.isAViewer;
	}
	
	public boolean isNotAViewer() {
		return !isAViewer();
	}
	
	public boolean checkHost(PlayerXito pl) {
		// True for the player at index 0 of the list; updateProfileUser colours that player's name
		// separately.
		if (GameDataXiTo.getInstance().lookupIndexPlayer(pl.getInGameName()) == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Kiểm tra IP
	 * 
	 * @param pl
	 * */
	public boolean checkIP(PlayerXito pl) {
		// True when another player, under a different name, reports the same get_ip() string,
		// compared ignoring case.
		boolean check = false;
		for (int i = 0; i < GameDataXiTo.getInstance().players.size(); i++) {
			if (pl.get_ip().equalsIgnoreCase(GameDataXiTo.getInstance().players.get(i).get_ip() )&& !pl.getInGameName().equalsIgnoreCase(GameDataXiTo.getInstance().players.get(i).getInGameName())) {
				check = true;
				break;
			}
		}
		return check;
	}
	public boolean checkIP(ArrayList<PlayerXito> players) {
		// The same test over every pair in players; the break leaves only the inner loop, which
		// does not change the result.
		boolean check = false;
		for (int i = 0; i < players.size(); i++) {
			for(int j=i+1;j<players.size();j++){
			if (players.get(i).get_ip().equalsIgnoreCase(players.get(j).get_ip())&&!players.get(i).getInGameName().equalsIgnoreCase(players.get(j).getInGameName())) {
				check = true;
				break;
			}
			}
		}
		System.out.println("checkIp ==> "+check);
		return check;
	}
	public boolean checkUp(String name) {
		// Whether name is in this hand's fold list, compared ignoring case.
		boolean check = false;
		for (int i = 0; i < storeNameUp.size(); i++) {
			if (name.equalsIgnoreCase(storeNameUp.get(i).toString())) {
				check = true;
				break;
			}
		}
		return check;
	}
	public void updateProfileUser(int pos, final PlayerXito player, int size) {
		// Draws one seat: name, AG, background tier, avatar, ready marker, ring timer and, for the
		// user at index 0, a long-press kick. For a seated user, pos is replaced by
		// lookupIndexPlayerUI; a viewer's pos stays the list index.
		if(isNotAViewer()) {
			pos = GameDataXiTo.getInstance().lookupIndexPlayerUI(player.getInGameName());
		}
		
		layout_parent[pos].setVisibility(View.VISIBLE);
		for (int i = 0; i < 5; i++) {
			baitrentay[pos][i].setVisibility(View.INVISIBLE);
		}
		result[pos].setVisibility(View.INVISIBLE);
		status[pos].setVisibility(View.INVISIBLE);
		TextView txt_name = (TextView) playerUser[pos].findViewById(R.id.txtproUserName);
		TextView txt_ag = (TextView) playerUser[pos].findViewById(R.id.txtproInformation);
		ImageView log_ready = (ImageView) playerUser[pos].findViewById(R.id.playerReadyState);
		final ImageView img_avata = (ImageView) playerUser[pos].findViewById(R.id.avatar);
		final RelativeLayout vipbound = (RelativeLayout) playerUser[pos].findViewById(R.id.vipbound);
		/**
		 * Set background user
		 * */

		if(player.get_isVip() == 10 || (player.get_isVip() == 9 && player.get_ag() >= 10000000)
				|| (player.get_isVip() >= 7 && player.get_ag() >= 30000000)
				|| (player.get_isVip() >= 5 && player.get_ag() >= 50000000) ) {
			
			txt_name.setBackgroundResource(R.drawable.tala_profile_top_bg_3);
			txt_ag.setBackgroundResource(R.drawable.tala_profile_bottom_bg_3);
		} else if(player.get_isVip() >= 7 || (player.get_isVip() >= 5 && player.get_ag() >= 2000000) 
				|| (player.get_isVip() == 4 && player.get_ag() >= 5000000)){			
			txt_name.setBackgroundResource(R.drawable.tala_profile_top_bg_2);
			txt_ag.setBackgroundResource(R.drawable.tala_profile_bottom_bg_2);
		} else {
			txt_name.setBackgroundResource(R.drawable.tala_profile_top_bg);
			txt_ag.setBackgroundResource(R.drawable.tala_profile_bottom_bg);
		}
		
		avata[pos].setVisibility(View.VISIBLE);
		avata[pos].removeAllViews();
		final int seat=pos;
		// The ring is built on a later UI turn from the seat's layout params, and the seat gets a
		// padding of 4% of its width.
		playingTableHandler.post(new Runnable() {
			
			@Override
			public void run() {

				setStart(player.get_isVip(), vipbound);
				if (seat != 0) {
					sXAvatar[seat] = new SxAvatar(PlayingTableXito.this, avata[seat],layout_parent[seat].getLayoutParams().width,layout_parent[seat].getLayoutParams().height);
					int padding=(int)(layout_parent[seat].getLayoutParams().width*0.04f);
					
					playerUser[seat].setPadding(padding, padding, padding, padding);
				} else {
					sXAvatar[seat] = new SxAvatar(PlayingTableXito.this, avata[seat],layout_parent[seat].getLayoutParams().width,layout_parent[seat].getLayoutParams().height);
					
					int padding=(int)(layout_parent[seat].getLayoutParams().width*0.04f);
					playerUser[seat].setPadding(padding, padding, padding, padding);
				}
				
			}
		});
			UrlImageViewHelper.setUrlDrawable(img_avata, player.getUrl(), R.drawable.default_avatar);
		
		txt_name.setText(player.getInGameName());
		// A shared address sets the name's colour whatever the seat; otherwise index 0 and other
		// players each get their own colour.
		if(checkHost(player)){
			if(checkIP(player)){
				txt_name.setTextColor(Color.parseColor("#f80505"));
			}else{
				txt_name.setTextColor(Color.parseColor("#00fb34"));
			}

		}else{
			if(checkIP(player)){
				txt_name.setTextColor(Color.parseColor("#f80505"));
			}else{
				txt_name.setTextColor(Color.parseColor("#ffffff"));
			}
		}
		
		txt_ag.setText(UtilGame.formatAG(player.get_ag()));
		// The ready marker is shown only before the hand, and only for players who have started.
		if(GameDataXiTo.getInstance().isNotStart()) {
			if (player.is_isStarted()) {
				log_ready.setVisibility(View.VISIBLE);
				
			} else {
				log_ready.setVisibility(View.INVISIBLE);
			}
		}else{
			log_ready.setVisibility(View.INVISIBLE);
		}

		// kick player
		if (isNotAViewer()) {
			// Kicking by long press is wired only when the user is at index 0, the seat is not 0
			// and the hand has not started; the start state is checked again at press time.
			if (GameDataXiTo.getInstance().lookupIndexPlayer(GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).getInGameName()) == 0 && pos != 0&&GameDataXiTo.getInstance().isNotStart()) {
				layout_parent[pos].setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if(GameDataXiTo.getInstance().isNotStart()) {
							// Rules applied at press time. get_IK() 1 refuses, and a get_isVip()
							// below the target's refuses. An equal value needs more than 5 times
							// the target's AG: 600,000 against 100,000 passes, 500,000 does not. A
							// higher value goes straight to confirmation. The kick is sent through
							// players.get(0).
							if (player.get_IK() == 1) {
								Toast.makeText(PlayingTableXito.this, "Bạn không được phép kích " + player.getInGameName(), Toast.LENGTH_LONG).show();
							} else if (GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).get_isVip() < player.get_isVip()) {
								Toast.makeText(PlayingTableXito.this, "Bạn không đủ trình độ để kích " + player.getInGameName(), Toast.LENGTH_LONG).show();
							} else if (GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).get_isVip() == player.get_isVip()) {
									if(GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).get_ag() > (player.get_ag() * 5)) {
										new AlertDialog.Builder(PlayingTableXito.this).setIcon(android.R.drawable.ic_dialog_alert)
										.setTitle("Xác nhận kick khỏi phòng")
										.setMessage("Bạn có thực sự muốn kick người này?")
										.setPositiveButton("Có", new DialogInterface.OnClickListener() {

											public void onClick(DialogInterface dialog, int whichButton) {
												GameDataXiTo.getInstance().players.get(0).kick(player.getInGameName());
											}
										}).setNegativeButton("Không", null).show();
									} else {
										Toast.makeText(PlayingTableXito.this, "Bạn không đủ trình độ để kích " + player.getInGameName(), Toast.LENGTH_LONG).show();
									}
							} else {
								new AlertDialog.Builder(PlayingTableXito.this).setIcon(android.R.drawable.ic_dialog_alert)
								.setTitle("Xác nhận kick khỏi phòng")
								.setMessage("Bạn có thực sự muốn kick người này?")
								.setPositiveButton("Có", new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int whichButton) {
										GameDataXiTo.getInstance().players.get(0).kick(player.getInGameName());
									}
								}).setNegativeButton("Không", null).show();

							}
						}
						
						// Returning false leaves the long press unconsumed, so a normal click can
						// still fire.
						return false;
					}
				});
			}
		}

	}

	public void updateTienToViewer(int pos, PlayerXito pl, int size) {
		// Viewer seat: the AG text shows getAgc() and the result label shows cuoc.
		TextView txt_ag = (TextView) playerUser[pos].findViewById(R.id.txtproInformation);
		txt_ag.setText(UtilGame.formatAG(pl.getAgc()));
		result[pos].setVisibility(View.VISIBLE);
		
		result[pos].setText(UtilGame.formatAG(cuoc));

	}

	public void updateTienCuoc(int pos, PlayerXito pl, int size) {
		// Refreshes a seat's AG text from get_ag(); for a seated user, pos is mapped through
		// lookupIndexPlayerUI.
		if(isNotAViewer()) {
			pos = GameDataXiTo.getInstance().lookupIndexPlayerUI(pl.getInGameName());
			System.out.println("Vi tri ==>"+pos);
		}
		TextView txt_ag = (TextView) playerUser[pos].findViewById(R.id.txtproInformation);
		if (isAViewer()) {
			txt_ag.setText(UtilGame.formatAG(pl.get_ag()));
		} else {
			txt_ag.setText(UtilGame.formatAG(pl.get_ag()));
		}
	}

	public void updateReday(String name, boolean isReady) {
		// Updates the ready state after a ready event or a settings change. The user's ready
		// button follows checkReady. The host sees start when at least two players have all
		// started, and the first time that holds, with checkStart false, the 20 s start countdown
		// and seat 0's ring begin. The seat's ready marker shows isReady only before the hand.
		System.out.println("UPDATE READY ==> " + name);
		int pos = GameDataXiTo.getInstance().lookupIndexPlayerUI(name);
		
		if (User.getInstance().getInGameName().equalsIgnoreCase(name)) {
			if(checkReady){
				xito_btnReadyGame.setVisibility(View.VISIBLE);
			}else{
				xito_btnReadyGame.setVisibility(View.INVISIBLE);
			}
		}

		boolean checkgame = true;
		for (int i = 0; i <= GameDataXiTo.getInstance().players.size() - 1; i++) {
			checkgame = checkgame && GameDataXiTo.getInstance().players.get(i).is_isStarted();
		}
		if (GameDataXiTo.getInstance().curuserishost) {
			xito_btnStartGame.setVisibility(GameDataXiTo.getInstance().players.size() > 1 && checkgame ? View.VISIBLE : View.INVISIBLE);
		}
		if ((GameDataXiTo.getInstance().players.size() > 1) && checkgame&&GameDataXiTo.getInstance().curuserishost && !checkStart) {
			countDownLeaveTableStart = new MyCountDownTimerStart(20000, 1000);
			countDownLeaveTableStart.start();
			sXAvatar[0].start(20);
			checkStart=true;
		}
		ImageView log_ready = (ImageView) playerUser[pos].findViewById(R.id.playerReadyState);
		if(GameDataXiTo.getInstance().isNotStart()) {
			if (isReady) {
				log_ready.setVisibility(View.VISIBLE);
			} else {
				log_ready.setVisibility(View.INVISIBLE);
			}
		}else{
			log_ready.setVisibility(View.INVISIBLE);
		}
	}

	public void Viewer() {
		// Fills the viewer seats with bet info and enables leaving.
		for (int i = 0; i <= GameDataXiTo.getInstance().players.size() - 1; i++) {
			updateTienToViewer(i, GameDataXiTo.getInstance().players.get(i), GameDataXiTo.getInstance().players.size() - 1);
		}
		xito_btnLeaveTable.setVisibility(View.VISIBLE);
	    xito_btnLeaveTable.setEnabled(true);
	}

	public void viewreShowBai() {
		// Rebuilds a hand in progress for a viewer, where seat i is player i. Players whose
		// isUpBai() is false join the fold list under an "Úp" label and show the
		// LQ.getCardDrawable() image, as do 0 codes; others show card faces. Layout is posted so
		// it runs with measured widths, using the same fan rules as dc.
		Log.e("Xito", "Viewer SizePlayer ==> "+GameDataXiTo.getInstance().players.size());
		Log.e("Xito","Viewer soquanbai ==> "+GameDataXiTo.getInstance().players.get(0).getCards().length);
		final int  playerSize = GameDataXiTo.getInstance().players.size();

		for (int i = 0; i < playerSize; i++) {
			updateTienCuoc(i, GameDataXiTo.getInstance().players.get(i), playerSize);
		}
		final ImageView[] ve_anh = new ImageView[playerSize * 5];
		
		final int[] drawableAnh = new int[playerSize * 5];
		
		for (int i = 0; i < playerSize; i++) {
			
				tiento[i].setVisibility(View.VISIBLE);
				
				img_tien[i].setVisibility(View.VISIBLE);
				tiento[i].setText(UtilGame.formatAG(GameDataXiTo.getInstance().players.get(i).getAgc()));
			
			final int soquanbai=GameDataXiTo.getInstance().players.get(i).getCards().length;
			Log.e("XitoPlaying","Viewer ===> soquanbai "+soquanbai);
			if(!GameDataXiTo.getInstance().players.get(i).isUpBai()){
				storeNameUp.add(GameDataXiTo.getInstance().players.get(i).getInGameName());
				status[i].setVisibility(View.VISIBLE);
				status[i].setText("Úp");
				status[i].setTextColor(Color.parseColor("#f8f8f8"));
			}
				for (int j = 0; j < 5; j++) {
					
					final int index1 = i;
					final int index2 = j;
					final ArrayList<PlayingCard> reverse = GameDataXiTo.getInstance().importFromBaiTrenTay(GameDataXiTo.getInstance().players.get(i).getCards());

						baitrentay[index1][index2].setVisibility(View.VISIBLE);
						// Same round-by-round index order as in the lc branch: index2 * playerSize
						// + index1.
						ve_anh[index2 * playerSize + index1] = baitrentay[index1][index2];
						if(index2<soquanbai){
							int card[]=GameDataXiTo.getInstance().players.get(i).getCards();
							Log.e("XitoViewre","soquanabai ===> "+soquanbai+" j  ===> "+ index2+" cardPlayer ==> "+card.length);
							if(card[index2]!=0&&GameDataXiTo.getInstance().players.get(i).isUpBai()){
								drawableAnh[index2 * playerSize + index1] = reverse.get(index2).getImageResourceId();
							}else{
								drawableAnh[index2 * playerSize + index1] = LQ.getCardDrawable();
							}
							
					playingTableHandler.post(new Runnable() {
						
						@Override
						public void run() {
							layout_baitrentay[index1].setVisibility(View.VISIBLE);
							RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) baitrentay[index1][index2].getLayoutParams();
							
							int widthLayout = layout_baitrentay[index1].getWidth();
							System.out.println("ChiaBaiwidthLayoutViewer ==> "+widthLayout);
							int widthCard = widthLayout / 7 * 3;
							int space = widthLayout/7;
							lp.width = widthCard;
							lp.height = (int)(widthCard * (1.5));
							if(index1 == 1 || index1 == 2) {
								if(index2 < soquanbai) {
									lp.leftMargin = (5-soquanbai+index2) * space;
								} 
							} else if(index1 == 0) {
								int widthParentCard = layout_parent[0].getWidth();
								int widthBaiTrenTay = layout_baitrentay[0].getWidth();
								int vitriVe = getWidthInScreen(widthParentCard, soquanbai, lp.width, space, widthBaiTrenTay);
									System.out.println("widthVe ==> "+vitriVe);
									lp.leftMargin = vitriVe +(index2*space);
							} else {
								lp.leftMargin = index2 * space;
							}
							
							System.out.println("ChiaBaileftMarginTruocViewer ==> "+lp.leftMargin);
							System.out.println("ChiaBaiwidthViewer ==> "+lp.width);
							baitrentay[index1][index2].setLayoutParams(lp);
							baitrentay[index1][index2].requestLayout();
							baitrentay[index1][index2].setImageResource(drawableAnh[index2 * playerSize + index1]);
							baitrentay[index1][index2].setPadding(0, lp.height/17, 0, 0);
							
							
								if(index2>=soquanbai){
								baitrentay[index1][index2].setVisibility(View.INVISIBLE);
								System.out.println("Other Player ==> "+baitrentay[index1][index2].getVisibility());
							}
						}
					});
						}
						
						
				}
		}
		
	}
	
	@Override
	public void leaveTable() {
		
	}



	/**
	 * Closes the card chooser when its 7 s run out.
	 */
	public class MyCountDownTimerChonBai extends CountDownTimer {
		IProgressBar progressBar;
		public MyCountDownTimerChonBai(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {
			re_chonbai.setVisibility( View.INVISIBLE );
		}

		@Override
		public void onTick(long millisUntilFinished) {
			
		}
	}
	public MyCountDownTimerChonBai myCountDownChonBai;

	public MyCountDownTimerTo myCountDownTo;
	
	/**
	 * Current raise on the slider. onProgressChanged sets it, and it is reset after each action.
	 */
	public int progressValue;
	/**
	 * Amount the user must add to match the highest bet, computed in bm and bd and clamped to
	 * agMeConLai by the bet panel.
	 */
	public int agTo=0;

	/**
	 * Result label of the latest finishEffect.
	 */
	SpecialTextEffect sptext;

	public void meChonBai(PlayingCard card){
		// Puts the chosen card at index 1 of the user's two-card hand, keeping baitrentay and
		// cardIntegers in step. The card's index is found by toString comparison, and if it is 0
		// both lists are reversed. Example: with hand [A, B], choosing A finds index 0 and both
		// lists become [B, A]; choosing B leaves them as they are. A card that is not found also
		// leaves index at 0, so the lists are reversed in that case too.
		ArrayList<PlayingCard> tempArraysCard = new ArrayList<PlayingCard>();
		ArrayList<Integer> temp = new ArrayList<Integer>();
		tempArraysCard.clear();
		int index=0;
		for(int i=0;i<GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).baitrentay.size();i++){
			if(card.toString().equalsIgnoreCase(GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).baitrentay.get(i).toString())){
				index=i;
				break;
			}
		}
		if(index==0){
			for (int j = GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).baitrentay.size() -1; j >=0; j--) {
				tempArraysCard.add(GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).baitrentay.get(j));
				temp.add(GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).cardIntegers.get(j));
			}
			GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).baitrentay.clear();
			GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).cardIntegers.clear();
			GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).baitrentay = tempArraysCard;
			GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).cardIntegers = temp;
			System.out.println("size bai  == > "+ GameDataXiTo.getInstance().players.get(User.currentIndexPlayer).baitrentay.size());
		}
	}

	@Override
	public void clearTable() {
		
	}
	
}
