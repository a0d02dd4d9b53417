/*
 * Lets the player pick a stake and game-specific options, then either asks the server to create a
 * new table or applies new settings to the current one. onCreate reads an optional "stake" extra
 * and builds one radio button per entry of User.tableOptionList. It spreads those buttons across
 * three radio groups that act as a single choice, and fills two spinners according to User.gameId.
 * The checked button's value is kept in curvalue; check1 uses it to lock or unlock the
 * player-count spinner, and the OK handler turns it into stake and bet. With a zero extra the
 * handler sends a create request through TelvetraClient; otherwise it calls a User settings method
 * and closes.
 */
package com.welvivio.ui.dautruong;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;

import com.selnovel.game.bacay.GameDataBacay;
import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Drawn over the previous screen: onCreate removes the title bar and makes the window background
 * transparent.
 */
public class TableCreateNew extends SActivity
{

	/**
	 * Created during construction, so it is bound to the looper of the thread building the
	 * activity; getHandler hands it to the base class.
	 */
	final Handler handler = new Handler();
	
	/**
	 * Three rows of stake buttons; the listeners below keep at most one row holding a checked
	 * button after a user choice.
	 */
	RadioGroup groupRad1 = null, groupRad2 = null, groupRad3 = null;
	RadioGroup bacay_option;
	LinearLayout chan_option,linear_xito;
	
	HorizontalScrollView hori;
	
	RelativeLayout root;

	TextView text_title;
	Button bt_huy;
	Button bt_ok;

	/**
	 * Text size in sp taken from one twenty-second of the screen height, read from the inherited
	 * displaymetrics at construction time; initUI adds offsets to it for the buttons and title.
	 */
	float tsize = pixelsToSp(displaymetrics.heightPixels / 22.0f);

	RadioButton rbNhatantat = null;
	RadioButton rbChiachuong = null;

	CheckBox cbDanhnuoc = null;
	LinearLayout linear_songuoichoi;
	RelativeLayout relative_buttton;
	
    @Override
    public Handler getHandler() {
        return handler;
    }
	
    /**
     * Maps the rule spinner position for game 8003 to the "Type" value sent to the server: 0 gives
     * 2, 1 gives 3, and any other position, including -1 when nothing is selected, gives 10.
     */
    public int getLuatChoi(final int pos)
    {
		switch (pos) {
		case 0:
			return 2;
		case 1:
			return 3;
		default:
			return 10;
		}
    }
    
    /**
     * Converts a position in the "10s, 15s, 20s, 30s" list into seconds; position 3 and anything
     * out of range, such as -1, yield 30.
     */
    public int getTimePer(final int pos)
    {
		switch (pos) {
		case 0:
			return 10;
		case 1:
			return 15;
		case 2:
			return 20;
		default:
			return 30;
		}
    }
    
    /**
     * Same mapping as getTimePer, meant for the total-time spinner.
     */
    public int getTimeTotal(final int pos)
    {
    	switch (pos) {
		case 0:
			return 10;
		case 1:
			return 15;
		case 2:
			return 20;
		default:
			return 30;
		}
    }
    
    /**
     * This maps a spinner position to a player count, in descending order to match the adapter
     * chosen in onCreate. For 8002/8008/8010/8013, position 0 is 9 and position 7 is 2. For 8003/8012,
     * position 0 is 5 and position 3 is 2. For other games, position 0 is 4 and position 2 is 2. A
     * position outside the list returns 100.
     */
    public int getNguoiChoi(final int pos)
    {
    	switch (User.gameId) 
    	{
            case 8002:
            case 8008:
            case 8010:
            case 8013:
            	switch(pos)
            	{
					case 0:
						return 9;
					case 1:
						return 8;
					case 2:
						return 7;
					case 3:
						return 6;
					case 4:
						return 5;
					case 5:
						return 4;
					case 6:
						return 3;
					case 7:
						return 2;
            	}
            	break;            	
            case 8003:
            case 8012:
            	switch(pos)
            	{
					case 0:
						return 5;
					case 1:
						return 4;
					case 2:
						return 3;
					case 3:
						return 2;
            	}
            	break;
            default:
            	switch(pos)
            	{
            	case 0:
        			return 4;
        		case 1:
        			return 3;
        		case 2:
        			return 2;
            	}
            	break;
			
    	}
    	
    	return 100;
    }

