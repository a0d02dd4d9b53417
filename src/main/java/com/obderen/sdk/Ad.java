package com.obderen.sdk;

import android.view.View;

/**
 * Base class defining ease of ad management. Every ad implementation is
 * extending this base class.
 * 
 */
public class Ad
{
    /** TAG for logging. */
    public static final String TAG = "obderen.Ad";

    /**
     * Instance of ad parameters. This parameters are used to customized ads a
     * per-basis.
     */
    private AdParameters adParameters;

    /** Contructor does nothing special, the parameters are just initialized. */
    public Ad()
    {
        adParameters = new AdParameters();
    }

    /** Does nothing, just print debug message. */
    public void didDisappear()
    {
        ObderenLogger.v(TAG, "didDisappear");
    }

    /**
     * Dismissing only fires the didDisappear hook, so subclasses overriding didDisappear also run
     * on dismiss.
     */
    public void dismiss()
    {
        didDisappear();
    }

    /**
     * Does noting, sub classes should implement this method in order to offer
     * reload option.
     */
    public void refresh()
    {
    }

    public void willRotateToInterfaceOrientation(int orientation, double duration)
    {
        ObderenLogger.v(TAG, "Rotate " + orientation);
    }

    /** Does nothing sub classes should implement. */
    public void presentFromMainWindow()
    {

    }

    /** Does nothing sub classes should implement. */
    public void presentInView(View view)
    {

    }

    public void willAppear()
    {
        ObderenLogger.v(TAG, "willAppear()");
    }

    /** @return the Instance of the ad parameters. */
    public AdParameters getAdParameters()
    {
        return adParameters;
    }

    /**
     * Setter method for the ads parameters. If paramater is null the ad
     * parameters will be cleared, if not copy everything.
     */
    public void setAdParameters(AdParameters adParameters)
    {
        // Test for null and then assign
        if (adParameters == null)
        {
            // Null clears the existing maps in place instead of replacing the object, so a
            // reference obtained from getAdParameters stays valid.
            this.adParameters.clear();
        } else if (adParameters != this.adParameters)
        {
            // Entries are copied into this ad's own maps, so later changes to the argument's maps
            // do not reach this ad.
            this.adParameters.setObderenParameters(adParameters.getObderenParameters());
            this.adParameters.setUserParameters(adParameters.getUserParameters());
        }
    }
}
