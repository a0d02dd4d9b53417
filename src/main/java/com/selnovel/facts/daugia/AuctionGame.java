/*
 * Hosts a four-page auction screen (products, current auction, history, rules) in a ViewPager,
 * with a row of tab buttons kept in step with the pages. Tab clicks and swipes both go through
 * selectPage for highlighting, and swipes also go through updateTab to reload data. updateTab0
 * fetches the product list on a worker thread and fills productFrag.auctionList. It stores the
 * first item's id in curTourId and then starts updateTab1, which reads curTourId to load the price
 * and the bid ranking. Every view change is posted with runOnUiThread, and one CountDownTimer
 * writes the remaining time into both the product and auction fragments.
 */
package com.selnovel.facts.daugia;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.selnovel.logic.User;
import com.selnovel.ui.dialogs.OnDialogButtonClickListener;
import com.selnovel.ui.dialogs.SDialog;
import com.selnovel.util.OnclickWithSoundListener;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint warning raised by the SimpleDateFormat instances built in updateTab0 without
 * an explicit Locale.
 */
@SuppressLint("SimpleDateFormat")
public class AuctionGame extends SActivity
{
	/**
	 * Pager holding the four fragments; the tab buttons move it with setCurrentItem and the change
	 * listener reacts to swipes.
	 */
	public ViewPager mPager;
	private MyAdapter mAdapter;
	Button productBtn,auctionBtn,hisBtn,ruleBtn;
	
	/**
	 * These references are assigned by MyAdapter as pages are created or restored, and stay null
	 * until the pager builds that page; the update methods and the countdown dereference them
	 * directly.
	 */
	public ProductFragment productFrag;
	public AuctionFragment auctionFrag;
	public HistoryFragment hisFrag;
	public RuleFragment ruleFrag;
	
	boolean forcedLogout = false;	
	
	
	/**
	 * Exposes the handler below to callers that only know this activity as an SActivity.
	 */
	@Override
	public Handler getHandler() 
	{
		return handler;
	}
	/**
	 * Message code 202 shows msg.obj, which must be a String, in a one-button dialog; any other
	 * code is ignored but still reported as handled. A non-String obj throws inside the try and
	 * the callback returns false.
	 */
	Handler handler = new Handler(new Handler.Callback() 
	{
		@Override
		public boolean handleMessage(Message msg) 
		{
			try
			{
				if(msg.what == 202)
				{
					String content = (String)msg.obj;
					final SDialog dialog = new SDialog(AuctionGame.this);
					dialog.setContent(content);
					dialog.invisibleNegativeButton();
					dialog.setPositiveText("    OK    ");
					dialog.setPositiveOnClick(new OnDialogButtonClickListener(dialog)
					{
						@Override
						public void onClick(View v) 
						{
							dialog.dismiss();
						}
					});
					dialog.show(0.95F, 0.3F);
				}

				return true;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return false;
			}
		}
	});
	/**
	 * Fixed four-page adapter whose page positions match the tab button order and selectPage.
	 */
	public class MyAdapter extends FragmentPagerAdapter 
	{
        public MyAdapter(FragmentManager fm) 
        {
            super(fm);
        }

        @Override
        public int getCount()
        {
            return 4;
        }

        @Override
        public Fragment getItem(int position)
        {
            // Positions outside 0..3 return null.
            SFragment obj = null;
            switch (position)
            {
                case 0:
                    obj = productFrag = new ProductFragment();
                    break;
                case 1:
                    obj = auctionFrag = new AuctionFragment();
                    break;
                case 2:
                    obj = hisFrag = new HistoryFragment();
                    break;
                case 3:
                    obj = ruleFrag = new RuleFragment();
                    break;
                default:
                    break;
            }
            return obj;
        }

