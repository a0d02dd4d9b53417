package com.selnovel.game.binh;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.selnovel.logic.SPlayingTable;
import com.selnovel.logic.User;
import com.selnovel.util.AImageView;
import com.selnovel.util.HandUINewUtil;
import com.selnovel.util.LogUtil;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import java.util.ArrayList;

/**
 * Play table for the Binh game. It reads the current player's hand from GameDataBinh at
 * User.currentIndexPlayer to lay out card views and label the three hands.
 */
public class PlayingTableBinh extends SPlayingTable {

    private TextView txt_chi1;
    private TextView txt_chi2;
    private TextView txt_chi3;

    LinearLayout guide;

    private RelativeLayout playerUser1;

    /**
     * Labels the three hands of the current player's cards. baitrentay must hold at least 13
     * cards, or get throws IndexOutOfBoundsException. trenTayChi1..3 must be empty on entry
     * because cards are appended to them; the method clears them again at the end.
     */
    public void getChi() {
        RelativeLayout.LayoutParams guiLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Places the guide 87dp above the bottom of the screen, minus its own height. Before the
        // guide is laid out, getHeight() is 0, so the first call can place it lower than later
        // calls.
        guiLayoutParams.topMargin = detechHeight - dpyToPx(5) - dpyToPx(82) - guide.getHeight();
        guiLayoutParams.addRule(RelativeLayout.ABOVE, playerUser1.getId());
        guide.setLayoutParams(guiLayoutParams);
        txt_chi1.setVisibility(View.VISIBLE);
        txt_chi2.setVisibility(View.VISIBLE);
        txt_chi3.setVisibility(View.VISIBLE);
        // Split the 13 cards in hand into the three hands: 3, 5 and 5 cards
        for (int i = 0; i < 3; i++) GameDataBinh.getInstance().players.get(User.currentIndexPlayer).trenTayChi1.add(GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay.get(i));
        // Cards 3..7 form the second hand and 8..12 the third. Any card past index 12 is ignored.
        for (int i = 3; i < 8; i++) GameDataBinh.getInstance().players.get(User.currentIndexPlayer).trenTayChi2.add(GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay.get(i));
        for (int i = 8; i < 13; i++) GameDataBinh.getInstance().players.get(User.currentIndexPlayer).trenTayChi3.add(GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay.get(i));
        // These are working copies for the comparisons and getMark, so whatever those calls do to
        // their argument lands on the copy and not on the player's lists. ArrayList.clone is
        // shallow, so the card objects are shared.
        ArrayList trenTayChi1 = new ArrayList<>(); trenTayChi1 = (ArrayList) GameDataBinh.getInstance().players.get(User.currentIndexPlayer).trenTayChi1.clone();
        ArrayList trenTayChi2 = new ArrayList<>(); trenTayChi2 = (ArrayList) GameDataBinh.getInstance().players.get(User.currentIndexPlayer).trenTayChi2.clone();
        ArrayList trenTayChi3 = new ArrayList<>(); trenTayChi3 = (ArrayList) GameDataBinh.getInstance().players.get(User.currentIndexPlayer).trenTayChi3.clone();
        int markMauBinh = GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMarkMauBinh(GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay);
        boolean flagInToTalTen = GameDataBinh.getInstance().players.get(User.currentIndexPlayer).sosanhChi3Chi2(trenTayChi3, trenTayChi2);
        // This short-circuits: sosanhChi2Chi1 runs only when the third hand has already passed
        // against the second.
        boolean flagInTenTal = flagInToTalTen && GameDataBinh.getInstance().players.get(User.currentIndexPlayer).sosanhChi2Chi1(trenTayChi2, trenTayChi1);
        // Per-hand labels appear only when the hands are in order and the whole hand has no
        // special score (markMauBinh == 0).
        if (flagInToTalTen && flagInTenTal && markMauBinh == 0) {
            // These are separate ifs, not else-if. Every threshold the mark passes overwrites the
            // text, so the highest band wins, and the checks must stay in ascending order. The
            // bands are 68 wide: a mark of 150 passes >0, >68 and >136 but not >204, so it ends on
            // the xam label. A negative mark matches none and leaves the previous text in place.
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi1) == 0) {
                txt_chi1.setTextColor(Color.parseColor("#ffffff"));
                txt_chi1.setText("1: " + getString(R.string.c3_poker_txt_mau));
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi1) > 0) {
                txt_chi1.setTextColor(Color.parseColor("#ffffff"));
                txt_chi1.setText("1: " + getString(R.string.c3_poker_txt_doi));
            }
            // The three-card hand checks only 0, >0 and >136, so no band above xam exists for it.
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi1) > 136) {
                txt_chi1.setTextColor(Color.parseColor("#ffff00"));
                txt_chi1.setText("1: " + getString(R.string.c3_poker_txt_xam) + " (+2)");
            }

            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi2) == 0) {
                txt_chi2.setTextColor(Color.parseColor("#ffffff"));
                txt_chi2.setText("2: " + getString(R.string.c3_poker_txt_mau));
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi2) > 0) {
                txt_chi2.setTextColor(Color.parseColor("#ffffff"));
                txt_chi2.setText("2: " + getString(R.string.c3_poker_txt_doi));
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi2) > 68) {
                txt_chi2.setTextColor(Color.parseColor("#ffffff"));
                txt_chi2.setText("2: " + getString(R.string.c3_poker_txt_thu));
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi2) > 136) {
                txt_chi2.setTextColor(Color.parseColor("#ffffff"));
                txt_chi2.setText("2: " + getString(R.string.c3_poker_txt_xam));
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi2) > 204) {
                txt_chi2.setTextColor(Color.parseColor("#ffffff"));
                txt_chi2.setText("2: " + getString(R.string.c3_poker_txt_sanh));
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi2) > 272) {
                txt_chi2.setTextColor(Color.parseColor("#ffffff"));
                txt_chi2.setText("2: " + getString(R.string.c3_poker_txt_thung));
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi2) > 340) {
                txt_chi2.setTextColor(Color.parseColor("#ffff00"));
                txt_chi2.setText("2: " + getString(R.string.c3_poker_txt_culu) + " (+1)");
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi2) > 408) {
                txt_chi2.setTextColor(Color.parseColor("#ffff00"));
                txt_chi2.setText("2: " + getString(R.string.c3_poker_txt_tuquy) + " (+6)");
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi2) > 476) {
                txt_chi2.setTextColor(Color.parseColor("#ffff00"));
                txt_chi2.setText("2: " + getString(R.string.c3_poker_txt_tpsanh) + " (+4)");
            }

            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi3) == 0) {
                txt_chi3.setTextColor(Color.parseColor("#ffffff"));
                txt_chi3.setText("3: " + getString(R.string.c3_poker_txt_mau));
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi3) > 0) {
                txt_chi3.setTextColor(Color.parseColor("#ffffff"));
                txt_chi3.setText("3: " + getString(R.string.c3_poker_txt_doi));
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi3) > 68) {
                txt_chi3.setTextColor(Color.parseColor("#ffffff"));
                txt_chi3.setText("3: " + getString(R.string.c3_poker_txt_thu));
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi3) > 136) {
                txt_chi3.setTextColor(Color.parseColor("#ffffff"));
                txt_chi3.setText("3: " + getString(R.string.c3_poker_txt_xam));
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi3) > 204) {
                txt_chi3.setTextColor(Color.parseColor("#ffffff"));
                txt_chi3.setText("3: " + getString(R.string.c3_poker_txt_sanh));
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi3) > 272) {
                txt_chi3.setTextColor(Color.parseColor("#ffffff"));
                txt_chi3.setText("3: " + getString(R.string.c3_poker_txt_thung));
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi3) > 340) {
                txt_chi3.setTextColor(Color.parseColor("#ffffff"));
                txt_chi3.setText("3: " + getString(R.string.c3_poker_txt_culu));
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi3) > 408) {
                txt_chi3.setTextColor(Color.parseColor("#ffff00"));
                txt_chi3.setText("3: " + getString(R.string.c3_poker_txt_tuquy) + " (+3)");
            }
            if (GameDataBinh.getInstance().players.get(User.currentIndexPlayer).getMark(trenTayChi3) > 476) {
                txt_chi3.setTextColor(Color.parseColor("#ffff00"));
                txt_chi3.setText("3: " + getString(R.string.c3_poker_txt_tpsanh) + " (+4)");
            }
        } else {
            // Reached when the hands are out of order or markMauBinh is nonzero. Codes 10 to 15
            // each put one special label on the middle line and blank the other two. Any other
            // positive code changes no text.
            if (markMauBinh > 0) {
                if (markMauBinh == 10) {
                    txt_chi2.setTextColor(Color.parseColor("#ffff00"));
                    txt_chi2.setText(R.string.c3_binh_3sanh);
                    txt_chi1.setText("");
                    txt_chi3.setText("");
                }
                if (markMauBinh == 11) {
                    txt_chi2.setTextColor(Color.parseColor("#ffff00"));
                    txt_chi2.setText(R.string.c3_binh_3thung);
                    txt_chi1.setText("");
                    txt_chi3.setText("");
                }
                if (markMauBinh == 12) {
                    txt_chi2.setTextColor(Color.parseColor("#ffff00"));
                    txt_chi2.setText(R.string.c3_binh_6doi);
                    txt_chi1.setText("");
                    txt_chi3.setText("");
                }
                if (markMauBinh == 13) {
                    txt_chi2.setTextColor(Color.parseColor("#ffff00"));
                    txt_chi2.setText(R.string.c3_binh_donghoa);
                    txt_chi1.setText("");
                    txt_chi3.setText("");
                }
                if (markMauBinh == 14) {
                    txt_chi2.setTextColor(Color.parseColor("#ffff00"));
                    txt_chi2.setText(getString(R.string.c3_tienlen_txt_sanhrong));
                    txt_chi1.setText("");
                    txt_chi3.setText("");
                }
                if (markMauBinh == 15) {
                    txt_chi2.setTextColor(Color.parseColor("#ffff00"));
                    txt_chi2.setText(R.string.c3_binh_sanhronghoa);
                    txt_chi1.setText("");
                    txt_chi3.setText("");
                }
            } else {
                // Reached when markMauBinh is zero with hands out of order, or negative. The
                // result is shown in red on the middle line.
                txt_chi2.setTextColor(Color.parseColor("#C5252A"));
                txt_chi2.setText(R.string.c3_binh_binhlung);
                txt_chi1.setText("");
                txt_chi3.setText("");
            }
        }

        // Empties the player's lists so the next call's appends start from nothing.
        GameDataBinh.getInstance().players.get(User.currentIndexPlayer).trenTayChi1.clear();
        GameDataBinh.getInstance().players.get(User.currentIndexPlayer).trenTayChi2.clear();
        GameDataBinh.getInstance().players.get(User.currentIndexPlayer).trenTayChi3.clear();
        trenTayChi1.clear();
        trenTayChi2.clear();
        trenTayChi3.clear();
    }


    private AImageView baitrentay [];

    private RelativeLayout baitrentay1ContainerOk;

    private Handler hxUIData;


    public boolean isMoving;
    private Button btnSoBai;
    private Button btnXepBai;
    private Button btnXepLai;


    /**
     * Read once when the class is initialized, so later changes to the display metrics are not
     * seen.
     */
    public static int detechHeight = SActivity.displaymetrics.heightPixels;

    /**
     * Returns the width in pixels of the tight ink bounds of myText in the view's paint. This can
     * differ from the advance width that measureText gives. A null string throws; an empty one
     * gives 0.
     */
    public int getWidthTextView(String myText, TextView myTextView) {
        Paint paint = myTextView.getPaint();
        Rect rect = new Rect();
        paint.getTextBounds(myText, 0, myText.length(), rect);
        return rect.width();
    }

    @Override
    public Handler getHandler() {
        return hxUIData;
    }

    /**
     * Maps a to a tier: 7..10 gives 1, 4..6 gives 2, anything below 4 (negatives included) gives
     * 3, and anything above 10 gives 0.
     */
    public int getPercent(int a) {
        if (a >= 7 && a <= 10) return 1;
        if (a >= 4 && a < 7) return 2;
        if (a < 4) return 3;
        return 0;
    }

    /**
     * Attaches a drag listener to each card. Child j of baitrentay1ContainerOk must exist and
     * carry RelativeLayout.LayoutParams. Its margins at the time of this call become card j's home
     * position, which is passed to resordAfterDrag on release.
     */
    public void initDragable(final AImageView[] baitrentay) {

        for (int i = 0; i <= baitrentay.length - 1; i++) {
            baitrentay[i].setOnTouchListener(null);
        }


        for (int j = 0; j <= baitrentay.length - 1; j++) {


            final int idRandomSpinearley = j;


            final int image_desitinatinX = ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(j).getLayoutParams()).leftMargin;
            final int image_desitinatinY = ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(j).getLayoutParams()).topMargin;

            baitrentay[j].setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {


                    // Events for a view with a different id return false, so they reach other
                    // handlers.
                    if (v.getId() == baitrentay[idRandomSpinearley].getId()) {


                        v.bringToFront();


                        // Android does not call the OnTouchListener of a disabled view, so while
                        // one card is touched the others cannot start a drag. This, and hiding the
                        // buttons, runs on every event of the gesture, not only on ACTION_DOWN.
                        for (int i = 0; i < baitrentay.length; i++) {
                            if (i != idRandomSpinearley) {
                                baitrentay[i].setEnabled(false);
                            }
                        }
                        setAlphaButton(btnSoBai, 0f, false);
                        setAlphaButton(btnXepBai, 0f, false);
                        setAlphaButton(btnXepLai, 0f, false);

                        // isMoving is reset on every event before the switch, so it is true only
                        // from an ACTION_MOVE until the next event arrives.
                        isMoving = false;
                        final int iX = (int) event.getRawX();
                        final int iY = (int) event.getRawY();
                        baitrentay[idRandomSpinearley].setVisibility(View.VISIBLE);
                        LogUtil.getInstance().Log("quanbaiJY", "==>" + idRandomSpinearley);

                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                isMoving = false;
                                v.getParent().bringChildToFront(v);

                                break;
                            case MotionEvent.ACTION_MOVE:


                                isMoving = true;
                                // Centers the card under the finger: a raw X of 500 with a 120 px
                                // wide card gives a left margin of 440. Raw coordinates are
                                // relative to the screen.
                                int x = iX - (v.getMeasuredWidth() / 2);
                                int y = iY - (v.getMeasuredHeight() / 2);

                                Log.v("ChangingX", "Change To:"
                                        + x);
                                Log.v("ChangingY", "Change To:"
                                        + y);
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v
                                        .getLayoutParams();
                                layoutParams.setMargins(x, y, 0, 0);

                                // Highlight the card currently under the dragged one
                                int position = setAlphaCard(idRandomSpinearley, image_desitinatinX, image_desitinatinY);
                                System.out.println("move_test ===>" + position);
                                // If position is outside 0..length-1, every card takes the first
                                // branch and none is dimmed.
                                for (int i = 0; i < baitrentay.length; i++) {
                                    if (i != position) {
                                        baitrentay[i].bringToFront();
                                        baitrentay[i].clearAnimation();
                                    } else {
                                        baitrentay[position].bringToFront();
                                        setAlphaView(baitrentay[position], 0.5f);

                                    }
                                }

                                // The new margins take effect only after the parent is laid out
                                // again.
                                try {
                                    ((View) v.getParent()).requestLayout();

                                } catch (Exception e) {
                                }
                                System.out.println("aaaaaaaaaaa move");

                                break;
                            case MotionEvent.ACTION_UP:
                                v.getParent().bringChildToFront(v);
                                if (isMoving) {
                                    isMoving = false;

                                } else {
                                    isMoving = false;

                                }
                                System.out.println("up");
                                // Passes the card's index and home margins so the hand can be
                                // reordered after the drop.
                                resordAfterDrag(idRandomSpinearley, image_desitinatinX, image_desitinatinY);
                                break;
                        }

                        return true;
                    }
                    return false;
                }
            });

        }
    }

    /**
     * Rebuilds one card view per card in the current player's hand. Old views are removed first so
     * none remain from a previous deal. Both branches build the same views.
     */
    public void habai() {
        if (!isAViewer()) {

            baitrentay1ContainerOk.removeAllViews();
            baitrentay = new AImageView[GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay.size()];
            for (int i = 0; i <= GameDataBinh.getInstance().players
                    .get(User.currentIndexPlayer).baitrentay.size() - 1; i++) {

                AImageView cardview = new AImageView(this);
                cardview.setImageResource(0);
                cardview.setImageResource(GameDataBinh.getInstance().players
                        .get(User.currentIndexPlayer).baitrentay.get(i).getImageResourceId());
                cardview.setVisibility(View.VISIBLE);

                baitrentay[i] = cardview;

            }

            int left = UtilScreenBinh.getSizeRelative(45);

            int marginleft = UtilScreenBinh.getMarginLeftRelative(45);

            HandUINewUtil.getInstance().updateCardForContainerNewBinh2(baitrentay, baitrentay1ContainerOk, false, false, left, UtilScreenBinh.getLeft(170), marginleft, UtilScreenBinh.getTopRelative(150), UtilScreenBinh.getTopRelative(150), UtilScreenBinh.getTopOtherRelative(50));
            // All cards end disabled, so Android skips their touch listeners until they are
            // enabled again.
            for (int i = 0; i < baitrentay.length; i++) {
                baitrentay[i].setEnabled(false);
            }
        } else {
            baitrentay1ContainerOk.removeAllViews();
            baitrentay = new AImageView[GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay.size()];
            for (int i = 0; i <= GameDataBinh.getInstance().players
                    .get(User.currentIndexPlayer).baitrentay.size() - 1; i++) {

                AImageView cardview = new AImageView(this);
                cardview.setImageResource(0);
                cardview.setImageResource(GameDataBinh.getInstance().players
                        .get(User.currentIndexPlayer).baitrentay.get(i).getImageResourceId());
                cardview.setVisibility(View.VISIBLE);

                baitrentay[i] = cardview;

            }

            int left = UtilScreenBinh.getSizeRelative(45);

            int marginleft = UtilScreenBinh.getMarginLeftRelative(45);

            HandUINewUtil.getInstance().updateCardForContainerNewBinh2(baitrentay, baitrentay1ContainerOk, false, false, left, UtilScreenBinh.getLeft(170), marginleft, UtilScreenBinh.getTopRelative(150), UtilScreenBinh.getTopRelative(150), UtilScreenBinh.getTopOtherRelative(50));
            for (int i = 0; i < baitrentay.length; i++) {
                baitrentay[i].setEnabled(false);
            }
        }

    }
}
