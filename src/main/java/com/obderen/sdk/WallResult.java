/*
 * Holder for the outcome of building a view: the View, an error flag and an error message, filled
 * by the constructor or the setters.
 */
package com.obderen.sdk;

import android.view.View;

public class WallResult {

	private boolean error;
    
    /**
     * Leaves view and errorText null and error false until the setters run.
     */
    public WallResult()
    {
        
    }
    
    public WallResult(View view, boolean error, String errorText)
    {
        this.view = view;
        this.error = error;
        this.errorText = errorText;
    }
    
	public String getErrorText() {
		return errorText;
	}

	private String errorText;

	private View view;

    public View getView()
    {
        return view;
    }

    public boolean hasError()
    {
        return error;
    }

    public void setError(boolean error)
    {
        this.error = error;
    }

    public void setErrorText(String errorText)
    {
        this.errorText = errorText;
    }

    public void setView(View view)
    {
        this.view = view;
    }

}