        /**
         * FragmentPagerAdapter can reattach a fragment already held by the FragmentManager without
         * calling getItem, for example after the activity is recreated, so the fields are
         * re-captured here to point at the instance actually shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            Object obj = super.instantiateItem(container, position);
            switch (position)
            {
                case 0:
                    productFrag = (ProductFragment) obj;
                    break;
                case 1:
                    auctionFrag = (AuctionFragment) obj;
                    break;
                case 2:
                    hisFrag = (HistoryFragment) obj;
                    break;
                case 3:
                    ruleFrag = (RuleFragment) obj;
                    break;
                default:
                    break;
            }
            return obj;
        }
    }
	
	 
	 /**
	  * Lines are joined without separators, so a body of "[1,\n2]" becomes "[1,2]", which is
	  * harmless for JSON. A read error is swallowed and whatever was read so far is returned.
	  */
	 public static String convertStreamToString(InputStream is) {
		    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		    StringBuilder sb = new StringBuilder();
		    String line = null;
		    try {
		        while ((line = reader.readLine()) != null) {
		            sb.append(line);
		        }
		    } catch (Exception e) {
		    } 
		    return sb.toString();
		}

	
	 /**
	  * Only one timer is kept: countDown replaces it and onDestroy cancels it.
	  */
	 CountDownTimer countDownTimer;
	 /**
	  * Shows a confirmation dialog and stores the new ag and lq balances on the User singleton
	  * right away; the product and auction tabs are reloaded only when the user presses OK.
	  */
	 public void dgresult(int ag,int lq,int win)
		{
	    	final SDialog dialog = new SDialog(AuctionGame.this);
			dialog.setContent("Bạn đã đặt giá thành công");
			dialog.invisibleNegativeButton();
			dialog.setPositiveText("    OK    ");
			dialog.setPositiveOnClick(new OnDialogButtonClickListener(dialog)
			{
				@Override
				public void onClick(View v) 
				{
					dialog.dismiss();
					updateTab(0);
					updateTab(1);
				}
			});
			dialog.show(0.95F, 0.3F);
			User.getInstance().set_ag((ag));
			User.getInstance().set_lq((lq));
			
		}
	 /**
	  * Seconds left, decremented once per tick by its own counter rather than derived from
	  * millisUntilFinished.
	  */
	 int leftTime;
	 /**
	  * Cancelling the previous timer first keeps repeated refreshes from running two timers that
	  * write to the same labels.
	  */
	 private void countDown(final int seconds) 
	 {
		    leftTime = seconds;
		    if (countDownTimer != null) 
		    {
		        countDownTimer.cancel();
		    }
		    countDownTimer = new CountDownTimer(leftTime * 1000L, 1000) 
		    {
		        @Override
		        public void onTick(long millisUntilFinished) 
		        {
		            leftTime--;
		            // Splits leftTime into fields, e.g. 90061 gives sec 1, min 1, hour 1, day 1,
		            // shown as "1 ... 01:01:01"; the day count is taken modulo 10, so 864000
		            // seconds shows day 0.
		            int sec = leftTime % 60;
		            int min = (leftTime / 60) % 60;
		            int hour = (leftTime / 3600) % 24;
		            int day = (leftTime / (3600 * 24)) % 10;

					// Both fragments get the same text, so both must already exist when the timer
					// ticks.
					productFrag.newest_ST.setText("" + day + " ngày " + (hour > 9 ? "" + hour : "0" + hour) + ":" + (min > 9 ? "" + min : "0" + min) + ":" + (sec > 9 ? "" + sec : "0" + sec));
					auctionFrag.auc_ST.setText("" + day + " ngày " + (hour > 9 ? "" + hour : "0" + hour) + ":" + (min > 9 ? "" + min : "0" + min) + ":" + (sec > 9 ? "" + sec : "0" + sec));
		        }

		        // Nothing happens at the end; the labels keep the last tick's value.
		        public void onFinish() {

		        }
		    }.start();
		}
	 /**
	  * price is the VIP-adjusted start price from updateTab1, curTourId the first listed auction's
	  * id, type its currency label, and dangdaugia whether that auction has started; updateTab1
	  * reads dangdaugia after updateTab0 has set it.
	  */
	 int price;
	 int curTourId;
	 String type;
	 boolean dangdaugia;
	 
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_game);
        // Sizes the tab buttons and sets their text size before the pager and listeners are wired.
        ininitalize();
        ((ImageView)findViewById(R.id.btnClose)).setOnClickListener(new OnclickWithSoundListener() {

			@Override
			public void OnClickWithSound(View v) {
				finish();
			}
		});

