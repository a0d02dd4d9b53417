package com.selnovel.game.tala;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.interfaces.IShowInviteBox;
import com.selnovel.logic.SPlayingTable;
import com.welvivio.specialeffect.Glyphs;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;
import com.nineoldandroids.animation.AnimatorSet;
import java.util.ArrayList;
import java.util.List;

public class PlayingTableTala extends SPlayingTable implements IShowInviteBox {
    int v_min;
    public enum State {
        S0, S1, S3
    }

    Button btnStartGame;
    Button btnReadyGame;
    RelativeLayout rootView;
    TextView tableInfo,infoBan;
    int remainingCards;
    int deltaHeight;
    TextView deckImg;
    int topMargin;
    Glyphs glyphs;
    int guideSize;
    ImageButton btnLeaveTable;
    int stake;
    public ImgCard lastCard;
    public boolean gameOver;
    public State state;

    CountDownTimer startGameCountDown;

    public Player lastPlayer;

    /**
     * Seat anchors in pixels, in the order bottom, right, top centre, left. They are built during
     * field initialisation, so GAME_WIDTH, GAME_HEIGHT and dpyToPx must already work then. Integer
     * division truncates, e.g. dpyToPx(62)=124 gives x=74.
     */
    private final Point[] POS4 = new Point[]{
            new Point(this.dpyToPx(62)*3/5, GAME_HEIGHT - this.dpyToPx(82)),
            new Point((GAME_WIDTH - this.dpyToPx(62)), (this.GAME_HEIGHT - this.dpyToPx(82)*3/2)/2),
            new Point(this.GAME_WIDTH/2, 0),
            new Point(0, (this.GAME_HEIGHT - this.dpyToPx(82)*3/2)/2)};

    private Handler playingTableHandler = new Handler(new SActivity.Scallback() {
        @Override
        public boolean shandleMessage(Message msg) {
            switch (msg.what){
                case 700:
                    System.out.println("setting table");
                    // open the settings dialog with the highest ag among the players
                    int ag = players.get(0).ag;
                    // Index 0 seeds the maximum, so players must not be empty or get(0) throws.
                    for (int i = 1; i < players.size(); i++) {
                        if (ag < players.get(i).ag) {
                            ag = players.get(i).ag;
                        }
                    }
                    show_setting_dialog( stake, ag );
                    return false;
                default:
                    break;
            }
            return false;
        }
    });

    public CountDownTimer countDownTimer;

    int id;
    int ag_min;
    String name;

    RelativeLayout chats_layer;
    private RelativeLayout[] player_profile = new RelativeLayout[4];

    ImageView[] img_invite = new ImageView[4];

    class MyRect {
        /**
         * The cast truncates, e.g. 1080 px tall gives 613.
         */
        public int getHeight(){return (int)(0.56799996F * getDisplayMetrics().heightPixels);}

        public int getWidth(){
            // Leaves a getX() margin on both sides, e.g. 1920 - 2*300 = 1320.
            return getDisplayMetrics().widthPixels - getX()*2;
        }

        public int getX(){
            // The margin fits one profile panel with 10% extra plus one card.
            return (int)(1.1F * getPlayerProfileWidth() + getCardWidth());
        }
        public int getY(){return (int)(0.18F * getDisplayMetrics().heightPixels);}
    }

    MyRect myRect = new MyRect();

    ImageView guide1;
    ImageView guide2;

    /**
     * Scales the resource to w x h, then draws the stroke line over the same rect. The stroke is
     * drawn second so it stays on top.
     */
    private Bitmap drawS(int w, int h,int id){
        Bitmap tmpb=BitmapFactory.decodeResource(this.getResources(), id);
        Bitmap tmpl=BitmapFactory.decodeResource(getResources(), R.drawable.strokeline);
        Bitmap tmpbmpo=Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(tmpbmpo);
        Paint p = new Paint();
        p.setAntiAlias (true);
        p.setFilterBitmap( true );
        p.setDither(true);
        RectF flagRect=new RectF(0, 0, w, h);
        canvas.drawBitmap(tmpb, null, flagRect, p);
        canvas.drawBitmap(tmpl, null, flagRect, p);
        return tmpbmpo;
    }

    private final int MAXPLAYER = 4;
    /**
     * Indexed by seat and sized to match MAXPLAYER and POS4.
     */
    boolean[] occupiedPosition = new boolean[4];
    ArrayList<Player> collisionIPlist = new ArrayList<Player>();
    public ArrayList<Player> players = new ArrayList<Player>();
    public ThisPlayer thisPlayer;
    List<ImgCard> noBelongPlayerCards = new ArrayList<ImgCard>();

    final AnimatorSet s1 = new AnimatorSet();
    final AnimatorSet s2 = new AnimatorSet();
    Runnable updateFinish = new Runnable() {
        @Override
        public void run() {

            // Set before updateReadyStatus so it reads the reset state.
            state = State.S0;
            updateReadyStatus();
        }
    };

}