	/**
	 * Lower stake threshold used by check1: 100 in the langquat app, 1000 in dautruong, 0
	 * elsewhere.
	 */
	public int getMinAG() {

		if (LQ.gameApp == LQ.Game.langquat) {
			return 100;
		}

		if (LQ.gameApp == LQ.Game.dautruong) {
			return 1000;
		}

		return 0;
	}

	/**
	 * Id given to the button that should start checked; each of the three groups is asked to check
	 * this id once all buttons are added.
	 */
	final int preSelectedId = 1222;
	/**
	 * Stake value of the last checked button, written by each button's own listener; 0 until one
	 * is checked.
	 */
	int curvalue;
	
    /**
     * Closes this dialog before the base class moves on to the game screen.
     */
    @Override
    public void gotoGame(){
         finish();
         super.gotoGame();
    }

	/**
	 * Sizes the dialog relative to the screen. In the c3, fun52, c3kh and c3lao apps it then
	 * shrinks the root to nine tenths of the screen height (for example 972 px on a 1080 px
	 * screen), tightens margins, and gives both buttons black bold text on that skin's
	 * backgrounds. Other apps get typeface1 on both buttons. Must run after onCreate has looked up
	 * every view it touches.
	 */
	public void initUI() {
		if(8002 == User.gameId || 8003 == User.gameId || 8007 == User.gameId || 8009 == User.gameId)
    	{
			setViewWidthByDPy(root, 380);
    		root.getLayoutParams().height = (int)(1.0f * getDisplayMetrics().heightPixels);
    		
    	} else {
			setViewWidthByDPy(root, 380);
			root.getLayoutParams().height = (int) (1.0f * getDisplayMetrics().heightPixels);
		}

		setViewHeightByDPy(linear_songuoichoi, 35);
		((LayoutParams) linear_songuoichoi.getLayoutParams())
				.topMargin = dpyToPx(25);

		setViewHeightByDPy(chan_option, 35);
		
		setViewHeightByDPy(linear_xito, 35);

		setViewHeightByDPy(bacay_option, 35);

		setViewWidthByDPy(bt_ok, 90);
		setViewWidthByDPy(bt_huy, 90);

		setViewTextSize(bt_ok, tsize + 9.5f);
		setViewTextSize(bt_huy, tsize + 9.5f);
		setViewTextSize(text_title, tsize);

		((LayoutParams) text_title.getLayoutParams()).topMargin = dpyToPx(25);
		
		setViewSizeByDPy(relative_buttton, 200, 30);
		
		((LayoutParams) relative_buttton.getLayoutParams()).bottomMargin = dpyToPx(13);

		setViewSizeByDPy(hori, 300, 117);
		((LayoutParams) hori.getLayoutParams()).topMargin = dpyToPx(5);

		if (LQ.gameApp == LQ.Game.c3
				|| LQ.gameApp == LQ.Game.fun52
				|| LQ.gameApp == LQ.Game.c3kh
				|| LQ.gameApp == LQ.Game.c3lao) {
			root.getLayoutParams().height = getDisplayMetrics().heightPixels * 9 / 10;

			((LayoutParams) text_title.getLayoutParams()).topMargin = dpyToPx(8);
			setViewTextSize(text_title, tsize + 5);

			setViewSizeByDPy(hori, 320, 117);
			((LayoutParams) hori.getLayoutParams()).topMargin = dpyToPx(8);

			((LayoutParams) linear_songuoichoi.getLayoutParams())
					.topMargin = dpyToPx(5);
			
			setViewSizeByDPy(relative_buttton, 350, 30);

			setViewTextSize(bt_ok, tsize + 3);
			setViewTextSize(bt_huy, tsize + 3);

			bt_ok.setTypeface(null, Typeface.BOLD);
			bt_huy.setTypeface(null, Typeface.BOLD);

			bt_ok.setBackgroundResource(R.drawable.bg_bt_taoban_3c);
			bt_huy.setBackgroundResource(R.drawable.bt_huy_3c);

			bt_ok.setTextColor(android.graphics.Color.parseColor("#000000"));
			bt_huy.setTextColor(android.graphics.Color.parseColor("#000000"));

			((TextView) findViewById(R.id.text)).setTextColor(android.graphics.Color.parseColor("#9dfa07"));
			((TextView) findViewById(R.id.text1)).setTextColor(android.graphics.Color.parseColor("#9dfa07"));

		} else {
			bt_ok.setTypeface(typeface1);
			bt_huy.setTypeface(typeface1);
		}
	}

