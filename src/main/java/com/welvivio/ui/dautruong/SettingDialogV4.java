/*
 * Builds and shows a table-settings dialog in which the player picks a stake from radio buttons
 * and any game-specific options, then sends the chosen settings through a User call. The
 * constructor inflates the layout, picks which option panels and spinner contents to show from
 * User.gameId, creates one radio button per entry of User.tableOptionList and spreads them across
 * three radio groups. The three group listeners keep only one stake checked across all groups, and
 * every change runs check1 to lock or unlock the player-count spinner from curvalue. The
 * constructor also sends a "pctable" JSON service packet; refresh rebuilds the stake buttons from
 * the current list, and show sizes the window before displaying it.
 */
package com.welvivio.ui.dautruong;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selnovel.game.bacay.GameDataBacay;
import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.util.OnclickWithSoundListener;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingDialogV4 extends Dialog{
	RadioGroup groupRad1 =null;
	RadioGroup groupRad2 =null;
	RadioGroup groupRad3 =null;
	/**
	 * Base text size, computed once from the screen height divided by 22 and converted to sp;
	 * initUI adds fixed offsets to it for the title and buttons.
	 */
	float tsize= SActivity.pixelsToSp(SActivity.displaymetrics.heightPixels/22.0f);

	RadioButton rbNhatantat = null;
	RadioButton rbChiachuong = null;
	CheckBox cbDanhnuoc = null;

	private List<RadioButton> rbs=null;
	/**
	 * Shared id given to whichever stake button's value equals oldStake, so check(preSelectedId)
	 * on each group can select it without knowing which group holds it.
	 */
	final int preSelectedId=1222;
	int oldStake;
	View contentView;
	RelativeLayout root;
	TextView text_title;
	Button bt_ok;
	LinearLayout chan_option;
	LinearLayout linear_xito;
	Spinner spinner0;
	Spinner spinner1;
	LinearLayout linear_songuoichoi;
	RelativeLayout relative_buttton;
	Button bt_huy;
	HorizontalScrollView hori;
	RadioGroup bacay_option;
	/**
	 * Stake value of the checked button; each button's own listener writes it, and check1 and the
	 * OK handler read it. It starts at 0 until a button is checked.
	 */
	int curvalue;

	public SettingDialogV4(final Context context,int oldStake,int option1,int option2,int option3,int option4,int option5) {
		super(context);
		this.oldStake = oldStake;
		contentView = getLayoutInflater().inflate(R.layout.table_create_new, null);
		root = (RelativeLayout) contentView.findViewById(R.id.root);
		// These four game apps get a different dialog background, matching the alternate styling
		// in initUI and the shorter window in show.
		if (LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.fun52 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao) {
			root.setBackgroundResource(R.drawable.bg_taoban_3c);
		}
		text_title= ( (TextView) contentView.findViewById(R.id.text_title));
		text_title.setText("SETTING");
		bt_ok = (Button) contentView.findViewById(R.id.bt_ok);

		groupRad1 =(RadioGroup) contentView.findViewById(R.id.radioGroup1);
		groupRad2 =(RadioGroup) contentView.findViewById(R.id.radioGroup2);
		groupRad3 =(RadioGroup) contentView.findViewById(R.id.radioGroup3);

		chan_option = (LinearLayout) contentView.findViewById(R.id.chan_option);
		linear_xito = (LinearLayout) contentView.findViewById(R.id.linear_xito);
		spinner0 = (Spinner) contentView.findViewById(R.id.spinner0);
		spinner1 = (Spinner) contentView.findViewById(R.id.spinner1);
		linear_songuoichoi = (LinearLayout) contentView.findViewById(R.id.linear_songuoichoi);
		relative_buttton = (RelativeLayout) contentView.findViewById(R.id.relative_buttton);
		bt_huy = (Button) contentView.findViewById(R.id.bt_huy);
		hori = (HorizontalScrollView) contentView.findViewById(R.id.hori);
		ArrayAdapter<CharSequence> adapter1= null;
		ArrayAdapter<CharSequence> adapter0= null;

		// Spinner contents depend on User.gameId: 8002 and 8010 share one player-count list, and
		// 8003 also fills spinner0 with a rule list.
		if (User.gameId == 8002 
				|| User.gameId == 8010) {
			adapter1 = ArrayAdapter.createFromResource(context, R.array.so_nguoi_choi_bacay, android.R.layout.simple_spinner_item);

		}
		else if(User.gameId == 8003){
			adapter1 = ArrayAdapter.createFromResource(context, R.array.so_nguoi_choi_xito, android.R.layout.simple_spinner_item);
			adapter0 = ArrayAdapter.createFromResource(context, R.array.luat_choi, android.R.layout.simple_spinner_item);
		}
		else if(User.gameId == 8009){
			// For 8009 both spinners get no adapter and so show no items, while the two labels get
			// their own text.
			adapter1 = null;
			adapter0 = null;
		
		((TextView) contentView.findViewById(R.id.text)).setText(" B\u00e1\u00bb\ufffd l\u00c6\u00b0\u00e1\u00bb\u00a3t ");
		((TextView) contentView.findViewById(R.id.text1)).setText(" T\u00e1\u00bb\u2022ng th\u00e1\u00bb\ufffdi gian ");
		}
		else {
			adapter1 = ArrayAdapter.createFromResource(context, R.array.so_nguoi_choi, android.R.layout.simple_spinner_item);
		}

		// Only a non-null adapter can take a dropdown layout; setAdapter below accepts null.
		if (adapter1 != null) {
			adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		spinner1.setAdapter(adapter1);
		spinner1.setSelection(0);
		spinner1.setEnabled(true);

		spinner0.setAdapter(adapter0);
		spinner0.setSelection(0);
		spinner0.setEnabled(true);

		bacay_option = (RadioGroup) contentView.findViewById(R.id.bacay_option);
		rbNhatantat = (RadioButton) contentView.findViewById(R.id.rgametype1);
		rbChiachuong = (RadioButton) contentView.findViewById(R.id.rgametype2);
		cbDanhnuoc = (CheckBox) contentView.findViewById(R.id.cbDanhnuoc);

		// Disables the cbDanhnuoc checkbox while rbNhatantat is chosen, since the OK handler
		// ignores it in that case.
		bacay_option.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (bacay_option.getCheckedRadioButtonId() == rbNhatantat.getId()) {
					cbDanhnuoc.setEnabled(false);
				} else {
					cbDanhnuoc.setEnabled(true);
				}
			}
		});

		// Runs after every view above has been looked up, because initUI resizes and restyles
		// them.
		initUI();

		if (User.gameId == 8007) {
			chan_option.setVisibility(View.VISIBLE);
		}

		if (User.gameId == 8003
				|| User.gameId == 8009) {
			linear_xito.setVisibility(View.VISIBLE);
		}
		
		if(User.gameId == 8002){
			bacay_option.setVisibility(View.VISIBLE);
		}
		
		// Stake label size scales with height plus width: for example 1080 + 1920 = 3000 px gives
		// 50 px before conversion to sp.
		float fs=UtilGame.pixelsToSp(context,(SActivity.displaymetrics.heightPixels+SActivity.displaymetrics.widthPixels)/60.0f);
		curvalue=0;
		rbs = new ArrayList<RadioButton>();

		// One button per table option; an entry whose D is 0 is shown but disabled. Each listener
		// captures its own value, so checking a button sets curvalue to that value.
		for(int i=0;i< User.tableOptionList.size();i++){
			RadioButton aRadio = new RadioButton(context);
			final int value = User.tableOptionList.get(i).M;
			if(User.tableOptionList.get(i).D == 0)
			{
				aRadio.setEnabled(false);
			}
			aRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						curvalue=value;
					}
				}
			});

			if (LQ.gameApp == LQ.Game.dautruong) {
				aRadio.setButtonDrawable(R.drawable.bg_radio_dautruong);
			}

			if(value== oldStake){
				aRadio.setId(preSelectedId);
			}
			aRadio.setText(UtilGame.formatAG(value));
			aRadio.setTextSize(fs-1);
			aRadio.setTypeface(Typeface.DEFAULT_BOLD);
			rbs.add(aRadio);
		}

		// Integer division splits the list into thirds and the last group gets any remainder: with
		// 10 options, indices 0–2 go to group 1, 3–5 to group 2 and 6–9 to group 3; with 2 options
		// group 1 stays empty.
		for(int i=0;i < User.tableOptionList.size()/3;i++){
			groupRad1.addView(rbs.get(i), SActivity.dpyToPx(105), ViewGroup.LayoutParams.MATCH_PARENT);
		}
		for(int i=User.tableOptionList.size()/3;i < User.tableOptionList.size()*2/3;i++){
			groupRad2.addView(rbs.get(i), SActivity.dpyToPx(105), ViewGroup.LayoutParams.MATCH_PARENT);
		}
		for(int i=User.tableOptionList.size()*2/3;i < User.tableOptionList.size();i++){
			groupRad3.addView(rbs.get(i), SActivity.dpyToPx(105), ViewGroup.LayoutParams.MATCH_PARENT);
		}

		// Group listeners are not attached yet, so preselecting here does not clear the other
		// groups. The matching button's own listener still sets curvalue to oldStake.
		groupRad1.check(preSelectedId);
		groupRad2.check(preSelectedId);
		groupRad3.check(preSelectedId);
		bt_huy.setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View view) {
				dismiss();
			}
		});
		bt_ok.setOnClickListener(new OnclickWithSoundListener() {

			@Override
			public void OnClickWithSound(View view) {
				// The stake sent is ten times the chosen value, e.g. 500 becomes 5000.
				int cur = curvalue;
				int stake = cur * 10;
				// For 8007 the three checkboxes are turned into 0/1 flags, while chanType is sent
				// as 0.
				if (User.gameId == 8007) {
					int chanType = 0, gaType = 0, denlangType = 0, huongDan = 0;

					if (((CheckBox) contentView.findViewById(R.id.chk_ga))
							.isChecked()) {
						gaType = 1;
					} else {
						gaType = 0;
					}

					if (((CheckBox) contentView.findViewById(R.id.chk_denlang))
							.isChecked()) {
						denlangType = 1;
					} else {
						denlangType = 0;
					}

					if (((CheckBox) contentView
							.findViewById(R.id.chk_huongdan)).isChecked()) {
						huongDan = 1;
					} else {
						huongDan = 0;
					}

					User.getInstance().settingTableChan(cur, stake, chanType,
							gaType, denlangType, huongDan);

				} else if (User.gameId == 8002) {
					// Starts from CHOICHUONGDANHNUOC, which is kept when neither game-type button
					// is checked.
					int playType = GameDataBacay.CHOICHUONGDANHNUOC;
					if (rbNhatantat.isChecked()) {
						playType = GameDataBacay.NHATANTAT;
					} else if (rbChiachuong.isChecked()) {
						if (cbDanhnuoc.isChecked()) {
							playType = GameDataBacay.CHOICHUONGDANHNUOC;
						} else {
							playType = GameDataBacay.CHOICHUONG;
						}
					}
					User.getInstance().settingTableBacay(cur, stake, 0,playType);
				}
					else if (User.gameId == 8003) {
					// Turns the rule spinner position into the code the xito call expects (see
					// getLuatChoi).
					int luatType = getLuatChoi(spinner0.getSelectedItemPosition());
					User.getInstance().settingTableXito(cur, stake, 0,luatType);
				} 
					else {
					User.getInstance().settingTable(cur, stake, 0);
				}
				// Closes the dialog after the settings call, on every branch.
				dismiss();
			}
		});



		// Sets the spinner state from the preselected stake before the group listeners are
		// attached.
		check1();
		groupRad1.setOnCheckedChangeListener(listener1);
		groupRad2.setOnCheckedChangeListener(listener2);
		groupRad3.setOnCheckedChangeListener(listener3);
		try {
			JSONObject json=new JSONObject();
			json.put("evt", "pctable");
			String stData=json.toString();
			TelvetraClient.getInstance().sendServicePacket(stData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private RadioGroup.OnCheckedChangeListener listener1 = new Rg1CheckedChangedListener(); 
	/**
	 * When group 1 gains a selection, clears groups 2 and 3 with their listeners detached during
	 * clearCheck, so the -1 callback it fires does not run their handlers. The checked button's
	 * own listener has already updated curvalue, so check1 sees the new value.
	 */
	private  class Rg1CheckedChangedListener implements RadioGroup.OnCheckedChangeListener{ 
		public void onCheckedChanged(RadioGroup group, int checkedId) { 
			if(checkedId != -1) //如果不为空 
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
	} 




	private RadioGroup.OnCheckedChangeListener listener2 = new Rg2CheckedChangedListener(); 
	/**
	 * Same as the group 1 listener, but keeps group 2 and clears groups 1 and 3.
	 */
	private  class Rg2CheckedChangedListener implements RadioGroup.OnCheckedChangeListener{ 
		public void onCheckedChanged(RadioGroup group, int checkedId) { 
			if(checkedId != -1) //如果不为空 
			{ 
				groupRad1.setOnCheckedChangeListener(null);
				groupRad1.clearCheck();
				groupRad1.setOnCheckedChangeListener(listener1);

				groupRad3.setOnCheckedChangeListener(null);
				groupRad3.clearCheck();
				groupRad3.setOnCheckedChangeListener(listener3);
			} 
			check1();
		} 
	} 


	private RadioGroup.OnCheckedChangeListener listener3 = new Rg3CheckedChangedListener(); 
	/**
	 * Same as the group 1 listener, but keeps group 3 and clears groups 1 and 2.
	 */
	private  class Rg3CheckedChangedListener implements RadioGroup.OnCheckedChangeListener{ 
		public void onCheckedChanged(RadioGroup group, int checkedId) { 
			if(checkedId != -1) //如果不为空 
			{ 
				groupRad1.setOnCheckedChangeListener(null);
				groupRad1.clearCheck();
				groupRad1.setOnCheckedChangeListener(listener1);

				groupRad2.setOnCheckedChangeListener(null);
				groupRad2.clearCheck();
				groupRad2.setOnCheckedChangeListener(listener2);
			} 
			check1();



		} 
	} 

	/**
	 * Locks the player-count spinner at its first entry while the stake is 100 or less, including
	 * the unchecked value 0; for example 100 locks it and 200 unlocks it.
	 */
	void check1(){
		if(curvalue<=100){
			spinner1.setSelection(0);
			spinner1.setEnabled(false);
			spinner1.setClickable(false);
		}else{
			spinner1.setEnabled(true);
			spinner1.setClickable(true);
		}

	}
	/**
	 * Maps spinner positions 0 and 1 to rule codes 2 and 3; any other position, including no
	 * selection (-1), gives 0.
	 */
	public int getLuatChoi(int itemPosition) {
		switch (itemPosition) {
		case 0:
			return 2;
		case 1:
			return 3;
		}
		return 0;
	}

	/**
	 * Applies fixed sizes and margins through SActivity's dp helpers, then for the four apps named
	 * in the else branch overrides title, scroll area and button sizes, backgrounds and colors.
	 */
	public void initUI(){
		//linear_songuoichoi
		SActivity.setViewHeightByDPy(linear_songuoichoi, 35);
		((RelativeLayout.LayoutParams)linear_songuoichoi.getLayoutParams()).topMargin = SActivity.dpyToPx( 25);

		SActivity.setViewHeightByDPy(chan_option, 35);

		SActivity.setViewHeightByDPy(linear_xito, 35);
		SActivity.setViewHeightByDPy(bacay_option, 35);
		SActivity.setViewWidthByDPy(bt_ok, 90);
		SActivity.setViewWidthByDPy(bt_huy, 90);

		SActivity.setViewTextSize(bt_ok,tsize+9.5f);
		SActivity.setViewTextSize(bt_huy,tsize+9.5f);
		bt_ok.setTypeface(SActivity.typeface1);
		bt_huy.setTypeface(SActivity.typeface1);
		SActivity.setViewTextSize(text_title,tsize);
		((RelativeLayout.LayoutParams)text_title.getLayoutParams()).topMargin = SActivity.dpyToPx( 25);
		SActivity.setViewSizeByDPy(relative_buttton,200,30);
		((RelativeLayout.LayoutParams)relative_buttton.getLayoutParams()).bottomMargin = SActivity.dpyToPx( 13);
		SActivity.setViewSizeByDPy(hori,300,117);
		((RelativeLayout.LayoutParams)hori.getLayoutParams()).topMargin = SActivity.dpyToPx( 5);
		if (LQ.gameApp != LQ.Game.c3 && LQ.gameApp != LQ.Game.fun52 && LQ.gameApp != LQ.Game.c3kh && LQ.gameApp != LQ.Game.c3lao) {
			bt_ok.setTypeface(SActivity.typeface1);
			bt_huy.setTypeface(SActivity.typeface1);
		} else {
			((RelativeLayout.LayoutParams)text_title.getLayoutParams()).topMargin = SActivity.dpyToPx( 8);
			// In this styling the title sits 8 instead of 25 below the top and uses a larger text
			// offset.
			SActivity.setViewTextSize(text_title,tsize+5);
			SActivity.setViewSizeByDPy(hori,320,117);
			((RelativeLayout.LayoutParams)hori.getLayoutParams()).topMargin = SActivity.dpyToPx( 8);
			((RelativeLayout.LayoutParams)linear_songuoichoi.getLayoutParams()).topMargin = SActivity.dpyToPx( 5);
			SActivity.setViewSizeByDPy(relative_buttton,350,30);
			SActivity.setViewTextSize(bt_ok,tsize+3);
			SActivity.setViewTextSize(bt_huy,tsize+3);
			bt_ok.setTypeface(null, Typeface.BOLD);
			bt_huy.setTypeface(null, Typeface.BOLD);
			bt_ok.setBackgroundResource(R.drawable.bg_bt_taoban_3c);
			bt_huy.setBackgroundResource(R.drawable.bt_huy_3c);
			bt_ok.setTextColor(Color.parseColor("#000000"));
			bt_huy.setTextColor(Color.parseColor("#000000"));

			((TextView)contentView.findViewById(R.id.text)).setTextColor(Color.parseColor("#9dfa07"));
			((TextView)contentView.findViewById(R.id.text1)).setTextColor(Color.parseColor("#9dfa07"));
			

		}
	}

	/**
	 * Rebuilds the stake buttons from the current User.tableOptionList, using the same thirds
	 * split and preselection as the constructor, and resets curvalue to 0 first.
	 */
	public void refresh(){
		rbs.clear();
		groupRad1.removeAllViews();
		groupRad2.removeAllViews();
		groupRad3.removeAllViews();
		curvalue=0;
		System.out.println("oldstake ===> "+ oldStake);
		rbs = new ArrayList<RadioButton>();

		for(int i=0;i < User.tableOptionList.size();i++){
			RadioButton aRadio = new RadioButton(getContext());
			final int value = User.tableOptionList.get(i).M;
			if(User.tableOptionList.get(i).D == 0)
			{
				aRadio.setEnabled(false);
			}
			aRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						curvalue=value;
					}
				}
			});
			if (LQ.gameApp == LQ.Game.dautruong) {
				aRadio.setButtonDrawable(R.drawable.bg_radio_dautruong);
			}

			if(value== oldStake){
				aRadio.setId(preSelectedId);
			}
			aRadio.setText(UtilGame.formatAG(value));
			aRadio.setTypeface(Typeface.DEFAULT_BOLD);
			rbs.add(aRadio);
		}


		for(int i=0;i < User.tableOptionList.size()/3;i++){
			groupRad1.addView(rbs.get(i), SActivity.dpyToPx(105), ViewGroup.LayoutParams.MATCH_PARENT);
		}
		for(int i=User.tableOptionList.size()/3;i < User.tableOptionList.size()*2/3;i++){
			groupRad2.addView(rbs.get(i), SActivity.dpyToPx(105), ViewGroup.LayoutParams.MATCH_PARENT);
		}
		for(int i=User.tableOptionList.size()*2/3;i < User.tableOptionList.size();i++){
			groupRad3.addView(rbs.get(i), SActivity.dpyToPx(105), ViewGroup.LayoutParams.MATCH_PARENT);
		}

		// Listeners are detached while preselecting so that checking the button in one group does
		// not clear the others. They are reattached after check1 has set the spinner state.
		groupRad1.setOnCheckedChangeListener(null);
		groupRad2.setOnCheckedChangeListener(null);
		groupRad3.setOnCheckedChangeListener(null);
		groupRad1.check(preSelectedId);
		groupRad2.check(preSelectedId);
		groupRad3.check(preSelectedId);


		check1();
		groupRad1.setOnCheckedChangeListener(listener1);
		groupRad2.setOnCheckedChangeListener(listener2);
		groupRad3.setOnCheckedChangeListener(listener3);
	}


	/**
	 * Content is set here rather than in the constructor because requestWindowFeature has to run
	 * before setContentView.
	 */
	@Override
	public void show() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(contentView);
		getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		WindowManager.LayoutParams dialogParams = getWindow().getAttributes();
		lp.copyFrom(dialogParams);
		// Width is fixed at 380 through dpyToPx; height is nine tenths of the screen for the four
		// alternate-styled apps, e.g. 1080 px gives 972 px, and the full screen height otherwise.
		lp.width = SActivity.dpyToPx( 380);
		if (LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.fun52 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao) {
			lp.height = SActivity.displaymetrics.heightPixels*9/10;
		} else {
			lp.height = SActivity.displaymetrics.heightPixels ;
		}
		getWindow().setAttributes(lp);

		super.show();
	}
}
