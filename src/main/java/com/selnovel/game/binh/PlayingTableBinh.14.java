package com.selnovel.game.binh;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.selnovel.logic.LQ;
import com.selnovel.logic.SPlayingTable;
import com.selnovel.logic.User;
import com.selnovel.util.UtilGame;
import com.welbera.hiap.R;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * Table screen for this game. It fills up to four player panels, slots 0 to 3, from player data,
 * with layout, avatars and kick actions that vary by LQ.gameApp.
 */
public class PlayingTableBinh extends SPlayingTable {

	ImageView avatar1, avatar2, avatar3, avatar4;

	/**
	 * Indexed by on-screen slot. Each updated slot's invite image is hidden because a player now
	 * occupies it.
	 */
	ImageView img_invtive[];

	RelativeLayout re_ratingbar1, re_ratingbar2, re_ratingbar3, re_ratingbar4;
	/**
	 * playerUser1 to playerUser4 are the panels for slots 0 to 3 in that order. The avatar, rating
	 * bar and ready fields follow the same numbering.
	 */
	private RelativeLayout playerUser1, playerUser2, playerUser3, playerUser4;
	private ImageView ready1, ready2, ready3, ready4;

	/**
	 * Updates one panel. i is the player's index in the player list, and noOfPlayers is used to
	 * wrap the relative slot.
	 */
	void updateProfileUser(int i, final PlayerBinh player_i, int noOfPlayers) {
		pixelsToSp(getDisplayMetrics().heightPixels / 22f);
		// Seats are drawn relative to the local player, so the local player always lands in slot
		// 0. With currentIndexPlayer 2 and four players, player 1 gives 1 - 2 = -1, which wraps to
		// 3. A viewer has no own seat and keeps the absolute index. Only slots 0 to 3 have a panel
		// below.
		if(!isAViewer())	i = i - User.currentIndexPlayer;
		if (i < 0)
			i = i + noOfPlayers;
		// Runs before the slot check, so i must already be a valid slot for img_invtive.
		img_invtive[i].setVisibility(View.INVISIBLE);
		if (i == 0) 
		{
			final TextView tv_name = (TextView) (playerUser1.findViewById(R.id.tl_name));
			final TextView tv_AG = (TextView) (playerUser1.findViewById(R.id.tl_ag));
			tv_name.setTextSize(TEXTSIZE - 4.5f);
			tv_AG.setTextSize(TEXTSIZE - 4.5f);
			// Background tier, highest first. isVip 10 always gets tier 3. isVip 9 needs
			// 10,000,000 ag, 7 or more needs 30,000,000, and 5 or more needs 50,000,000. Failing
			// that, isVip 7 or more gets tier 2 on its own. Tier 2 is also given for 5 or more
			// with 2,000,000, or exactly 4 with 5,000,000. For example, isVip 8 with 1,000 ag
			// falls to tier 2. Everyone else gets the plain background.
			if (player_i.get_isVip() == 10 || (player_i.get_isVip() == 9 && player_i.get_ag() >= 10000000) ||((player_i.get_isVip() >= 7 && player_i.get_ag() >= 30000000) || (player_i.get_isVip() >= 5 && player_i.get_ag() >= 50000000))) {
				tv_name.setBackgroundResource(R.drawable.tala_profile_top_bg_3);
				tv_AG.setBackgroundResource(R.drawable.tala_profile_bottom_bg_3);
			} else if (player_i.get_isVip() >= 7 || ((player_i.get_isVip() >= 5 && player_i.get_ag() >= 2000000) || (player_i.get_isVip() == 4 && player_i.get_ag() >= 5000000))) {
				tv_name.setBackgroundResource(R.drawable.tala_profile_top_bg_2);
				tv_AG.setBackgroundResource(R.drawable.tala_profile_bottom_bg_2);
			} else {
				tv_name.setBackgroundResource(R.drawable.tala_profile_top_bg);
				tv_AG.setBackgroundResource(R.drawable.tala_profile_bottom_bg);
			}
			// In dautruong the circle backgrounds set here replace whichever tier background was
			// chosen above. The shown level is (isVip + 1) / 2 in integer division: 9 and 10 both
			// show 5, and 0 shows 0.
			if (LQ.gameApp == LQ.Game.dautruong) {
				setViewWidthByDPy(tv_name, 43);
				((TextView) playerUser1.findViewById(R.id.tl_viptext)).setText("" + (player_i.get_isVip() + 1) / 2);
				setViewWidthByDPy(((TextView) playerUser1.findViewById(R.id.tl_viptext)), 7);
				tv_name.setBackgroundResource(R.drawable.circle_profile_top_bg);
				tv_AG.setBackgroundResource(R.drawable.circle_profile_bottom_bg);
				((TextView) playerUser1.findViewById(R.id.tl_viptext)).setTextSize(TEXTSIZE - 4.5f);
			}
			// checkIP takes precedence over host status: such a player always gets #f80505. The
			// host otherwise gets #00fb34 and everyone else white.
			if (checkHost(player_i)) {
				if (checkIP(player_i)) {
					((TextView) playerUser1.findViewById(R.id.tl_name)).setTextColor(Color.parseColor("#f80505"));

				} else
					((TextView) playerUser1.findViewById(R.id.tl_name)).setTextColor(Color.parseColor("#00fb34"));

			} else {
				if (checkIP(player_i)) {
					((TextView) playerUser1.findViewById(R.id.tl_name)).setTextColor(Color.parseColor("#f80505"));
				} else

					((TextView) playerUser1.findViewById(R.id.tl_name)).setTextColor(Color.parseColor("#ffffff"));
			}
			((TextView) playerUser1.findViewById(R.id.tl_name)).setText(player_i.getInGameName());
			((TextView) playerUser1.findViewById(R.id.tl_ag)).setText(UtilGame.formatAG(player_i.get_ag()));

			// Posted to the view's queue, so the star rating is set on a later UI-thread pass, and
			// LQ.gameApp is read at that time rather than now.
			re_ratingbar1.post(new Runnable() {

				@Override
				public void run() {
					if (LQ.gameApp == LQ.Game.langquat || LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.fun52 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao) {
						setStart(player_i.get_isVip(), re_ratingbar1);
					}
				}
			});

			// Only the listed games and dautruong load an avatar. In any other game the avatar
			// view keeps whatever it showed before.
			if (LQ.gameApp == LQ.Game.langquat || LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.fun52 || LQ.gameApp == LQ.Game.c3kh) {
				UrlImageViewHelper.setUrlDrawable(avatar1, player_i.getUrl(), R.drawable.default_avatar);
			} else if (LQ.gameApp == LQ.Game.dautruong) {

				setViewHeightByDPy(avatar1, 62);
				// The circular default is shown at once, so the seat is never blank while the
				// remote image loads. It is replaced only if loading completes. On failure the
				// default stays.
				Bitmap circleavatar = BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar);
				circleavatar = getCircleBitmap(circleavatar);
				avatar1.setImageBitmap(circleavatar);
				ImageLoader.getInstance().loadImage(player_i.getUrl(), new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// Runs when the load completes and rounds the image the same way as the
						// default, so both look alike in the circular frame.
						Bitmap circleavatar = loadedImage;
						circleavatar = getCircleBitmap(circleavatar);
						avatar1.setImageBitmap(circleavatar);
					}
				});
			}
			// The ready marker follows is_isStarted only while the game has not started. During
			// play it is left as it was.
			if (GameDataBinh.getInstance().isNotStart()) {
				if (player_i.is_isStarted()) {
					ready1.setVisibility(View.VISIBLE);
				} else
					ready1.setVisibility(View.INVISIBLE);
			}
			// Checked after the marker above, so a player for whom is_isNotHaBai is false shows
			// ready in any phase. This overrides a hidden marker set just before.
			if (!player_i.is_isNotHaBai()) {
				ready1.setVisibility(View.VISIBLE);
			}
		}
		// Same layout rules as slot 0, plus the kick listener for other players.
		if (i == 1) {
			final TextView tv_name = (TextView) (playerUser2.findViewById(R.id.tl_name));
			final TextView tv_AG = (TextView) (playerUser2.findViewById(R.id.tl_ag));
			tv_name.setTextSize(TEXTSIZE - 4.5f);
			tv_AG.setTextSize(TEXTSIZE - 4.5f);
			if (player_i.get_isVip() == 10 || (player_i.get_isVip() == 9 && player_i.get_ag() >= 10000000) ||((player_i.get_isVip() >= 7 && player_i.get_ag() >= 30000000) || (player_i.get_isVip() >= 5 && player_i.get_ag() >= 50000000))) {
				tv_name.setBackgroundResource(R.drawable.tala_profile_top_bg_3);
				tv_AG.setBackgroundResource(R.drawable.tala_profile_bottom_bg_3);
			} else if (player_i.get_isVip() >= 7 || ((player_i.get_isVip() >= 5 && player_i.get_ag() >= 2000000) || (player_i.get_isVip() == 4 && player_i.get_ag() >= 5000000))) {
				tv_name.setBackgroundResource(R.drawable.tala_profile_top_bg_2);
				tv_AG.setBackgroundResource(R.drawable.tala_profile_bottom_bg_2);
			} else {
				tv_name.setBackgroundResource(R.drawable.tala_profile_top_bg);
				tv_AG.setBackgroundResource(R.drawable.tala_profile_bottom_bg);
			}
			if (LQ.gameApp == LQ.Game.dautruong) {
				setViewWidthByDPy(tv_name, 43);
				((TextView) playerUser2.findViewById(R.id.tl_viptext)).setText("" + (player_i.get_isVip() + 1) / 2);
				setViewWidthByDPy(((TextView) playerUser2.findViewById(R.id.tl_viptext)), 7);
				tv_name.setBackgroundResource(R.drawable.circle_profile_top_bg);
				tv_AG.setBackgroundResource(R.drawable.circle_profile_bottom_bg);
				((TextView) playerUser2.findViewById(R.id.tl_viptext)).setTextSize(TEXTSIZE - 4.5f);
			}
			if (checkHost(player_i)) {
				if (checkIP(player_i)) {
					((TextView) playerUser2.findViewById(R.id.tl_name)).setTextColor(Color.parseColor("#f80505"));
				} else
					((TextView) playerUser2.findViewById(R.id.tl_name)).setTextColor(Color.parseColor("#00fb34"));
			} else {
				if (checkIP(player_i)) {
					((TextView) playerUser2.findViewById(R.id.tl_name)).setTextColor(Color.parseColor("#f80505"));
				} else
					((TextView) playerUser2.findViewById(R.id.tl_name)).setTextColor(Color.parseColor("#ffffff"));
			}
			((TextView) playerUser2.findViewById(R.id.tl_name)).setText(player_i.getInGameName());
			((TextView) playerUser2.findViewById(R.id.tl_ag)).setText(UtilGame.formatAG(player_i.get_ag()));
			re_ratingbar2.post(new Runnable() {

				@Override
				public void run() {
					if (LQ.gameApp == LQ.Game.langquat || LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.fun52 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao) {
						setStart(player_i.get_isVip(), re_ratingbar2);
					}
				}
			});
			if (LQ.gameApp == LQ.Game.langquat || LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.fun52 || LQ.gameApp == LQ.Game.c3kh) {
				UrlImageViewHelper.setUrlDrawable(avatar2, player_i.getUrl(), R.drawable.default_avatar);
			} else if (LQ.gameApp == LQ.Game.dautruong) {

				setViewHeightByDPy(avatar2, 62);
				Bitmap circleavatar = BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar);
				circleavatar = getCircleBitmap(circleavatar);
				avatar2.setImageBitmap(circleavatar);
				ImageLoader.getInstance().loadImage(player_i.getUrl(), new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						Bitmap circleavatar = loadedImage;
						circleavatar = getCircleBitmap(circleavatar);
						avatar2.setImageBitmap(circleavatar);
					}
				});
			}
			if (GameDataBinh.getInstance().isNotStart()) {
				if (!isAViewer()) {
					// The kick listener is installed only when the local player's name resolves to
					// index 0, because the kick request is sent through players.get(0). The local
					// player's own seat (slot 0) never gets one.
					String hostName = GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getInGameName();
					final String funame = player_i.getInGameName();
					final int index_logic = GameDataBinh.getInstance().lookupIndexPlayer(funame);
					int hIndex = GameDataBinh.getInstance().lookupIndexPlayer(hostName);
					// This return leaves the whole method, so when the shown player's name is not
					// found, this seat's ready marker below is not updated.
					if (index_logic == -1)
						return;

					if (hIndex == 0) {
						playerUser2.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								// Kick rules, checked in order. A target with get_IK() == 1 can
								// never be kicked. A lower isVip than the target is refused. An
								// equal isVip needs more than five times the target's ag: a target
								// with 1,000,000 needs over 5,000,000. A higher isVip only asks
								// for confirmation.
								if (GameDataBinh.getInstance().players.get(index_logic).get_IK() == 1) {
									Toast.makeText(PlayingTableBinh.this, "Bạn không được phép kích " + funame, Toast.LENGTH_LONG).show();
								} else if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).get_isVip() < GameDataBinh.getInstance().players.get(index_logic).get_isVip()) {
									Toast.makeText(PlayingTableBinh.this, "Bạn không đủ trình độ để kích " + funame, Toast.LENGTH_LONG).show();
								} else if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).get_isVip() == GameDataBinh.getInstance().players.get(index_logic).get_isVip()) {
									if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).get_ag() > GameDataBinh.getInstance().players.get(index_logic).get_ag() * 5) {
										new AlertDialog.Builder(PlayingTableBinh.this)
												.setIcon(android.R.drawable.ic_dialog_alert)
												.setTitle("Xác nhận kick khỏi phòng")
												.setMessage("Bạn có thực sự muốn kick người này?")
												.setPositiveButton("Có", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														// The kick goes through players.get(0), which is the
														// local player whenever this listener exists.
														GameDataBinh.getInstance().players.get(0).kick(funame);
													}
												}).setNegativeButton("Không", null)
												.show();
									} else {
										Toast.makeText(PlayingTableBinh.this, "Bạn không đủ trình độ để kích " + funame, Toast.LENGTH_LONG).show();
									}
								} else {
									new AlertDialog.Builder(PlayingTableBinh.this)
											.setIcon(android.R.drawable.ic_dialog_alert)
											.setTitle("Xác nhận kick khỏi phòng")
											.setMessage("Bạn có thực sự muốn kick người này?")
											.setPositiveButton("Có", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													GameDataBinh.getInstance().players.get(0).kick(funame);
												}
											}).setNegativeButton("Không", null)
											.show();
								}
								// Returning false leaves the long press unconsumed, so other click
								// handling on the panel still runs.
								return false;
							}
						});
					}
				}

				if (player_i.is_isStarted()) {
					ready2.setVisibility(View.VISIBLE);
				} else
					ready2.setVisibility(View.INVISIBLE);
			}
			if (!player_i.is_isNotHaBai()) {
				ready2.setVisibility(View.VISIBLE);
			}
		}
		// Same layout rules as slot 0. Here c3lao also loads the avatar by URL.
		if (i == 2) {
			final TextView tv_name = (TextView) (playerUser3.findViewById(R.id.tl_name));
			final TextView tv_AG = (TextView) (playerUser3.findViewById(R.id.tl_ag));
			tv_name.setTextSize(TEXTSIZE - 4.5f);
			tv_AG.setTextSize(TEXTSIZE - 4.5f);
			if (player_i.get_isVip() == 10 || (player_i.get_isVip() == 9 && player_i.get_ag() >= 10000000) ||((player_i.get_isVip() >= 7 && player_i.get_ag() >= 30000000) || (player_i.get_isVip() >= 5 && player_i.get_ag() >= 50000000))) {
				tv_name.setBackgroundResource(R.drawable.tala_profile_top_bg_3);
				tv_AG.setBackgroundResource(R.drawable.tala_profile_bottom_bg_3);
			} else if (player_i.get_isVip() >= 7 || ((player_i.get_isVip() >= 5 && player_i.get_ag() >= 2000000) || (player_i.get_isVip() == 4 && player_i.get_ag() >= 5000000))) {
				tv_name.setBackgroundResource(R.drawable.tala_profile_top_bg_2);
				tv_AG.setBackgroundResource(R.drawable.tala_profile_bottom_bg_2);
			} else {
				tv_name.setBackgroundResource(R.drawable.tala_profile_top_bg);
				tv_AG.setBackgroundResource(R.drawable.tala_profile_bottom_bg);
			}
			if (LQ.gameApp == LQ.Game.dautruong) {
				setViewWidthByDPy(tv_name, 43);
				((TextView) playerUser3.findViewById(R.id.tl_viptext)).setText("" + (player_i.get_isVip() + 1) / 2);
				setViewWidthByDPy(((TextView) playerUser3.findViewById(R.id.tl_viptext)), 7);
				tv_name.setBackgroundResource(R.drawable.circle_profile_top_bg);
				tv_AG.setBackgroundResource(R.drawable.circle_profile_bottom_bg);
				((TextView) playerUser3.findViewById(R.id.tl_viptext)).setTextSize(TEXTSIZE - 4.5f);
			}
			if (checkHost(player_i)) {
				if (checkIP(player_i)) {
					((TextView) playerUser3.findViewById(R.id.tl_name)).setTextColor(Color.parseColor("#f80505"));
				} else
					((TextView) playerUser3.findViewById(R.id.tl_name)).setTextColor(Color.parseColor("#00fb34"));
			} else {
				if (checkIP(player_i)) {
					((TextView) playerUser3.findViewById(R.id.tl_name)).setTextColor(Color.parseColor("#f80505"));
				} else
					((TextView) playerUser3.findViewById(R.id.tl_name)).setTextColor(Color.parseColor("#ffffff"));
			}
			((TextView) playerUser3.findViewById(R.id.tl_name)).setText(player_i.getInGameName());
			((TextView) playerUser3.findViewById(R.id.tl_ag)).setText(UtilGame.formatAG(player_i.get_ag()));
			re_ratingbar3.post(new Runnable() {

				@Override
				public void run() {
					if (LQ.gameApp == LQ.Game.langquat || LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.fun52 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao) {
						setStart(player_i.get_isVip(), re_ratingbar3);
					}
				}
			});
			if (LQ.gameApp == LQ.Game.langquat || LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.fun52 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao) {
				UrlImageViewHelper.setUrlDrawable(avatar3, player_i.getUrl(), R.drawable.default_avatar);
			} else if (LQ.gameApp == LQ.Game.dautruong) {

				setViewHeightByDPy(avatar3, 62);
				Bitmap circleavatar = BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar);
				circleavatar = getCircleBitmap(circleavatar);
				avatar3.setImageBitmap(circleavatar);
				ImageLoader.getInstance().loadImage(player_i.getUrl(), new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						Bitmap circleavatar = loadedImage;
						circleavatar = getCircleBitmap(circleavatar);
						avatar3.setImageBitmap(circleavatar);
					}
				});
			}
			// Unlike seats 1 and 3, this combined condition also skips the ready marker for a
			// viewer before the game starts, so for a viewer ready3 is left as it was.
			if (GameDataBinh.getInstance().isNotStart() && !isAViewer()) {
				String hostName = GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getInGameName();
				final String funame = player_i.getInGameName();
				final int index_logic = GameDataBinh.getInstance().lookupIndexPlayer(funame);
				int hIndex = GameDataBinh.getInstance().lookupIndexPlayer(hostName);
				if (index_logic == -1)
					return;

				if (hIndex == 0) {
					playerUser3.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							if (GameDataBinh.getInstance().players.get(index_logic).get_IK() == 1) {
								Toast.makeText(PlayingTableBinh.this, "Bạn không được phép kích " + funame, Toast.LENGTH_LONG).show();
							} else if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).get_isVip() < GameDataBinh.getInstance().players.get(index_logic).get_isVip()) {
								Toast.makeText(PlayingTableBinh.this, "Bạn không đủ trình độ để kích " + funame, Toast.LENGTH_LONG).show();
							} else if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).get_isVip() == GameDataBinh.getInstance().players.get(index_logic).get_isVip()) {
								if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).get_ag() > GameDataBinh.getInstance().players.get(index_logic).get_ag() * 5) {
									new AlertDialog.Builder(PlayingTableBinh.this)
											.setIcon(android.R.drawable.ic_dialog_alert)
											.setTitle("Xác nhận kick khỏi phòng")
											.setMessage("Bạn có thực sự muốn kick người này?")
											.setPositiveButton("Có", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													GameDataBinh.getInstance().players.get(0).kick(funame);
												}
											}).setNegativeButton("Không", null)
											.show();
								} else {
									Toast.makeText(PlayingTableBinh.this, "Bạn không đủ trình độ để kích " + funame, Toast.LENGTH_LONG).show();
								}
							} else {
								new AlertDialog.Builder(PlayingTableBinh.this)
										.setIcon(android.R.drawable.ic_dialog_alert)
										.setTitle("Xác nhận kick khỏi phòng")
										.setMessage("Bạn có thực sự muốn kick người này?")
										.setPositiveButton("Có", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												GameDataBinh.getInstance().players.get(0).kick(funame);
											}
										}).setNegativeButton("Không", null)
										.show();
							}
							return false;
						}
					});
				}
				if (player_i.is_isStarted()) {
					ready3.setVisibility(View.VISIBLE);
				} else
					ready3.setVisibility(View.INVISIBLE);
			}
			if (!player_i.is_isNotHaBai()) {
				ready3.setVisibility(View.VISIBLE);
			}
		}
		// Same layout rules as slot 0. For this slot the rating bar is not set for c3lao.
		if (i == 3) {
			final TextView tv_name = (TextView) (playerUser4.findViewById(R.id.tl_name));
			final TextView tv_AG = (TextView) (playerUser4.findViewById(R.id.tl_ag));
			tv_name.setTextSize(TEXTSIZE - 4.5f);
			tv_AG.setTextSize(TEXTSIZE - 4.5f);
			if (player_i.get_isVip() == 10 || (player_i.get_isVip() == 9 && player_i.get_ag() >= 10000000) ||((player_i.get_isVip() >= 7 && player_i.get_ag() >= 30000000) || (player_i.get_isVip() >= 5 && player_i.get_ag() >= 50000000))) {
				tv_name.setBackgroundResource(R.drawable.tala_profile_top_bg_3);
				tv_AG.setBackgroundResource(R.drawable.tala_profile_bottom_bg_3);
			} else if (player_i.get_isVip() >= 7 || ((player_i.get_isVip() >= 5 && player_i.get_ag() >= 2000000) || (player_i.get_isVip() == 4 && player_i.get_ag() >= 5000000))) {
				tv_name.setBackgroundResource(R.drawable.tala_profile_top_bg_2);
				tv_AG.setBackgroundResource(R.drawable.tala_profile_bottom_bg_2);
			} else {
				tv_name.setBackgroundResource(R.drawable.tala_profile_top_bg);
				tv_AG.setBackgroundResource(R.drawable.tala_profile_bottom_bg);
			}
			if (LQ.gameApp == LQ.Game.dautruong) {
				setViewWidthByDPy(tv_name, 43);
				((TextView) playerUser4.findViewById(R.id.tl_viptext)).setText("" + (player_i.get_isVip() + 1) / 2);
				setViewWidthByDPy(((TextView) playerUser4.findViewById(R.id.tl_viptext)), 7);
				tv_name.setBackgroundResource(R.drawable.circle_profile_top_bg);
				tv_AG.setBackgroundResource(R.drawable.circle_profile_bottom_bg);
				((TextView) playerUser4.findViewById(R.id.tl_viptext)).setTextSize(TEXTSIZE - 4.5f);
			}
			if (checkHost(player_i)) {
				if (checkIP(player_i)) {
					((TextView) playerUser4.findViewById(R.id.tl_name)).setTextColor(Color.parseColor("#f80505"));
				} else
					((TextView) playerUser4.findViewById(R.id.tl_name)).setTextColor(Color.parseColor("#00fb34"));
			} else {
				if (checkIP(player_i)) {
					((TextView) playerUser4.findViewById(R.id.tl_name)).setTextColor(Color.parseColor("#f80505"));
				} else
					((TextView) playerUser4.findViewById(R.id.tl_name)).setTextColor(Color.parseColor("#ffffff"));
			}
			((TextView) playerUser4.findViewById(R.id.tl_name)).setText(player_i.getInGameName());
			((TextView) playerUser4.findViewById(R.id.tl_ag)).setText(UtilGame.formatAG(player_i.get_ag()));
			re_ratingbar4.post(new Runnable() {

				@Override
				public void run() {
					if (LQ.gameApp == LQ.Game.langquat || LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.fun52 || LQ.gameApp == LQ.Game.c3kh) {
						setStart(player_i.get_isVip(), re_ratingbar4);
					}
				}
			});
			if (LQ.gameApp == LQ.Game.langquat || LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.fun52 || LQ.gameApp == LQ.Game.c3kh) {
				UrlImageViewHelper.setUrlDrawable(avatar4, player_i.getUrl(), R.drawable.default_avatar);
			} else if (LQ.gameApp == LQ.Game.dautruong) {

				setViewHeightByDPy(avatar4, 62);
				Bitmap circleavatar = BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar);
				circleavatar = getCircleBitmap(circleavatar);
				avatar4.setImageBitmap(circleavatar);
				ImageLoader.getInstance().loadImage(player_i.getUrl(), new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						Bitmap circleavatar = loadedImage;
						circleavatar = getCircleBitmap(circleavatar);
						avatar4.setImageBitmap(circleavatar);
					}
				});
			}
			if (GameDataBinh.getInstance().isNotStart()) {
				if (!isAViewer()) {
					String hostName = GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getInGameName();
					final String funame = player_i.getInGameName();
					final int index_logic = GameDataBinh.getInstance().lookupIndexPlayer(funame);
					int hIndex = GameDataBinh.getInstance().lookupIndexPlayer(hostName);
					if (index_logic == -1)
						return;

					if (hIndex == 0) {
						playerUser4.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								if (GameDataBinh.getInstance().players.get(index_logic).get_IK() == 1) {
									Toast.makeText(PlayingTableBinh.this, "Bạn không được phép kích " + funame, Toast.LENGTH_LONG).show();
								} else if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).get_isVip() < GameDataBinh.getInstance().players.get(index_logic).get_isVip()) {
									Toast.makeText(PlayingTableBinh.this, "Bạn không đủ trình độ để kích " + funame, Toast.LENGTH_LONG).show();
								} else if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).get_isVip() == GameDataBinh.getInstance().players.get(index_logic).get_isVip()) {
									if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).get_ag() > GameDataBinh.getInstance().players.get(index_logic).get_ag() * 5) {
										new AlertDialog.Builder(PlayingTableBinh.this)
												.setIcon(android.R.drawable.ic_dialog_alert)
												.setTitle("Xác nhận kick khỏi phòng")
												.setMessage("Bạn có thực sự muốn kick người này?")
												.setPositiveButton("Có", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														GameDataBinh.getInstance().players.get(0).kick(funame);
													}
												}).setNegativeButton("Không", null)
												.show();
									} else {
										Toast.makeText(PlayingTableBinh.this, "Bạn không đủ trình độ để kích " + funame, Toast.LENGTH_LONG).show();
									}
								} else {
									new AlertDialog.Builder(PlayingTableBinh.this)
											.setIcon(android.R.drawable.ic_dialog_alert)
											.setTitle("Xác nhận kick khỏi phòng")
											.setMessage("Bạn có thực sự muốn kick người này?")
											.setPositiveButton("Có", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													GameDataBinh.getInstance().players.get(0).kick(funame);
												}
											}).setNegativeButton("Không", null)
											.show();
								}
								return false;
							}
						});
					}
				}
				if (player_i.is_isStarted()) {
					ready4.setVisibility(View.VISIBLE);
				} else
					ready4.setVisibility(View.INVISIBLE);
			}
			if (!player_i.is_isNotHaBai()) {
				ready4.setVisibility(View.VISIBLE);
			}
		}
	}

}
