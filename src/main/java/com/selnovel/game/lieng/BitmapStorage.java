/*
 * Holds a map of integer keys to bitmaps that the caller supplies. clear recycles each bitmap that
 * is not null and not yet recycled, then empties the map; finalize calls clear.
 */
package com.selnovel.game.lieng;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class BitmapStorage
{
	HashMap<Integer, Bitmap> mStorage;
	
	public BitmapStorage(HashMap<Integer, Bitmap> storage)
	{
		mStorage = storage;
	}
	
	public void clear()
	{
		Bitmap item;
		Iterator<Entry<Integer, Bitmap>> it = mStorage.entrySet().iterator();

	    while(it.hasNext())
	    {
	    	item = ((Map.Entry<Integer, Bitmap>)it.next()).getValue();
	    	// Recycled bitmaps are skipped so none is recycled twice.
	    	if (item != null && !item.isRecycled())
				item.recycle();
	    }
		
		mStorage.clear();
	}
	
	@Override
	protected void finalize()
	{
		clear();
	}
}
