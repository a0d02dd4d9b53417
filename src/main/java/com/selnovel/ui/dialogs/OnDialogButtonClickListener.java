/*
 * Abstract click listener that keeps the Dialog passed to its constructor for subclasses to use.
 */
package com.selnovel.ui.dialogs;

import android.app.Dialog;
import android.view.View;

public abstract class OnDialogButtonClickListener implements View.OnClickListener
{
    protected Dialog dialog;

    public OnDialogButtonClickListener(Dialog dialog)
    {
        this.dialog = dialog;
    }
}
