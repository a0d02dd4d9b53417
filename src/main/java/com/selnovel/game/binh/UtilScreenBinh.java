/*
 * Returns fixed layout numbers for a handful of screen resolutions by comparing the stored width
 * and height, and passes the caller's value through otherwise. Each method is an if/else-if chain
 * in which the first match wins. The 1024 test looks at width alone, so it matches any height.
 * Some methods test a 480 height with width >= 800 and others with width == 800, so wider 480-high
 * screens differ between them.
 */
package com.selnovel.game.binh;

import com.selnovel.util.UtilGame;

public class UtilScreenBinh {
	/**
	 * Both values are copied from UtilGame once, when this class is initialised; a later change to
	 * UtilGame.widthScreen or heightScreen is not seen unless these public fields are assigned
	 * again.
	 */
	public static int 	detechWidth		= UtilGame.widthScreen ;
	public static int 	detechHeight 	= UtilGame.heightScreen ;
	
	
	/*
	 *   Screen sizes handled:
	 * 
	 *    size 240 * 320
	 *    size 320 * 480
	 *    size 480 * 800
	 *    size 600 * 1024
	 *    size 720 * 1280
	 *    size 800 * 1280
	 * 
	 *   For any other size, the given value is returned unchanged.
	 * */
	
	public static int getSizeRelative(int item){
		int size = item;	
		System.out.println("detechWidth ==> "+detechWidth);
		System.out.println("detechHeight ==> "+detechHeight);
		if(detechWidth == 320 &&  detechHeight == 240){ 		
			size = 55; 
		}else if(detechWidth == 480 &&  detechHeight == 320){ 	
			size = 50; 
		}else if(detechWidth >= 800 &&  detechHeight == 480){	
			size = 65; 
		}else if(detechWidth == 1280 &&  detechHeight == 720){ 	
			System.out.println("size 1280");
			size = 72;
		}else if(detechWidth == 1280 &&  detechHeight == 800){ 	
			System.out.println("size 1280 && 800");
			size = 70;
		}else if(detechWidth == 1024){
			System.out.println("detechWidthSize ==> "+ detechWidth);
			size = 250;
		}
		return size; 
	}
	
	public static int getSizelarge(int item){
		int size = item;
		if(detechWidth == 320 &&  detechHeight == 240){ 		
			size = 65; 
		}else if(detechWidth == 480 &&  detechHeight == 320){ 	
			size = 60; 
		}else if(detechWidth == 800 &&  detechHeight == 480){ 	
			size = 90; 
		}else if(detechWidth == 1280 &&  detechHeight == 720){ 	
			size = 85; 
		}else if(detechWidth == 1280 &&  detechHeight == 800){ 	
			size = 95; 
		}else if(detechWidth == 1024){ 	
			System.out.println("detechWidth ==> "+detechWidth);
			size = 100; 
		}
		return size; 
	}
	
	public static int getTopRelative(int item){
		int size = item;
		if(detechWidth == 320 &&  detechHeight == 240){ 		
			size = 115; 
		}else if(detechWidth == 480 &&  detechHeight == 320){ 	
			size = 105; 
		}else if(detechWidth >= 800 &&  detechHeight == 480){ 	
			size = 100; 
		}else if(detechWidth == 1280 &&  detechHeight == 720){ 	
			size = 110; 
			
		}else if(detechWidth == 1280 &&  detechHeight == 800){ 	
			System.out.println("size 1280");
			size = 250; 
		
		}else if(detechWidth == 1024){ 	
			size = 165;
		}
		return size; 
	}
	public static int getSizeTextView(int item){
		int size = item;
		if(detechWidth == 320 &&  detechHeight == 240){ 		
			size = 16; 
		}else if(detechWidth == 480 &&  detechHeight == 320){ 	
			size = 18; 
		}else if(detechWidth >= 800 &&  detechHeight == 480){ 
			size = 20; 
		}else if(detechWidth == 1280 &&  detechHeight == 720){ 	
			size = 22; 
			
		}else if(detechWidth == 1280 &&  detechHeight == 800){ 	
			size = 28; 
			
		}else if(detechWidth == 1024){ 	
			size = 37;
		}
		
		
		return size; 
	}
	/**
	 * Maps only the three smallest resolutions; 1280-wide and 1024-wide screens get the caller's
	 * value.
	 */
	public static int getSizeTab(int item){
		int size = item;
		if(detechWidth == 320 &&  detechHeight == 240){ 		
			size = 35; 
		}else if(detechWidth == 480 &&  detechHeight == 320){ 	
			size = 40; 
		}else if(detechWidth == 800 &&  detechHeight == 480){ 	
			size = 50; 
		}
		return size; 
	}
	
	public static int getTopBar(int item){
		int size = item;
		// Ranges from 73 at 320x240 to 240 at 1280x800; a 1024-wide screen gets 160.
		if(detechWidth == 320 &&  detechHeight == 240){
			System.out.println("320*240");
			size = 73;
		}else if(detechWidth == 480 &&  detechHeight == 320){ 	
			size = 103; 
		}else if(detechWidth == 800 &&  detechHeight == 480){ 	
			size = 143; 
		}else if(detechWidth == 1280 &&  detechHeight == 720){ 	
			size = 213; 
		}else if(detechWidth == 1280 &&  detechHeight == 800){ 	
			System.out.println("size 1280");
			size = 240; 
		}else if(detechWidth == 1024){ 	
			size = 160;
		}
		return size; 
	}
	
