/*
 * An ad whose display and rotation calls go to its own AppWallHelper, which uses this wall to
 * build request configs.
 */
package com.obderen.sdk;

import android.content.Context;

public class AppWall extends Ad
{

    protected AppWallHelper appWallHelper;

    public AppWall()
    {
        appWallHelper = new AppWallHelper(this);
    }

    /**
     * Throws IllegalStateException unless the helper's siteId was set above zero.
     */
    public void display(Context context, Obderen.WallDisplayType displayType)
    {
        appWallHelper.displayWall(context, displayType);
    }

    @Override
    public void willRotateToInterfaceOrientation(int orientation, double duration)
    {
        appWallHelper.rotate(orientation, duration);
    }
}
