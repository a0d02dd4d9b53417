package com.selnovel.game.tala;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.interfaces.IShowInviteBox;
import com.selnovel.logic.Card;
import com.selnovel.logic.LQ;
import com.selnovel.logic.SPlayer;
import com.selnovel.logic.SPlayingTable;
import com.selnovel.logic.User;
import com.selnovel.ui.dialogs.SDialog;
import com.selnovel.util.Log;
import com.selnovel.util.SoundPlayer;
import com.selnovel.util.UtilGame;
import com.welvivio.game.SxAvatar;
import com.welbera.hiap.R;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

public class PlayingTableTala extends SPlayingTable implements IShowInviteBox {
    RelativeLayout rootView;
    int id;
    String name;
    public enum State {
        S0,
        S1,//game started
        S3
    }
    public State state;
    /**
     * Set in take_a_seat and cleared in standUp.
     */
    boolean[] occupiedPosition;
    public ArrayList<Player> players;
    public ThisPlayer thisPlayer;
    private RelativeLayout[] player_profile=new RelativeLayout[4];
    ImageView[] img_invite = new ImageView[4];
    /**
     * Card views left by players who stood up. They are removed from rootView at the next
     * startGame.
     */
    List<ImgCard> noBelongPlayerCards = new ArrayList<>();

    public class ThisPlayer extends Player {

        int[] cardspos = new int[10];

        protected ImgCard selectedCard = null;

        SDialog habai_sdialog;

        boolean multiSelect;

        float myMargin;

        Comparator<ImgCard> rankThenSuitComparator = new Comparator<ImgCard>() {
            @Override
            public int compare(ImgCard o1, ImgCard o2) {
                Card card1 = o1.card;
                Card card2 = o2.card;
                int rank1 = card1.getN_tienlen();
                // Values 15 and 14 are remapped to 2 and 1, so those two sort below any rank of 3
                // or more, with 14 first.
                if (rank1 == 15) {
                    rank1 = 2;
                } else if (rank1 == 14) {
                    rank1 = 1;
                }
                int rank2 = card2.getN_tienlen();
                if (rank2 == 15) {
                    rank2 = 2;
                } else if (rank2 == 14) {
                    rank2 = 1;
                }
                // Returns 0 only when both rank and suit match, so distinct cards never compare
                // equal.
                if (rank1 > rank2) return 1;
                else if (rank1 == rank2 && card1.getS() > card2.getS()) return 1;
                else if (rank1 == rank2 && card1.getS() == card2.getS()) return 0;
                else return -1;
            }
        };

        Comparator<ImgCard> suitThenRankComparator = new Comparator<ImgCard>() {
            @Override
            public int compare(ImgCard o1, ImgCard o2) {
                Card card1 = o1.card;
                Card card2 = o2.card;
                int rank1 = card1.getN_tienlen();
                if (rank1 == 15) {
                    rank1 = 2;
                } else if (rank1 == 14) {
                    rank1 = 1;
                }
                int rank2 = card2.getN_tienlen();
                if (rank2 == 15) {
                    rank2 = 2;
                } else if (rank2 == 14) {
                    rank2 = 1;
                }
                // Suit decides first. Rank only breaks ties within one suit.
                if (card1.getS() > card2.getS()) return 1;
                else if (rank1 > rank2 && card1.getS() == card2.getS()) return 1;
                else if (rank1 == rank2 && card1.getS() == card2.getS()) return 0;
                else return -1;
            }
        };

        /**
         * The ordering currently used for the hand. It starts as rank then suit.
         */
        Comparator<ImgCard> comparator = rankThenSuitComparator;

        public boolean viewing = false;

        /**
         * A field initializer runs after the super constructor and before the constructor body, so
         * the table's layout must already hold btnDanhbai when a ThisPlayer is built.
         */
        Button btn_danhbai = (Button)PlayingTableTala.this.findViewById(R.id.btnDanhbai);
        Button btn_habai;
        Button btn_guibai;
        Button btn_xepbai;

