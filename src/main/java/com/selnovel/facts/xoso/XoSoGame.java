/*
 * Hosts a three-page lottery screen: a ViewPager backed by MyAdapter holds XosoKetQua, XoSoDatCuoc
 * and XoSoGioiThieu. The three header buttons and page swipes both go through selectPage to
 * highlight the active tab. The activity exposes a Handler through getHandler so that messages can
 * be sent to it. Code 678 uses the XoSoDatCuoc instance kept by the adapter to show a bet
 * confirmation, update the user's balance, reset the bet form and reload history. Code 202 shows
 * the message text in a dialog, and the pager keeps every page alive so that instance stays valid.
 */
package com.selnovel.facts.xoso;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.selnovel.logic.User;
import com.selnovel.ui.dialogs.OnDialogButtonClickListener;
import com.selnovel.ui.dialogs.SDialog;
import com.selnovel.util.OnclickWithSoundListener;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

public class XoSoGame extends SActivity {
	private MyAdapter mAdapter;
	public ViewPager mPager;

	/**
	 * Assigned by MyAdapter when the bet page is created or restored. If it is still null when
	 * message 678 arrives, the resulting exception is caught and the message is reported
	 * unhandled.
	 */
	XoSoDatCuoc xoSoDatCuoc;
	XoSoGioiThieu xoSoGioiThieu;
	
    Button xoso_datcuoc;	
    Button xoso_gioithieu;
    Button xoso_ketqua;