	public static int getMarginLeftRelative(int item){
		int size = item;
		if(detechWidth == 320 &&  detechHeight == 240){ 		
			size = 43; 
		}else if(detechWidth == 480 &&  detechHeight == 320){ 	
			size = 40; 
		}else if(detechWidth >= 800 &&  detechHeight == 480){ 	
			size = 60; 
		}else if(detechWidth == 1280 &&  detechHeight == 720){ 	
			size = 70; 
		}else if(detechWidth == 1280 &&  detechHeight == 800){ 	
			System.out.println("size 1280");
			size = 90; 
		}else if(detechWidth == 1024){ 	
			size = 80;
		}
		return size; 
	}
	
	public static int getTopOtherRelative(int item){
		int size = item;
		if(detechWidth == 320 &&  detechHeight == 240){ 		
			size = 57; 
		}else if(detechWidth == 480 &&  detechHeight == 320){ 	
			size = 54; 
		}else if(detechWidth >= 800 &&  detechHeight == 480){ 	
			size = 62; 
		}else if(detechWidth == 1280 &&  detechHeight == 720){ 	
			size = 72; 
		}else if(detechWidth == 1280 &&  detechHeight == 800){ 	
			System.out.println("size 1280");
			size = 105; 
		}else if(detechWidth == 1024){ 	
			size = 95;
		}
		return size;
	}
	
	public static int getLeft(int item){
		int size = item;
		if(detechWidth == 320 &&  detechHeight == 240){ 		
			size = 95; 
		}else if(detechWidth == 480 &&  detechHeight == 320){ 	
			size = 100; 
		}else if(detechWidth >= 800 &&  detechHeight == 480){ 	
			size = 110; 
		}else if(detechWidth == 1280 &&  detechHeight == 720){ 	
			size = 130; 
		}else if(detechWidth == 1280 &&  detechHeight == 800){ 	
			System.out.println("size 1280");
			size = 240; 
		}else if(detechWidth == 1024){ 	
			size = 200;
		}
		return size;
	}
	
	/**
	 * Gives negative offsets for the three smallest screens, e.g. -15 at 800x480; other sizes keep
	 * item.
	 */
	public static int getBottom(int item){
		int size = item;
		if(detechWidth == 320 &&  detechHeight == 240){ 		
			size = -10; 
		}else if(detechWidth == 480 &&  detechHeight == 320){ 	
			size = -12; 
		}else if(detechWidth == 800 &&  detechHeight == 480){ 	
			size = -15;
		}
		return size;
	}
	
	/**
	 * 320x240 and 480x320 both give 40, and 800x480 gives 45.
	 */
	public static int getBaiSoSizelarge(int item){
		int size = item;
		if(detechWidth == 320 &&  detechHeight == 240){ 		
			size = 40; 
		}else if(detechWidth == 480 &&  detechHeight == 320){ 	
			size = 40; 
		}else if(detechWidth == 800 &&  detechHeight == 480){ 	
			size = 45; 
		}
		return size;
	}
	
	/**
	 * 480x320 has no branch, so it keeps item, while 320x240 gets -20 and 800x480 gets -55.
	 */
	public static int getDistanceTopGiua(int item){
		int size = item;
		if(detechWidth == 320 &&  detechHeight == 240){ 		
			size = -20; 
		}else if(detechWidth == 800 &&  detechHeight == 480){ 	
			size = -55;
		}
		return size;
	}
	
	/**
	 * Only 320x240 is mapped, to -72.
	 */
	public static int getDistanceTop(int item){
		int size = item;
		if(detechWidth == 320 &&  detechHeight == 240){ 		
			size = -72; 
		}
		return size;
	}
	
	/**
	 * Every listed resolution gets a negative offset; the three largest share -45.
	 */
	public static int getDistanceLeft(int item){
		int size = item;
		if(detechWidth == 320 &&  detechHeight == 240){ 		
			size = -30; 
		}else if(detechWidth == 480 &&  detechHeight == 320){ 	
			size = -30; 
		}else if(detechWidth == 800 &&  detechHeight == 480){ 	
			size = -55;
		}else if(detechWidth == 1280 &&  detechHeight == 720){ 	
			size = -45;
		}else if(detechWidth == 1280 &&  detechHeight == 800){ 	
			size = -45;
		}else if(detechWidth == 1024){ 	
			size = -45;
		}
		return size;
	}
	
	/**
	 * 480x320 and 800x480 share -20, and 320x240 gets -10.
	 */
	public static int getSoBaiDistanceLeft(int item){
		int size = item;
		if(detechWidth == 320 &&  detechHeight == 240){ 		
			size = -10; 
		}else if(detechWidth == 480 &&  detechHeight == 320){ 	
			size = -20; 
		}else if(detechWidth == 800 &&  detechHeight == 480){ 	
			size = -20;
		}
		return size;
	}
	
	/**
	 * 480x320 and 800x480 share 50, and 320x240 gets 30.
	 */
	public static int getDistanceMarginTop(int item){
		int size = item;
		if(detechWidth == 320 &&  detechHeight == 240){ 		
			size = 30; 
		}else if(detechWidth == 480 &&  detechHeight == 320){ 	
			size = 50; 
		}else if(detechWidth == 800 &&  detechHeight == 480){ 	
			size = 50;
		}
		return size;
	}
}
