package com.selnovel.game.tala;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.interfaces.IShowInviteBox;
import com.selnovel.logic.Card;
import com.selnovel.logic.LQ;
import com.selnovel.logic.SPlayer;
import com.selnovel.logic.SPlayingTable;
import com.selnovel.util.Log;
import com.welvivio.game.SpecialTextEffect;
import com.welvivio.game.SxAvatar;
import com.welvivio.specialeffect.SimpleParticles;
import com.welbera.hiap.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayingTableTala extends SPlayingTable implements IShowInviteBox {
    RelativeLayout rootView;
    String name;

    MyRect myRect = new MyRect();

    public ArrayList<Player> players;

    public ThisPlayer thisPlayer;

    public class OtherPlayer extends Player {
        @Override
        public void finish(int lastCardCode, int T, int G, int K, JSONArray b_thieu) {
            try {
                int IMG_WIDTH = getCardWidth();
                // Cards are always 1.375 times as tall as wide; a 40 px wide card is 55 px tall.
                int IMG_HEIGHT = (int) (IMG_WIDTH * 1.375f);
                int[] pos_first_card = new int[2];
                // Every method here uses cards.get(0) as the on-screen anchor for this seat;
                // startGame adds it as a single face-down card, and removing it first means the
                // revealed cards replace it.
                this.cards.get(0).getLocationOnScreen(pos_first_card);
                rootView.removeView(this.cards.remove(0));

                if (getSeatNo() == 2) {// tuong
                    int[] pos_to_put = new int[2];
                    pos_to_put[0] = dpyToPx(255);
                    pos_to_put[1] = 0;

                    // Shifts the x by one third of a card width per remaining card, matching a fan
                    // that overlaps each card by two thirds.
                    pos_first_card[0] += (0.33333334f * (this.cards
                            .size() - 1) * IMG_WIDTH);

                    for (int j = 0; j < b_thieu.length(); j++) {
                        ImgCard imgCard = new ImgCard(PlayingTableTala.this,
                                Card.decode(b_thieu.getInt(j)));
                        // MULTIPLY with this colour darkens the leftover cards so they read
                        // differently from laid-down melds.
                        imgCard.setColorFilter(-6705762,
                                PorterDuff.Mode.MULTIPLY);
                        this.cards.add(imgCard);
                        rootView.addView(imgCard, IMG_WIDTH,
                                IMG_HEIGHT);
                        ((RelativeLayout.LayoutParams) imgCard.getLayoutParams()).leftMargin = (int) (pos_to_put[0]
                                - IMG_WIDTH - (0.33333334f * (b_thieu
                                .length() - 1 - j) * IMG_WIDTH));
                        ((RelativeLayout.LayoutParams) imgCard.getLayoutParams()).topMargin = pos_first_card[1];
                    }
                } else {// phải, trai
                    // Total height of a vertical fan where each card shows one third of its
                    // height; three 55 px cards give 18 + 18 + 55 = 91 px.
                    int h = (int) (0.33333334f * (b_thieu.length() - 1)
                            * IMG_HEIGHT + IMG_HEIGHT);
                    // Centres that fan inside 1.2 times the card bound height.
                    pos_first_card[1] = (int) ((getCardBoundHeight() * 1.2f - h) / 2);
                    for (int j = 0; j < b_thieu.length(); j++) {
                        ImgCard imgCard = new ImgCard(PlayingTableTala.this,
                                Card.decode(b_thieu.getInt(j)));
                        imgCard.setColorFilter(-6705762,
                                PorterDuff.Mode.MULTIPLY);
                        this.cards.add(imgCard);
                        rootView.addView(imgCard, IMG_WIDTH,
                                IMG_HEIGHT);
                        ((RelativeLayout.LayoutParams) imgCard.getLayoutParams()).leftMargin = pos_first_card[0];
                        ((RelativeLayout.LayoutParams) imgCard.getLayoutParams()).topMargin = (int) (pos_first_card[1]
                                + 0.33333334f * IMG_HEIGHT * j);
                    }
                }
                // Keeps the chat history above the newly added cards.
                chatHistory.bringToFront();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                showServerMsg("Dường như hệ thống vừa xuất hiện lỗi không mong muốn. Bạn hãy chọn KẾT NỐI LẠI để đảm bảo game hoạt động tốt.");
            }
            super.finish(lastCardCode, T, G, K, b_thieu);
        }

        @Override
        public void danhbai(int code, String rep, int you)
                throws JSONException {
            super.danhbai(code, rep, you);
            ImgCard danh = new ImgCard(PlayingTableTala.this,
                    Card.decode(code));
            baidadanh.add(danh);

            int IMG_WIDTH = getCardWidth();
            int IMG_HEIGHT = (int) (IMG_WIDTH * 1.375f);
            float growth_rate;
            // Short screens (at most 320 px high) overlap discards more tightly, showing one third
            // of each card instead of two thirds.
            if (getDisplayMetrics().heightPixels < 321) {
                growth_rate = 0.333333333333f;
            } else
                growth_rate = 0.666666666666666666666666666666666666f;
            int[] from = new int[2];
            this.cards.get(0).getLocationOnScreen(from);
            int[] to = new int[2];
            to[0] = myRect.getX();
            to[1] = myRect.getY();

            if (getSeatNo() == 1) {// phải
                // For the right seat the fan is pushed left so its right edge stays on the right
                // edge of myRect as discards pile up.
                to[0] += (myRect.getWidth() - (IMG_WIDTH + IMG_WIDTH
                        * growth_rate * (baidadanh.size() - 1)));
            } else if (getSeatNo() == 2) {// tuong
            } else if (getSeatNo() == 3) {// trai
                to[1] += (myRect.getHeight() - IMG_HEIGHT);
            }
            rootView.addView(danh, IMG_WIDTH, IMG_HEIGHT);
            // Each discard sits growth_rate card widths after the previous one; with 40 px cards
            // at 2/3, the third discard is about 53 px from to[0].
            int left = (int) (to[0] + IMG_WIDTH * growth_rate
                    * (baidadanh.size() - 1));
            int top = (int) to[1];
            if (getSeatNo() == 1) {// phải
                ((RelativeLayout.LayoutParams) danh.getLayoutParams()).leftMargin = from[0];
                ((RelativeLayout.LayoutParams) danh.getLayoutParams()).topMargin = from[1];

                // Two animators for the new card plus one for each of the size - 1 earlier
                // discards, which slide to their new x.
                ObjectAnimator[] objAnim = new ObjectAnimator[baidadanh.size() + 1];
                objAnim[0] = ObjectAnimator.ofFloat(
                        danh,
                        "x",
                        new float[] { (float) to[0]
                                + IMG_WIDTH * growth_rate
                                * (baidadanh.size() - 1) });
                objAnim[1] = ObjectAnimator.ofFloat(danh, "y",
                        new float[] { (float) to[1] });// for danh card
                for (int i = 0; i < baidadanh.size() - 1; i++)// other card
                    objAnim[i + 2] = ObjectAnimator.ofFloat(
                            baidadanh.get(i),
                            "x",
                            new float[] { (float) to[0]
                                    + IMG_WIDTH * growth_rate * i });
                // Laid-down melds are raised so the sliding discards pass beneath them.
                for (ImgCard imgCard : baiha) {
                    imgCard.bringToFront();
                }
                AnimatorSet setProAnim = new AnimatorSet();
                setProAnim.playTogether(objAnim);
                setProAnim.setDuration(250).setInterpolator(
                        new DecelerateInterpolator());
                setProAnim.setStartDelay(20);
                setProAnim.start();

            } else {
                ((RelativeLayout.LayoutParams) danh.getLayoutParams()).leftMargin = left;
                ((RelativeLayout.LayoutParams) danh.getLayoutParams()).topMargin = top;
                danh.setVisibility(View.INVISIBLE);
                int[] pos = new int[2];
                pos[0] = left;
                pos[1] = top;
                cardFlyingEffect(danh, from, pos, IMG_WIDTH, IMG_HEIGHT);
            }
            // Only the newest discard may be taken, so listeners on all older ones are cleared
            // first.
            for (ImgCard img : baidadanh)
                img.setOnClickListener(null);

            if (getPlayer(rep) instanceof ThisPlayer) {
                thisPlayer.btn_danhbai
                        .setVisibility(View.VISIBLE);
                // When this player may take the card, tapping it sends the take request and guide2
                // is centred just above it.
                if (you == 1) {
                    danh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            thisPlayer.send_anbai(code);
                        }
                    });

                    guide2.setVisibility(View.VISIBLE);
                    guide2.bringToFront();
                    ((RelativeLayout.LayoutParams) guide2.getLayoutParams()).leftMargin = (int) (left + (getCardWidth() - guideSize) / 2);
                    ((RelativeLayout.LayoutParams) guide2.getLayoutParams()).topMargin = (int) (top - guideSize);
                }
            }
        }

        @Override
        public void bocbai(int code) {
            // A temporary back-face card flies from the deck to this seat and is removed when the
            // animation ends; it is never added to cards.
            ImageView imgCard = new ImageView(PlayingTableTala.this);
            imgCard.setImageResource(LQ.getCardDrawable());

            int IMG_WIDTH = getCardWidth();
            int IMG_HEIGHT = (int) (IMG_WIDTH * 1.375f);
            rootView.addView(imgCard, IMG_WIDTH, IMG_HEIGHT);

            int[] posFrom = new int[2], posTo = new int[2];
            deckImg.getLocationOnScreen(posFrom);
            this.cards.get(0).getLocationOnScreen(posTo);

            ObjectAnimator[] objAnim = new ObjectAnimator[2];
            objAnim[0] = ObjectAnimator.ofFloat(imgCard, "translationX",
                    new float[] { (float) posFrom[0], (float) posTo[0] });
            objAnim[1] = ObjectAnimator.ofFloat(imgCard, "translationY",
                    new float[] { (float) posFrom[1], (float) posTo[1] });
            AnimatorSet setProAnim = new AnimatorSet();
            setProAnim.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    rootView.removeView(imgCard);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            setProAnim.playTogether(objAnim);
            setProAnim.setDuration(300).setInterpolator(
                    new DecelerateInterpolator());
            setProAnim.start();
            // super.bocbai runs after the animation has started, not after it ends.
            super.bocbai(code);
        }

        @Override
        public void guibai(JSONArray b_gui) {
            if (b_gui.length() >= 1) {
                List<JSONObject> lst = new ArrayList<JSONObject>();
                try {
                    for (int i = 0; i < b_gui.length(); i++)
                        lst.add(b_gui.getJSONObject(i));
                    // Caps the total number of attempts at 9, so entries that fit no meld cannot
                    // loop forever.
                    int maxLoop = 9;
                    while (lst.size() > 0) {

                        if (maxLoop <= 0) {
                            Log.i("guibai", "có lỗi không gửi được bài");
                            break;
                        }
                        maxLoop--;
                        JSONObject json = lst.get(0);
                        JSONArray arr = json.getJSONArray("Arr");
                        String rep_player = json.getString("N");
                        Player rep = getPlayer(rep_player);
                        Log.i("GUI BAI", this.name + ", " + arr.getInt(0)
                                + ", to " + rep.name);

                        Card gui = Card.decode(arr.getInt(0));
                        int s = 0;
                        int e = rep.phoms.size() - 1;
                        // With no melds to add to, this returns without calling super.guibai.
                        if (rep.phoms.size() < 1)
                            return;

                        // a four-of-a-kind first phom: try the last phom first, then the first one
                        if (Card.check_tu_quy(rep.phoms.get(0))) {
                            // Normally the first meld is tried first, then the last.
                            s = e;
                            e = 0;
                        }
                        Log.i("GUI BAI", "s = " + s + ", e = " + e);
                        int index = s;
                        int max_index = e;
                        boolean is_da_ha = false;
                        while (!is_da_ha) {
                            List<Card> phom = rep.phoms.get(index);
                            phom.add(gui);

                            String phoms = "";
                            for (Card card : phom)
                                phoms += card.getPngName() + " ";
                            Log.i("GUI BAI", "phom = " + phoms);
                            Log.i("GUI BAI",
                                    "sanh? = " + Card.check_sanh_tala(phom));
                            Log.i("GUI BAI",
                                    "tuquy? = " + Card.check_tu_quy(phom));

                            // The entry is removed before checking and put back at the end of the
                            // queue if the card fits neither meld.
                            lst.remove(json);
                            // The card is added to the meld tentatively; it stays only if the
                            // result is still a straight or a four of a kind.
                            if (Card.check_sanh_tala(phom)
                                    || Card.check_tu_quy(phom)) {
                                Log.i("GUI BAI",
                                        PlayingTableTala.this
                                                .getString(R.string.dialog_ok));
                                final ImgCard imgCard = new ImgCard(
                                        PlayingTableTala.this, gui);

                                int IMG_WIDTH = getCardWidth();
                                int IMG_HEIGHT = (int) (IMG_WIDTH * 1.375f);
                                rootView.addView(imgCard, IMG_WIDTH, IMG_HEIGHT);
                                int from[] = new int[2];
                                this.cards.get(0).getLocationOnScreen(from);
                                ViewHelper.setX(imgCard, from[0]);
                                ViewHelper.setY(imgCard, from[1]);

                                int[] pos_to_ha_top = new int[2];
                                rep.getHabaiPos(pos_to_ha_top, index);
                                ObjectAnimator[] objAnim = new ObjectAnimator[2];
                                objAnim[0] = ObjectAnimator.ofFloat(
                                        imgCard,
                                        "x",
                                        new float[] { (float) pos_to_ha_top[0]
                                                + IMG_WIDTH
                                                * 0.4f
                                                * (phom.size() - 1) });
                                objAnim[1] = ObjectAnimator.ofFloat(imgCard,
                                        "y",
                                        new float[] { (float) pos_to_ha_top[1] });
                                AnimatorSet setProAnim = new AnimatorSet();
                                setProAnim.playTogether(objAnim);
                                setProAnim.setDuration(300).setInterpolator(
                                        new DecelerateInterpolator());
                                setProAnim.setStartDelay(20);
                                setProAnim.start();

                                int xxx = 0;
                                for (xxx = 0; xxx < rep.baiha.size(); xxx++) {
                                    // Finds the view of the meld's previous last card so the new
                                    // view is inserted right after it in baiha; if none is found,
                                    // it goes to position 1.
                                    if (rep.baiha.get(xxx).card.encode() == phom
                                            .get(phom.size() - 2).encode())
                                        break;
                                }
                                if (xxx >= rep.baiha.size())
                                    xxx = 0;
                                rep.baiha.add(xxx + 1, imgCard);
                                // Brings the melds to the front in list order so later cards draw
                                // over earlier ones.
                                for (ImgCard img : rep.baiha)
                                    img.bringToFront();

                                is_da_ha = true;
                            } else {
                                lst.add(json);
                                // Reverts the tentative add; once both candidate melds fail, the
                                // loop moves on to the next queued entry.
                                phom.remove(gui);
                                if (index == max_index) {
                                    is_da_ha = true;
                                } else
                                    index = max_index;
                            }
                        }
                    }
                    super.guibai(b_gui);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }

        @Override
        public void habai(JSONArray b_ha) {
            if (b_ha.length() >= 1) {
                super.habai(b_ha);
                final ObjectAnimator[] objAnim = new ObjectAnimator[b_ha
                        .length() * 2];
                int IMG_WIDTH = getCardWidth();
                int IMG_HEIGHT = (int) (IMG_WIDTH * 1.375f);
                int[] pos_top_ha = new int[2];
                // The slot is read with the current meld count and the count is advanced after, so
                // each meld goes to the next slot.
                getHabaiPos(pos_top_ha, phom_ha);

                phom_ha++;

                int[] firstCardPos = new int[2];
                this.cards.get(0).getLocationOnScreen(firstCardPos);
                for (int i = 0; i < b_ha.length(); i++) {
                    try {
                        int code = b_ha.getInt(i);
                        ImgCard imgCard = new ImgCard(PlayingTableTala.this,
                                Card.decode(code));
                        final RelativeLayout.LayoutParams lpm = new RelativeLayout.LayoutParams(IMG_WIDTH,
                                IMG_HEIGHT);
                        // Cards in one meld step 0.4 card widths apart.
                        lpm.leftMargin = (int) (pos_top_ha[0] + habai_margin_hor
                                * i * IMG_WIDTH);
                        lpm.topMargin = pos_top_ha[1];
                        imgCard.setVisibility(View.INVISIBLE);
                        rootView.addView(imgCard, lpm);
                        int[] pos = new int[2];
                        pos[0] = lpm.leftMargin;
                        pos[1] = lpm.topMargin;
                        // If this seat holds a view for the card, that view is dropped from cards
                        // and from the layout, and the new one gets a freshly drawn face image.
                        ImgCard tmp = findImgCard(code);
                        if (tmp != null) {
                            imgCard.setImageBitmap(drawS(IMG_WIDTH, IMG_HEIGHT,
                                    imgCard.card.getImageResourceId()));
                            this.cards.remove(tmp);
                            rootView.removeView(tmp);
                        }
                        cardFlyingEffect(imgCard, firstCardPos, pos,
                                IMG_WIDTH, IMG_HEIGHT, i * 80 + 20);
                        baiha.add(imgCard);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        @Override
        public void startGame(JSONArray ListCards, boolean first) {
            super.startGame(ListCards, first);
            // Other players' hands are shown as one face-down card with no card value; it becomes
            // cards.get(0), which later moves read.
            ImgCard g = new ImgCard(PlayingTableTala.this,
                    null);
            g.setImageResource(LQ.getCardDrawable());
            this.cards.add(g);
            int IMG_WIDTH = getCardWidth();
            int IMG_HEIGHT = (int) (IMG_WIDTH * 1.375f);
            rootView.addView(g, IMG_WIDTH, IMG_HEIGHT);
            int[] posFrom = new int[2];
            setDeckCardVisible();
            deckImg.getLocationOnScreen(posFrom);
            int[] pos_to = new int[2];

            if (this.getSeatNo() == 1) // phải
            {
                // Right seat: just inside the profile, which takes 1.03 profile widths from the
                // right edge.
                pos_to[0] = (int) (getDisplayMetrics().widthPixels
                        - getPlayerProfileWidth() * 1.03f - IMG_WIDTH);
                pos_to[1] = (int) ((getCardBoundHeight() - IMG_HEIGHT * 0.4f) / 2);
            } else if (this.getSeatNo() == 2) // tuong
            {
                // Opposite seat: the card ends just left of dpxToPx(255), less a small gap.
                pos_to[0] = (int) (dpxToPx(255) - getPlayerProfileWidth()
                        * 0.03f - IMG_WIDTH);
                pos_to[1] = (int) ((getPlayerProfileWidth() * 1.312f - IMG_HEIGHT * 1.2) / 2);
            } else if (this.getSeatNo() == 3)
            {// trai
                pos_to[0] = (int) (getPlayerProfileWidth() * 1.03f);
                pos_to[1] = (int) ((getCardBoundHeight() - IMG_HEIGHT * 0.4f) / 2);
            }

            if (thisPlayer.viewing) {
                ((RelativeLayout.LayoutParams) g.getLayoutParams()).leftMargin = pos_to[0];
                ((RelativeLayout.LayoutParams) g.getLayoutParams()).topMargin = pos_to[1];
            } else {
                ((RelativeLayout.LayoutParams) g.getLayoutParams()).leftMargin = pos_to[0];
                ((RelativeLayout.LayoutParams) g.getLayoutParams()).topMargin = pos_to[1];
            }
        }

        @Override
        public void setHost() {
            // setHost only sets the flag and does not call super.
            this.isHost = true;
        }

        @Override
        public void tableSettingHasChanged() {
            // A change to table settings cancels this player's ready state.
            this.isReady = false;
            super.tableSettingHasChanged();
        }

        @Override
        public void nhanAGtuServer(int ag_nhan_muc_quy) {
            showShortToast(this.name + " nhận được " + ag_nhan_muc_quy
                    + " server gửi tặng");
            super.nhanAGtuServer(ag_nhan_muc_quy);
        }

        @Override
        public void startTurnCounting(int i) {
            super.startTurnCounting(i);

            // Turn lengths in seconds: draw 10, discard 20, final discard 35; any other phase
            // starts the avatar timer at 0.
            int second = 0;
            if (i == 1) {
                second = 10;
                tableInfo.setText("Lượt bốc bài của " + name);
            } else if (i == 2) {
                second = 20;
                tableInfo.setText("Lượt đánh bài của " + name);
            } else if (i == 3) {
                second = 35;
                tableInfo.setText("Lượt đánh bài của " + name);
            }
            // The text is updated but kept hidden.
            tableInfo.setVisibility(View.INVISIBLE);

            if (this.savatar != null) {
                this.savatar.start(second);
            }

        }

        @Override
        void checkhabai() {
            // Fewer cards left in the deck than players at the table means this is the last round,
            // so phase 3 with the longer timer is used; an empty deck is also hidden.
            if (remainingCards < PlayingTableTala.this.players.size()) {
                if (remainingCards == 0)
                    setDeckCardInvisible();
                startTurnCounting(3);
            } else
                startTurnCounting(2);
        }

        @Override
        public void clearMark() {
            super.clearMark();
        }
    }

    public abstract class Player extends SPlayer {
        public TextView v_ag;

        int seat_no, rank, diem;
        private RelativeLayout v_ava;
        private ImageView v_avatar;
        private TextView v_chat;
        private SpecialTextEffect v_rank;
        private SpecialTextEffect v_winnings;
        TextView v_name;
        CountDownTimer chatCountDown;
        SxAvatar savatar;
        private RelativeLayout v_vip;
        public TextView v_vip_text;
        private ImageView v_readyState;
        GestureDetector gestureDetector;

        private SimpleParticles star_effect;

        /**
         * Meld spacing as fractions of card width and height; guibai uses the same 0.4 width step.
         */
        float habai_margin_hor = 0.4f;
        float habai_margin_ver = 0.5555556f;
        Point pos;
        private RelativeLayout view;
        public List<ImgCard> cards, baiha, baidadanh;
        public List<List<Card>> phoms = new ArrayList<List<Card>>();

        int anbai_count;

        /**
         * Number of melds this player has laid down so far, used to pick the slot for the next
         * one.
         */
        int phom_ha = 0;
    }

    TextView tableInfo;
    TextView deckImg;
    ImageView guide2;

    int topMargin;
    int guideSize;

    /**
     * Cards still in the deck, compared with the player count in checkhabai.
     */
    int remainingCards;
}
