package com.selnovel.game.tala;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.interfaces.IShowInviteBox;
import com.selnovel.logic.LQ;
import com.selnovel.logic.SPlayingTable;
import com.selnovel.logic.User;
import com.selnovel.util.Log;
import com.selnovel.util.UtilGame;
import com.welvivio.game.SettingDialogV2;
import com.welvivio.specialeffect.Glyphs;
import com.welbera.hiap.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PlayingTableTala extends SPlayingTable implements IShowInviteBox {
    
    public enum State{S0, S1, S3};
	public State state;

    ImageButton btnLeaveTable;
    Button btnReadyGame;
    Button btnStartGame;
    int id;
    TextView infoBan;
    String name;
    int stake;
    TextView tableInfo;

    // true when b is closer to a than c is, by a margin of a third of the b-c distance
    boolean a_closerThan_b(int a,int b,int c){
        int ab = b - a;
        int ac = c - a;
        int bc = b - c;
        ab = ab<0?-ab:ab;
        ac = ac<0?-ac:ac;
        bc = bc<0?-bc:bc;
        // Example: a=0, b=10, c=40 gives ab=10, ac=40, bc=30, so 10 < 40 - 10 is true. bc/3 is
        // integer division.
        return ab < ac - bc/3;
    }
    
    @Override
    public void addPlayer(String name, int balance, int vip, int level,
            boolean isViewing, int ip_id, String mac, String avatar) {
        // This player is found by a case-insensitive match with the user's in-game name. The other
        // overload always makes an OtherPlayer.
        if (name.equalsIgnoreCase(User.getInstance().getInGameName())) {
            thisPlayer = new ThisPlayer(name, balance, vip, level,
                    isViewing, ip_id, mac, avatar);
            players.add(thisPlayer);
        } else {
            OtherPlayer player = new OtherPlayer(name, balance, vip, level,
                    isViewing, ip_id, mac, avatar);
            players.add(player);
        }
    }

    public void addPlayer(String name, int balance, int vip, int level, boolean isViewing, int ip_id, String ms, String avatar, int wcount) {
        OtherPlayer player = new OtherPlayer(name, balance, vip, level, isViewing, ip_id, ms, avatar, wcount);
        players.add(player);
    }
    
    public void cardFlyingEffect(ImageView cardView, int begin[], int end[], int cw, int ch) {
        // Default start delay of 30 ms.
        cardFlyingEffect(cardView, begin, end, cw, ch, 30);
    }
    public void cardFlyingEffect(ImageView cardView, int begin[], int end[], int w, int h, int delay) {
        // Animates a temporary copy from begin to end over 200 ms after the delay. The copy is
        // then removed and the original card shown.
        final ImageView iv = new ImageView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
        lp.leftMargin = begin[0];
        lp.topMargin = begin[1];
        rootView.addView(iv, lp);
        iv.setImageDrawable(cardView.getDrawable());
        iv.setVisibility(View.VISIBLE);
        ObjectAnimator xx = ObjectAnimator.ofFloat(iv, "x", end[0]);
        ObjectAnimator yy = ObjectAnimator.ofFloat(iv, "y", end[1]);
        AnimatorSet aset = new AnimatorSet();
        aset.setDuration(200);
        aset.setInterpolator(new AccelerateDecelerateInterpolator());
        aset.playTogether(xx, yy);
        aset.setStartDelay(delay);
        final ImageView ciViewTmp = cardView;
        aset.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {}
            
            @Override
            public void onAnimationEnd(Animator animation) {
                iv.setVisibility(View.GONE);
                rootView.removeView(iv);
                ciViewTmp.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onAnimationRepeat(Animator animation) {}
            
            @Override
            public void onAnimationStart(Animator animation) {}
        });
        aset.start();
        
    }

    public void changeTableProperty(int stake, int v_min, int ag_min) {
        this.stake = stake;
        this.v_min = v_min;
        this.ag_min = ag_min;
        Log.d("CHANGE TABLE PROPS", name + " " + stake + " " + id + " ");
        infoBan.setText(Html.fromHtml("Bàn : " + id + "<br>" + "<font color='yellow'>Cược : "
                + UtilGame.formatAG(stake) + "</font>"));
        // Every player is told of the new settings before ready status and invites are recomputed.
        for (Player player : players) {
            player.tableSettingHasChanged();
        }
        updateReadyStatus();
        inviteSAPlayer(this.stake);
    }


    ArrayList<Player> collisionIPlist;
    public void checkColiisionIP() {
        collisionIPlist.clear();
        collisionIPlist = new ArrayList<Player>();
        for (int i = 0; i < players.size(); i++) {
            for (int j = i + 1; j < players.size(); j++) {
                // IPs are compared case-insensitively; a player matching several others is added
                // once per matching pair.
                if (players.get(i).sIP.equalsIgnoreCase(players.get(j).sIP)) {
                    collisionIPlist.add(players.get(i));
                    collisionIPlist.add(players.get(j));
                }
            }
        }
        for (Player player : collisionIPlist) {
            player.v_name.setTextColor(Color.parseColor("#ff0000"));
        }
    }

    @Override
    public void clearTable() {
        players.clear();
        for (int i = 0; i < 4; i++) {
            player_profile[i].setVisibility(View.INVISIBLE);
        }
    }

    public void createImageFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // JPEG quality 80.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
        Timestamp t = new Timestamp((new java.util.Date()).getTime());

        File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/langquat/");
        if (!folder.exists())
            folder.mkdirs();
        // Colons and hyphens become underscores in the timestamped file name. A failed write is
        // only printed.
        File f = new File((folder.getPath() + "/lq " + t.toString() + ".jpg").replace(':', '_').replace('-', '_'));
        try {
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void finishThisGame() {
        // The ready status is refreshed now and again after 2000 ms, once state is back to S0 and
        // the leave button is shown.
        getHandler().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                state = State.S0;
                btnLeaveTable.setVisibility(View.VISIBLE);
                updateReadyStatus();
            }
        }, 2000);
        updateReadyStatus();
        if (countDownTimer != null)
            countDownTimer.cancel();
        setTextTableInfo("");
        setDeckCardInvisible();

        for (Player player : players) {
            if (player.baidadanh != null) {
                // Dims this game's played cards with a multiply filter so they read as finished.
                for (ImgCard card : player.baidadanh) {
                    card.setColorFilter(0xFF99AD9E, PorterDuff.Mode.MULTIPLY);
                }
            }
        }
        thisPlayer.btn_habai.setVisibility(View.GONE);
        // Viewers are not counted as having played a game.
        if (!thisPlayer.viewing)
            User.updateSovandachoi();
    }

    public void forcedLeaveTable() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        setTextTableInfo(getString(R.string.forced_inviteout));
        User.getInstance().leaveTable = true;
        tableInfo.setVisibility(View.VISIBLE);
        tableInfo.setTextColor(0xFFF00000);
        tableInfo.bringToFront();
        tableInfo.requestLayout();
        // One tick of 3000 ms: the forced-out message stays visible for 3 seconds, then the
        // activity closes.
        countDownTimer = new CountDownTimer(3000, 3000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                finish();
            }
        }.start();
    }

    public Bitmap getBitmapOfView(View v) {
        View rootview = v.getRootView();
        // The drawing cache stays enabled on the root view after this call.
        rootview.setDrawingCacheEnabled(true);
        return rootview.getDrawingCache();
    }

    int getCardBoundHeight() {
        // 74% of screen height, e.g. 720 px gives 532.
        return (int) (0.74f * getDisplayMetrics().heightPixels);
    }

    int getCardWidth() {
        // 7.28% of screen width, e.g. 1280 px gives 93.
        return (int) (0.0728f * getDisplayMetrics().widthPixels);
    }

    ImageView[] img_invite = new ImageView[4];
    boolean[] occupiedPosition;

    /**
     * Returns the lowest free seat from 0 to 3, or -1 when all four are taken.
     */
    int getFreePos() {
        for (int i = 0; i < 4; i++) {
            if (occupiedPosition[i] == false)
                return i;
        }
        return -1;
    }

    @Override
    public Handler getHandler() {
        return playingTableHandler;
    }

    public Player getPlayer(int pos) {
        return players.get(pos);
    }

    public Player getPlayer(String username) {
        Player temp;
        for (int i = 0; i < players.size(); i++) {
            temp = players.get(i);
            // Name match ignores case; returns null when no player matches.
            if (temp.name.equalsIgnoreCase(username))
                return temp;
        }
        return null;
    }

    public int getPlayerProfileWidth() {
        return dpyToPx(62);
    }

    @Override
    public void leaveTable() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        finish();
    }

    Glyphs glyphs;

    /**
     * Back does nothing; the table is left only through leaveTable or a forced leave.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("Tala", "Playing Table Tala onCreate");

        // The layout is set before super.onCreate runs.
        setContentView(R.layout.tala_playingtable);

        super.onCreate(savedInstanceState);
        glyphs = new Glyphs(this);
        initGraphicComponents();

        // Marks all four seats free, so getFreePos starts from seat 0.
        for (int i = 0; i < 4; i++) {
            occupiedPosition[i] = false;
        }

        // After the gameGUI is created and initialized, wake the worker thread up
        synchronized (monitor) {
            Log.i("Tala", "PLAYINGTABLE wake the worker thread up");
            monitor.notifyAll();
        }
    }

    @Override
    protected void onDestroy() {
        Log.i("Tala", "Playing Table Tala onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        Log.i("Tala", "Playing Table Tala onResume");
        super.onResume();
    }

    @Override
    protected void onStop() {
        Log.i("Tala", "Playing Table Tala onStop");
        super.onStop();
    }

    void reOrderCard(ImgCard myCard, int duration) {
        ObjectAnimator xx = ObjectAnimator.ofFloat(myCard, "x", thisPlayer.cardspos[myCard.order]);
        ObjectAnimator yy;
        if (myCard.selected)
            yy = ObjectAnimator.ofFloat(myCard, "y", topMargin - deltaHeight);
        else
            yy = ObjectAnimator.ofFloat(myCard, "y", topMargin);
        AnimatorSet setreorderedCardSet = new AnimatorSet();
        setreorderedCardSet.playTogether(xx, yy);
        setreorderedCardSet.setDuration(duration);
        setreorderedCardSet.setInterpolator(new AccelerateDecelerateInterpolator());
        setreorderedCardSet.start();
    }

    @Override
    public void removePlayer(String name) {
        Player p = getPlayer(name);
        if (p != null) {
            // Stands the player up before removal so the seat view is freed. In dautruong the
            // invite icon shows at that seat. Unknown names are ignored.
            p.standUp(); // Always standup!
            if (LQ.gameApp == LQ.Game.dautruong)
                img_invite[p.getSeatNo()].setVisibility(View.VISIBLE);
            players.remove(p);
        }
    }

    public void setDeckCardInvisible() {
        findViewById(R.id.deckCardBg).setVisibility(View.INVISIBLE);
    }

    public void setDeckCardVisible() {
        findViewById(R.id.deckCardBg).setVisibility(View.VISIBLE);
    }

    public void setPlayingTableInViewingState(boolean viewing) {
        thisPlayer.viewing = viewing;
        TextView txt = (TextView) findViewById(R.id.viewingStateText);
        // Viewing also shows the leave button. Leaving viewing mode hides only the text.
        if (viewing) {
            txt.setVisibility(View.VISIBLE);
            btnLeaveTable.setVisibility(View.VISIBLE);
        } else
            txt.setVisibility(View.INVISIBLE);
    }


    public void setTableProperty(String name, int stake, int id, int status, int v_min) {
        this.name = name;
        this.stake = stake;
        this.id = id;
        // The minimum is a multiple of the stake, e.g. stake 1000 and status 10 give 10000.
        // changeTableProperty takes the minimum directly instead.
        ag_min = stake * status;
        this.v_min = v_min;
        Log.d("SET TABLE PROPS", name + " " + stake + " " + id + " ");
        infoBan.setText(Html.fromHtml("Bàn : " + id + "<br>" + "<font color='yellow'>Cược : "
                + UtilGame.formatAG(stake) + "</font>"));
    }

    public void setTextTableInfo(String str) {
        tableInfo.setText(str);

        tableInfo.bringToFront();
        tableInfo.requestLayout();
    }

    @Override
    public void showInviteBox(final JSONArray aInviteList) throws JSONException {
        com.welvivio.game.InviteDialog inviteBox = new com.welvivio.game.InviteDialog(PlayingTableTala.this, aInviteList, stake);
        inviteBox.show();
    }

    @Override
    public void show_setting_dialog(int st, int usr_cnt) {
        // These games use the V4 dialog with the 100 arguments; all others use V2.
        if (LQ.gameApp == LQ.Game.dautruong
                || LQ.gameApp == LQ.Game.c3
                || LQ.gameApp == LQ.Game.fun52
                || LQ.gameApp == LQ.Game.c3kh
                || LQ.gameApp == LQ.Game.c3lao) {
            SettingDialogV4 dl = new SettingDialogV4(this, this.stake, this.v_min, this.ag_min, 100, 100,
                    100);
            dl.show();
        } else {
            SettingDialogV2 dl = new SettingDialogV2(this, stake, v_min, ag_min);
            dl.show();
        }
    }

    CountDownTimer startGameCountDown;
    public CountDownTimer countDownTimer;

    public void startCountingQuitGame() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 22 seconds with a tick each second; integer division shows whole seconds, e.g. 21500 ms
        // left shows 21. Nothing happens when it ends.
        countDownTimer = new CountDownTimer(22000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setTextTableInfo("Hãy sẵn sàng. Bạn còn " + millisUntilFinished / 1000 + " giây.");
                tableInfo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    @Override
    public void updateAllPlayerPosition() {
        if (startGameCountDown != null) {
            startGameCountDown.cancel();
            if (thisPlayer.savatar != null)
                thisPlayer.savatar.stop();
        }
        // Every seated player stands up first so that no old seat stays taken while players
        // reseat.
        for (Player player : players) {
            if (player.v_name != null)
                player.standUp();
        }
        // With exactly two players the opponent sits opposite on seat 2, not beside this player on
        // seat 1.
        if (players.size() == 2) {
            thisPlayer.take_a_seat(0);
            thisPlayer.v_name.setTextColor(Color.parseColor("#ffffff"));
            int oi = players.indexOf(thisPlayer) == 0 ? 1 : 0;
            if (LQ.gameApp == LQ.Game.dautruong) {
                img_invite[1].setVisibility(View.VISIBLE);
                img_invite[3].setVisibility(View.VISIBLE);
            }
            players.get(oi).take_a_seat(2);
            players.get(oi).v_name.setTextColor(Color.parseColor("#ffffff"));
        } else {
            for (Player player : players) {
                // Seats are relative to this player, who always lands on seat 0; adding 4 keeps
                // the result non-negative. Example: this player at index 2, a player at index 0
                // gets (4 + 0 - 2) % 4 = 2 and one at index 3 gets seat 1.
                int pos = (4 + players.indexOf(player) - players.indexOf(thisPlayer)) % 4;
                Log.i("PlayingTable Tala", name + " take seat " + pos);
                player.take_a_seat(pos);
                player.v_name.setTextColor(Color.parseColor("#ffffff"));
            }
        }
        // Runs after names are reset to white, so only players that share an IP end up red.
        checkColiisionIP();
    }


    public void updateReadyStatus() {
    	btnLeaveTable.setVisibility(View.VISIBLE);
        // Cancels any running start countdown first, so repeated calls never leave two timers
        // running.
        if (startGameCountDown != null) {
            startGameCountDown.cancel();
            if (thisPlayer.savatar != null)
                thisPlayer.savatar.stop();
        }
        if (state == State.S1) {
        	btnReadyGame.setVisibility(View.INVISIBLE);
            btnStartGame.setVisibility(View.INVISIBLE);
            btnLeaveTable.setVisibility(View.INVISIBLE);
            tableInfo.setVisibility(View.INVISIBLE);
        }
		else {
			if(thisPlayer.isHost)
			{
				tableInfo.setText(getString(R.string.common_changehost).replace("/name/","You"));
	            tableInfo.setVisibility(View.VISIBLE);
			}
	    	if(thisPlayer.isReady)
	    		btnReadyGame.setVisibility(View.INVISIBLE);
	    	else
	    	{
	    		btnReadyGame.setVisibility(View.VISIBLE);
	    		btnReadyGame.bringToFront();
	    	}
	    	boolean allready=true;
	    	// Loops over every player, even once one is found not ready, because each player's
	    	// ready marker is updated here too.
	    	for(int i=0;i<players.size();i++)
	    	{
	    		allready = allready&players.get(i).isReady;
	    		players.get(i).v_readyState.setVisibility(players.get(i).isReady?View.VISIBLE:View.INVISIBLE);
	    	}
	    	Log.d("ReadyStatus", allready?"allReady":"notAllReady");
	    	btnStartGame.setVisibility(View.INVISIBLE);
	    	// The start button and its 20 second countdown appear only for the host in S0, with
	    	// everyone ready and at least two players. If the countdown runs out, this player
	    	// leaves the table.
	    	if(allready && thisPlayer.isHost && state == State.S0 && players.size() > 1)
	    	{
	    		btnStartGame.setVisibility(View.VISIBLE);
	    		btnStartGame.bringToFront();
	            if(thisPlayer.savatar!=null)
	            	thisPlayer.savatar.start(20);
	            startGameCountDown = new CountDownTimer(20000, 1000) {
					
					@Override
					public void onTick(long millisUntilFinished) {
						setTextTableInfo("Hãy bắt đầu. Bạn còn "+millisUntilFinished/1000+" giây.");
					  	tableInfo.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onFinish() {
						thisPlayer.send_leaveTable();
					}
				}.start();
	    	}
		}

    }

    @Override
    public void updateVip() {
        try {
            thisPlayer.ag = User.getInstance().get_ag();
            thisPlayer.v_ag.setText("" + thisPlayer.ag);
            thisPlayer.vip = User.getInstance().get_vip();
            if (LQ.gameApp == LQ.Game.langquat)
                thisPlayer.setVip();
            else if (LQ.gameApp == LQ.Game.dautruong)
                thisPlayer.v_vip_text.setText("" + thisPlayer.getVip());
        } catch (Exception ex) {
        }
    }


    private RelativeLayout[] player_profile = new RelativeLayout[4];

    int topMargin, v_min, ag_min, deltaHeight;
    RelativeLayout rootView;
    public ArrayList<Player> players; // both viewing and normal players
    public ThisPlayer thisPlayer;
    
    class CardObject {
        ImageView cardView;
        int left;
        int top;

        public CardObject(ImageView cardView, int left, int top) {
            this.cardView = cardView;
            this.left = left;
            this.top = top;
        }
    }

}
