package com.selnovel.game.tala;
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
import com.selnovel.util.UtilGame;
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

/**
 * Table screen for this game; holds the shared table views and the player list, and ThisPlayer
 * drives the local hand.
 */
public class PlayingTableTala extends SPlayingTable implements IShowInviteBox {
    public CountDownTimer countDownTimer;
    TextView deckImg;
    ImageView guide1, guide2;
    int remainingCards;
    TextView tableInfo;
    public ThisPlayer thisPlayer;
    RelativeLayout rootView;
    CountDownTimer startGameCountDown;
    String name;
    public enum State{
        S0,
        S1,
        S3
    }

    public ArrayList<Player> players;

    public State state;


    // The local player: its hand on screen and the actions it sends to the server.
    public class ThisPlayer extends Player {
        Button btn_danhbai = (Button) findViewById(R.id.btnDanhbai), btn_guibai, btn_xepbai;
        SDialog habai_sdialog;
        boolean multiSelect;
        float myMargin;

        /**
         * One x position per hand slot, indexed by card order, so a hand never holds more than ten
         * cards.
         */
        int[] cardspos = new int[10];

        /**
         * Deals the hand from the server's card codes, lays it out along the bottom of the screen,
         * and sorts it about one second later.
         */
        @Override
        public void startGame(JSONArray jarr, boolean anim) {
            super.startGame(jarr, anim);
            System.out.println("rjtable ===> hien quan bai");
            showStaticServerMsg();
            if(anim)    {
                // The counter on the deck is only reset when dealing with animation, e.g. 4
                // players gives 4*4-1 = 15.
                remainingCards=players.size()*4-1;
                deckImg.setText(""+remainingCards);
            }
            multiSelect = false;
            int[] from = new int[2], des = new int[2];
            setDeckCardVisible();
            deckImg.getLocationOnScreen(from);
            int len = jarr.length();
            // Extra codes are dropped because cardspos has only ten slots.
            if (len > 10) {
                len = 10;
            }
            List<Integer> cards = new ArrayList<Integer>();
            try {
                for (int i = 0; i < len; i++) {
                    cards.add(jarr.getInt(i));
                }
            } catch (JSONException e4) {
                e4.printStackTrace();
            }
            // Hand band is 25.5% of screen height and 66% of its width. On 1280x720 that gives
            // high 183, width 844, label 36, card 147 tall and 107 wide.
            int high = (int) (0.255f * getDisplayMetrics().heightPixels);
            int width = (int) (0.66f * getDisplayMetrics().widthPixels);

            int label_height = (int) (high * 0.2);
            int card_height = high - label_height;
            int _width = (int) (0.73f * card_height);
            // Step between cards as a fraction of card width, so that nine steps plus one card and
            // the label fit the band. On 1280x720 that is (844-36-107)/(9*107) ≈ 0.73. The cap
            // keeps at least a quarter of each card covered.
            myMargin = (width - label_height - _width) / (9 * _width * 1f);
            if (myMargin > 0.75f) {
                myMargin = 0.75f;
            }

            int left = (int) (0.19f * getDisplayMetrics().widthPixels);
            // Cards sit label_height below the top of the bottom band.
            int top = label_height + (getDisplayMetrics().heightPixels - high);
            topMargin = top;
            deltaHeight = (int) (card_height * 0.2f);
            for (int i = 0; i < len; i++) {
                ImgCard c;
                // Codes above 100 are decoded after subtracting 100 and get a bitmap drawn by
                // drawS. Lower codes use the default image.
                if (cards.get(i) > 100) {
                    c = new ImgCard(PlayingTableTala.this, Card.decode(cards.get(i) - 100));
                    c.setImageBitmap(drawS(_width, card_height, c.card.getImageResourceId()));
                } else {
                    c = new ImgCard(PlayingTableTala.this, Card.decode(cards.get(i)));
                }
                c.setOnTouch();
                this.cards.add(c);
                rootView.addView(c, _width, card_height);
                des[0] = (int) (left + i * _width * myMargin);
                des[1] = top;
                ((RelativeLayout.LayoutParams) c.getLayoutParams()).leftMargin = des[0];
                ((RelativeLayout.LayoutParams) c.getLayoutParams()).topMargin = des[1];
                c.order = i;
                cardspos[c.order] = (int) (left + i * _width * myMargin);
                if (anim) {
                    c.setVisibility(View.INVISIBLE);
                    // Flights are staggered 80 ms apart. The tenth card starts at 9*80+20 = 740
                    // ms.
                    cardFlyingEffect(c, from, des, _width, card_height, i * 80 + 20);
                } else {
                    c.setVisibility(View.VISIBLE);
                }
            }

            // Slot 9 always gets a position, even when fewer than ten cards were dealt.
            cardspos[9] = (int) (left + 9 * _width * myMargin);
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs after the last staggered flight has started. The hand begins in
                    // rank-then-suit order, the same as comparator's initial value.
                    reDrawMyCards(rankThenSuitComparator);
                }
            }, 1050);
            btn_xepbai.setVisibility(View.VISIBLE);
        }

        public void requestKick(final String name) {
            // Only the host may kick, only in state S0, and never itself. this.name is the local
            // player's name, not the table's name field.
            if (isHost && state == State.S0 && !name.equalsIgnoreCase(this.name)) {
                SDialog dialog = new SDialog(PlayingTableTala.this);
                dialog.setContent("Bạn có chắc chắn muốn kick " + name + " ?");
                dialog.setPositiveText("Kick");
                dialog.setPositiveOnClick(new OnDialogButtonClickListener(dialog) {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Player p = getPlayer(name);
                        if (p != null) {
                            boolean isTop = thisPlayer.vip > p.vip;
                            boolean v1 = thisPlayer.vip == p.vip;
                            boolean v2 = thisPlayer.ag >= p.ag * 5;

                            // Kick allowed when the local vip is strictly higher, or vip is equal
                            // and the local ag is at least five times the target's (e.g. 1000
                            // against 200). The target's ik must also be 0.
                            if ((isTop || (v1 && v2)) && p.ik == 0) {
                                thisPlayer.send_kick(name);
                            } else {
                                showShortToast("Bạn không thể kick " + name);
                            }
                        }
                    }

                });
                dialog.setNegativeText("Không");
                dialog.setNegativeOnClick(new OnDialogButtonClickListener(dialog) {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.show(0.95f, 0.3f);
            }
        }

        /**
         * Keeps card orders contiguous after the card at 'order' leaves the hand. It must run
         * while that card still holds its order.
         */
        void reOrderAllCards(int order) {
            for (ImgCard c : cards) {
                if (c.order > order) {
                    c.order--;
                }
            }
        }

        @Override
        public void startTurnCounting(int secs) {
            super.startTurnCounting(secs);
            tableInfo.setVisibility(View.INVISIBLE);
            int tt = 0;
           // secs is used as a phase code here, not a duration. 1, 2 and 3 start savatar at 10, 20
           // and 35. Any other value leaves the text as it was and starts savatar at 0.
           if(secs == 1) {
                tt = 10;
                tableInfo.setText("Lượt bốc bài của bạn");
                guide1.setVisibility(View.VISIBLE);
                guide1.bringToFront();
            }else if(secs == 2){
               tt = 20;
               tableInfo.setText("Lượt đánh bài của bạn");
               guide1.setVisibility(View.GONE);
               guide2.setVisibility(View.GONE);
               btn_danhbai.setVisibility(View.VISIBLE);
            }else if(secs==3){
               tt = 35;
                tableInfo.setText("Hạ bài và đánh bài");
            }
            rootView.invalidate();

            if (savatar != null) {
                savatar.start(tt);
            }
        }


        @Override
        public void habai(JSONArray positions) {
            // An empty list is ignored entirely, including the super call.
            if (positions.length() >= 1) {
                super.habai(positions);
                if (habai_sdialog != null) {
                    habai_sdialog.dismiss();
                }
                // Four animators per card: x, y, scaleX, scaleY.
                ObjectAnimator[] animSet = new ObjectAnimator[positions.length() * 4];
                // Width is read before any card is removed, so the hand must not be empty here.
                int cardWidth = cards.get(0).getWidth();
                int scaledWidth = getCardWidth();
                // Target card height uses an 8:11 aspect, e.g. width 80 gives height 110.
                int scaledHeight = (int) (scaledWidth * 11 / 8.0f);
                float scale = scaledWidth / (float) cardWidth;
                int[] habai = new int[2];
                getHabaiPos(habai, phom_ha);
                // Each call places its set one slot further on.
                phom_ha++;
                for (int i = 0; i < positions.length(); i++) {
                    try {
                        ImgCard c = findImgCard(positions.getInt(i));
                        c.bringToFront();
                        c.setOnClickListener(null);
                        c.setOnTouchListener(null);
                        reOrderAllCards(c.order);
                        cards.remove(c);
                        baiha.add(c);

                        animSet[i * 4 + 0] = ObjectAnimator.ofFloat(c, "x",
                                habai[0] + i * habai_margin_hor * scaledWidth - scaledWidth * (1 / scale - 1) / 2);
                        animSet[i * 4 + 1] = ObjectAnimator.ofFloat(c, "y",
                                habai[1] - scaledHeight * (1 / scale - 1) / 2);
                        animSet[i * 4 + 2] = ObjectAnimator.ofFloat(c, "scaleX", scale);
                        animSet[i * 4 + 3] = ObjectAnimator.ofFloat(c, "scaleY", scale);

                        animSet[i * 4 + 0].setStartDelay(i * 80);
                        animSet[i * 4 + 1].setStartDelay(i * 80);
                        animSet[i * 4 + 2].setStartDelay(i * 80);
                        animSet[i * 4 + 3].setStartDelay(i * 80);
                        // Below API 11 the final position and scale are applied directly through
                        // ViewHelper.
                        if (android.os.Build.VERSION.SDK_INT < 11) {
                            ViewHelper.setX(c, habai[0] + i * habai_margin_hor * scaledWidth);
                            ViewHelper.setY(c, habai[1]);
                            ViewHelper.setScaleX(c, scale);
                            ViewHelper.setScaleY(c, scale);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Redraw of the remaining hand is timed to the 300 ms start delay of the animation
                // below.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reDrawMyCards(null);
                    }
                },300);

                AnimatorSet as = new AnimatorSet();
                as.playTogether(animSet);
                as.setDuration(300).setInterpolator(new DecelerateInterpolator());
                as.setStartDelay(300);
                as.start();

                if(guibaiable()) {
                    btn_guibai.setVisibility(View.VISIBLE);
                    btn_xepbai.setVisibility(View.GONE);
                }else{
                    btn_guibai.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void setHost() {
            // The host is always marked ready as soon as it becomes host.
            isHost = true;
            setReady(true);
            updateReadyStatus();
        }

        @Override
        public void tableSettingHasChanged() {
            // A ready non-host loses its ready state when settings change, and starts the quit
            // countdown.
            if (!isHost && isReady) {
                isReady = false;
                startCountingQuitGame();
            }
            super.tableSettingHasChanged();
        }

        @Override
        public void setReady(boolean isReady) {
            super.setReady(isReady);
            if (isReady) {
                tableInfo.setVisibility(View.VISIBLE);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (isHost) {
                    tableInfo.setText(getString(R.string.common_changehost).replace("/name/", "You"));
                } else {
                    tableInfo.setText("...");
                    tableInfo.bringToFront();
                    tableInfo.requestLayout();
                    // Interval equals duration, so this is a single 3 s delay. The text is cleared
                    // only if the table is still in S0 by then.
                    countDownTimer = new CountDownTimer(3000, 3 * 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            if (state == State.S0) {
                                setTextTableInfo("");
                            }
                        }
                    };
                    countDownTimer.start();
                }
            }
        }

        @Override
        public void nhanAGtuServer(int ag) {
            showShortToast("Bạn nhận được " + UtilGame.formatAG(ag) + " server gửi tặng");
            // Local balance is credited before the base handler runs.
            User.getInstance().plus_ag(ag);
            super.nhanAGtuServer(ag);
        }

        public void send_danhbai() {
            List<ImgCard> c = new ArrayList<ImgCard>();
            for (ImgCard card1 : cards) {
                if (card1.selected) {
                    c.add(card1);
                }
            }
            // Exactly one card must be selected.
            if (c.size() != 1) {
                showShortToast("Chọn 1 cây bài để đánh");
                return;
            }
            final ImgCard scard = c.get(0);
            // Sent off the UI thread. send_bocbai, send_start and send_sansang send on the calling
            // thread instead.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        JSONObject jobject = new JSONObject();
                        jobject.put("evt", "dc");
                        jobject.put("C", scard.card.encode());
                        Log.d("dc", jobject.toString());
                        TelvetraClient.getInstance().sendDataGame(jobject);
                    } catch (JSONException jsonex) {
                        jsonex.printStackTrace();
                    }
                }
            }).start();
        }


        protected void send_guibai() {
            int k = 0;
            JSONArray jarr = new JSONArray();
            ArrayList<Integer> arrCards = new ArrayList<>();
            for (int i = 0; i < cards.size(); i++) {
                Card c = cards.get(i).card;
                if (c.isSelected()) {
                    arrCards.add(c.encode());
                    k++;
                }
            }
            // Codes are sent in ascending order, independent of how the hand is currently
            // arranged.
            Collections.sort(arrCards);
            for (Integer jo : arrCards) {
                jarr.put(jo);
            }
            // With no card selected, "autoa" is sent instead of "gc1".
            if(k >0) {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject jobject = new JSONObject();
                            jobject.put("evt", "gc1");
                            jobject.put("Arr", jarr);
                            Log.d("gc1", jobject.toString());
                            TelvetraClient.getInstance().sendDataGame(jobject);
                        } catch (JSONException jsonex) {
                            jsonex.printStackTrace();
                        }
                    }
                }).start();
            }else{
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject jobject = new JSONObject();
                            jobject.put("evt", "autoa");
                            TelvetraClient.getInstance().sendDataGame(jobject);
                        } catch (JSONException jsonex) {
                            jsonex.printStackTrace();
                        }
                    }
                }).start();
            }

        }
        protected void send_bocbai() {

            JSONObject joinObj = new JSONObject();
            try {
                joinObj.put("evt", "bc");
            } catch (JSONException jsex) {
                jsex.printStackTrace();
            }
            TelvetraClient.getInstance().sendDataGame(joinObj);
        }

        public void send_anbai(int tt) {
            try {
                JSONObject jobject = new JSONObject();
                jobject.put("evt", "ac");
                jobject.put("C",tt);

                Log.d("dc", jobject.toString());
                TelvetraClient.getInstance().sendDataGame(jobject);
            } catch (JSONException jsonex) {
                jsonex.printStackTrace();
            }
        }

        public void send_habai() {
            JSONArray jarr = new JSONArray();
            ArrayList<Integer> arrCards= new ArrayList<>();
            for (int i = 0; i < cards.size(); i++) {
                Card c = cards.get(i).card;
                if (c.isSelected()) {
                    arrCards.add(c.encode());
                }
            }
            Collections.sort(arrCards);
            for (Integer jo : arrCards) {
                jarr.put(jo);
            }

            new Thread(new Runnable() {
                public void run() {
                    try {
                        JSONObject jobject = new JSONObject();
                        jobject.put("evt", "hc");
                        JSONArray array = new JSONArray();
                        // Arr wraps the selected cards as one inner array.
                        array.put(jarr);
                        jobject.put("Arr",array);

                        Log.d("hc", jobject.toString());
                        TelvetraClient.getInstance().sendDataGame(jobject);
                    } catch (JSONException jsonex) {
                        jsonex.printStackTrace();
                    }
                }
            }).start();

        }


        public void send_start() {
            // savatar is stopped only when a start countdown existed.
            if (startGameCountDown != null) {
                startGameCountDown.cancel();
                if (savatar != null) {
                    savatar.stop();
                }
            }
            JSONObject jobject = new JSONObject();
            try {
                jobject.put("evt", "sgame");
            } catch (JSONException jsonex) {
                jsonex.printStackTrace();
            }
            TelvetraClient.getInstance().sendDataGame(jobject);
        }

        public void send_leaveTable() {
            TelvetraClient.getInstance().sendLeaveTable();
            if (startGameCountDown != null) {
                startGameCountDown.cancel();
            }
        }

        public void send_sansang() {
            JSONObject jobject = new JSONObject();
            try {
                jobject.put("evt", "rtable");
            } catch (JSONException jsonex) {
                jsonex.printStackTrace();
            }
            TelvetraClient.getInstance().sendDataGame(jobject);
        }

        public void send_kick(String name) {
            try {
                JSONObject object = new JSONObject();
                object.put("evt", "ktable");
                object.put("Name", name);
                TelvetraClient.getInstance().sendDataGame(object);
            } catch (Exception jsonex) {
                jsonex.printStackTrace();
            }
        }

        Comparator<ImgCard> comparator = rankThenSuitComparator;

        /**
         * Each press alternates between the two sort orders. The first press switches to
         * suit-then-rank, since the deal sorted by rank-then-suit.
         */
        public void send_xepbai() {
            if (comparator.equals(rankThenSuitComparator)) {
                comparator = suitThenRankComparator;
            } else {
                comparator = rankThenSuitComparator;
            }
            reDrawMyCards(comparator);
        }
    }


    int topMargin, deltaHeight;
}