	/**
	 * Stake passed in the launching intent; 0 means a new table is being created, and any other
	 * value means the current table's settings are being changed with that stake preselected.
	 */
	int stake = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.table_create_new);
        getWindow().setBackgroundDrawable(new ColorDrawable(  android.graphics.Color.TRANSPARENT));
		stake = getIntent().getIntExtra("stake", 0);
		
		root = (RelativeLayout) findViewById(R.id.root);
		if (LQ.gameApp == LQ.Game.c3
				|| LQ.gameApp == LQ.Game.fun52
				|| LQ.gameApp == LQ.Game.c3kh
				|| LQ.gameApp == LQ.Game.c3lao) {
			root.setBackgroundResource(R.drawable.bg_taoban_3c);
		}

		text_title = (TextView) findViewById(R.id.text_title);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		groupRad1 = (RadioGroup)findViewById(R.id.radioGroup1);
		groupRad2 = (RadioGroup)findViewById(R.id.radioGroup2);
		groupRad3 = (RadioGroup)findViewById(R.id.radioGroup3);
		
		chan_option = (LinearLayout) findViewById(R.id.chan_option);
		linear_xito = (LinearLayout) findViewById(R.id.linear_xito);
		
		spinner0 = (Spinner) findViewById(R.id.spinner0);
		spinner1 = (Spinner) findViewById(R.id.spinner1);
		
		linear_songuoichoi = (LinearLayout) findViewById(R.id.linear_songuoichoi);
		relative_buttton = (RelativeLayout) findViewById(R.id.relative_buttton);
		
		bt_huy = (Button) findViewById(R.id.bt_huy);
		
		hori = (HorizontalScrollView) findViewById(R.id.hori);
		
		// spinner0 gets an adapter only for 8003 (rule list) and 8009 (time list); for other games
		// it is left with a null adapter.
		ArrayAdapter<CharSequence> adapter_songuoi = null;
		ArrayAdapter<CharSequence> adapter_luatchoi = null;
		if(User.gameId == 8002 || User.gameId == 8010 || User.gameId == 8013) {
			adapter_songuoi =   ArrayAdapter.createFromResource(
	                this, R.array.so_nguoi_choi_bacay, android.R.layout.simple_spinner_item);
		}
		else if(User.gameId == 8003)
		{
			adapter_songuoi = ArrayAdapter.createFromResource(
	                this, R.array.so_nguoi_choi_xito, android.R.layout.simple_spinner_item);
			
			adapter_luatchoi = ArrayAdapter.createFromResource(
					this, R.array.luat_choi, android.R.layout.simple_spinner_item);
		}
		else if(User.gameId == 8008)
		{
			adapter_songuoi = ArrayAdapter.createFromResource(
	                this, R.array.so_nguoi_choi_poker, android.R.layout.simple_spinner_item);
		}
		else if(User.gameId == 8009)
		{
			((TextView)findViewById(R.id.text)).setText(" Bỏ lượt ");
			((TextView)findViewById(R.id.text1)).setText(" Tổng thời gian ");
			
			// Game 8009 reuses both spinners for times instead of player count and rules;
			// getTimePer converts a position back to seconds.
			CharSequence[] times = { "10s", "15s", "20s", "30s" };
			adapter_luatchoi = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, times);
			adapter_songuoi = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, times);
			adapter_luatchoi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
		}
		else if(User.gameId == 8012)
		{
			adapter_songuoi = ArrayAdapter.createFromResource(
	                this, R.array.so_nguoi_choi_sam, android.R.layout.simple_spinner_item);
		}
		else
		{
			adapter_songuoi = ArrayAdapter.createFromResource(
	                this, R.array.so_nguoi_choi, android.R.layout.simple_spinner_item);
		}
		
		// Every branch above assigns adapter_songuoi, so this call always has an adapter.
		adapter_songuoi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		spinner1.setAdapter(adapter_songuoi);
		spinner1.setSelection(0);
		spinner1.setEnabled(true);
		
		spinner0.setAdapter(adapter_luatchoi);
		spinner0.setSelection(0);
		spinner0.setEnabled(true);
		
		bacay_option = (RadioGroup) findViewById(R.id.bacay_option);
		
		rbNhatantat = (RadioButton) findViewById(R.id.rgametype1);
		rbChiachuong = (RadioButton) findViewById(R.id.rgametype2);
		
		cbDanhnuoc = (CheckBox) findViewById(R.id.cbDanhnuoc);
		
		// Choosing rgametype1 in the bacay group disables the extra checkbox; any other choice
		// enables it.
		bacay_option.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{    
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) 
            {
                if(bacay_option.getCheckedRadioButtonId() == rbNhatantat.getId())
                { 
            		cbDanhnuoc.setEnabled(false);
                }
                else
                {
                	cbDanhnuoc.setEnabled(true);
                }
            }
        });

		// Runs after all views are looked up, since initUI sizes them.
		initUI(); 
		       
		if(User.gameId == 8007) chan_option.setVisibility(View.VISIBLE);
		if(User.gameId == 8003 || User.gameId == 8009) linear_xito.setVisibility(View.VISIBLE);
		if(User.gameId == 8002) bacay_option.setVisibility(View.VISIBLE);
		
		// Button text size from a sixtieth of height plus width, e.g. (1080 + 1920) / 60 = 50 px
		// converted to sp, then reduced by 1 below.
		float textsize = UtilGame.pixelsToSp(TableCreateNew.this,
				(getDisplayMetrics().heightPixels + getDisplayMetrics().widthPixels) / 60.0f);

		curvalue = 0;

		rbs = new ArrayList<RadioButton>();
		for (int i = 0; i < User.tableOptionList.size(); i++) {
			RadioButton rb = new RadioButton(TableCreateNew.this);
			// M is the stake value this button represents. D sets its state: 0 disables it, and 2
			// preselects it when creating a new table.
			final int val = User.tableOptionList.get(i).M;
			
			rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						curvalue = val;
					}
				}
			});
			rb.setTextSize(textsize - 1);
			
			if (LQ.gameApp == LQ.Game.dautruong) {
				rb.setButtonDrawable(R.drawable.bg_radio_dautruong);
			}

			int Active = User.tableOptionList.get(i).D;
			if (Active == 0) {
				rb.setEnabled(false);
			} else if(Active == 1) {

			} else if(Active  == 2){	
				if (stake == 0)
					rb.setId(preSelectedId);
			} 

			// When editing an existing table, the button whose value equals the passed stake is
			// the one preselected.
			if (stake > 0 && val == stake) // Tao ban substake
			{
				rb.setId(preSelectedId);
			}

			rb.setText(UtilGame.formatAG(val));
			rb.setTypeface(Typeface.DEFAULT_BOLD);

			rbs.add(rb);
		}

		// Splits n options into three nearly equal rows at n/3 and 2n/3 using integer division;
		// for n = 7 the rows hold indices 0–1, 2–3 and 4–6.
		int p = 0;
		for (p = 0; p < User.tableOptionList.size() / 3; p++) {
			
			groupRad1.addView(rbs.get(p), dpyToPx(100+5), RadioGroup.LayoutParams.MATCH_PARENT);
				
		}
		for (p = User.tableOptionList.size() / 3; p < (User.tableOptionList
				.size() * 2)/3; p++) {
			
			groupRad2.addView(rbs.get(p), dpyToPx(100+5), RadioGroup.LayoutParams.MATCH_PARENT);
			
		}
		for (p = (User.tableOptionList.size() * 2)/3; p < User.tableOptionList
				.size(); p++) {
		
				groupRad3.addView(rbs.get(p), dpyToPx(100+5), RadioGroup.LayoutParams.MATCH_PARENT);
			
		}

		// Checking the preselected id fires that button's own listener, which sets curvalue. The
		// group listeners are attached only afterwards, so these initial checks do not clear the
		// other rows.
		groupRad1.check(preSelectedId);

		groupRad2.check(preSelectedId);

		groupRad3.check(preSelectedId);

		bt_huy.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		
		groupRad1.setOnCheckedChangeListener(listener1);
		groupRad2.setOnCheckedChangeListener(listener2);
		groupRad3.setOnCheckedChangeListener(listener3);
		
		bt_ok.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Tests the field set from the intent; the local stake declared inside each branch
				// shadows it and carries curvalue instead.
				if(stake == 0)
				{					
					int stake = curvalue;
				

					int timePer = 0;
					
					if(User.gameId == 8010) {
						timePer = 0;
					} else if (User.gameId == 8006 || User.gameId == 8005 || User.gameId == 8004){
						timePer = 0;
					} else {
						timePer = 0;
					}
					
					if(8009 == User.gameId) {
						if(stake <= User.getInstance().get_ag())
						{
							timePer = getTimePer(spinner0.getSelectedItemPosition()); //10s,15s,20s,30s
							timePer = getTimePer(spinner1.getSelectedItemPosition());
							return;
						}
						// not enough gold: warn, then continue with the regular check below
						showShortToast(getString(R.string.notEnoughtMoneyCreateTable).replace("Gold", LQ.getCoin()));
					}

					// The required balance is ten times the chosen stake, e.g. a 500 stake needs
					// at least 5000 in the user's balance.
					int nBet = stake * 10;
					// Reads spinner1, which check1 may have forced to its first entry for low
					// stakes.
					int nPlayer = getNguoiChoi(spinner1.getSelectedItemPosition());
					
					if (nBet > User.getInstance().get_ag()) //user.ag
					{
						showShortToast(getString(R.string.notEnoughtMoneyCreateTable).replace("Gold", LQ.getCoin()));
					}
					else
					{
						// JSONObject.put throws the checked JSONException, so the requests are
						// wrapped; on any failure the waiting dialog opened just before is
						// dismissed and an error toast is shown.
						try
						{
							showWaitingDialogWithTitle(getString(R.string.processing));
							if(User.gameId == 8007)
							{
								// Game 8007 sends its three checkboxes as 0 or 1 flags under Type,
								// Guide and Fail.
								int type = ((CheckBox)findViewById(R.id.chk_ga)).isChecked() ? 1 : 0;
								
								int fail = ((CheckBox)findViewById(R.id.chk_denlang)).isChecked() ? 1 : 0;
								
								int guide = !((CheckBox)findViewById(R.id.chk_huongdan)).isChecked() ? 0 : 1;
								
								JSONObject data = new JSONObject().put("Type", type)
										.put("Guide", guide)
										.put("Fail", fail);

								TelvetraClient.getInstance().sendCreateTableRequest(stake, nBet, nPlayer, timePer, data);
							}
							else if(User.gameId == 8003)
							{
								int type = getLuatChoi(spinner0.getSelectedItemPosition());
							
								JSONObject data = new JSONObject().put("Type", type);
								
								TelvetraClient.getInstance().sendCreateTableRequest(stake, nBet, nPlayer, timePer, data);
							}
							else if(User.gameId == 8002)
							{

								// Type sent when neither game-type radio button is checked.
								int choiType = GameDataBacay.CHOICHUONGDANHNUOC;

								if(rbNhatantat.isChecked())
								{
									choiType = GameDataBacay.NHATANTAT;
								}
								else if(rbChiachuong.isChecked())
								{
									choiType = cbDanhnuoc.isChecked() ? GameDataBacay.CHOICHUONGDANHNUOC
											: GameDataBacay.CHOICHUONG;
								}
								
								JSONObject data = new JSONObject().put("Type", choiType);
								
								TelvetraClient.getInstance().sendCreateTableRequest(stake, nBet, nPlayer, timePer, data);
							}
							else
							{
								System.out.println(" stake ===> " +stake);
								TelvetraClient.getInstance().sendCreateTableRequest(stake, nBet, nPlayer, timePer, null);
							}
						}
						catch(Exception ex)
						{
							dismissWaitingDialog();
							showShortToast("Gửi tạo bàn bị lỗi.");
							ex.printStackTrace();
						}
					}
				}
				else
				{
					// Editing path: passes the values to the User settings method matching the
					// game, with 0 as the third argument, and closes without a waiting dialog.
					int stake = curvalue;
					
					int nBet = stake * 10;

					if(User.gameId == 8007)
					{
						int type = ((CheckBox) findViewById(R.id.chk_ga)).isChecked() ? 1 : 0;

						int fail = ((CheckBox) findViewById(R.id.chk_denlang)).isChecked() ? 1 : 0;

						int guide = !((CheckBox) findViewById(R.id.chk_huongdan)).isChecked() ? 0 : 1;

						User.getInstance().settingTableChan(stake, nBet, 0, type, fail, guide);
					}
					else if (User.gameId == 8002) {
						int choiType = GameDataBacay.CHOICHUONGDANHNUOC;

						if(rbNhatantat.isChecked())
						{
							choiType = GameDataBacay.NHATANTAT;
						}
						else if(rbChiachuong.isChecked())
						{
							choiType = cbDanhnuoc.isChecked() ? GameDataBacay.CHOICHUONGDANHNUOC
									: GameDataBacay.CHOICHUONG;
						}

						User.getInstance().settingTableBacay(stake, nBet, 0, choiType);
					}
					else if(User.gameId == 8003)
					{
						int type = getLuatChoi(spinner0.getSelectedItemPosition());
						
						User.getInstance().settingTableXito(stake, nBet, 0, type);
					}
					else
                    {
                        User.getInstance().settingTable(stake, nBet, 0);
                    }
                                               				
					finish();
				}
			}
		});
		 // Applies the lock rule to the preselected stake, now that the initial checks have set
		 // curvalue.
		 check1();	
    }
 
    List<RadioButton> rbs=null;
    
    /**
     * When a button in the first row is checked, clears the other two rows. Their listeners are
     * detached during clearCheck, so clearing does not fire them and clear this row again. A -1 id
     * skips the clearing but still reruns check1.
     */
    RadioGroup.OnCheckedChangeListener listener1 = new RadioGroup.OnCheckedChangeListener()
    {
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			if(checkedId != -1)
			{
				groupRad2.setOnCheckedChangeListener(null);
				groupRad2.clearCheck();
				groupRad2.setOnCheckedChangeListener(listener2);
	
				groupRad3.setOnCheckedChangeListener(null);
				groupRad3.clearCheck();
				groupRad3.setOnCheckedChangeListener(listener3);
			}
			check1();
		}
	};

    /**
     * Mirror of listener1 for the second row, clearing rows one and three.
     */
    RadioGroup.OnCheckedChangeListener listener2 = new RadioGroup.OnCheckedChangeListener()
    {
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			if (checkedId != -1) {
				groupRad1.setOnCheckedChangeListener(null);
				groupRad1.clearCheck();
				groupRad1.setOnCheckedChangeListener(listener1);

				groupRad3.setOnCheckedChangeListener(null);
				groupRad3.clearCheck();
				groupRad3.setOnCheckedChangeListener(listener3);
			}
			check1();
		}
	};

    /**
     * Mirror of listener1 for the third row, clearing rows one and two.
     */
    RadioGroup.OnCheckedChangeListener listener3 = new RadioGroup.OnCheckedChangeListener()
    {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId != -1) {
				groupRad1.setOnCheckedChangeListener(null);
				groupRad1.clearCheck();
				groupRad1.setOnCheckedChangeListener(listener1);

				groupRad2.setOnCheckedChangeListener(null);
				groupRad2.clearCheck();
				groupRad2.setOnCheckedChangeListener(listener2);
			}
			check1();
		}
	};

	Spinner spinner0, spinner1;

	/**
	 * Locks the player-count spinner on its first entry when the chosen stake is at or below
	 * getMinAG. In dautruong, for example, a 1000 stake locks it and a 2000 stake unlocks it. With
	 * no stake chosen, curvalue 0 always locks it.
	 */
	void check1() {
		if (curvalue <= getMinAG()) {
			spinner1.setSelection(0);
			spinner1.setEnabled(false);
			spinner1.setClickable(false);
		} else {
			spinner1.setEnabled(true);
			spinner1.setClickable(true);
		}
	}
}
