/*
 * Base fragment that can apply one typeface across a view tree. setFonts loads a Lao font from
 * assets only when LQ.gameApp is c3lao, then hands the root to setAppFont, which walks the
 * children depth-first.
 */
package com.selnovel.logic;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Method;

public abstract class SFragment extends Fragment {
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    	return super.onCreateView(inflater, container, savedInstanceState);
    }
	
	
	
	/**
	 * Nested groups are always visited with includeButton true, so the flag only matters for
	 * direct children of the top container. A null container or font leaves the views untouched.
	 */
	final void setAppFont(ViewGroup mContainer, Typeface mFont, boolean includeButton){
		if (mContainer == null || mFont == null) return;
 
		final int mCount = mContainer.getChildCount();
		for (int i = 0; i < mCount; ++i){
			final View mChild = mContainer.getChildAt(i);
			if (mChild instanceof TextView){
				// Set the font if it is a TextView.
				((TextView) mChild).setTypeface(mFont);
			}
			else if (mChild instanceof ViewGroup){
				// Recursively attempt another ViewGroup.
				setAppFont((ViewGroup) mChild, mFont, true);
			}else if (includeButton){
				// Other views that expose setTypeface are set via reflection.
				try{
					// Views with no public setTypeface(Typeface) throw here; the exception is
					// swallowed and they keep their font.
					Method m=mChild.getClass().getMethod("setTypeface", Typeface.class);
					m.invoke(mChild, mFont);
				}catch (Exception e) {
				}
			}
		}
	}
	
	protected void setFonts(View mRoot){
		if (mRoot instanceof ViewGroup && LQ.gameApp==LQ.Game.c3lao){
			// A new Typeface is read from the asset on every call.
			Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/NotoSansLao-Regular.ttf");
			setAppFont((ViewGroup)mRoot, font, true);
		}
	}

}