        mAdapter = new MyAdapter(getSupportFragmentManager());

        mPager = (ViewPager) findViewById(R.id.viewpager);
        mPager.setAdapter(mAdapter);
        // Converts 4 dip into pixels for the gap between pages.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
            .getDisplayMetrics());
        mPager.setPageMargin(pageMargin);
        // A page change from a swipe, or from setCurrentItem when the page actually changes,
        // reloads that page's data and then restyles the tabs.
        mPager.setOnPageChangeListener(new  ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				
				updateTab(arg0);
				selectPage(arg0);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
				
			}
		});
        
        productBtn = (Button)findViewById(R.id.btnProductTab);
        auctionBtn = (Button)findViewById(R.id.btnAuctionTab);
        hisBtn = (Button)findViewById(R.id.btnHistoryTab);
        ruleBtn = (Button)findViewById(R.id.btnRuleTab);
        // Each tab button animates the pager and restyles at once; reselecting the current page
        // changes no page, so no data is reloaded then.
        productBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(0,true);
				selectPage(0);
			}
		});
        auctionBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(1,true);
				selectPage(1);
			}
		});
        hisBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(2,true);
				selectPage(2);
			}
		});
        ruleBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(3,true);
				selectPage(3);
			}
		});
    }

   
    
    @Override
    protected void onResume() 
    {
    	super.onResume();
    }

    @Override
    protected void onDestroy()
    {
    	// Stops the timer so later ticks do not write to the fragments' views after the activity
    	// is gone.
    	if (countDownTimer != null)
    	{
    		countDownTimer.cancel();
    	}
    	super.onDestroy();
    }
    /**
     * The selected tab gets text colour 0xffffe401 and the selected background, the others opaque
     * white text and the plain background; other positions leave the styling unchanged.
     */
    void selectPage(int position)
    {
    	if(position == 0)
		{
			productBtn.setTextColor(0xffffe401);
			auctionBtn.setTextColor(0xffffffff);
			hisBtn.setTextColor(0xffffffff);
			ruleBtn.setTextColor(0xffffffff);
			
			productBtn.setBackgroundResource(R.drawable.setting_tab_item_selected_bg);
			auctionBtn.setBackgroundResource(R.drawable.setting_tab_item_bg);
			hisBtn.setBackgroundResource(R.drawable.setting_tab_item_bg);
			ruleBtn.setBackgroundResource(R.drawable.setting_tab_item_bg);
		}
		else if(position == 1)
		{
			productBtn.setTextColor(0xffffffff);
			auctionBtn.setTextColor(0xffffe401);
			hisBtn.setTextColor(0xffffffff);
			ruleBtn.setTextColor(0xffffffff);
			
			productBtn.setBackgroundResource(R.drawable.setting_tab_item_bg);
			auctionBtn.setBackgroundResource(R.drawable.setting_tab_item_selected_bg);
			hisBtn.setBackgroundResource(R.drawable.setting_tab_item_bg);
			ruleBtn.setBackgroundResource(R.drawable.setting_tab_item_bg);
		}
		else if(position == 2)
		{
			productBtn.setTextColor(0xffffffff);
			auctionBtn.setTextColor(0xffffffff);
			hisBtn.setTextColor(0xffffe401);
			ruleBtn.setTextColor(0xffffffff);
			
			productBtn.setBackgroundResource(R.drawable.setting_tab_item_bg);
			auctionBtn.setBackgroundResource(R.drawable.setting_tab_item_bg);
			hisBtn.setBackgroundResource(R.drawable.setting_tab_item_selected_bg);
			ruleBtn.setBackgroundResource(R.drawable.setting_tab_item_bg);
		}
		else if(position == 3)
		{
			productBtn.setTextColor(0xffffffff);
			auctionBtn.setTextColor(0xffffffff);
			hisBtn.setTextColor(0xffffffff);
			ruleBtn.setTextColor(0xffffe401);
			
			productBtn.setBackgroundResource(R.drawable.setting_tab_item_bg);
			auctionBtn.setBackgroundResource(R.drawable.setting_tab_item_bg);
			hisBtn.setBackgroundResource(R.drawable.setting_tab_item_bg);
			ruleBtn.setBackgroundResource(R.drawable.setting_tab_item_selected_bg);
		}
    }
    
    /**
     * Short toast helper bound to this activity.
     */
    void showToast(String message)
	{
		Toast.makeText(this, message, Toast.LENGTH_SHORT ).show();
	}
	
	/**
	 * Widths and margins are in the SActivity dpy unit. The text size is a twenty-second of the
	 * screen height in pixels converted to sp, e.g. 720 px gives about 32.7 px before conversion.
	 */
	private void ininitalize()
    {
		setViewWidthByDPy(findViewById(R.id.btnProductTab), 100);
		setViewWidthByDPy(findViewById(R.id.btnAuctionTab), 80);
		((RelativeLayout.LayoutParams)findViewById(R.id.btnAuctionTab).getLayoutParams()).leftMargin = SActivity.dpyToPx(4);
		setViewWidthByDPy(findViewById(R.id.btnHistoryTab), 86);
		((RelativeLayout.LayoutParams)findViewById(R.id.btnHistoryTab).getLayoutParams()).leftMargin = SActivity.dpyToPx(4);
		setViewWidthByDPy(findViewById(R.id.btnRuleTab), 86);
		((RelativeLayout.LayoutParams)findViewById(R.id.btnRuleTab).getLayoutParams()).leftMargin = SActivity.dpyToPx(4);
		setViewSizeByDPy(findViewById(R.id.btnClose),40, 35);
		float gridTextSize = pixelsToSp(displaymetrics.heightPixels/ 22.0f);
		((TextView)findViewById(R.id.btnProductTab)).setTextSize(gridTextSize);
		((TextView)findViewById(R.id.btnAuctionTab)).setTextSize(gridTextSize);
		((TextView)findViewById(R.id.btnHistoryTab)).setTextSize(gridTextSize);
		((TextView)findViewById(R.id.btnRuleTab)).setTextSize(gridTextSize);
    }
	/**
	 * Positions 0 and 1 share one refresh, because updateTab0 also chains updateTab1; position 2
	 * reloads history and position 3 has nothing to reload.
	 */
	public void updateTab(int position)
	{
		if(position == 0 ||position ==1 )
		{
			updateTab0();
		}
		else if(position == 2)
		{
			hisFrag.update();
		}
	}
	/**
	 * Network work runs on a new thread, and every view update is posted back with runOnUiThread.
	 * An exception at any step skips the rest, including the chained updateTab1 and the
	 * latest-result request.
	 */
	public void updateTab0() 
	{
		Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() 
			{
				DefaultHttpClient httpclient = new DefaultHttpClient();
				try
				{		
					// get the auction products from the server
					HttpGet httpGet = new HttpGet("http://services.gameserver.example/ServiceGame/Sanpham.aspx?u="+User.getInstance().getUserName());
					HttpResponse response = httpclient.execute(httpGet);
					if(response != null)
					{
						InputStream in = response.getEntity().getContent();
						String responseString = convertStreamToString(in); 		
						// The body must be a JSON array of auction objects with the keys read
						// below; a missing key throws JSONException and abandons the whole
						// refresh.
						JSONArray jsonArray = new JSONArray(responseString);
						// An empty array keeps the previous auctionList and curTourId, but the
						// later requests still run.
						if(jsonArray.length() > 0)
						{
							productFrag.auctionList = new  ProductFragment.AuctionItem[jsonArray.length()];
							for (int i = 0; i < jsonArray.length(); i++) 
							{							
								JSONObject o = jsonArray.getJSONObject(i);
								int id = o.getInt("Id");
								int auctionType = o.getInt("AT");
								int price = o.getInt("P");
								int priceStart = o.getInt("PS");
								int vip =o.getInt("V");
								int lq = o.getInt("LQ");
								int ag = o.getInt("AG");
								String name = o.getString("N");
								String imageUrl = o.getString("I");
								String startTime = o.getString("ST"); 							
								String endTime = o.getString("NT");
								String finishTime = o.getString("FT");
								String winnerName = o.getString("WN");
								productFrag.auctionList[i] = new ProductFragment.AuctionItem(id,auctionType,price,priceStart,vip,lq,ag,name,imageUrl,startTime,endTime,finishTime,winnerName);					
							}
							// The first entry is treated as the current auction throughout this
							// screen.
							curTourId = productFrag.auctionList[0].id;
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() 
								{
									try
									{
										// the auction is running unless its start time is still in the future
										dangdaugia = true;
										// Times arrive as month/day/year with 24-hour time; a
										// ParseException skips the remaining view updates in this
										// block.
										SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

										Date d = sdf.parse(productFrag.auctionList[0].st);
										
										// A start time still in the future marks the auction as
										// not yet running.
										if(d.after(new Date()))
										{
											dangdaugia = false;
										}
									
										productFrag.newest_N.setText(productFrag.auctionList[0].n);
										productFrag.newest_state.setText(dangdaugia?"Đang đấu giá":"Chuẩn bị đấu giá");
										
										// An at value of 1 means LQ, and any other value means AG.
										type = (productFrag.auctionList[0].at == 1 ? "LQ":"AG");
										productFrag.newest_AT.setText(type);
										
										if(dangdaugia)
										{
											productFrag.newest_ST_TT.setText("Thời gian còn lại");
											auctionFrag.auc_state.setText("Đang đấu giá");
											
											Date nt = sdf.parse(productFrag.auctionList[0].nt);
											Date ft = sdf.parse(productFrag.auctionList[0].ft);
											
											// The countdown runs from NT to FT, not from now, e.g.
											// NT 10:00:00 and FT 10:05:30 give 330 seconds, and
											// the first tick shows 00:05:29.
											long diff = ft.getTime() - nt.getTime();
											int dur = (int)(diff/1000);
											
											ProductFragment.setImageFromURL(auctionFrag.auc_i, productFrag.auctionList[0].i);
											countDown(dur);
											
										}
										else
										{
											// Before the start, the product page shows the start
											// date in a shorter format and the auction page shows
											// a zeroed timer.
											SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyy HH:mm");

											auctionFrag.auc_state.setText("Chuẩn bị đấu giá");
											productFrag.newest_ST.setText(sdf1.format(d));
											auctionFrag.auc_ST.setText("0 ngày 00:00:00");
										}
										productFrag.newest_WN.setText(productFrag.auctionList[0].wn);						
										ProductFragment.setImageFromURL(productFrag.newest_I, productFrag.auctionList[0].i);
										productFrag.setListAuction();
									}
									catch(ParseException e)
									{
										e.printStackTrace();
									}
								}
							});															
						}
							
						// Started only after curTourId is set, so its requests use the newly
						// loaded auction id; it runs on its own thread.
						updateTab1();
						// Only the first element of the latest-result array is used; an empty
						// array throws JSONException, which the catch below logs.
						HttpGet httpGet2 = new HttpGet("http://services.gameserver.example/ServiceGame/Ketquadaugia.aspx");
						
						HttpResponse response2 = httpclient.execute(httpGet2);
						if(response2 != null)
						{
							InputStream in2 = response2.getEntity().getContent();
							String responseString2 = convertStreamToString(in2); 		
							JSONArray jsonArray2 = new JSONArray(responseString2);
							final JSONObject o = jsonArray2.getJSONObject(0);
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() 
								{
									try
									{
										productFrag.lastest_winner_name.setText(o.getString("WN"));
										productFrag.lastest_winner_winnings.setText(o.getString("N"));
										ProductFragment.setImageFromURL(productFrag.lastest_winner_img, o.getString("I"));
									}
									catch(JSONException e)
									{
										e.printStackTrace();
									}
									
								}
							});		
						}						
					}					
				}
				catch (ClientProtocolException e) {
					e.printStackTrace();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					// Shutting down in finally releases the client's connections on the success,
					// error and early-exit paths alike.
					httpclient.getConnectionManager().shutdown();
				}
			}
		});
		t.start();
		
	}
	/**
	 * Loads the price and the ranking for curTourId on a worker thread. If updateTab0 has never
	 * set curTourId, the requests use id 0.
	 */
	public void updateTab1() 
	{
		Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() 
			{
				DefaultHttpClient httpclient = new DefaultHttpClient();
				try
				{		
					HttpGet httpGet = new HttpGet("http://services.gameserver.example/ServiceGame/Sanpham.aspx?aid="+curTourId+"&u="+User.getInstance().getUserName());
					HttpResponse response = httpclient.execute(httpGet);
					if(response != null)
					{
						InputStream in = response.getEntity().getContent();
						String responseString = convertStreamToString(in); 		
						final JSONObject o = new JSONObject(responseString);
							
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() 
							{
								try
								{
									// starting price is lowered by 200 per VIP level
									price = o.getInt("PS") - (User.getInstance().get_vip()* 200);
									// For example, PS 10000 with VIP level 3 gives 10000 - 600 =
									// 9400; the suffix is " LQ" when the current auction's at is 1
									// and the LQ.getCoin() text otherwise.
									auctionFrag.auc_PS.setText(UtilGame.formatAG(price)+((productFrag.auctionList[0].at == 1 ?" LQ":LQ.getCoin())));
								
									// The bid total is shown only while the auction is running.
									if(dangdaugia)
										auctionFrag.auc_T.setText(""+o.getInt("Total"));
									else
										auctionFrag.auc_T.setText("chưa thống kê");
								}
								catch(JSONException e)
								{
									e.printStackTrace();
								}
								catch(Exception e)
								{
									e.printStackTrace();
								}
								
							}
						});		
						
						
						// The ranking comes back as a JSON array of plain strings, each becoming
						// one row of AuctionRankAdapter, in server order.
						HttpGet httpGet2 = new HttpGet("http://services.gameserver.example/ServiceGame/Ketquadaugia.aspx?aid="+curTourId);
						
						HttpResponse response2 = httpclient.execute(httpGet2);
						if(response2 != null)
						{
							InputStream in2 = response2.getEntity().getContent();
							String responseString2 = convertStreamToString(in2); 		
							JSONArray jsonArray2 = new JSONArray(responseString2);
						
							final String[] nameList = new String[jsonArray2.length()];
							for(int i=0; i< jsonArray2.length();i++)
							{
								nameList[i] = jsonArray2.getString(i);
								
							}
							
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() 
								{
									auctionFrag.nameList.setAdapter(new AuctionFragment.AuctionRankAdapter(AuctionGame.this,nameList));
								}
							});	
						}
							
						
						
					}					
				}
				catch (ClientProtocolException e) {
					e.printStackTrace();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					// Each call builds its own DefaultHttpClient, so shutting it down here does
					// not affect a refresh running on another thread.
					httpclient.getConnectionManager().shutdown();
				}
			}
		});
		t.start();
		
	}
	
	
	
}
