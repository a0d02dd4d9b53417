/*
 * Lays out and animates card image views for card-table screens. Pixel sizes come from one of two
 * sources: dp arguments that getWidthPx turns into pixels, or, in several layout methods, the
 * screen size held in detechWidth and detechHeight. Each layout method adds every card to a
 * container and sets its margins and size through its layout params. It can start the pulse from
 * makeAnimation, and it ends with one requestLayout on the container. The makeChiabaiEffect and
 * makeMove methods slide one view across the screen with a TranslateAnimation and swap visibility
 * in the animation's end callback; two makeChiabaiEffect overloads start the next card's move from
 * that callback, so a deal runs card by card.
 */
package com.selnovel.util;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selnovel.logic.User;
import com.welvivio.ui.langquat.SActivity;

/**
 * Keeps no per-call state apart from the static screen size; the methods work on the views passed
 * in, so one shared instance serves all callers.
 */
public class HandUINewUtil {

	/**
	 * Shared instance, created by the first getInstance call; the layout methods reach
	 * makeAnimation through it.
	 */
	public static HandUINewUtil instance;
	
	/**
	 * Screen width and height in pixels, copied from SActivity.displaymetrics when this class is
	 * initialised. Nothing here refreshes them, so those metrics must be filled in before the
	 * class is first touched.
	 */
	public static int detechWidth = SActivity.displaymetrics.widthPixels;
	public static int detechHeight = SActivity.displaymetrics.heightPixels;
	public static HandUINewUtil getInstance(){
		// Created on first use and reused by every later call.
		if(instance == null)
		{
			instance = new HandUINewUtil();
		}
		return instance;
	}
	
	
	/**
	 * Moves one card into cardTarget and pulses it. The card is taken out of cardHidden only when
	 * isRemove is true and cardHidden is not null.
	 */
	public void addToCardSimple(AImageView cardNew, ViewGroup cardHidden, ViewGroup cardTarget, boolean isRemove) {
        // ViewGroup.addView throws IllegalStateException for a child that already has a parent.
        // With isRemove false, or a null cardHidden, the card must therefore already be detached.
        if (isRemove && cardHidden != null) {
            cardHidden.removeView(cardNew);
        }
        cardTarget.addView(cardNew);
        cardTarget.requestLayout();
        // Starts the pulse with no delay; the card returns to full size when it ends.
        getInstance().makeAnimation(cardNew);
    }
	
    /**
     * Appends the cards to a LinearLayout in array order and gives each one margins and an
     * optional width from dp values. The cast to LinearLayout.LayoutParams means the container's
     * params type must match, or a ClassCastException follows.
     */
    public void chiabai(AImageView[] cardList, ViewGroup container, boolean isAnimate, boolean isRemoveAllchild, float width, int leftFisrt, int leftOther, int topFisrt, int topOther) {
        // dp to whole pixels. At density 1.5, leftFisrt 7 gives 10.5, truncated to 10; a dp value
        // of 0 stays 0.
        int leftFisrt_int = (int) getWidthPx(leftFisrt);
        int topFisrt_int = (int) getWidthPx(topFisrt);
        int leftOther_int = (int) getWidthPx(leftOther);
        int topOther_int = (int) getWidthPx(topOther);

        // Without this, the cards are added after whatever the container already holds.
        if (isRemoveAllchild) {
            container.removeAllViews();
        }
        int count = 0;
        // Loops over every card in order; an empty array adds nothing but still requests a layout.
        for (int i = 0; i <= cardList.length - 1; i++) {
            container.addView(cardList[i]);
            // First-card margins apply only when card 0 lands in an empty container. If the
            // container already held children, card 0 gets the "other" margins like the rest.
            if (i == 0 && container.getChildCount() == 1) {
                // A zero argument means "leave this margin as the params already have it", not
                // "set it to 0".
                if (leftFisrt_int != 0) {
                    ((LinearLayout.LayoutParams) cardList[i].getLayoutParams()).leftMargin = leftFisrt_int;
                }
                if (topFisrt_int != 0) {
                    ((LinearLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin = topFisrt_int;
                }

            } else {
                if (topOther_int != 0) {
                    ((LinearLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin = topOther_int;
                }
                if (leftOther_int != 0) {
                    ((LinearLayout.LayoutParams) cardList[i].getLayoutParams()).leftMargin = leftOther_int;
                }
            }
            // width is in dp; zero or negative keeps the card's current width.
            if (width > 0) {
                ViewGroup.LayoutParams param = cardList[i].getLayoutParams();
                param.width = (int) getWidthPx(width);
                cardList[i].setLayoutParams(param);
            }
            if (isAnimate) {
                // Stagger: each animated card starts 100 ms after the previous one, so cards 0, 1
                // and 2 begin at 0, 100 and 200 ms. count advances only while isAnimate is true.
                getInstance().makeAnimation(cardList[i], count * 100);
                count++;
            }
        }
        // The margins were changed in place without setLayoutParams, so this layout pass is what
        // makes them take effect.
        container.requestLayout();
    }
	
	/**
	 * Places the cards in a RelativeLayout with each card's left margin growing with its index, so
	 * they step across in an overlapping row. isAnimate is not read here; no animation is started.
	 */
	public void chiabaiEffect(AImageView[] cardList, ViewGroup container, boolean isAnimate, boolean isRemoveAllchild, float width, int leftFisrt, int leftOther, int topFisrt, int topOther) {
        int leftFisrt_int = (int) getWidthPx(leftFisrt);
        int topFisrt_int = (int) getWidthPx(topFisrt);
        int leftOther_int = (int) getWidthPx(leftOther);
        int topOther_int = (int) getWidthPx(topOther);

        if (isRemoveAllchild) {
            container.removeAllViews();
        }
        for (int i = 0; i <= cardList.length - 1; i++) {
            container.addView(cardList[i]);
            if (i == 0 && container.getChildCount() == 1) {
                // i is 0 in this branch, so the product is 0 and the first card sits at the
                // container's left edge whenever leftFisrt is non-zero.
                if (leftFisrt_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).leftMargin = i*leftFisrt_int;
                }
                if (topFisrt_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin = topFisrt_int;
                }

            } else {
                if (topOther_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin = topOther_int;
                }
                // Card i sits i steps from the left edge. For example, leftOther 20 dp at density
                // 2 gives 40 px, so card 3 gets a left margin of 120 px.
                if (leftOther_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).leftMargin = i*leftOther_int;
                }
            }
            // Width follows the same dp rule as in chiabai.
            if (width > 0) {
                ViewGroup.LayoutParams param = cardList[i].getLayoutParams();
                param.width = (int) getWidthPx(width);
                cardList[i].setLayoutParams(param);
            }
        }
        container.requestLayout();
    }

    /**
     * Same flow as chiabai, including the 100 ms stagger, but for a RelativeLayout. The left
     * margin is not multiplied by the index, so every later card gets the same leftOther offset
     * from the container edge.
     */
    public void chiabaiMe(AImageView[] cardList, ViewGroup container, boolean isAnimate, boolean isRemoveAllchild, float width, int leftFisrt, int leftOther, int topFisrt, int topOther) {
        int leftFisrt_int = (int) getWidthPx(leftFisrt);
        int topFisrt_int = (int) getWidthPx(topFisrt);
        int leftOther_int = (int) getWidthPx(leftOther);
        int topOther_int = (int) getWidthPx(topOther);

        if (isRemoveAllchild) {
            container.removeAllViews();
        }
        int count = 0;
        for (int i = 0; i <= cardList.length - 1; i++) {
            container.addView(cardList[i]);
            if (i == 0 && container.getChildCount() == 1) {
                if (leftFisrt_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).leftMargin = leftFisrt_int;
                }
                if (topFisrt_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin = topFisrt_int;
                }

            } else {
                if (topOther_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin = topOther_int;
                }
                if (leftOther_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).leftMargin = leftOther_int;
                }
            }
            if (width > 0) {
                ViewGroup.LayoutParams param = cardList[i].getLayoutParams();
                param.width = (int) getWidthPx(width);
                cardList[i].setLayoutParams(param);
            }
            if (isAnimate) {
                getInstance().makeAnimation(cardList[i], count * 100);
                count++;
            }
        }
        container.requestLayout();
    }
	