        public ThisPlayer(String name, int ag, int vip, int id, boolean host, int diem, String a_img, String dname) {
            super(name, ag, vip, id, host, diem, a_img, dname);
            btn_danhbai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send_danhbai();
                }
            });

            btn_habai = (Button)PlayingTableTala.this.findViewById(R.id.btnHabai);
            btn_habai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send_habai();
                }
            });

            btn_guibai = (Button)PlayingTableTala.this.findViewById(R.id.btnGuibai);
            btn_guibai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send_guibai();
                }
            });

            btn_xepbai = (Button)PlayingTableTala.this.findViewById(R.id.btnXepbai);
            btn_xepbai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send_xepbai();
                    SoundPlayer.playSoundTala(PlayingTableTala.this, 8);
                }
            });

            View deckcardbg = findViewById(R.id.deckCardBg);
            deckcardbg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send_bocbai();
                }
            });

            // Example: a 1080 px tall screen gives 129 px buttons and a 54 px text height, which
            // is then turned into sp.
            int baseButtonViewHeightPx = (int)(0.12f*getDisplayMetrics().heightPixels);
            int actionBarButtonTextSizeDpy = (int)UtilGame.pixelsToSp(getApplicationContext(),(int)(0.42f*baseButtonViewHeightPx));
            btn_danhbai.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            btn_danhbai.getLayoutParams().height = baseButtonViewHeightPx;
            btn_danhbai.setTextSize(actionBarButtonTextSizeDpy);
            btn_danhbai.setVisibility(View.GONE);
            btn_habai.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            btn_habai.getLayoutParams().height = baseButtonViewHeightPx;
            btn_habai.setTextSize(actionBarButtonTextSizeDpy);
            btn_habai.setVisibility(View.GONE);
            btn_guibai.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            btn_guibai.getLayoutParams().height = baseButtonViewHeightPx;
            btn_guibai.setTextSize(actionBarButtonTextSizeDpy);
            btn_guibai.setVisibility(View.GONE);
            btn_xepbai.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            btn_xepbai.getLayoutParams().height = baseButtonViewHeightPx;
            btn_xepbai.setTextSize(actionBarButtonTextSizeDpy);
            btn_xepbai.setVisibility(View.GONE);

        }

        /**
         * Matches the card's encode() value. Returns the first match, or null when the card is not
         * in this hand.
         */
        private ImgCard findImgCard(int id) {
            for (ImgCard i : this.cards) {
                if (i.card.encode() == id) {
                    return i;
                }
            }
            return null;
        }

        /**
         * Returns null when no card in the hand has that order.
         */
        private ImgCard findImgCardByOrder(int order) {
            for (ImgCard i : this.cards) {
                if (i.order == order) {
                    return i;
                }
            }
            return null;
        }

        /**
         * True when some single card in this hand, added to any seated player's phom (this
         * player's own included), passes check_sanh_tala or check_tu_quy. An empty hand or no
         * phoms gives false. Combinations of two or more hand cards are never tried.
         */
        private boolean guibaiable(){
            for (Player player: players){
                for (List<Card> p: player.phoms){
                    List<Card> temp = new ArrayList<Card>();
                    for(ImgCard i: this.cards){
                        // temp is rebuilt from the phom for every candidate card, so one failed
                        // card never leaks into the next test.
                        temp.clear();
                        temp.addAll(p);
                        temp.add(i.card);
                        if(Card.check_sanh_tala(temp)||Card.check_tu_quy(temp))return true;
                    }
                }
            }
            return false;
        }

    }

    public abstract class Player extends SPlayer {

        int seat_no;
        int diem;
        int rank;
        public List<ImgCard> cards;
        public List<List<Card>> phoms = new ArrayList<List<Card>>();
        public List<ImgCard> baidadanh;
        public List<ImgCard> baiha;
        SxAvatar savatar;
        private RelativeLayout v_ava;
        TextView v_name;
        public TextView v_ag;
        private RelativeLayout v_vip;
        public TextView v_vip_text;
        private ImageView v_readyState;
        Point pos;
        private RelativeLayout view;
        private ImageView v_avatar;
        private TextView v_chat;
        int anbai_count;

        public Player(String n, int c, int v, int s, boolean h, int d, String a_img, String dname) {
            super(n, c, v, s, h, d, a_img, dname);
        }

        public void startTurnCounting(int timeOut) {}

        public void setReady(boolean ready) {
            this.isReady = ready;
            int visibility = this.isReady ? View.VISIBLE : View.INVISIBLE;
            v_readyState.setVisibility(visibility);
            updateReadyStatus();
        }

        public void tableSettingHasChanged() {
            if (this.isHost) {
                chat("" + "Bàn chơi đã thay đổi mức cược!");
            }
        }

        public void setVip() {
            // The margin is 4% of the profile width, taken off both sides. Example: width 200
            // gives 8, so stars get 184.
            int maybe_vaughter_is = (int) (0.04f * view.getLayoutParams().width);
            setStar(vip, v_vip, view.getLayoutParams().width - maybe_vaughter_is * 2);
        }

        /**
         * position must be 0 to 3, since it indexes the four-slot POS4, player_profile, img_invite
         * and occupiedPosition arrays.
         */
        public void take_a_seat(final int position) {
            this.seat_no = position;
            pos = POS4[seat_no];

            occupiedPosition[position] = true;

            view = player_profile[position];
            view.setVisibility(View.VISIBLE);

            v_name = (TextView) view.findViewById(R.id.tl_name);
            v_ag = (TextView) view.findViewById(R.id.tl_ag);
            v_readyState = (ImageView) view.findViewById(R.id.tl_ready_state);
            v_ava = (RelativeLayout) view.findViewById(R.id.tl_ava);

            v_avatar = (ImageView) view.findViewById(R.id.emoticon);
            v_avatar.setVisibility(View.VISIBLE);

            v_name.setText(name);
            if (this instanceof ThisPlayer) {
                // The local player shows the account display name instead of the name passed in.
                v_name.setText(User.getInstance().getDisplayName());
            }
            v_name.setVisibility(View.VISIBLE);
            v_ag.setText(UtilGame.formatAG(ag));
            v_ag.setVisibility(View.VISIBLE);
            int visibility = this.isReady ? View.VISIBLE : View.INVISIBLE;
            // Once the game has started, the ready marker stays hidden whatever isReady says.
            if (state == State.S1) visibility = View.INVISIBLE;
            v_readyState.setVisibility(visibility);
            setViewSizeByDPy(v_readyState, 16, 16);

            if (position == 0) {
                v_chat = (TextView) findViewById(R.id.chat1);
            } else
            if (position == 1) {
                v_chat = (TextView) findViewById(R.id.chat2);
            } else
            if (position == 2) {
                v_chat = (TextView) findViewById(R.id.chat3);
            } else
            if (position == 3) {
                v_chat = (TextView) findViewById(R.id.chat4);
            }

            v_chat.setTextSize(TEXTSIZE - 2);
            v_chat.setTextColor(0xFF0027F2);

            // The chat bubble is 1.2 to 2.0 times the 62 dpy avatar width.
            final int min_width = (int)(1.2f * dpyToPx(62));
            final int max_width = (int)(2.0f * dpyToPx(62));
            v_chat.setMinWidth(min_width);
            v_chat.setMaxWidth(max_width);
            v_chat.setGravity(Gravity.CENTER);
            InputFilter[] filterArray = new InputFilter[1];
            // Chat text is cut to 32 characters.
            filterArray[0] = new InputFilter.LengthFilter(32);
            v_chat.setFilters(filterArray);
            v_chat.setVisibility(View.INVISIBLE);

            v_ava.setVisibility(View.VISIBLE);

            RelativeLayout v_background = (RelativeLayout) view.findViewById(R.id.tl_bound);

            if (LQ.gameApp == LQ.Game.langquat
                    || LQ.gameApp == LQ.Game.c3
                    || LQ.gameApp == LQ.Game.fun52
                    || LQ.gameApp == LQ.Game.c3kh
                    || LQ.gameApp == LQ.Game.c3lao) {
                final int maybe_vaughter_is = (int) (0.04f * view.getLayoutParams().width);
                v_background.setPadding(maybe_vaughter_is, maybe_vaughter_is, maybe_vaughter_is, maybe_vaughter_is);
                savatar = new SxAvatar(getApplicationContext(), v_ava, dpyToPx(62), dpyToPx(82));
                // Example: vip 9 with 10,000,000 gets the top tier. vip 6 with 2,000,000 gets the
                // middle tier.
                if (vip == 10
                        || vip == 9 && ag >= 10000000
                        || vip >= 7 && ag >= 30000000
                        || vip >= 5 && ag >= 50000000) {
                    v_name.setBackgroundResource(R.drawable.tala_profile_top_bg_3);
                    v_ag.setBackgroundResource(R.drawable.tala_profile_bottom_bg_3);
                } else if (vip >= 7
                        || vip >= 5 && ag >= 2000000
                        || vip == 4 && ag >= 5000000) {
                    v_name.setBackgroundResource(R.drawable.tala_profile_top_bg_2);
                    v_ag.setBackgroundResource(R.drawable.tala_profile_bottom_bg_2);
                } else {
                    v_name.setBackgroundResource(R.drawable.tala_profile_top_bg);
                    v_ag.setBackgroundResource(R.drawable.tala_profile_bottom_bg);
                }
                v_vip = (RelativeLayout) view.findViewById(R.id.tl_vipbar);
                setStar(vip, v_vip, dpyToPx(62) - maybe_vaughter_is);
            } else
            if (LQ.gameApp == LQ.Game.dautruong) {
                savatar = new SxAvatar(getApplicationContext(), v_ava, dpyToPx(62), dpyToPx(62));
                setViewSizeByDPy(v_ava, 62, 62);
                setViewHeightByDPy(v_avatar, 62);

                v_name.setBackgroundResource(R.drawable.circle_profile_top_bg);
                v_ag.setBackgroundResource(R.drawable.circle_profile_bottom_bg);
                setViewWidthByDPy(v_name, 43);

                v_vip_text = (TextView) view.findViewById(R.id.tl_viptext);
                v_vip_text.setText(""+getVip());
                setViewTextSize(v_vip_text, TEXTSIZE - 5);
                setViewWidthByDPy(v_vip_text, 7);
            }

            setPlayerPicture(v_avatar, v_name, this.ava_url);

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed, so the view's click
                    // handling can still run.
                    thisPlayer.requestKick(Player.this.name);
                    return false;
                }
            });

            if (position == 0) {
                // Setting even an empty listener makes seat 0's profile clickable.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }

            img_invite[position].setVisibility(View.INVISIBLE);
        }

        /**
         * Card views are handed to noBelongPlayerCards rather than removed, so they stay on the
         * table until the next startGame clears them.
         */
        public void standUp() {
            occupiedPosition[seat_no] = false;
            Log.i("PlayingTable Tala", name + " standup");
            view.setVisibility(View.INVISIBLE);
            view.setOnTouchListener(null);

            if (baidadanh != null) for (ImgCard imgc : baidadanh) {
                noBelongPlayerCards.add(imgc);
            }
            if (baiha != null) for (ImgCard imgc : baiha) {
                noBelongPlayerCards.add(imgc);
            }
            if (cards != null) for (ImgCard imgc : cards) {
                noBelongPlayerCards.add(imgc);
            }

            removeSView();
        }

        /**
         * The old card views are taken off rootView before the lists are replaced. Otherwise the
         * new lists would lose track of views still on screen.
         */
        public void startGame(JSONArray phomJsonArray, boolean is_new_game) {
            // -1 marks that no score has been set for this round yet.
            diem = -1;
            rank = 0;

            for (ImgCard imgc : noBelongPlayerCards) {
                rootView.removeView(imgc);
            }
            if (baidadanh != null) for (ImgCard imgc : baidadanh) {
                rootView.removeView(imgc);
            }
            if (baiha != null) for (ImgCard imgc : baiha) {
                rootView.removeView(imgc);
            }
            if (cards != null) for (ImgCard imgc : cards) {
                rootView.removeView(imgc);
            }

            anbai_count = 0;
            cards = new ArrayList<ImgCard>();
            baidadanh = new ArrayList<ImgCard>();
            baiha = new ArrayList<ImgCard>();
            phoms.clear();

            v_readyState.setVisibility(View.INVISIBLE);
            v_ag.setText(UtilGame.formatAG(ag));

            setDeckCardVisible();
        }
    }

    class SAvatar extends View {
        Bitmap bitmap, bitmapOrg;
        Paint paint;
        Canvas modifyingCanvas;
        boolean counting;
        int height;
        int width;
        int round;
        int top, left;
        int thick_top;
        RectF rectf, rectf_in, rectf_img;
        Path mPath;
        long startTime;
        int totalTime = 20;
        float deltaTime;
        float deltaAngel;

        public SAvatar(Context context, Bitmap org, RelativeLayout parent) {
            super(context);

            height = parent.getHeight();
            width = parent.getWidth();
            left = (parent.getWidth() - parent.getHeight()) / 2;
            if (left < 0) left = 0;
            // Example: a 150 px tall parent gives corner radius 15 and ring width 10.
            round = height / 10;
            thick_top = height / 15;

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapOrg = org;
            paint = new Paint();
            paint.setColor(0xFF00FF00);
            paint.setAntiAlias(true);

            // Reaches five ring-widths past every edge, so the pie wedge drawn from the centre
            // still covers the corners once it is clipped to the rounded rectangle.
            rectf = new RectF(-5 * thick_top, -5 * thick_top, width + 5 * thick_top, height + 5 * thick_top);

            rectf_in = new RectF(0, 0, width, height);
            rectf_img = new RectF(thick_top, thick_top, width - thick_top, height - thick_top);

            mPath = new Path();

            modifyingCanvas = new Canvas(bitmap);
            parent.addView(this);
        }

        /**
         * Example: 62 dp at density 2.0 gives 124 px.
         */
        public int dpToPx(int dp, Context context) {
            float density = context.getApplicationContext().getResources().getDisplayMetrics().density;
            return Math.round((float) dp * density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The offscreen bitmap is wiped every frame. When not counting, no ring is left.
            modifyingCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (counting) {
                // Elapsed seconds over totalTime. The swept angle is capped at 360, and counting
                // stops on that frame.
                deltaTime = (System.currentTimeMillis() - startTime) / 1000f;
                float progress = deltaTime / totalTime;
                deltaAngel = progress * 360;
                if (deltaAngel > 360) {
                    deltaAngel = 360;
                    counting = false;
                }

                mPath.reset();
                mPath.addRoundRect(rectf_in, round, round, Path.Direction.CCW);
                modifyingCanvas.clipPath(mPath);

                // countdown arc fades from green to red as time runs out
                int red = (int) (progress * 255 * 2);
                // Example: progress 0.25 gives red 127 and green 255; 0.5 gives 255 and 255
                // (yellow); 0.75 gives 255 and 127.
                if (red > 255) red = 255;
                int green = (int) ((1 - progress) * 255 * 2);
                if (green > 255) green = 255;

                paint.setColor(Color.rgb(red, green, 0));
                // Starts at 12 o'clock (-90) plus the elapsed angle and sweeps the remaining 360 -
                // deltaAngel, so the coloured wedge shrinks clockwise.
                modifyingCanvas.drawArc(rectf, deltaAngel - 90, 360 - deltaAngel, true, paint);
            }
            // The avatar is drawn inset by thick_top over the ring bitmap, so only a border of
            // that width shows the countdown colour.
            canvas.drawBitmap(bitmap, 0, 0, paint);

            canvas.drawBitmap(bitmapOrg, null, rectf_img, paint);

            // Redraws itself continuously while counting to animate the ring.
            if (counting) invalidate();
        }

        public void start() {
            start(20);
        }

        /**
         * If a countdown is already running, only the total time changes. The start time is kept,
         * so progress jumps to elapsed over the new total.
         */
        public void start(int time) {
            totalTime = time;
            if (!counting) {
                counting = true;
                startTime = System.currentTimeMillis();
                deltaAngel = 0;
            }
            invalidate();

        }

        /**
         * Does not invalidate. The ring disappears at the next redraw.
         */
        public void stop() {
            counting = false;
        }
    }
}
