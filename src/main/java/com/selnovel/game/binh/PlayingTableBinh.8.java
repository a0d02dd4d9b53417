package com.selnovel.game.binh;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import com.selnovel.logic.PlayingCard;
import com.selnovel.logic.SPlayingTable;
import com.selnovel.logic.User;
import com.selnovel.util.AImageView;
import com.selnovel.util.HandUINewUtil;
import com.selnovel.util.LogUtil;
import com.welvivio.ui.langquat.SActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Activity table for the Binh game. The hand is shown as 13 card views in baitrentay1ContainerOk,
 * and the drag code assumes that count.
 */
public class PlayingTableBinh extends SPlayingTable {

    /**
     * Read once when the class is initialized, so a later change in display size is not picked up
     * here.
     */
    public static int detechWidth = SActivity.displaymetrics.widthPixels;
    public static int detechHeight = SActivity.displaymetrics.heightPixels;

    private AImageView[] baitrentay;

    private RelativeLayout baitrentay1ContainerOk;

    private Button btnXepBai;
    private Button btnXepLai;
    private Button btnSoBai;



    /**
     * Returns the amount for this side of a finished game. A result string that matches none of
     * the three literals yields 0. A null result throws, because equalsIgnoreCase is called on it.
     */
    public int resultAG(String result, int betMoney, int vip,
                        int thangcong) {
        int reAg = 0;
        int percent = getPercent(vip);
        // Float, so that percent / 100 is not integer division, which would be 0 for any percent
        // below 100.
        float percentF = percent;
        System.out.println("Vip ===> " + vip);
        System.out.println("percent ===> " + percent);
        System.out.println("result ===> " + result);
        if (result.equalsIgnoreCase("Th\u1eafng")) {
            // On the first result the full stake is paid out, scaled by (1 + thangcong). With
            // betMoney 1000 and thangcong 2 this gives -3000.
            reAg = -betMoney - thangcong * betMoney;
        } else if (result.equalsIgnoreCase("Thua")) {
            // Stake less the percent cut, times (1 + thangcong). Each term is truncated to int
            // separately. With betMoney 1000, percent 5 and thangcong 2: 950 + 950 * 2 = 2850.
            reAg = (int) (betMoney - ((percentF / 100) * betMoney)) + (int) (betMoney - ((percentF / 100) * betMoney)) * thangcong;
        } else if (result.equalsIgnoreCase("H\u00f2a")) {
            reAg = 0;
        }
        return reAg;
    }

    /**
     * Mirror of resultAG with the two non-draw signs swapped. The first result gets the reduced
     * amount and the second pays the full stake.
     */
    public int resultDeviceAg(String result, int betMoney, int vip,
                              int thangcong) {
        int resultDeviceAg = 0;
        int percent = getPercent(vip);
        float percentF = percent;
        System.out.println("Vip ===> " + vip);
        System.out.println("percent ===> " + percent);
        System.out.println("result ===> " + result);
        if (result.equalsIgnoreCase("Th\u1eafng")) {
            resultDeviceAg = (int) (betMoney - ((percentF / 100) * betMoney)) + (int) (betMoney - ((percentF / 100) * betMoney)) * thangcong;
        } else if (result.equalsIgnoreCase("Thua")) {
            resultDeviceAg = -betMoney - thangcong * betMoney;
        } else if (result.equalsIgnoreCase("H\u00f2a")) {
            resultDeviceAg = 0;
        }

        return resultDeviceAg;
    }

    /**
     * A zero-length animation with fillAfter applies the alpha and keeps it after it ends. Enabled
     * state is set separately, so alpha and clickability can differ.
     */
    public void setAlphaButton(Button btn, float alpha, boolean state) {
        AlphaAnimation anim = new AlphaAnimation(alpha, alpha);
        anim.setDuration(0);
        anim.setFillAfter(true);
        btn.startAnimation(anim);
        btn.setEnabled(state);
    }

    ArrayList<PlayingCard> baiTemp;

    /**
     * Snapshot of one card slot: the child index, its left and top margins, and the view. Sorting
     * these by position gives the new hand order.
     */
    class SortTmp {
        private View view;
        private int indexChild = 0;
        private int marginLeftChild = 0;
        private int marginTopChild = 0;

        public SortTmp(int index, int left, int top, View view) {
            this.indexChild = index;
            this.marginLeftChild = left;
            this.marginTopChild = top;
            this.view = view;
        }

        public int getIndexChild() {
            return indexChild;
        }