    /**
     * Created on the activity's thread, so callbacks run on the UI thread and may touch views
     * directly. Returning false after any exception lets the Handler fall through to its own
     * handleMessage; true marks the message consumed.
     */
    Handler handler = new Handler(new Handler.Callback() {
		
		@SuppressWarnings("deprecation")
		@Override
		public boolean handleMessage(Message msg) {
			try {
				if(msg.what  == 678){
					
					// msg.obj must be an Integer holding the new balance; any other type fails the
					// cast and ends in the catch below.
					final int current_ag = (Integer) msg.obj;
					final SDialog dialog = new SDialog(XoSoGame.this);
			    	// The template's /v1/, /v2/ and /v3/ markers become "X" plus the bet type, the
			    	// chosen numbers and the formatted stake; for example type 35 gives "X35".
			    	// These fields are read before the reset below, so this order matters.
			    	dialog.setContent(getString(R.string.ingame_xoso_i1).replace("/v1/", "X"+ xoSoDatCuoc.type).replace("/v2/", xoSoDatCuoc.soLuaChon).replace("/v3/", UtilGame.formatAG(xoSoDatCuoc.soAg)));

			    	
			    	// Only one OK button is shown, and it just dismisses the dialog.
			    	dialog.invisibleNegativeButton();
			    	dialog.setPositiveText(getString(R.string.dialog_ok));
			    	dialog.setPositiveOnClick(new OnDialogButtonClickListener(dialog) {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

			    	dialog.show(0.95f, 0.3f);
			    	

			    	// The balance is taken from the message. The four parallel lists of stakes and
			    	// numbers for both bet types are emptied and both input fields cleared, so the
			    	// next bet starts from an empty form.
			    	User.getInstance().set_ag(current_ag);
			    	xoSoDatCuoc.listAgX35.clear();
			    	xoSoDatCuoc.listSoX35.clear();
			    	xoSoDatCuoc.listAgX75.clear();
			    	xoSoDatCuoc.listSoX75.clear();
			    	
			    	xoSoDatCuoc.xoso_cuoc.setText("");
			    	xoSoDatCuoc.xoso_soluachon.setText("");
			    	
			    	// Refreshes the bet history through the fragment's inner task after the form
			    	// reset.
			    	xoSoDatCuoc.new LichSuDanh().execute("http://services.lottery-a.example/ServiceGame/XosoHistory.aspx?uid=");		    	
				}else if(msg.what == 202){

					// Code 202 expects a String in msg.obj and shows it unchanged in an OK-only
					// dialog.
					String content = (String) msg.obj;
					final SDialog dialog = new SDialog(XoSoGame.this);
			    	dialog.setContent(content);

			    	
			    	dialog.invisibleNegativeButton();
			    	dialog.setPositiveText(getString(R.string.dialog_ok));
			    	dialog.setPositiveOnClick(new OnDialogButtonClickListener(dialog) {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

			    	dialog.show(0.95f, 0.3f);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
	});

	
	/**
	 * Sizes the three tab buttons and the close button in dpy units, with 4-unit left margins on
	 * two tabs and 4-unit header padding. Text size is one twenty-second of the screen height in
	 * pixels, passed through pixelsToSp; e.g. 1080 px gives about 49.1 before conversion. Both
	 * tagged size groups in the header get this same value.
	 */
	private void initialize(){
		setViewWidthByDPy(findViewById(R.id.xoso_datcuoc), 100);
		setViewWidthByDPy(findViewById(R.id.xoso_gioithieu), 100);
		setViewWidthByDPy(findViewById(R.id.xoso_ketqua), 100);
		((RelativeLayout.LayoutParams)findViewById(R.id.xoso_gioithieu).getLayoutParams()).leftMargin = dpyToPx(4);
		((RelativeLayout.LayoutParams)findViewById(R.id.xoso_datcuoc).getLayoutParams()).leftMargin = dpyToPx(4);

		
		setViewWidthByDPy(findViewById(R.id.btnClose), 90);

		findViewById(R.id.header).setPadding(dpyToPx(4), dpyToPx(4), dpyToPx(4), dpyToPx(4));
		
		float textSizebutton = pixelsToSp(displaymetrics.heightPixels/22.0f);

		setTextSizeByTag((ViewGroup)findViewById(R.id.header), "normalsize", textSizebutton);
		setTextSizeByTag((ViewGroup)findViewById(R.id.header), "smallsize", textSizebutton);

	}

	
	@Override
	public Handler getHandler() {
		return handler;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.xoso_game);

		// initialize looks up its views itself, so it only needs setContentView to have run first.
		initialize();

        xoso_datcuoc = (Button)findViewById(R.id.xoso_datcuoc);
        xoso_gioithieu = (Button)findViewById(R.id.xoso_gioithieu);
        xoso_ketqua = (Button)findViewById(R.id.xoso_ketqua);
        
        // Tabs map to pages: ketqua to 0, datcuoc to 1, gioithieu to 2. Each click also calls
        // selectPage directly, besides the page-change listener below.
        xoso_ketqua.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(0, true);
				selectPage(0);
			}
		});
        
        xoso_datcuoc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(1, true);
                selectPage(1);
			}
		});
        
        xoso_gioithieu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(2, true);
                selectPage(2);
			}
		});
                
        // Both the close control and the back image end the activity.
        findViewById(R.id.close).setOnClickListener(new OnclickWithSoundListener() {
			
			@Override
			public void OnClickWithSound(View v) {
				finish();
			}
		});

        findViewById(R.id.wr_img_back).setOnClickListener(new OnclickWithSoundListener() {
			
			@Override
			public void OnClickWithSound(View v) {
				finish();
			}
		});

        mPager = (ViewPager)findViewById(R.id.viewpager);
        mAdapter = new MyAdapter(getSupportFragmentManager());
        mPager.setAdapter(mAdapter);
        
        // Swipes keep the tab highlight in step with the visible page.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				selectPage(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
        
        // With three pages, a limit of 3 keeps every page in memory, so the bet fragment and its
        // views stay alive for the handler while other tabs are shown.
        mPager.setOffscreenPageLimit(3);
    }

    /**
     * The chosen tab gets the highlight text colour and the selected background; the other two get
     * white text and the normal background. Positions outside 0 to 2 leave the tabs unchanged.
     */
    void selectPage(int position)
    {
        if(position == 0)
        {
            xoso_ketqua.setTextColor(0xFFFFE401);
            xoso_datcuoc.setTextColor(0xFFffffff);
            xoso_gioithieu.setTextColor(0xFFffffff);
            xoso_ketqua.setBackgroundResource(R.drawable.setting_tab_item_selected_bg);
            xoso_datcuoc.setBackgroundResource(R.drawable.setting_tab_item_bg);
            xoso_gioithieu.setBackgroundResource(R.drawable.setting_tab_item_bg);
        }
        else
            if(position == 1)
            {
                xoso_ketqua.setTextColor(0xFFFFffff);
                xoso_datcuoc.setTextColor(0xFFffe401);
                xoso_gioithieu.setTextColor(0xFFffffff);
                xoso_ketqua.setBackgroundResource(R.drawable.setting_tab_item_bg);
                xoso_datcuoc.setBackgroundResource(R.drawable.setting_tab_item_selected_bg);
                xoso_gioithieu.setBackgroundResource(R.drawable.setting_tab_item_bg);
            }
            else
                if(position == 2)
                {
                    xoso_ketqua.setTextColor(0xFFffffff);
                    xoso_datcuoc.setTextColor(0xFFffffff);
                    xoso_gioithieu.setTextColor(0xFFFFE401);
                    xoso_ketqua.setBackgroundResource(R.drawable.setting_tab_item_bg);
                    xoso_datcuoc.setBackgroundResource(R.drawable.setting_tab_item_bg);
                    xoso_gioithieu.setBackgroundResource(R.drawable.setting_tab_item_selected_bg);
                }
    }

    /**
     * Supplies the three pages in tab order and keeps the activity's fragment fields pointing at
     * the pages it creates.
     */
    public class MyAdapter extends FragmentPagerAdapter
    {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
            case 0:
                return new XosoKetQua();
            case 1:
            	// Stored so the handler can reach the bet form's lists and fields.
            	xoSoDatCuoc = new XoSoDatCuoc();
                return xoSoDatCuoc;
            case 2:
            	xoSoGioiThieu = new XoSoGioiThieu();
                return xoSoGioiThieu;
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Restored fragments skip getItem, so the field is also taken from the pager here.
            Object item = super.instantiateItem(container, position);
            // Only the bet page is re-read here; xoSoGioiThieu is set only in getItem.
            if (position == 1) {
                xoSoDatCuoc = (XoSoDatCuoc) item;
            }
            return item;
        }

    }
}
