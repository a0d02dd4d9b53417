package com.selnovel.game.bacay;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

/**
 * An animation that rotates the view on the Y axis between two specified angles.
 * This animation also adds a translation on the Z axis (depth) to improve the effect.
 */
public class Rotate3dAnimation extends Animation {
    private final float mFromDegrees;
    private final float mToDegrees;
    private final float mCenterX;
    /**
     * Pivot point in view pixels. The rotation happens around it, not around the view's origin.
     */
    private final float mCenterY;
    private final float mDepthZ;
    private final boolean mReverse;

    /**
     * Created in initialize(), so applyTransformation relies on initialize having run first.
     */
    private Camera mCamera;

    /**
     * Creates a new 3D rotation on the Y axis. The rotation is defined by its
     * start angle and its end angle. Both angles are in degrees. The rotation
     * is performed around a center point on the 2D space, definied by a pair
     * of X and Y coordinates, called centerX and centerY. When the animation
     * starts, a translation on the Z axis (depth) is performed. The length
     * of the translation can be specified, as well as whether the translation
     * should be reversed in time.
     *
     * @param fromDegrees the start angle of the 3D rotation
     * @param toDegrees the end angle of the 3D rotation
     * @param centerX the X center of the 3D rotation
     * @param centerY the Y center of the 3D rotation
     * @param reverse true if the translation should be reversed, false otherwise
     */
    public Rotate3dAnimation(float fromDegrees, float toDegrees,
            float centerX, float centerY, float depthZ, boolean reverse) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mCenterX = centerX;
        mCenterY = centerY;
        mDepthZ = depthZ;
        mReverse = reverse;
    }
    
    /**
     * Method performs a flip by animating a front view of the ImageView to a back
     * image resource.
     *
     * @param view the ImageView object to flip.
     * @param back_resource the resource of the image displayed on the back.
     */
    public  static void flipit(final ImageView view, final int back_resource)
    {
        // First part of the animation from 0 to 90 degrees (clockwise)
        final float centerX = view.getWidth() / 2.0f;
        // If the view has not been laid out, width and height are 0 and the pivot falls at the
        // top-left corner.
        final float centerY = view.getHeight() / 2.0f;
        
        // z=2 z should be higher with larger image
        final Rotate3dAnimation first_part_anim = new Rotate3dAnimation(0, 90, centerX, centerY, 2, false);
        // Each half lasts 500 ms, so a full flip takes one second.
        first_part_anim.setDuration(500);
        // Keeps the edge-on 90 degree state after the first half, so the old image does not snap
        // back before the second half starts.
        first_part_anim.setFillAfter(true);
        // Accelerating into 90 degrees and decelerating out of -90 makes the swap point the
        // fastest moment.
        first_part_anim.setInterpolator(new AccelerateInterpolator());
        
        // second part of the animation from -90 to 0 (clockwise)
        final Rotate3dAnimation second_part_anim = new Rotate3dAnimation(-90, 0, centerX, centerY, 2, false);
        // Starting at -90 brings the new image in from the opposite edge and ends it facing front
        // at 0.
        second_part_anim.setDuration(500);
        second_part_anim.setFillAfter(true);
        second_part_anim.setInterpolator(new DecelerateInterpolator());
        
        // Attach a listener to the first half
        first_part_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation pInAnimation) {
                
            }

            @Override
            public void onAnimationEnd(Animation pInAnimation) {
                //set the resource at here and start second part
                view.setImageResource(back_resource);
                // The image is swapped at 90 degrees, when the view is edge-on, so the change
                // cannot be seen.
                view.startAnimation(second_part_anim);
            }

            @Override
            public void onAnimationRepeat(Animation pInAnimation) {

            }
        });

        // Attach a listener to the second half
        second_part_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation pInAnimation) {
                
            }

            // Clears the transform kept by setFillAfter. The view is already at 0 degrees here, so
            // nothing visibly moves.
            @Override
            public void onAnimationEnd(Animation pInAnimation) {
                //clear old anim
                view.clearAnimation();
                
            }

            @Override
            public void onAnimationRepeat(Animation pInAnimation) {

            }
        });

        view.startAnimation(first_part_anim);
        
    }//end flipit(..)

    /**
     * The second half has no listener here. Its kept final frame is 0 degrees with zero depth,
     * which is an identity transform.
     */
    public static void flipit(final ImageView view, Drawable back)
    {
        // Copied into a final local because the anonymous listener must capture it and the
        // parameter is not final.
        final Drawable back_final = back;
        
         // First part of the animation from 0 to 90 degrees (clockwise)
           final float centerX = view.getWidth() / 2.0f;
           final float centerY = view.getHeight() / 2.0f;
           
           // z=2 z should be higher with larger image
           final Rotate3dAnimation first_part_anim = new Rotate3dAnimation(0, 90, centerX, centerY, 2, false);
           first_part_anim.setDuration(500);
           first_part_anim.setFillAfter(true);
           first_part_anim.setInterpolator(new AccelerateInterpolator());
           
           // second part of the animation from -90 to 0 (clockwise)
           final Rotate3dAnimation second_part_anim = new Rotate3dAnimation(-90, 0, centerX, centerY, 2, false);
           second_part_anim.setDuration(500);
           second_part_anim.setFillAfter(true);
           second_part_anim.setInterpolator(new DecelerateInterpolator());
           
           // Attach a listener to the first half
           first_part_anim.setAnimationListener(new Animation.AnimationListener() {
               @Override
               public void onAnimationStart(Animation pInAnimation) {
                   //do nothing
            }

               @Override
               public void onAnimationEnd(Animation pInAnimation) {
                   //set the resource at here and start second part
                view.setImageDrawable(back_final);
                view.startAnimation(second_part_anim);
            }//end onAnimationEnd(.)

               @Override
               public void onAnimationRepeat(Animation pInAnimation) {
                //do nothing
            }
           });//end setAnimationListener(.)
           
           view.startAnimation(first_part_anim);
    }//end flipit(..)
    
    /**
     * Method performs a flip by animating a front view of the ImageView to a back
     * drawable.
     *
     * @param view the ImageView object to flip.
     * @param front the image displayed on the front.
     * @param back the image displayed on the back.
     */
    public static void flipit(final ImageView view, Drawable front, Drawable back)
    {
        // Set first image
        view.setImageDrawable(front);
        
        // Same capture rule as above; front is shown first, so the flip always starts from it.
        final Drawable back_final = back;
        
        // First part of the animation from 0 to 90 degrees (clockwise)
        final float centerX = view.getWidth() / 2.0f;
        final float centerY = view.getHeight() / 2.0f;
        
        // Z=2 z should be higher with the higher image
        final Rotate3dAnimation first_part_anim = new Rotate3dAnimation(0, 90, centerX, centerY, 2, false);
        first_part_anim.setDuration(500);
        first_part_anim.setFillAfter(true);
        first_part_anim.setInterpolator(new AccelerateInterpolator());
        
        // second part of the animation from -90 to 0 (clockwise)
        final Rotate3dAnimation second_part_anim = new Rotate3dAnimation(-90, 0, centerX, centerY, 2, false);
        second_part_anim.setDuration(500);
        second_part_anim.setFillAfter(true);
        second_part_anim.setInterpolator(new DecelerateInterpolator());
        
        // Attach a listener to the first half
        first_part_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation pInAnimation) {
            
            }

            @Override
            public void onAnimationEnd(Animation pInAnimation) {
                //set the resource at here and start second part
                view.setImageDrawable(back_final);
                view.startAnimation(second_part_anim);
            }

            @Override
            public void onAnimationRepeat(Animation pInAnimation) {

            }
        });

        view.startAnimation(first_part_anim);
    }//end flipit(.)
    
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // A new Camera is created on each initialize, so reusing the animation starts from a clean
        // camera.
        mCamera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        final float fromDegrees = mFromDegrees;
        // For example, 0 to 90 at time 0.5 gives 45 degrees, and -90 to 0 at 0.5 gives -45.
        float degrees = fromDegrees + ((mToDegrees - fromDegrees) * interpolatedTime);
        
        final float centerX = mCenterX;
        final float centerY = mCenterY;
        final Camera camera = mCamera;
        
        final Matrix matrix = transformation.getMatrix();

        // save/restore keeps translate and rotate from building up across frames.
        camera.save();
        if (mReverse) {
            camera.translate(0.0f, 0.0f, mDepthZ * interpolatedTime);
        } else {
            // Without reverse, depth goes from mDepthZ to 0. With depth 2 that is z=2 at time 0
            // and z=0 at time 1.
            camera.translate(0.0f, 0.0f, mDepthZ * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Camera rotates about the origin. preTranslate moves the pivot to the origin before
        // rotating, and postTranslate moves it back afterwards.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}//end class