        public int getMarginLeftChild() {
            return marginLeftChild;
        }

        public int getMarginTopChild() {
            return marginTopChild;
        }

        public View getView() {
            return view;
        }

        public void setIndexChild(int indexChild) {
            this.indexChild = indexChild;
        }

        public void setMarginLeftChild(int marginLeftChild) {
            this.marginLeftChild = marginLeftChild;
        }

        public void setMarginTopChild(int marginTopChild) {
            this.marginTopChild = marginTopChild;
        }

        public void setView(View view) {
            this.view = view;
        }


    }

    /**
     * Handles a drop of card indexId whose drag started at (leftCurren, topCurren). It works out
     * which slot the card lands on, swaps the two positions, reorders the player's hand to match,
     * and rebuilds all card views.
     */
    void resordAfterDrag(int indexId, int leftCurren, int topCurren)// sort lại bài
    {

        baiTemp = new ArrayList<PlayingCard>();
        baiTemp.clear();

        // Layout grid in pixels. Width 1080 gives left 229 and marLeft 114, since 1080 / 28 = 38
        // is truncated before * 3. Height 1920 gives marTop1 595 and marTop 355 + 42 = 397.
        int left = detechWidth * 10 / 47;
        int marLeft = detechWidth / 28 * 3;
        int marTop1 = detechHeight * 31 / 100;
        int marTop = detechHeight / 27 * 5 + detechHeight / 45;

        ArrayList<SortTmp> lstLayout = new ArrayList<SortTmp>();

        LogUtil.getInstance().Log("child", "===>" + (baitrentay1ContainerOk.getChildCount()));
        // A card other than 12 must have a child 12, so the container needs 13 children here.
        if (indexId == 12) {
            for (int i = 0; i <= baitrentay1ContainerOk.getChildCount() - 1; i++) {
                lstLayout.add(new SortTmp(i, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(i).getLayoutParams()).leftMargin, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(i).getLayoutParams()).topMargin, baitrentay1ContainerOk.getChildAt(i)));
            }
        } else {
            // The entry for the dragged index takes child 12's margins. Entries after it take the
            // margins of the child before them.
            for (int i = 0; i <= baitrentay1ContainerOk.getChildCount() - 1; i++) {
                if (i > indexId) {
                    lstLayout.add(new SortTmp(i, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(i - 1).getLayoutParams()).leftMargin, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(i - 1).getLayoutParams()).topMargin, baitrentay1ContainerOk.getChildAt(i)));
                } else if (i == indexId) {
                    lstLayout.add(new SortTmp(indexId, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(12).getLayoutParams()).leftMargin, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(12).getLayoutParams()).topMargin, baitrentay1ContainerOk.getChildAt(indexId)));
                } else if (i != indexId && i < 12) {
                    lstLayout.add(new SortTmp(i, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(i).getLayoutParams()).leftMargin, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(i).getLayoutParams()).topMargin, baitrentay1ContainerOk.getChildAt(i)));
                } else if (i == 12) {
                    lstLayout.add(new SortTmp(12, lstLayout.get(11).marginLeftChild + marLeft, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(11).getLayoutParams()).topMargin, baitrentay1ContainerOk.getChildAt(12)));
                }
            }
        }


        //set vi tri khi kéo
        int indexSwap = 0;

        // With the numbers above: rightAll 685, rightMinus 457, top2 992 and top3 1389.
        int rightAll = left + marLeft * 4;
        int rightMinus = left + marLeft * 2;
        int top2 = marTop1 + marTop;
        int top3 = marTop1 + marTop * 2;

        // Size of the dragged view, passed through getWidthPx. wSo0 is fed the measured height.
        int wSo = (int) HandUINewUtil.getInstance().getWidthPx(lstLayout.get(indexId).getView().getMeasuredWidth());
        int wSo0 = (int) HandUINewUtil.getInstance().getWidthPx(lstLayout.get(indexId).getView().getMeasuredHeight());

        // Zones are tested in this order and the first match wins. Reordering the branches changes
        // which slot a drop maps to.
        if (lstLayout.get(indexId).marginLeftChild > rightAll + wSo) {
            indexSwap = indexId;

        } else if (lstLayout.get(indexId).marginTopChild < marTop1)
        {

            // The labeled block lets a match jump past the fallback below. When no card matches,
            // the result is indexId, which means no swap.
            loopAll:
            {
                for (int i = 0; i < lstLayout.size(); i++) {
                    if (lstLayout.get(indexId).marginLeftChild - lstLayout.get(i).marginLeftChild < 0) {
                        indexSwap = i;
                        break loopAll;
                    } else if (lstLayout.get(indexId).marginLeftChild - lstLayout.get(i).marginLeftChild > 0 && lstLayout.get(indexId).marginLeftChild > rightMinus) {
                        // A drop right of rightMinus snaps to fixed index 2 as soon as any card
                        // lies left of it.
                        indexSwap = 2;
                        break loopAll;
                    } else if (lstLayout.get(indexId).marginLeftChild - lstLayout.get(i).marginLeftChild > 0 && lstLayout.get(indexId).marginLeftChild - lstLayout.get(i).marginLeftChild < marLeft) {

                        indexSwap = i;
                        break loopAll;
                    }

                }
                indexSwap = indexId;
            }

        } else if (lstLayout.get(indexId).getMarginLeftChild() < left && lstLayout.get(indexId).marginTopChild < marTop1) {
            indexSwap = 0;

        } else if (lstLayout.get(indexId).getMarginLeftChild() > rightAll && lstLayout.get(indexId).marginTopChild < top2) {
            indexSwap = 7;

        } else if (lstLayout.get(indexId).marginTopChild > marTop1 - wSo0 / 2 && lstLayout.get(indexId).marginTopChild < marTop1) {

            loopAll:
            {
                for (int i = 0; i < lstLayout.size(); i++) {
                    if ((lstLayout.get(indexId).marginLeftChild - lstLayout.get(i).marginLeftChild > 0) && (lstLayout.get(indexId).marginLeftChild - lstLayout.get(i).marginLeftChild < marLeft)) {

                        indexSwap = i;

                        break loopAll;
                    }
                }
                indexSwap = indexId;
            }
        } else if (lstLayout.get(indexId).marginTopChild > top3 && lstLayout.get(indexId).marginTopChild < top3 + wSo0) {

            loopAll:
            {
                for (int i = 0; i < lstLayout.size(); i++) {
                    if ((lstLayout.get(indexId).marginLeftChild - lstLayout.get(i).marginLeftChild > 0) && (lstLayout.get(indexId).marginLeftChild - lstLayout.get(i).marginLeftChild < marLeft) && (lstLayout.get(indexId).marginTopChild - lstLayout.get(i).marginTopChild < marTop)) {
                        indexSwap = i;

                        break loopAll;
                    }
                }
                indexSwap = indexId;
            }
        } else if (lstLayout.get(indexId).marginTopChild > top3 + wSo0) {
            indexSwap = indexId;
        } else if (lstLayout.get(indexId).marginTopChild > top2 && lstLayout.get(indexId).marginTopChild < top3) {
            loopAll:
            {
                for (int i = 0; i < lstLayout.size(); i++) {
                    if ((lstLayout.get(indexId).marginLeftChild - lstLayout.get(i).marginLeftChild > 0) && (lstLayout.get(indexId).marginLeftChild - lstLayout.get(i).marginLeftChild < marLeft) && (lstLayout.get(indexId).marginTopChild - lstLayout.get(i).marginTopChild > 0) && (lstLayout.get(indexId).marginTopChild - lstLayout.get(i).marginTopChild < wSo0 / 4)) {
                        indexSwap = i;
                        break loopAll;
                    } else if ((lstLayout.get(indexId).marginLeftChild - lstLayout.get(i).marginLeftChild > 0) && (lstLayout.get(indexId).marginLeftChild - lstLayout.get(i).marginLeftChild < marLeft) && (lstLayout.get(indexId).marginTopChild - lstLayout.get(i).marginTopChild < 0)) {
                        indexSwap = i;

                        break loopAll;
                    }
                }
                indexSwap = indexId;
            }

        } else if (lstLayout.get(indexId).marginTopChild > marTop1 && lstLayout.get(indexId).marginTopChild < top2) {
            loopAll:
            {
                for (int i = 0; i < lstLayout.size(); i++) {

                    if ((lstLayout.get(indexId).marginLeftChild - lstLayout.get(i).marginLeftChild > 0) && (lstLayout.get(indexId).marginLeftChild - lstLayout.get(i).marginLeftChild < marLeft) && (lstLayout.get(indexId).marginTopChild - lstLayout.get(i).marginTopChild > 0) && (lstLayout.get(indexId).marginTopChild - lstLayout.get(i).marginTopChild < wSo0 / 4)) {
                        indexSwap = i;
                        break loopAll;
                    } else if ((lstLayout.get(indexId).marginLeftChild - lstLayout.get(i).marginLeftChild > 0) && (lstLayout.get(indexId).marginLeftChild - lstLayout.get(i).marginLeftChild < marLeft) && (lstLayout.get(indexId).marginTopChild - lstLayout.get(i).marginTopChild < 0)) {
                        indexSwap = i;

                        break loopAll;
                    }
                }

                indexSwap = indexId;
            }
        } else if (lstLayout.get(indexId).marginLeftChild < (left) && lstLayout.get(indexId).marginTopChild < (top2) && lstLayout.get(indexId).marginTopChild > (marTop1)) {
            indexSwap = 3;

        } else {
            indexSwap = indexId;
        }

        setAlphaView(baitrentay[indexId], 1);
        int widthChildSwap = lstLayout.get(indexSwap).marginLeftChild;
        int heightChildSwap = lstLayout.get(indexSwap).marginTopChild;

        // Removing the lower index first shifts later entries left by one, hence the - 1 on the
        // second removal.
        if (indexId > indexSwap) {
            lstLayout.remove(indexSwap);
            lstLayout.remove(indexId - 1);
            // The dragged card takes the target slot's margins, and the target card takes the drag
            // start position.
            lstLayout.add(new SortTmp(indexId,
                    widthChildSwap,
                    heightChildSwap,
                    baitrentay1ContainerOk.getChildAt(indexId)));

            lstLayout.add(new SortTmp(indexSwap,
                    leftCurren,
                    topCurren,
                    baitrentay1ContainerOk.getChildAt(indexSwap)));
        }

        else if (indexId == indexSwap) {
            // No swap. The dragged entry is replaced by one placed at its start position.
            lstLayout.remove(indexId);

            lstLayout.add(new SortTmp(indexSwap,
                    leftCurren,
                    topCurren,
                    baitrentay1ContainerOk.getChildAt(indexSwap)));

        } else {
            lstLayout.remove(indexId);
            lstLayout.remove(indexSwap - 1);

            lstLayout.add(new SortTmp(indexId,
                    widthChildSwap,
                    heightChildSwap,
                    baitrentay1ContainerOk.getChildAt(indexId)));

            lstLayout.add(new SortTmp(indexSwap,
                    leftCurren,
                    topCurren,
                    baitrentay1ContainerOk.getChildAt(indexSwap)));
        }


        // Row first, then left to right, so the list order becomes the hand order. Margins are
        // screen pixels, so the subtraction cannot overflow.
        Collections.sort(lstLayout, new Comparator<SortTmp>() {
            @Override
            public int compare(SortTmp lhs,
                               SortTmp rhs) {

                return lhs.marginTopChild == rhs.marginTopChild ? lhs.marginLeftChild - rhs.marginLeftChild :
                        (lhs.marginTopChild - rhs.marginTopChild);
            }
        });

        baitrentay1ContainerOk.removeAllViews();
        // indexChild is used as an index into the player's hand. The hand's order must match the
        // container's child order.
        for (int j = 0; j <= lstLayout.size() - 1; j++) {
            baiTemp.add(GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay.get(lstLayout.get(j).indexChild));
        }

        lstLayout.clear();

        // baiTemp is filled before the clear, because the lookups above read from the list being
        // cleared.
        GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay.clear();
        GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay = baiTemp;
        // The old views were removed above, so a new view is made for every card.
        baitrentay = new AImageView[GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay.size()];

        for (int i = 0; i <= GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay.size() - 1; i++) {
            AImageView imdBtnSo = new AImageView(this);
            imdBtnSo.setImageResource(0);
            imdBtnSo.setImageResource(GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay.get(i).getImageResourceId());
            imdBtnSo.setVisibility(View.VISIBLE);
            baitrentay[i] = imdBtnSo;
        }


        HandUINewUtil.getInstance().updateCardForContainerNewBinh(baitrentay, baitrentay1ContainerOk, false, false, UtilScreenBinh.getSizeRelative(45), UtilScreenBinh.getLeft(170),
                UtilScreenBinh.getMarginLeftRelative(45), UtilScreenBinh.getTopRelative(150), UtilScreenBinh.getTopRelative(150), UtilScreenBinh.getTopOtherRelative(50));
        getChi();


        // All three buttons are re-enabled at full alpha after any drop.
        setAlphaButton(btnSoBai, 1f, true);
        setAlphaButton(btnXepBai, 1f, true);
        setAlphaButton(btnXepLai, 1f, true);
        // The card views are new, so drag setup runs again on them.
        initDragable(baitrentay);
        baitrentay1ContainerOk.requestLayout();
    }


    // tra ve vi tri bai se doi cho khi tha
    int setAlphaCard(int indexId, int leftCurren, int topCurren) {

        // Runs the same hit test as resordAfterDrag without changing the layout, and returns the
        // index the card would swap with. The zone tests must stay identical to that method.
        // Replacing baiTemp with an empty list is a side effect.
        baiTemp = new ArrayList<PlayingCard>();
        baiTemp.clear();

        int left = detechWidth * 10 / 47;
        int marLeft = detechWidth / 28 * 3;
        int marTop1 = detechHeight * 31 / 100;
        int marTop = detechHeight / 27 * 5 + detechHeight / 45;

        ArrayList<SortTmp> lstLayout = new ArrayList<SortTmp>();

        LogUtil.getInstance().Log("child", "===>" + (baitrentay1ContainerOk.getChildCount()));

        if (indexId == 12) {
            for (int i = 0; i <= baitrentay1ContainerOk.getChildCount() - 1; i++) {

                lstLayout.add(new SortTmp(i, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(i).getLayoutParams()).leftMargin, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(i).getLayoutParams()).topMargin, baitrentay1ContainerOk.getChildAt(i)));
            }
        } else {
            for (int i = 0; i <= baitrentay1ContainerOk.getChildCount() - 1; i++) {
                if (i > indexId) {
                    lstLayout.add(new SortTmp(i, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(i - 1).getLayoutParams()).leftMargin, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(i - 1).getLayoutParams()).topMargin, baitrentay1ContainerOk.getChildAt(i)));
                } else if (i == indexId) {
                    lstLayout.add(new SortTmp(indexId, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(12).getLayoutParams()).leftMargin, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(12).getLayoutParams()).topMargin, baitrentay1ContainerOk.getChildAt(indexId)));
                } else if (i != indexId && i < 12) {
                    lstLayout.add(new SortTmp(i, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(i).getLayoutParams()).leftMargin, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(i).getLayoutParams()).topMargin, baitrentay1ContainerOk.getChildAt(i)));
                } else if (i == 12) {
                    lstLayout.add(new SortTmp(12, lstLayout.get(11).marginLeftChild + marLeft, ((RelativeLayout.LayoutParams) baitrentay1ContainerOk.getChildAt(11).getLayoutParams()).topMargin, baitrentay1ContainerOk.getChildAt(12)));
                }
            }
        }

        // indexId1 is both the probe and the result. Every assignment inside a search loop is
        // followed at once by a break, so the conditions always read the dragged entry.
        int indexId1 = indexId;
        //set vi tri khi kéo
        int rightAll = left + marLeft * 4;
        int rightMinus = left + marLeft * 2;
        int top2 = marTop1 + marTop;
        int top3 = marTop1 + marTop * 2;

        int wSo = (int) HandUINewUtil.getInstance().getWidthPx(lstLayout.get(indexId1).getView().getMeasuredWidth());
        int wSo0 = (int) HandUINewUtil.getInstance().getWidthPx(lstLayout.get(indexId1).getView().getMeasuredHeight());

        if (lstLayout.get(indexId1).marginLeftChild > rightAll + wSo) {
            indexId1 = indexId;
        } else if (lstLayout.get(indexId1).marginTopChild < marTop1)
        {

            loopAll:
            {
                for (int i = 0; i < lstLayout.size(); i++) {
                    if (lstLayout.get(indexId1).marginLeftChild - lstLayout.get(i).marginLeftChild < 0) {
                        indexId1 = i;
                        break loopAll;
                    } else if (lstLayout.get(indexId1).marginLeftChild - lstLayout.get(i).marginLeftChild > 0 && lstLayout.get(indexId1).marginLeftChild > rightMinus) {
                        indexId1 = 2;
                        break loopAll;
                    } else if (lstLayout.get(indexId1).marginLeftChild - lstLayout.get(i).marginLeftChild > 0 && lstLayout.get(indexId1).marginLeftChild - lstLayout.get(i).marginLeftChild < marLeft) {

                        indexId1 = i;
                        break loopAll;

                    }


                }
                indexId1 = indexId;
            }

        } else if (lstLayout.get(indexId1).getMarginLeftChild() < left && lstLayout.get(indexId1).marginTopChild < marTop1) {
            indexId1 = 0;

        } else if (lstLayout.get(indexId1).getMarginLeftChild() > rightAll && lstLayout.get(indexId1).marginTopChild < top2) {
            indexId1 = 7;
        } else if (lstLayout.get(indexId1).marginTopChild > marTop1 - wSo0 / 2 && lstLayout.get(indexId1).marginTopChild < marTop1) {

            loopAll:
            {
                for (int i = 0; i < lstLayout.size(); i++) {
                    if ((lstLayout.get(indexId1).marginLeftChild - lstLayout.get(i).marginLeftChild > 0) && (lstLayout.get(indexId1).marginLeftChild - lstLayout.get(i).marginLeftChild < marLeft)) {

                        indexId1 = i;

                        break loopAll;
                    }
                }
                indexId1 = indexId;
            }
        } else if (lstLayout.get(indexId1).marginTopChild > top3 && lstLayout.get(indexId1).marginTopChild < top3 + wSo0) {

            loopAll:
            {
                for (int i = 0; i < lstLayout.size(); i++) {
                    if ((lstLayout.get(indexId1).marginLeftChild - lstLayout.get(i).marginLeftChild > 0) && (lstLayout.get(indexId1).marginLeftChild - lstLayout.get(i).marginLeftChild < marLeft) && (lstLayout.get(indexId1).marginTopChild - lstLayout.get(i).marginTopChild < marTop)) {
                        indexId1 = i;

                        break loopAll;
                    }
                }
                indexId1 = indexId;
            }
        } else if (lstLayout.get(indexId1).marginTopChild > top3 + wSo0) {
            indexId1 = indexId;
        } else if (lstLayout.get(indexId1).marginTopChild > top2 && lstLayout.get(indexId1).marginTopChild < top3) {
            loopAll:
            {
                for (int i = 0; i < lstLayout.size(); i++) {
                    if ((lstLayout.get(indexId1).marginLeftChild - lstLayout.get(i).marginLeftChild > 0) && (lstLayout.get(indexId1).marginLeftChild - lstLayout.get(i).marginLeftChild < marLeft) && (lstLayout.get(indexId1).marginTopChild - lstLayout.get(i).marginTopChild > 0) && (lstLayout.get(indexId1).marginTopChild - lstLayout.get(i).marginTopChild < wSo0 / 4)) {
                        indexId1 = i;
                        break loopAll;
                    } else if ((lstLayout.get(indexId1).marginLeftChild - lstLayout.get(i).marginLeftChild > 0) && (lstLayout.get(indexId1).marginLeftChild - lstLayout.get(i).marginLeftChild < marLeft) && (lstLayout.get(indexId1).marginTopChild - lstLayout.get(i).marginTopChild < 0)) {
                        indexId1 = i;

                        break loopAll;
                    }
                }
                indexId1 = indexId;
            }

        } else if (lstLayout.get(indexId1).marginTopChild > marTop1 && lstLayout.get(indexId1).marginTopChild < top2) {
            loopAll:
            {
                for (int i = 0; i < lstLayout.size(); i++) {

                    if ((lstLayout.get(indexId1).marginLeftChild - lstLayout.get(i).marginLeftChild > 0) && (lstLayout.get(indexId1).marginLeftChild - lstLayout.get(i).marginLeftChild < marLeft) && (lstLayout.get(indexId1).marginTopChild - lstLayout.get(i).marginTopChild > 0) && (lstLayout.get(indexId1).marginTopChild - lstLayout.get(i).marginTopChild < wSo0 / 4)) {
                        indexId1 = i;
                        break loopAll;
                    } else if ((lstLayout.get(indexId1).marginLeftChild - lstLayout.get(i).marginLeftChild > 0) && (lstLayout.get(indexId1).marginLeftChild - lstLayout.get(i).marginLeftChild < marLeft) && (lstLayout.get(indexId1).marginTopChild - lstLayout.get(i).marginTopChild < 0)) {
                        indexId1 = i;

                        break loopAll;
                    }
                }

                indexId1 = indexId;
            }
        } else if (lstLayout.get(indexId1).marginLeftChild < (left) && lstLayout.get(indexId1).marginTopChild < (top2) && lstLayout.get(indexId1).marginTopChild > (marTop1)) {
            indexId1 = 3;

        } else {
            indexId1 = indexId;
        }

        // Equals indexId when the drop lands outside every swap zone.
        return indexId1;
    }
}