    /**
     * Converts a dp value to pixels with TypedValue.applyDimension, which multiplies by the
     * display density of the activity from User.getSActivity. For example, 10 dp at density 3
     * gives 30.0. Callers truncate the result to int.
     */
    public float getWidthPx(float px) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, User.getSActivity().getResources().getDisplayMetrics());
    }
    
    public void makeAnimation(AImageView cardNew) {
        makeAnimation(cardNew, 0);
    }
	
    /**
     * Pulses the card about its centre. Both scales run together over the same 750 ms, and the set
     * composes them, so the scale at fraction f is (0.5 + f)(1.5 − f). That gives 0.75 at the
     * start, 1.0 halfway and 0.75 at the end.
     */
    public void makeAnimation(AImageView cardNew, long offset) {
        // true makes both children share the set's interpolator, so the two scales stay in step
        // and the product above holds at every frame.
        final AnimationSet set = new AnimationSet(true);
        ScaleAnimation scaleAni1 = new ScaleAnimation(0.5f, 1.5f, 0.5f, 1.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAni1.setDuration(750);
        scaleAni1.setRepeatCount(0);

        set.addAnimation(scaleAni1);

        ScaleAnimation scaleAni2 = new ScaleAnimation(1.5f, 0.5f, 1.5f, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAni2.setDuration(750);
        scaleAni2.setRepeatCount(0);

        set.addAnimation(scaleAni2);

        // A zero or negative offset starts the pulse at once.
        if(offset > 0){
            set.setStartOffset(offset);
        }
        // No fill-after is set, so the card snaps back to normal size when the 750 ms end.
        cardNew.startAnimation(set);
    }
    
    /**
     * Slides cardNew by absolute offsets taken from the window positions of the two reference
     * views. Those offsets are measured from cardNew's own laid-out position. The motion starts at
     * CardFlowTo's window coordinates and ends at CardFlowFrom's, and fill-after keeps cardNew
     * drawn at the end offset.
     */
    public void makeAnimationBaseObject(AImageView cardNew, View CardFlowFrom, View CardFlowTo, int duration) {
        int[] locationFrom = new int[2];
        CardFlowFrom.getLocationInWindow(locationFrom);
        
        int[] locationTo = new int[2];
        CardFlowTo.getLocationInWindow(locationTo);

        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, locationTo[0], Animation.ABSOLUTE, locationFrom[0], Animation.ABSOLUTE, locationTo[1],Animation.ABSOLUTE, locationFrom[1]);
        animation.setFillAfter(true);

        animation.setDuration(duration);
        cardNew.startAnimation(animation);
    }
    
    /**
     * Flies CardFlowFrom from the screen point locationFrom to just above CardFlowTo in 100 ms.
     * When the flight ends, it reveals CardFlowTo and hides the flying view. mCon and i are not
     * read.
     */
    public void makeChiabaiEffect(View CardFlowFrom, View CardFlowTo, Context mCon, int i, int[] locationFrom) {
    	
    	// Drops any animation still attached to the target before the target is shown at the end.
    	CardFlowTo.clearAnimation();
    	CardFlowFrom.setVisibility(View.VISIBLE);
    	 int[] locationTo = new int[2];
    	 CardFlowTo.getLocationOnScreen(locationTo);
         int xDelta = locationTo[0] - locationFrom[0];
         // Subtracting the target's height makes the flight stop one target-height above its top.
         // For example, target y 500, start y 100 and height 120 give a yDelta of 280.
         int yDelta = locationTo[1] - locationFrom[1] - CardFlowTo.getHeight();
         LogUtil.getInstance().Log("xDelta=" + xDelta);
         LogUtil.getInstance().Log("yDelta" + yDelta);
         // The four-float constructor uses absolute offsets from the view's own position, so the
         // flight starts where CardFlowFrom is laid out and moves by the two deltas.
         TranslateAnimation animation1 = new TranslateAnimation(0, xDelta, 0, yDelta);
         animation1.setDuration(100);
         animation1.setRepeatCount(0);
         // Asks for the animated view to be drawn above other content while it moves.
         animation1.setZAdjustment( Animation.ZORDER_TOP);


         animation1.setAnimationListener(new Animation.AnimationListener() {
             @Override
             public void onAnimationStart(Animation animation) {
             }

             @Override
             public void onAnimationEnd(Animation animation) {
                 // The swap happens only after the flight, so the target appears exactly when the
                 // flying copy disappears.
                 CardFlowTo.setVisibility(View.VISIBLE);
                 CardFlowFrom.setVisibility(View.INVISIBLE);

                 // Removes the finished animation so the hidden flying view is back at its own
                 // position for the next use.
                 CardFlowFrom.clearAnimation();

             }

             @Override
             public void onAnimationRepeat(Animation animation) {
             }
         });

        CardFlowFrom.startAnimation(animation1);
    }
    
    /**
     * Deals to every target from index i up to the last one. Each step flies CardFlowFrom to
     * CardFlowTo[i] over duration ms, shows that target, then calls itself for i + 1 from the end
     * callback. Thirteen targets at 50 ms take 650 ms in all. CardFlowTo must be non-empty and i
     * in range.
     */
    public void makeChiabaiEffect(View CardFlowFrom, View[] CardFlowTo, Context mCon, final int i, final int[] locationFrom, int duration) {

        CardFlowFrom.clearAnimation();

        // The flying view is marked invisible, yet a ViewGroup still draws a child that has an
        // animation attached. The card is therefore seen only while it is in flight.
        CardFlowFrom.setVisibility(View.INVISIBLE);
        CardFlowFrom.setVisibility(View.INVISIBLE);

        int[] locationTo = new int[2];
        // Each step reads its target's screen position afresh, while locationFrom stays the same
        // array for the whole chain. Every flight therefore starts from the same point.
        CardFlowTo[i].getLocationOnScreen(locationTo);
        int xDelta = locationTo[0] - locationFrom[0];
        int yDelta = (locationTo[1] - locationFrom[1]);
        TranslateAnimation animation1 = new TranslateAnimation(0, xDelta, 0, yDelta);
        animation1.setDuration(duration);
        animation1.setRepeatCount(0);
        animation1.setZAdjustment( Animation.ZORDER_TOP);


        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Reveals the target that was just reached, before moving on.
                CardFlowTo[i].setVisibility(View.VISIBLE);


                // After the last target the chain stops; no further animation is started on
                // CardFlowFrom.
                if(i == CardFlowTo.length-1)
                {
                    CardFlowFrom.setVisibility(View.INVISIBLE);
                }else{
                    // chain the deal to the next card
                    CardFlowTo[i].clearAnimation();
                    // startAnimation on CardFlowFrom replaces the finished animation. The next
                    // flight therefore starts again from CardFlowFrom's own position rather than
                    // from the previous target.
                    makeChiabaiEffect(CardFlowFrom, CardFlowTo, mCon, i+1, locationFrom, duration);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        CardFlowFrom.startAnimation(animation1);
    }

    /**
     * Same card-by-card chain as the overload above, but the flying view stays visible, and each
     * target can receive a face image as it is revealed. cardValue must be at least as long as
     * CardFlowTo.
     */
    public void makeChiabaiEffect(View CardFlowFrom, final ImageView[] CardFlowTo, final Context mCon, final int i,
                                  final int[] locationFrom, int duration, final int[] cardValue) {

        // Unlike the previous overload, the flying view is shown outright during each flight.
        CardFlowFrom.setVisibility(View.VISIBLE);

        int[] locationTo = new int[2];
        CardFlowTo[i].getLocationOnScreen(locationTo);
        int xDelta = locationTo[0] - locationFrom[0];
        int yDelta = (locationTo[1] - locationFrom[1]);
        TranslateAnimation animation1 = new TranslateAnimation(0, xDelta, 0, yDelta);
        animation1.setDuration(duration);
        animation1.setRepeatCount(0);
        animation1.setZAdjustment( Animation.ZORDER_TOP);


        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                CardFlowTo[i].setVisibility(View.VISIBLE);
                // A value of -1 or less keeps the target's current image; any other value is used
                // as a drawable resource id.
                if(cardValue[i] > -1)
                {
                    CardFlowTo[i].setImageResource(cardValue[i]);
                }

                if(i == CardFlowTo.length-1)
                {
                    CardFlowFrom.setVisibility(View.INVISIBLE);
                }else{
                    CardFlowTo[i].clearAnimation();
                    // Continues with the same cardValue array, so index i + 1 of CardFlowTo takes
                    // index i + 1 of cardValue.
                    makeChiabaiEffect(CardFlowFrom, CardFlowTo, mCon, i+1, locationFrom, duration, cardValue);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        CardFlowFrom.startAnimation(animation1);
    }

    /**
     * Grows and slides cardFrom over 3 seconds, then shows cardTarget and hides cardFrom. The
     * slide offsets come from the window positions of CardFlowFrom and cardTarget.
     */
    public void makeMoveCardAnimation(View CardFlowFrom, View cardFrom, View cardTarget, final Context mCon) {

        new View(mCon);

        // cardFrom is made visible first so the move can be seen from its first frame.
        cardFrom.setVisibility(View.VISIBLE);

        int[] locationFrom = new int[2];
        CardFlowFrom.getLocationInWindow(locationFrom);

        int[] locationTo = new int[2];
        cardTarget.getLocationInWindow(locationTo);

        // Grows from 30% to full size around a point at 30% of the card's width and height, not
        // around its centre.
        ScaleAnimation scAnimation = new ScaleAnimation(0.3f, 1,0.3f, 1, Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0.3f);
        scAnimation.setDuration(3000);
        scAnimation.setRepeatCount(0);

        AnimationSet animationSet= new AnimationSet(true);
        animationSet.addAnimation(scAnimation);
        // The four-float constructor gives absolute offsets from cardFrom's laid-out position.
        // With CardFlowFrom at window x 100 and cardTarget at x 600, cardFrom is drawn 100 px
        // right of its spot at the start and 600 px right at the end.
        TranslateAnimation tranAnimation = new TranslateAnimation(locationFrom[0], locationTo[0], locationFrom[1], locationTo[1]);
        tranAnimation.setDuration(3000);
        tranAnimation.setRepeatCount(0);
        animationSet.addAnimation(tranAnimation);

        // Fill-after, with fill enabled, keeps the final scale and offset applied once the set
        // ends.
        animationSet.setFillAfter(true);
        animationSet.setFillEnabled(true);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Toast.makeText(mCon,"Animation End...",Toast.LENGTH_LONG).show();

                // Shows a long toast, then swaps the two views: the target becomes visible and the
                // moving copy is hidden.
                cardTarget.setVisibility(View.VISIBLE);
                cardFrom.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        cardFrom.startAnimation(animationSet);
    }

    /**
     * Slides cardFrom by the difference of two caller-supplied points over 1 second, then shows
     * cardTarget and hides cardFrom. Both arrays must hold x at index 0 and y at index 1 in the
     * same coordinate space.
     */
    public void makeMoveCardSingle(ImageView cardFrom, ImageView cardTarget, int[] locationFrom, int[] locationTo, Context mCon) {

        cardFrom.setVisibility(View.VISIBLE);


        // For example, from (100, 200) to (400, 50) gives deltas of 300 and −150, a move right and
        // up.
        int xDelta = locationTo[0] - locationFrom[0];
        int yDelta = locationTo[1] - locationFrom[1];
        LogUtil.getInstance().Log("xDelta=" + xDelta);
        LogUtil.getInstance().Log("yDelta" + yDelta);
        TranslateAnimation animation = new TranslateAnimation(0, xDelta, 0, yDelta);
        animation.setDuration(1000);
        animation.setRepeatCount(0);
        animation.setZAdjustment( Animation.ZORDER_TOP);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            	cardTarget.setVisibility(View.VISIBLE);
            	LogUtil.getInstance().Log("cardTarget.VISIBLE=" + cardTarget.getVisibility());
                cardFrom.setVisibility(View.INVISIBLE);
                LogUtil.getInstance().Log("CardFlow.VISIBLE=" + cardFrom.getVisibility());
                // Re-lays out the target's parent after the visibility change; cardTarget must be
                // attached, or getParent() returns null here.
                cardTarget.getParent().requestLayout();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        cardFrom.startAnimation(animation);
    }

    
    /**
     * Holds the view at 80% opacity with a zero-length animation kept by fill-after. The dimming
     * lasts until the view's animation is cleared or replaced by another startAnimation.
     */
    public void setAlphaView(View mView){    	
         AlphaAnimation alpha = new AlphaAnimation(0.8F, 0.8F);
        alpha.setDuration(0);
        alpha.setFillAfter(true);
        mView.startAnimation(alpha);
        
        int sdkVersion = Build.VERSION.SDK_INT;
    }
    
    /**
     * Same hold as setAlphaView but at 60% opacity, the stronger dimming of the two.
     */
    public void toggleSelectView(View mView){
         AlphaAnimation alpha = new AlphaAnimation(0.6F, 0.6F);
        
        alpha.setDuration(0);
        alpha.setFillAfter(true);
        
        mView.startAnimation(alpha);
        
        int sdkVersion = Build.VERSION.SDK_INT;
       
    }
    
    /**
     * Lays cards into a LinearLayout at a size set by the screen rather than by the dp arguments.
     * The cards overlap by a third of a card width, and taken cards are dimmed.
     */
    public void updateCardForContainer(AImageView[] cardList, ViewGroup container, boolean isAnimate, boolean isRemoveAllchild, float width, int leftFisrt, int leftOther, int topFisrt, int topOther) {
        int leftFisrt_int = (int) getWidthPx(leftFisrt);
        int topFisrt_int = (int) getWidthPx(topFisrt);
        int leftOther_int = (int) getWidthPx(leftOther);
        int topOther_int = (int) getWidthPx(topOther);

        // For a 1280x720 screen: width 1280/15 = 85 px and height 720/8 + 720/60 = 90 + 12 = 102
        // px.
        int myWidth = detechWidth / 15;
        int myHeight = detechHeight / 8 + detechHeight / 60 ;
        
        if (isRemoveAllchild) {
            container.removeAllViews();
        }
        for (int i = 0; i <= cardList.length - 1; i++) {
            container.addView(cardList[i]);
            if (i == 0 && container.getChildCount() == 1) {
                if (leftFisrt_int != 0) {
                    ((LinearLayout.LayoutParams) cardList[i].getLayoutParams()).leftMargin = leftFisrt_int;
                }
                if (topFisrt_int != 0) {
                    ((LinearLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin = topFisrt_int;
                }

            } else {
                if (topOther_int != 0) {
                    ((LinearLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin = topOther_int;
                }
                // leftOther only switches the overlap on; its value is not used. For an 85 px card
                // the margin is −85/3 = −28 px, so each card covers the previous one's right
                // third.
                if (leftOther_int != 0) {
                    ((LinearLayout.LayoutParams) cardList[i].getLayoutParams()).leftMargin = -myWidth/3;
                }
            }
            // width only switches the screen-based size on; its value is not used.
            if (width > 0) {
                ViewGroup.LayoutParams param = cardList[i].getLayoutParams();
                param.width = myWidth;
                param.height = myHeight;
                cardList[i].setLayoutParams(param);
            }
            if (isAnimate) {
                getInstance().makeAnimation(cardList[i], 0);
            }
            // Runs after makeAnimation, and startAnimation replaces the running animation. A taken
            // card therefore shows the dimmed hold rather than the pulse.
            if(cardList[i].isTaken()){
          	  setAlphaView(cardList[i]);
            }
        }
        container.requestLayout();
    }

    /**
     * Places up to 13 cards in a RelativeLayout as three rows of 3, 5 and 5, using dp offsets.
     * Cards past index 12 get no margins.
     */
    public void updateCardForContainerBinh(AImageView[] cardList, ViewGroup container, boolean isAnimate, boolean isRemoveAllchild, float width, int leftFisrt, int leftOther, int topFisrt, int topOther, int sleftOther) {

        int leftFisrt_int = (int) getWidthPx(leftFisrt);
        int topFisrt_int = (int) getWidthPx(topFisrt);
        int leftOther_int = (int) getWidthPx(leftOther);
        int topOther_int = (int) getWidthPx(topOther);
        int sOther_int = (int) getWidthPx(sleftOther);

        System.out.println("left other " + leftOther_int);

        if (isRemoveAllchild) {
            container.removeAllViews();
        }
        // rows of 3, 5 and 5 cards
        for (int i = 0; i <= cardList.length - 1; i++) {
            // Row index is decided by i alone, not by how many children the container already had.
            container.addView(cardList[i]);
            if (i < 3) {
                if (topFisrt_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin = topFisrt_int;
                }

                // When both top values are non-zero this overwrites topFisrt, so topOther wins.
                if (topOther_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin = topOther_int;
                }

                // leftFisrt takes effect only through this sum, so it is ignored when leftOther is
                // 0. With leftFisrt 10 and leftOther 30 at density 1, the third card gets a left
                // margin of 70 px.
                if (leftOther_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).leftMargin = i * leftOther_int + leftFisrt_int;

                }

            } else if (i < 8) {
                // Second row sits one sOther step lower than the first.
                if (topFisrt_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin = topFisrt_int + sOther_int;
                }


                if (topOther_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin = topOther_int + sOther_int;
                }

                // Column restarts at 0 for the second row: card 4 is column 1.
                if (leftOther_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).leftMargin = (i - 3) * leftOther_int + leftFisrt_int;
                }

            } else if (i < 13) {
                // Third row is two sOther steps down, with columns counted from card 8.
                if (topFisrt_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin = sOther_int * 2 + topFisrt_int;
                }


                if (topOther_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin = sOther_int * 2 + topOther_int;
                }

                if (leftOther_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).leftMargin = (i - 8) * leftOther_int + leftFisrt_int;
                }
            }


            if (width > 0) {
                ViewGroup.LayoutParams param = cardList[i].getLayoutParams();

                // The checks are applied in this order. On a 1024-wide screen, the width becomes
                // half the dp width and the height is 0.12 of 1024 taken as dp.
                if (detechWidth == 1024) {
                    param.width = (int) getWidthPx(width * 0.5f);
                    param.height = (int) getWidthPx(detechWidth * 0.12f);
                    System.out.println("detechWidthHandUI ==> " + detechWidth);
                }
                if (detechWidth == 1280 && detechHeight == 800) {
                    System.out.println("size 1280 && 800");
                    param.width = (int) getWidthPx(width * 1.5f);
                    param.height = (int) getWidthPx(detechWidth * 0.12f);
                }

                // This runs after the 1280x800 case, so on that screen the width ends as 1.15
                // times the dp width while the height from the branch above stays. On other
                // screens only the width changes.
                if (detechWidth != 1024) {
                    param.width = (int) getWidthPx(width * 1.15f);
                    System.out.println("detechWidthHandUI ==============================");
                }

                System.out.println("width =>> " + param.width);
                cardList[i].setLayoutParams(param);
            }
            if (isAnimate) {
                getInstance().makeAnimation(cardList[i]);

            }

        }
        container.requestLayout();
    }
    
    /**
     * Same three-row layout as updateCardForContainerBinh, with two differences: the first row is
     * shifted one column step to the right, and the left-margin writes include leftFisrt on its
     * own.
     */
    public void updateCardForContainerBinh2(AImageView[] cardList, ViewGroup container, boolean isAnimate, boolean isRemoveAllchild, float width, int leftFisrt, int leftOther, int topFisrt, int topOther, int sleftOther) {

        int leftFisrt_int = (int) getWidthPx(leftFisrt);
        int topFisrt_int = (int) getWidthPx(topFisrt);
        int leftOther_int = (int) getWidthPx(leftOther);
        int topOther_int = (int) getWidthPx(topOther);
        int sOther_int = (int) getWidthPx(sleftOther);

        System.out.println("left other " + leftOther_int);

        if (isRemoveAllchild) {
            container.removeAllViews();
        }
        for (int i = 0; i <= cardList.length - 1; i++) {
            container.addView(cardList[i]);
            if (i < 3) {
                if (leftFisrt_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).leftMargin = leftFisrt_int;
                }
                if (topFisrt_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin = topFisrt_int;
                }

                if (topOther_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin = topOther_int;
                }

                // The (i + 1) factor shifts the first row one step right. Cards 0 to 2 land in
                // columns 1 to 3, in line with columns 1 to 3 of the five-card rows below.
                if (leftOther_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).leftMargin = (i + 1 )* leftOther_int + leftFisrt_int;

                }

            } else if (i < 8) {
            	if (leftFisrt_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).leftMargin = leftFisrt_int;
                }
                if (topFisrt_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin = topFisrt_int + sOther_int;
                }
                if (topOther_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin = topOther_int + sOther_int;
                }
                if (leftOther_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).leftMargin = (i - 3) * leftOther_int + leftFisrt_int;
                }
            } else if (i < 13) {
            	if (leftFisrt_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).leftMargin = leftFisrt_int;
                }
                if (topFisrt_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin = sOther_int * 2 + topFisrt_int;
                }
                if (topOther_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin = sOther_int * 2 + topOther_int;
                }
                if (leftOther_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).leftMargin = (i - 8) * leftOther_int + leftFisrt_int;
                }
                // Writes the final third-row margins to the log.
                LogUtil.getInstance().Log("vaoroi3", "left====>" + ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).leftMargin);
                LogUtil.getInstance().Log("vaoroi3", "top====>" + ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin);

            }


            if (width > 0) {
                ViewGroup.LayoutParams param = cardList[i].getLayoutParams();

                if (detechWidth == 1024) {
                    param.width = (int) getWidthPx(width * 0.5f);
                    param.height = (int) getWidthPx(detechWidth * 0.12f);
                }
                if (detechWidth == 1280 && detechHeight == 800) {
                    System.out.println("size 1280 && 800");
                    param.width = (int) getWidthPx(width * 1.5f);
                    param.height = (int) getWidthPx(detechWidth * 0.12f);
                }

                if (detechWidth != 1024) {
                    param.width = (int) getWidthPx(width * 1.15f);
                }

                cardList[i].setLayoutParams(param);
            }
            if (isAnimate) {
                getInstance().makeAnimation(cardList[i]);

            }

        }
        container.requestLayout();
    }


    /**
     * Same index-stepped RelativeLayout placement as chiabaiEffect, but animated cards all pulse
     * at once with no stagger.
     */
    public void updateCardForContainerMe(AImageView[] cardList, ViewGroup container, boolean isAnimate, boolean isRemoveAllchild, float width, int leftFisrt, int leftOther, int topFisrt, int topOther) {
        int leftFisrt_int = (int) getWidthPx(leftFisrt);
        int topFisrt_int = (int) getWidthPx(topFisrt);
        int leftOther_int = (int) getWidthPx(leftOther);
        int topOther_int = (int) getWidthPx(topOther);

        if (isRemoveAllchild) {
            container.removeAllViews();
        }

        for (int i = 0; i <= cardList.length - 1; i++) {
            container.addView(cardList[i]);
            if (i == 0 && container.getChildCount() == 1) {
                if (leftFisrt_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).leftMargin = i*leftFisrt_int;
                }
                if (topFisrt_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin = topFisrt_int;
                }

            } else {
                if (topOther_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin = topOther_int;
                }
                if (leftOther_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).leftMargin = i*leftOther_int;
                }
            }

           

            if (width > 0) {
                ViewGroup.LayoutParams param = cardList[i].getLayoutParams();
                param.width = (int) getWidthPx(width);
                cardList[i].setLayoutParams(param);
            }
            if (isAnimate) {
                 getInstance().makeAnimation(cardList[i]);
            }
            
        }
        container.requestLayout();
    }
    
    
    /**
     * Lays out the same 3, 5 and 5 rows using positions and sizes taken from the screen size, not
     * from the dp arguments. leftOther and width serve only as on/off switches. Cards past index
     * 12 keep their margins.
     */
    public void updateCardForContainerNewBinh(AImageView[] cardList, ViewGroup container, boolean isAnimate, boolean isRemoveAllchild, float width, int leftFisrt, int leftOther, int topFisrt, int topOther, int sleftOther) {

        int leftFisrt_int = (int) getWidthPx(leftFisrt);
        int topFisrt_int = (int) getWidthPx(topFisrt);
        int leftOther_int = (int) getWidthPx(leftOther);
        int topOther_int = (int) getWidthPx(topOther);
        int sOther_int = (int) getWidthPx(sleftOther);


        // Grid origin as a fraction of the screen. On 1280x720: x = 12800/47 = 272 and y =
        // 22320/100 = 223.
        int hmaskx = detechWidth * 10 / 47;
        int hmasky = detechHeight * 31 / 100;

        if (isRemoveAllchild) {
            container.removeAllViews();
        }

        // Column step base and row height. On 1280x720: rpww = 182, and rpwh = (720/27)*5 + 720/45
        // = 26*5 + 16 = 146. Integer division happens before the multiply.
        int rpww = detechWidth / 7;
        int rpwh = detechHeight / 27 * 5 + detechHeight / 45;

        for (int i = 0; i <= cardList.length - 1; i++) {
            container.addView(cardList[i]);
            if (i < 3) {

                if (hmasky != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin = hmasky;
                }

                // Column step is 3*(rpww/4), which is 135 px on 1280x720. Card 2 therefore gets
                // 270 + 272 = 542.
                if (leftOther_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).leftMargin = i * 3 * (rpww / 4) + hmaskx;

                }

            } else if (i < 8) {


                if (hmasky != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin = hmasky + rpwh;
                }

                if (leftOther_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).leftMargin = (i - 3) * 3 * (rpww / 4) + hmaskx;
                }

            } else if (i < 13) {


                if (hmasky != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin = rpwh * 2 + hmasky;
                }

                if (leftOther_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).leftMargin = (i - 8) * 3 * (rpww / 4) + hmaskx;
                }
            }
            System.out.println("left other " + ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).leftMargin);

            if (width > 0) {
                ViewGroup.LayoutParams param = cardList[i].getLayoutParams();

                if (detechWidth > 0) {
                    System.out.println("detechWidthHandUI ==============================");
                    // On 1280x720 each card is 160 + 25 = 185 px wide and (720/28)*8 = 25*8 = 200
                    // px tall.
                    param.width = detechWidth / 8 + detechWidth / 50;
                    param.height = detechHeight / 28 * 8;
                }

                System.out.println("width =>> " + detechWidth);
                cardList[i].setLayoutParams(param);
            }
            if (isAnimate) {
                getInstance().makeAnimation(cardList[i]);

            }

        }
        container.requestLayout();
    }
    
    
    /**
     * Screen-based three-row layout like updateCardForContainerNewBinh, with the first row shifted
     * one column step to the right.
     */
    public void updateCardForContainerNewBinh2(AImageView[] cardList, ViewGroup container, boolean isAnimate, boolean isRemoveAllchild, float width, int leftFisrt, int leftOther, int topFisrt, int topOther, int sleftOther) {

        int leftFisrt_int = (int) getWidthPx(leftFisrt);
        int topFisrt_int = (int) getWidthPx(topFisrt);
        int leftOther_int = (int) getWidthPx(leftOther);
        int topOther_int = (int) getWidthPx(topOther);
        int sOther_int = (int) getWidthPx(sleftOther);


        int hmaskx = detechWidth * 10 / 47;
        int hmasky = detechHeight * 31 / 100;

        System.out.println("left other " + leftOther_int);

        if (isRemoveAllchild) {
            container.removeAllViews();
        }

        int rpww = detechWidth / 7;
        int rpwh = detechHeight / 27 * 5 + detechHeight / 45;

        for (int i = 0; i <= cardList.length - 1; i++) {
            container.addView(cardList[i]);
            if (i < 3) {

                if (hmasky != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin = hmasky;
                }

                // With (i + 1), card 0 on 1280x720 starts at 135 + 272 = 407 instead of 272.
                if (leftOther_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).leftMargin = (i + 1) * 3 * (rpww / 4) + hmaskx;

                }

            } else if (i < 8) {


                if (hmasky != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin = hmasky + rpwh;
                }

                if (leftOther_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).leftMargin = (i - 3) * 3 * (rpww / 4) + hmaskx;
                }

            } else if (i < 13) {


                if (hmasky != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin = rpwh * 2 + hmasky;
                }

                if (leftOther_int != 0) {
                    ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).leftMargin = (i - 8) * 3 * (rpww / 4) + hmaskx;
                }
            }

            if (width > 0) {
                ViewGroup.LayoutParams param = cardList[i].getLayoutParams();

                if (detechWidth > 0) {
                    System.out.println("detechWidthHandUI ==============================");
                    param.width = detechWidth / 8 + detechWidth / 50;
                    param.height = detechHeight / 28 * 8;
                }

                System.out.println("width =>> " + detechWidth);
                cardList[i].setLayoutParams(param);
            }
            if (isAnimate) {
                getInstance().makeAnimation(cardList[i]);

            }

        }
        container.requestLayout();
    }
    
    /**
     * Same overlapping LinearLayout row as updateCardForContainer, but with larger cards.
     */
    public void updateCardForContainerSoBai(AImageView[] cardList, ViewGroup container, boolean isAnimate, boolean isRemoveAllchild, float width, int leftFisrt, int leftOther, int topFisrt, int topOther) {
        int leftFisrt_int = (int) getWidthPx(leftFisrt);
        int topFisrt_int = (int) getWidthPx(topFisrt);
        int leftOther_int = (int) getWidthPx(leftOther);
        int topOther_int = (int) getWidthPx(topOther);

        // For 1280x720: width 1280/11 = 116 px, height 720/5 − 720/120 = 144 − 6 = 138 px, and an
        // overlap margin of −116/3 = −38 px.
        int myWidth = detechWidth / 11;
        int myHeight = detechHeight / 5 - detechHeight / 120 ;
        
        if (isRemoveAllchild) {
            container.removeAllViews();
        }
        for (int i = 0; i <= cardList.length - 1; i++) {
            container.addView(cardList[i]);
            if (i == 0 && container.getChildCount() == 1) {
                if (leftFisrt_int != 0) {
                    ((LinearLayout.LayoutParams) cardList[i].getLayoutParams()).leftMargin = leftFisrt_int;
                }
                if (topFisrt_int != 0) {
                    ((LinearLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin = topFisrt_int;
                }

            } else {
                if (topOther_int != 0) {
                    ((LinearLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin = topOther_int;
                }
                if (leftOther_int != 0) {
                    ((LinearLayout.LayoutParams) cardList[i].getLayoutParams()).leftMargin = -myWidth/3;
                }
            }
            if (width > 0) {
                ViewGroup.LayoutParams param = cardList[i].getLayoutParams();
                param.width = myWidth;
                param.height = myHeight;
                cardList[i].setLayoutParams(param);
            }
            if (isAnimate) {
                 getInstance().makeAnimation(cardList[i], 0);
            }
            if(cardList[i].isTaken()){
          	  setAlphaView(cardList[i]);
            }
        }
        container.requestLayout();
    }
    
    /**
     * Sizes every card from the screen and moves only the first three right, by one to three
     * column steps plus 10 px. Takes no dp arguments; other cards keep whatever margins their
     * params carry.
     */
    public void updateCardForContainerSoBaiBinh(AImageView[] cardList, ViewGroup container, boolean isAnimate, boolean isRemoveAllchild) {
        
        if (isRemoveAllchild) {
            container.removeAllViews();
        }
        
        int rpww = detechWidth / 7;
        int rpwh = detechHeight / 27 * 5 + detechHeight / 45;
        
        for (int i = 0; i <= cardList.length - 1; i++) {
            container.addView(cardList[i]);
            // On 1280x720 the column step is 3*(182/4) = 135, so cards 0 to 2 get left margins of
            // 145, 280 and 415.
            if (i < 3) {
                ((RelativeLayout.LayoutParams) cardList[i].getLayoutParams()).leftMargin = (i + 1 )* 3 * (rpww / 4) + 10;
            }

            // Unlike the other screen-based methods, the size is set for every card with no width
            // switch.
            ViewGroup.LayoutParams param = cardList[i].getLayoutParams();
            if (detechWidth > 0) {
                System.out.println("detechWidthHandUI ==============================");
                param.width = detechWidth / 8 + detechWidth / 50;
                // Divides by 27, not 28, so cards here are a little taller. On 720 px height: 26*8
                // = 208 px.
                param.height = detechHeight / 27 * 8;
            }
            System.out.println("width =>> " + detechWidth);
            cardList[i].setLayoutParams(param);
            if (isAnimate) {
                getInstance().makeAnimation(cardList[i]);
            }
        }
        container.requestLayout();
    }
    
    /**
     * Row layout like chiabai for a LinearLayout, with two differences: no stagger, and taken
     * cards dimmed at the end.
     */
    public void updateCardForContainerTienlen(AImageView[] cardList, ViewGroup container, boolean isAnimate, boolean isRemoveAllchild, float width, int leftFisrt, int leftOther, int topFisrt, int topOther) {
        int leftFisrt_int = (int) getWidthPx(leftFisrt);
        int topFisrt_int = (int) getWidthPx(topFisrt);
        int leftOther_int = (int) getWidthPx(leftOther);
        int topOther_int = (int) getWidthPx(topOther);
        
        if (isRemoveAllchild) {
            container.removeAllViews();
        }
        for (int i = 0; i <= cardList.length - 1; i++) {
            container.addView(cardList[i]);
            // Card 0 always gets the first-card margins, even if the container already had
            // children, unlike chiabai.
            if (i == 0) {
                if (leftFisrt_int != 0) {
                    ((LinearLayout.LayoutParams) cardList[i].getLayoutParams()).leftMargin = leftFisrt_int;
                }
                if (topFisrt_int != 0) {
                    ((LinearLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin = topFisrt_int;
                }

            } else {
                if (topOther_int != 0) {
                    ((LinearLayout.LayoutParams) cardList[i].getLayoutParams()).topMargin = topOther_int;
                }
                if (leftOther_int != 0) {
                    ((LinearLayout.LayoutParams) cardList[i].getLayoutParams()).leftMargin = leftOther_int;
                }
            }
            if (width > 0) {
                ViewGroup.LayoutParams param = cardList[i].getLayoutParams();
                param.width = (int) getWidthPx(width);
                cardList[i].setLayoutParams(param);
            }
            if (isAnimate) {
                getInstance().makeAnimation(cardList[i], 0);
            }
            // Applied after the pulse so that a taken card keeps the 80% hold.
            if(cardList[i].isTaken()){
          	  setAlphaView(cardList[i]);
            }
        }
        container.requestLayout();
    }

}
