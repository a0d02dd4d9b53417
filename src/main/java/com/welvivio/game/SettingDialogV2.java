/*
 * Builds a table-settings dialog and sends the chosen stake, minimum multiplier, minimum level and
 * game-specific options through one of the User.settingTable* calls. doCommonThings picks a layout
 * from User.gameId and builds one stake radio button per User.tableOptionList entry, split over
 * two groups that act as one selection. It also fills the level spinner from the user's vip value
 * and sends a "pctable" event packet. Each constructor attaches an OK handler that reads curvalue,
 * getAgMin and spinner2, then dismisses; init_bacay and init_xito replace that handler, so they
 * must run after construction. refresh rebuilds the stake buttons, and show sizes the window.
 */
package com.welvivio.game;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class SettingDialogV2 extends Dialog {

    View contentView;
    Spinner spinner0, spinner1, spinner2;
    Context ctx;
    /**
     * Stake of the most recently checked stake button; reset to 0 in doCommonThings, so pressing
     * OK before any stake is checked sends stake 0, and getAgMin then yields 0.
     */
    int curvalue;
    private Button btnNew = null;
    private Button btnCancel = null;
    private RadioGroup groupRad1 = null;
    private RadioGroup groupRad2 = null;
    private List<RadioButton> rbs = null;
    RadioGroup   rg3 = null;
    private RadioGroup rgGameType = null;
    private RadioButton rbNhatantat = null;
    private RadioButton rbChiachuong = null;
    private CheckBox cbDanhnuoc = null;
    /**
     * Labels for levels 0 to 10; doCommonThings copies entries 0 through get_vip() into vip, so a
     * spinner2 position equals its level.
     */
    String[] listVip ={"Vip 0","Vip 1","Vip 2","Vip 3","Vip 4","Vip 5","Vip 6","Vip 7","Vip 8","Vip 9","Vip 10"};
    ArrayList<String> vip = new ArrayList<String>();
    /**
     * Fixed view id that refresh gives to the entry whose D is 2, so that button can be found and
     * checked once it is inside a group.
     */
    final int preSelectedId = 1121212;
    /**
     * Serves the same inflated s_spinner_dropdown_item row for both the closed spinner and its
     * drop-down, writing listVip[position] into android.R.id.text1. convertView is ignored, so
     * every call inflates a new row.
     */
    public class MyCustomAdapter extends ArrayAdapter<String>{

		ArrayList<String> listVip = new ArrayList<String>();
		public MyCustomAdapter(Context context, int textViewResourceId,ArrayList<String> listVip) {
			super(context, textViewResourceId, listVip);
			this.listVip = listVip;
		}

		public View getCustomView(int position,View convertView,ViewGroup parent){
			LayoutInflater inflater = getLayoutInflater();
			View mySpinner = inflater.inflate(R.layout.s_spinner_dropdown_item,parent,false);
			TextView text_spinner = (TextView) mySpinner
					.findViewById(android.R.id.text1);
			text_spinner.setText(listVip.get(position));
			return mySpinner;
		}
		@Override
		public View getDropDownView(int position,View convertView,ViewGroup parent){

			return getCustomView(position, convertView, parent);
		}
		@Override
		public View getView(int position,View convertView,ViewGroup parent){
			return getCustomView(position, convertView, parent);
		}

	}

	/**
	 * Variant with three extra checkboxes; the layout from doCommonThings must contain chk_ga,
	 * chk_denlang and chk_huongdan. A flag value of 1 checks its box and any other value leaves it
	 * unchecked.
	 */
	public SettingDialogV2(Context context, int oldStake, int minLevel,
			int agMin, int gaFlag, int denLangFlag, int huongDanFlag) {
		super(context);
		doCommonThings(context, oldStake, minLevel, agMin);
		
		CheckBox cbGa = (CheckBox) contentView.findViewById(R.id.chk_ga);
		cbGa.setChecked(gaFlag == 1);
		CheckBox cbDenLang = (CheckBox) contentView.findViewById(R.id.chk_denlang);
		cbDenLang.setChecked(denLangFlag == 1);
		CheckBox cbHuongDan = (CheckBox) contentView.findViewById(R.id.chk_huongdan);
		cbHuongDan.setChecked(huongDanFlag == 1);
		

		// Sends settingTableChan on every OK, even when nothing changed, with each checkbox turned
		// back into 1 or 0.
		btnNew.setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View v) {
				int stake = curvalue;
				int agMin = getAgMin(stake);
				CheckBox cbGa = (CheckBox) contentView.findViewById(R.id.chk_ga);
				int gaFlag = (cbGa.isChecked()) ? 1 : 0;
				
				CheckBox cbDenLang = (CheckBox) contentView.findViewById(R.id.chk_denlang);
				int denLangFlag = (cbDenLang.isChecked()) ? 1 : 0;
				
				CheckBox cbHuongDan = (CheckBox) contentView.findViewById(R.id.chk_huongdan);
				int huongDanFlag = (cbHuongDan.isChecked()) ? 1 : 0;
				
				int minLevel = getCapDoToiThieu(spinner2.getSelectedItemPosition());
				User.getInstance().settingTableChan(stake, agMin, minLevel, gaFlag, denLangFlag, huongDanFlag);				
				dismiss();
			}

		});

	}

	/**
	 * Here OK calls settingTable only when stake, multiplier-derived agMin or level differs from
	 * the constructor values. For example, oldStake 100, agMin 1000 and minLevel 2, re-chosen as
	 * stake 100 with x10 and level 2, sends nothing and just dismisses.
	 */
	public SettingDialogV2(Context context, int oldStake, int minLevel,
			int agMin) {
		super(context);
		doCommonThings(context, oldStake, minLevel, agMin);

		btnNew.setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View v) {
				int stake = curvalue;
				int newAgMin = getAgMin(stake);
				int newMinLevel = getCapDoToiThieu(spinner2.getSelectedItemPosition());
				if (stake != oldStake || newAgMin != agMin || newMinLevel != minLevel) {
					User.getInstance().settingTable(stake, newAgMin, newMinLevel);
				}
				dismiss();
			}
		});
	}

	/**
	 * Must run before anything reads contentView or btnNew, because both are assigned here; the
	 * caller then attaches the OK listener to btnNew. The view is stored in the field and also
	 * returned.
	 */
	private View doCommonThings(Context context, int oldStake, int minLevel,
			int agMin) {
		ctx = context;
		LayoutInflater inflater = getLayoutInflater();
		// Layout is chosen from User.gameId: 8004, 8005 and 8012 share one layout, and unlisted
		// ids fall back to table_create_option.
		if (User.gameId == 8007) {
			contentView = inflater.inflate(R.layout.chan_table_create_option,
					null);
		}  else if (User.gameId == 8005) {
			contentView = inflater.inflate(R.layout.tlmn_table_create_option,
					null);
		} else if (User.gameId == 8004) {
			contentView = inflater.inflate(R.layout.tlmn_table_create_option,
					null);
		}
		else if (User.gameId == 8012) {
			contentView = inflater.inflate(R.layout.tlmn_table_create_option,
					null);
			((TextView)contentView.findViewById(R.id.radio11)).setText("X20");
			((TextView)contentView.findViewById(R.id.radio12)).setText("X30");
			((TextView)contentView.findViewById(R.id.radio13)).setText("X40");
		}
		else if (User.gameId == 8010) {
			contentView = inflater.inflate(R.layout.table_create_option, null);
		} else if (User.gameId == 8003) {
			// spinner0 is built here for this game only; init_xito builds it again and resets it
			// to position 0.
			contentView = inflater.inflate(R.layout.xito_creatnewtable, null);
			spinner0 = (Spinner) contentView.findViewById(R.id.spinner0);
			ArrayAdapter<CharSequence> adapter0 = ArrayAdapter
					.createFromResource(ctx, R.array.luat_choi,
							R.layout.text_spinner);
			adapter0.setDropDownViewResource(
					android.R.layout.simple_spinner_dropdown_item);
			spinner0.setAdapter(adapter0);
			spinner0.setSelection(0);
		} else if (User.gameId == 8002) {
			contentView = inflater.inflate(R.layout.bacay_table_create_option,
					null);

			rgGameType = (RadioGroup) contentView
					.findViewById(R.id.rgGameType);
			rbNhatantat = (RadioButton) contentView
					.findViewById(R.id.rgametype1);
			rbChiachuong = (RadioButton) contentView
					.findViewById(R.id.rgametype2);
			cbDanhnuoc = (CheckBox) contentView.findViewById(R.id.cbDanhnuoc);

			// cbDanhnuoc is disabled while rbNhatantat is the checked game type and enabled for
			// any other choice.
			rgGameType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (rgGameType.getCheckedRadioButtonId() == rbNhatantat.getId()) {
						cbDanhnuoc.setEnabled(false);
					} else {
						cbDanhnuoc.setEnabled(true);
					}
				}
			});
		} else if (User.gameId == 8006) {
			contentView = inflater.inflate(R.layout.tala_table_create_option,
					null);
		} else {
			contentView = inflater.inflate(R.layout.table_create_option, null);
		}

		groupRad1 = (RadioGroup) contentView.findViewById(R.id.radioGroup1);
		groupRad2 = (RadioGroup) contentView.findViewById(R.id.radioGroup2);

		curvalue = 0;

		// Text size scales with screen size: for a 1080 x 1920 display, (1080 + 1920) / 60 = 50
		// px, which is then converted to sp.
		float titleSize = ((float) (SActivity.displaymetrics.heightPixels + SActivity.displaymetrics.widthPixels) / 60f);

		float textSize = UtilGame.pixelsToSp(ctx, titleSize);

		rbs = new ArrayList<RadioButton>();
		// One button per option entry, labelled with its M amount plus the coin suffix; entries
		// with D == 0 are shown but disabled.
		for (int i = 0; i < User.tableOptionList.size(); i++) {
			RadioButton rb = new RadioButton(ctx);
			final int val = User.tableOptionList.get(i).M;
			int danhdau = User.tableOptionList.get(i).D;
			if (danhdau == 0)
				rb.setEnabled(false);
			rb.setText(UtilGame.formatAG(val) + LQ.getCoin());

			rb.setTextSize(textSize);
			rb.setTypeface(Typeface.DEFAULT_BOLD);
			// Only a check writes curvalue; an uncheck does not reset it, so curvalue keeps the
			// last stake checked.
			rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						curvalue = val;
					}
				}
			});
			rbs.add(rb);
		}

		// The first size/2 + 1 buttons go to groupRad1 and the rest to groupRad2. With 7 entries,
		// indices 0 to 3 land in groupRad1 and 4 to 6 in groupRad2. This loop always reads index
		// 0, so the list needs at least one entry.
		for (int i = 0; i < User.tableOptionList.size() / 2 + 1; i++) {

			groupRad1.addView(rbs.get(i), SActivity.dpyToPx(120),
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		for (int i = User.tableOptionList.size() / 2 + 1; i < User.tableOptionList
				.size(); i++) {
			groupRad2.addView(rbs.get(i), SActivity.dpyToPx(120),
					ViewGroup.LayoutParams.MATCH_PARENT);
		}

		((TextView) contentView.findViewById(R.id.title))
				.setText("THAY ĐỔI SETTING BÀN");
		btnNew = (Button) contentView.findViewById(R.id.btnOKCreateTable);
		btnNew.setText("     OK    ");
		btnCancel = (Button) contentView.findViewById(R.id.btnCancel);
		rg3 =  (RadioGroup) contentView.findViewById(R.id.radioGroup3);
		// The two listeners clear the other group on each check, so at most one stake button is
		// checked across both groups.
		groupRad1.setOnCheckedChangeListener(listener1);
		groupRad2.setOnCheckedChangeListener(listener2);

		// Inclusive bound: get_vip() of 3 gives four entries, "Vip 0" to "Vip 3".
		for (int i=0;i<=User.getInstance().get_vip();i++)
			vip.add(listVip[i]);

		btnCancel.setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View v) {
				cancel();
			}
		});

		// The player-count spinner is filled (a separate array for games 8002 and 8010) but
		// disabled and fixed at its first entry.
		spinner1 = (Spinner) contentView.findViewById(R.id.spinner1);
		ArrayAdapter<CharSequence> adapter1;
		if (User.gameId == 8002 || User.gameId == 8010) {
			adapter1 = ArrayAdapter.createFromResource(ctx,
					R.array.so_nguoi_choi_bacay,
					android.R.layout.simple_spinner_item);
		} else {
			adapter1 = ArrayAdapter.createFromResource(ctx,
					R.array.so_nguoi_choi,
					android.R.layout.simple_spinner_item);
		}
		spinner1.setEnabled(false);
		spinner1.setClickable(false);
		adapter1.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		spinner1.setAdapter(adapter1);
		spinner1.setSelection(0);

		spinner2 = (Spinner) contentView.findViewById(R.id.spinner2);
		spinner2.setAdapter(new MyCustomAdapter(ctx,R.layout.text_spiner2,vip));
		// Positions equal levels, so the stored minLevel maps straight back to a spinner index
		// through getIntSpinner.
		spinner2.setSelection(getIntSpinner(minLevel));

		// agMin / oldStake recovers the multiplier with integer division. For example, agMin 2000
		// and oldStake 100 give 20, which checks radio12. A multiplier of 5 checks none of these
		// three, because radio10 is not bound here.
		bindRadioButtonVip((RadioButton) contentView.findViewById(R.id.radio11), agMin/oldStake,10);
		bindRadioButtonVip((RadioButton) contentView.findViewById(R.id.radio12), agMin/oldStake,20);
		bindRadioButtonVip((RadioButton) contentView.findViewById(R.id.radio13), agMin/oldStake,30);

		SActivity.setTextSizeByTag((ViewGroup) contentView, "textsize_14",
				textSize - 2f);
		SActivity.setTextSizeByTag((ViewGroup) contentView, "textsize_20",
				textSize + 2f);

		// Sends {"evt":"pctable"} as a service packet each time the dialog is built; a
		// JSONException from put is only logged.
		try {
			JSONObject jso = new JSONObject();
			jso.put("evt", "pctable");
			TelvetraClient.getInstance().sendServicePacket(jso.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return contentView;
	}
	/**
	 * Detaches listener2 while clearing groupRad2, so the clear does not run groupRad2's handler,
	 * then reattaches it. checkedId -1 comes from clearCheck and is ignored.
	 */
	private RadioGroup.OnCheckedChangeListener listener1 = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if(checkedId!=-1) {
				groupRad2.setOnCheckedChangeListener(null);
				groupRad2.clearCheck();
				groupRad2.setOnCheckedChangeListener(listener2);
			}
		}
	};
	/**
	 * Mirror of listener1 with the two groups swapped.
	 */
	private RadioGroup.OnCheckedChangeListener listener2 = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if(checkedId!=-1) {
				groupRad1.setOnCheckedChangeListener(null);
				groupRad1.clearCheck();
				groupRad1.setOnCheckedChangeListener(listener1);
			}
		}
	};
	/**
	 * Turns the checked rg3 button into a multiplier (radio10 x5, radio11 x10, radio12 x20,
	 * radio13 x30) and returns stake times it. For example, stake 500 with radio12 gives 10000;
	 * with no button checked it returns 0.
	 */
	private int getAgMin(int stake) {
		int agMin = 0;
		rg3 = (RadioGroup) contentView.findViewById(R.id.radioGroup3);
		if(rg3.getCheckedRadioButtonId() == R.id.radio10){
			agMin = stake * 5;
		}
		else if(rg3.getCheckedRadioButtonId() == R.id.radio11){
			agMin = stake * 10;
		}
		else 	if(rg3.getCheckedRadioButtonId() == R.id.radio12){
			agMin = stake * 20;
		}
		else 	if(rg3.getCheckedRadioButtonId() == R.id.radio13){
			agMin = stake * 30;
		}
		return agMin;
	}
	/**
	 * The second argument is the ratio computed in doCommonThings; the button is checked only when
	 * it equals bet exactly.
	 */
	void bindRadioButtonVip(RadioButton btn,int agMin,int bet){
		btn.setText("x"+UtilGame.formatAG(bet));
		if(agMin == bet){
			btn.setChecked(true);
		}
	}
	/**
	 * Passes positions 1 to 10 through unchanged and maps everything else to 0. For example, -1
	 * (Spinner's invalid position when nothing is selected) becomes 0, and so does 11.
	 */
	int getCapDoToiThieu(int capdo) {
		if (capdo <= 0 || capdo >=11)

			return 0;
		return capdo;
	}

	/**
	 * Returns the first vip index whose mapped level equals capdo, which is capdo itself when it
	 * lies below vip.size(). Otherwise it returns 100; for example, vip size 4 with capdo 6 gives
	 * 100.
	 */
	int getIntSpinner(int capdo){
		int intvip =100;
		for (int i=0;i <vip.size();i++)
			if(getCapDoToiThieu(i) == capdo){
				intvip = i;
				break;
			}
		return intvip;
	}


	/**
	 * Position 0 gives 4 players, position 1 gives 3, and any other position gives 2.
	 */
	int getSoNguoiChoi(int position) {
		int soNguoi;
		if (position == 0)
			soNguoi = 4;
		else {
			if (position == 1)
				soNguoi = 3;
			else
				soNguoi = 2;
		}
		return soNguoi;
	}

	/**
	 * Position 0 gives 2, position 1 gives 3, and any other position gives 10; the initial 2 is
	 * overwritten on every path.
	 */
	public int getLuatChoiXito(int position) {
		int val = 2;
		if (position == 0)
			val = 2;
		else if (position == 1)
			val = 3;
		else
			val = 10;
		return val;
	}

	/**
	 * Presets the game-type controls from luatchoi. Any value other than the two tested constants
	 * selects rbChiachuong with cbDanhnuoc unchecked. It then replaces the OK listener set by the
	 * constructor.
	 */
	public void init_bacay(final int luatchoi) {
		rgGameType = (RadioGroup) contentView.findViewById(R.id.rgGameType);
		rbNhatantat = (RadioButton) contentView.findViewById(R.id.rgametype1);
		rbChiachuong = (RadioButton) contentView.findViewById(R.id.rgametype2);
		cbDanhnuoc = (CheckBox) contentView.findViewById(R.id.cbDanhnuoc);

		// All three are cleared first so cbDanhnuoc ends unchecked unless the CHOICHUONGDANHNUOC
		// branch sets it. The checks that follow also fire any listener already on rgGameType.
		rbNhatantat.setChecked(false);
		rbChiachuong.setChecked(false);
		cbDanhnuoc.setChecked(false);

		if (luatchoi == GameDataBacay.CHOICHUONGDANHNUOC) {
			rbChiachuong.setChecked(true);
			cbDanhnuoc.setChecked(true);
		} else if (luatchoi == GameDataBacay.NHATANTAT) {
			rbNhatantat.setChecked(true);
		} else {
			rbChiachuong.setChecked(true);
		}

		rgGameType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (rgGameType.getCheckedRadioButtonId() == rbNhatantat.getId()) {
					cbDanhnuoc.setEnabled(false);
				} else {
					cbDanhnuoc.setEnabled(true);
				}
			}
		});

		btnNew.setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View v) {
				int stake = curvalue;
				int agMin = getAgMin(stake);
				// Defaults to CHOICHUONGDANHNUOC when neither game-type button is checked.
				// rbChiachuong gives CHOICHUONGDANHNUOC with cbDanhnuoc checked and CHOICHUONG
				// without it.
				int luatChoi = GameDataBacay.CHOICHUONGDANHNUOC;
				if (rbNhatantat.isChecked())
					luatChoi = GameDataBacay.NHATANTAT;
				else if (rbChiachuong.isChecked()) {
					if (cbDanhnuoc.isChecked())
						luatChoi = GameDataBacay.CHOICHUONGDANHNUOC;
					else
						luatChoi = GameDataBacay.CHOICHUONG;
				}
				int minLevel = getCapDoToiThieu(spinner2.getSelectedItemPosition());
				User.getInstance().settingTableBacay(stake, agMin, minLevel,luatChoi);
				dismiss();
			}
		});

	}

	/**
	 * Rebuilds spinner0 at position 0 and replaces the OK listener with one that sends the rule
	 * from getLuatChoiXito.
	 */
	public void init_xito(final int luatchoi) {
		spinner0 = (Spinner) contentView.findViewById(R.id.spinner0);
		ArrayAdapter<CharSequence> adapter0 = ArrayAdapter.createFromResource(
				ctx, R.array.luat_choi, R.layout.text_spinner);
		adapter0.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		spinner0.setAdapter(adapter0);
		spinner0.setSelection(0);

		btnNew.setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View v) {
				int stake = curvalue;
				int agMin = getAgMin(stake); 
				int luatChoi = getLuatChoiXito(spinner0.getSelectedItemPosition());
				int minLevel = getCapDoToiThieu(spinner2.getSelectedItemPosition());
		
				User.getInstance().settingTableXito(stake, agMin, minLevel,luatChoi);
				dismiss();
			}
		});
	}

	/**
	 * Rebuilds the stake buttons from the current User.tableOptionList using the same split as
	 * doCommonThings. It does not apply doCommonThings' text size or bold typeface, and it marks
	 * the D == 2 entry with preSelectedId.
	 */
	public void refresh() {
		rbs.clear();
		groupRad1.removeAllViews();
		groupRad2.removeAllViews();
		for (int i = 0; i < User.tableOptionList.size(); i++) {
			RadioButton rb = new RadioButton(ctx);
			final int val = User.tableOptionList.get(i).M;
			int danhdau = User.tableOptionList.get(i).D;
			if (danhdau == 0)
				rb.setEnabled(false);
			else if (danhdau == 2)
				rb.setId(preSelectedId);
			rb.setText(UtilGame.formatAG(val) + LQ.getCoin());

			rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) { // Do anything when this radio button
										// checked
						curvalue = val;
					}
				}
			});
			rbs.add(rb);
		}

		for (int i = 0; i < User.tableOptionList.size() / 2 + 1; i++) {

			groupRad1.addView(rbs.get(i), SActivity.dpyToPx(120),
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		for (int i = User.tableOptionList.size() / 2 + 1; i < User.tableOptionList
				.size(); i++) {
			groupRad2.addView(rbs.get(i), SActivity.dpyToPx(120),
					ViewGroup.LayoutParams.MATCH_PARENT);
		}

		// The check happens only after the buttons are added, because findViewById searches the
		// group's children. Checking fires that button's listener, which sets curvalue, and the
		// group listener clears the other group.
		if (groupRad1.findViewById(preSelectedId) != null)
			groupRad1.check(preSelectedId);
		else if (groupRad2.findViewById(preSelectedId) != null)
			groupRad2.check(preSelectedId);

		((TextView)contentView.findViewById(R.id.radio11)).setText("x"+UtilGame.formatAG(10));
		((TextView)contentView.findViewById(R.id.radio12)).setText("x"+UtilGame.formatAG(20));
		((TextView)contentView.findViewById(R.id.radio13)).setText("x"+UtilGame.formatAG(30));
	}

	/**
	 * The content is attached at show time. requestWindowFeature must come before setContentView,
	 * since Android rejects feature requests once content is set.
	 */
	@Override
	public void show() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(contentView);
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(getWindow().getAttributes());
		// The size comes from screen height alone. For example, a 720 px tall screen gives a 900 x
		// 648 window, and ColorDrawable(0) above makes the window background fully transparent.
		lp.width = (int) (dm.heightPixels * 1.25);
		lp.height = (int) (dm.heightPixels * 0.9f);
		getWindow().setAttributes(lp);
		super.show();
	}
}
