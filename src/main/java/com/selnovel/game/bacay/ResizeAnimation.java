package com.selnovel.game.bacay;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** @brief An animation that manipulates the layout height of a view. */
public class ResizeAnimation extends Animation {

    // Members
    private float mFromHeight;
    private float mToHeight;
    private View mView;

    // Constructor
    public ResizeAnimation(View pInView, float pInFromHeight, float pInToHeight) {
    	this.mView = pInView;
        // The duration is fixed at 500 ms. The copy constructor copies only the view and heights,
        // so a later setDuration is not carried over.
        setDuration(500);
        this.mToHeight = pInToHeight;
        this.mFromHeight = pInFromHeight;
    }//end ResizeAnimation(.)
    
    // Copy Constructor
    public ResizeAnimation(ResizeAnimation pInResizeAnimation) {
        this(pInResizeAnimation.getViewObject(), pInResizeAnimation
                .getFromHeight(), pInResizeAnimation.getToHeight());
    }//end ResizeAnimation(.)

    @Override
    protected void applyTransformation(float pInInterpolatedTime, Transformation pInTransformation) {
        // This is linear interpolation. For example, 100 to 300 at time 0.25 gives 150, and the
        // int cast truncates.
        float height = (mToHeight - mFromHeight) * pInInterpolatedTime + mFromHeight;
        ViewGroup.LayoutParams p = mView.getLayoutParams();
        p.height = (int) height;
        mView.requestLayout();
        // The view must be attached while this runs, or getParent() returns null.
        mView.getParent().requestLayout();
    }

    /** @return the start height */
    public float getFromHeight() {
        return mFromHeight;
    }//end getFromHeight(.)

    /** @return the end height */
    public float getToHeight() {
        return mToHeight;
    }//end getToHeight(.)
    
    /** @return the animated view */
    public View getViewObject() {
        return mView;
    }//end getViewObject(.)
    
    /** @param pInFromHeight - Set the height of the view before the resize */
    public void setFromHeight(float pInFromHeight) {
		this.mFromHeight = pInFromHeight;
	}
}// end class
