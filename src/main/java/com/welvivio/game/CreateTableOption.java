/*
 * Shows a dialog-style screen where the player picks the stakes and options for a new table, then
 * sends the create request. onCreate chooses a layout by User.gameId and builds one radio button
 * per entry of User.tableOptionList, split across two groups that are kept mutually exclusive.
 * Checking a button stores its M value in curvalue, and check1 locks or unlocks the player-count
 * spinner accordingly. The create button combines curvalue, a max-bet multiplier, both spinner
 * selections and a per-game JSON option. It then either offers a top-up dialog when the user's
 * balance is too low, or calls TelvetraClient.sendCreateTableRequest and waits.
 */
package com.welvivio.game;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.selnovel.ui.dialogs.OnDialogButtonClickListener;
import com.selnovel.ui.dialogs.SDialog;
import com.selnovel.util.OnclickWithSoundListener;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateTableOption extends SActivity {
	/**
	 * The create button is disabled while a request is pending; both buttons are looked up only
	 * after the layout is set.
	 */
	private Button btnNew = null, btnCancel = null;
	private RadioGroup groupRad1 = null;
	private RadioGroup groupRad2 = null;
	private List<RadioButton> rbs = null;
	RadioGroup rg3 = null;
	private RadioGroup rgGameType = null;
	private RadioButton rbNhatantat = null, rbChiachuong = null;
	private CheckBox cbDanhnuoc = null;
	/**
	 * Holds the M value of the currently checked stake option; it is used as minBet and drives
	 * check1.
	 */
	int curvalue;
	Spinner spinner0;
	Spinner spinner1;
	Spinner spinner2;
	/**
	 * Indexed by VIP level when filling spinner2, so the user's level selects how many of these
	 * labels appear.
	 */
	String[] listVip= {"Vip 0", "Vip 1" , "Vip 2", "Vip 3", "Vip 4", "Vip 5", "Vip 6", "Vip 7", "Vip 8", "Vip 9", "Vip 10"};
	ArrayList<String> vip = new ArrayList<String>();
	/**
	 * Fixed view id assigned to the option whose D flag is 2, so that option can be checked by id
	 * without knowing which of the two groups holds it.
	 */
	final int preSelectedId = 1222;
	private Handler handler = new Handler();
	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public void onBackPressed() {

		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView for the title bar removal to take effect; the zero
		// ColorDrawable makes the window background transparent.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		super.onCreate(savedInstanceState);
		
		// Several games share a layout; only the 8003 and 8002 branches also wire extra views, and
		// later findViewById calls assume each layout provides radioGroup1, radioGroup2,
		// radioGroup3, spinner1, spinner2, root and title.
		if(User.gameId == 8007){
			setContentView(R.layout.chan_table_create_option);
		}else if(User.gameId == 8005){
			setContentView(R.layout.tlmn_table_create_option);
		}else if(User.gameId == 8004){
			setContentView(R.layout.tlmn_table_create_option);
		}else if(User.gameId == 8012){
			setContentView(R.layout.tlmn_table_create_option);
		}else if(User.gameId == 8010){
			setContentView(R.layout.table_create_option);
		}else if(User.gameId == 8003){
			setContentView(R.layout.xito_creatnewtable);
			// spinner0 exists only for gameId 8003; it is read again in the click handler through
			// getLuatChoiXito.
			spinner0 = (Spinner) findViewById(R.id.spinner0);
			ArrayAdapter<CharSequence> adapter1 = ArrayAdapter
					.createFromResource(this, R.array.luat_choi,
							R.layout.text_spinner);
		
			adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner0.setAdapter(adapter1);
			spinner0.setSelection(0);
			
		}else if(User.gameId == 8002){
			setContentView(R.layout.bacay_table_create_option);
			this.rgGameType = (RadioGroup)this.findViewById(R.id.rgGameType);
			this.rbNhatantat = (RadioButton)this.findViewById(R.id.rgametype1);
			this.rbChiachuong = (RadioButton)this.findViewById(R.id.rgametype2);
			this.cbDanhnuoc = (CheckBox)this.findViewById(R.id.cbDanhnuoc);
			this.rgGameType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// The danhnuoc checkbox only makes sense for the chia chuong mode, so
					// selecting rgametype1 disables it and any other choice re-enables it.
					if(rgGameType.getCheckedRadioButtonId() == rbNhatantat.getId()){
						cbDanhnuoc.setEnabled(false);
					}else{
						cbDanhnuoc.setEnabled(true);
					}
				}
			});
		}else if(User.gameId == 8006){
			setContentView(R.layout.tala_table_create_option);
		}else if(User.gameId == 8008){
			setContentView(R.layout.tlmn_table_create_option);
		}else{
			setContentView(R.layout.table_create_option);
		}
		

		this.groupRad1 = (RadioGroup) this.findViewById(R.id.radioGroup1);
		this.groupRad2 = (RadioGroup) this.findViewById(R.id.radioGroup2);
		curvalue = 0;
		// Font size scales with the screen: a 1280x720 display gives (1280 + 720) / 60 = about
		// 33.3 px, then converted to sp.
		float fontSize = UtilGame.pixelsToSp(this,
				(getDisplayMetrics().heightPixels + getDisplayMetrics().widthPixels) / 60F);
		this.rbs = new ArrayList<RadioButton>();
		for (int i = 0; i < User.tableOptionList.size(); i++) {
			final RadioButton rbNew = new RadioButton(this);
			// Captured as final so each button's own listener writes its stake into curvalue when
			// it becomes checked.
			final int value = User.tableOptionList.get(i).M;
			rbNew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean isCheck) {
					if (isCheck) {
						curvalue = value;
					}
				}
			});
			// D flag per option: 0 greys the button out, 1 leaves it normal, and 2 marks it as the
			// preselected stake.
			int val = User.tableOptionList.get(i).D;
			if (val == 0)// disable
				rbNew.setEnabled(false);
			else if (val == 1)
			{
			}
			
			else if (val == 2)
				rbNew.setId(preSelectedId);
			rbNew.setText(UtilGame.formatAG(value) + " " + LQ.getCoin());
			rbNew.setTextSize(fontSize);
			rbNew.setTypeface(Typeface.DEFAULT_BOLD);

			rbs.add(rbNew);
		}

		// The first size / 2 + 1 options go to groupRad1 and the rest to groupRad2; with 7
		// options, indices 0 to 3 fill the first group and 4 to 6 the second, and with 1 option
		// the second group stays empty.
		for (int i = 0; i < User.tableOptionList.size() / 2 + 1; i++) {
			this.groupRad1
					.addView(rbs.get(i), dpyToPx(120), ViewGroup.LayoutParams.FILL_PARENT);
		}
		for (int i = User.tableOptionList.size() / 2 + 1; i < User.tableOptionList.size(); i++) {
			this.groupRad2
					.addView(rbs.get(i), dpyToPx(120), ViewGroup.LayoutParams.FILL_PARENT);
		}
		// Called on both groups because the preselected option may sit in either half. The group
		// listeners are attached only afterwards, so this initial check does not run the mutual
		// clearing.
		this.groupRad1.check(preSelectedId);
		this.groupRad2.check(preSelectedId);
		btnNew	= (Button) this.findViewById(R.id.btnOKCreateTable);
		btnCancel = (Button) this.findViewById(R.id.btnCancel);
		rg3 = (RadioGroup) this.findViewById(R.id.radioGroup3);
		groupRad1.setOnCheckedChangeListener(listener1);
		groupRad2.setOnCheckedChangeListener(listener2);
		
		btnNew.setOnClickListener(new OnclickWithSoundListener() {

			@Override
			public void OnClickWithSound(View v) {

				// Prevents duplicate requests; it is re-enabled only in the insufficient-balance
				// branch, and on the request path it stays disabled while the waiting dialog
				// shows.
				btnNew.setEnabled(false);
				final int minBet = curvalue;
				int maxBet = 0;
				// maxBet is minBet times the chosen multiplier, for example 1000 with radio11
				// gives 10000. If none of the four radios is checked, maxBet stays 0.
				if (CreateTableOption.this.rg3.getCheckedRadioButtonId() == R.id.radio10) {
					maxBet = minBet * 5;
				} else if (CreateTableOption.this.rg3.getCheckedRadioButtonId() == R.id.radio11) {
					maxBet = minBet * 10;
				} else if (CreateTableOption.this.rg3.getCheckedRadioButtonId() == R.id.radio12) {
					maxBet = minBet * 20;
				} else if (CreateTableOption.this.rg3.getCheckedRadioButtonId() == R.id.radio13) {
					maxBet = minBet * 30;
				}
				// Spinner positions are translated to server values by the helpers below rather
				// than being sent as raw indexes.
				int numPlayer = getSoNguoiChoi(spinner1.getSelectedItemPosition());
				int minLevel = getCapDoToiThieu(spinner2.getSelectedItemPosition());

	

				// The balance is checked against maxBet, not minBet, so with 500 gold a table of
				// 100 x 10 = 1000 is refused.
				if (maxBet > User.getInstance().get_ag()) {
					final SDialog dialog = new SDialog(CreateTableOption.this);
					dialog.setContent(getString(R.string.c3_lobby_join_error1).replace("(gold)", UtilGame.formatAG(maxBet) + " " + LQ.getCoin()));
					
					dialog.setPositiveText(getString(R.string.c3_nap_txt_napthe));
					dialog.setPositiveOnClick(new OnDialogButtonClickListener(dialog) {
						@Override
						public void onClick(View v) {
							gotoPayment();
							dialog.dismiss();
							finish();
						}
					});
					
					dialog.setNegativeText(getString(R.string.c3_home_luckhac));
					dialog.setNegativeOnClick(new OnDialogButtonClickListener(dialog) {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					// The arguments are passed as fractions of screen width and height for the
					// dialog size.
					dialog.show(0.9f, 0.35f);
					btnNew.setEnabled(true);
					
				} else {

					try {

						showWaitingDialogWithTitle(getString(R.string.c3_lobby_create_game));
						JSONObject option = null;
						// Only games 8007, 8002 and 8003 build an option object; every other game
						// sends a null option.
						if (User.gameId == 8007) {
							int typeGa = 0, typeHD = 0, typeDenLang = 0;
							CheckBox check_ga = (CheckBox)findViewById(R.id.chk_ga);
							if(check_ga.isChecked())
								typeGa = 1;
							
							CheckBox check_denlang = (CheckBox)findViewById(R.id.chk_denlang);
							if(check_denlang.isChecked())
								typeDenLang = 1;
							
							CheckBox check_huongdan = (CheckBox)findViewById(R.id.chk_huongdan);
							if(check_huongdan.isChecked())
								typeHD = 1;
							
							option = new JSONObject().put("Type", typeGa).put("Guide", typeHD).put("Fail", typeDenLang);
						} else if (User.gameId == 8002) {
							// Defaults to chia chuong with danh nuoc when neither mode radio is
							// checked.
							int gameMode = GameDataBacay.CHOICHUONGDANHNUOC; 
							if(rbNhatantat.isChecked()) {
								gameMode = GameDataBacay.NHATANTAT; 
							} else if (rbChiachuong.isChecked()) {
								gameMode = (cbDanhnuoc.isChecked() ? GameDataBacay.CHOICHUONGDANHNUOC : GameDataBacay.CHOICHUONG); 
							}
							option = new JSONObject().put("Type", gameMode);
						
					   } else if (User.gameId == 8003) {
							int gameMode = getLuatChoiXito(spinner0.getSelectedItemPosition()); 
							option = new JSONObject().put("Type", gameMode);
						}
						// After this request the screen waits; gotoGame below closes it when the
						// game is entered.
						TelvetraClient.getInstance().sendCreateTableRequest(minBet, maxBet,
								numPlayer, minLevel, option);
			
					} catch (JSONException e) {
						dismissWaitingDialog();
						showShortToast(getString(R.string.c3_bongda_getinfo_failure));
						e.printStackTrace();
					}
				}
			}
		});
		btnCancel.setOnClickListener(new OnclickWithSoundListener() {

			@Override
			public void OnClickWithSound(View v) {
				finish();
			}
		});
		//them vip
		for (int i = 0; i <= User.getInstance().get_vip(); i++) {
			// Adds "Vip 0" up to and including the user's own level, so a VIP 3 user sees four
			// entries and can only require a level they hold.
			vip.add(listVip[i]);
		}
		 spinner1 = (Spinner) findViewById(R.id.spinner1);
			ArrayAdapter<CharSequence> adapter = null;
			// The resource array must list choices in the order getSoNguoiChoi expects for the
			// same game group.
			if (User.gameId == 8002 || User.gameId == 8010 || User.gameId == 8008) {
			
			 adapter = ArrayAdapter
					.createFromResource(this, R.array.so_nguoi_choi_bacay,
							android.R.layout.simple_spinner_item);
			} else if (User.gameId == 8003 || User.gameId == 8012) {
				 adapter = ArrayAdapter
							.createFromResource(this, User.gameId == 8003 ? R.array.so_nguoi_choi_xito
									: R.array.so_nguoi_choi_sam, android.R.layout.simple_spinner_item);
			} else {
				
				 adapter = ArrayAdapter
							.createFromResource(this, R.array.so_nguoi_choi,
									android.R.layout.simple_spinner_item);
			}
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner1.setAdapter(adapter);
			spinner1.setSelection(0);
			//spinner2
			 spinner2 = (Spinner) findViewById(R.id.spinner2);
			// Uses the custom adapter so each row is inflated from s_spinner_dropdown_item.
			spinner2.setAdapter(new MyCustomAdapter(getApplicationContext(), R.layout.text_spiner2, vip)); 
			
			spinner2.setSelection(0);
			// Must run after spinner1 is assigned, since check1 dereferences it.
			check1();
			
		setTextSizeByTag((ViewGroup) findViewById(R.id.root), "textsize_14", fontSize);
		((TextView)findViewById(R.id.title)).setTextSize(8 + fontSize);
	}
	/**
	 * Stakes of 100 or less force spinner1 to index 0 and lock it, which maps to the largest
	 * player count for the game, for example 9 for 8002. Higher stakes let the player choose.
	 */
	void check1(){
		if(curvalue <= 100){
		
				spinner1.setSelection(0);
				spinner1.setEnabled(false);
				spinner1.setClickable(false);
			
		}else{
			spinner1.setEnabled(true);
			spinner1.setClickable(true);
		}
		
	}
	/**
	 * Maps spinner1's position to a player count, largest first: for 8002, 8010 and 8008, index 0
	 * gives 9 down to index 7 giving 2. Any unmatched index returns 2.
	 */
	int getSoNguoiChoi(int index){
		int number = 2;
		if (User.gameId == 8002 || User.gameId == 8010 || User.gameId == 8008) {
			switch(index){
			case 0:
				number = 9;
				break;
			case 1:
				number = 8;
				break;
			case 2:
				number = 7;
				break;
			case 3:
				number = 6;
				break;
			case 4:
				number = 5;
				break;
			case 5:
				number = 4;
				break;
			case 6:
				number = 3;
				break;
			case 7:
				number = 2;
				break;
			}
		}else if(User.gameId == 8003 || User.gameId == 8012){
			switch(index){
			case 0:
				number = 5;
				break;
			case 1:
				number = 4;
				break;
			case 2:
				number = 3;
				break;
			case 3:
				number = 2;
				break;
			}
		}else{
		switch(index){
		case 0:
			number = 4;
			break;
		case 1:
			number = 3;
			break;
		case 2:
			number = 2;
			break;
		
		}
		}
		return number;
	}

	/**
	 * Position maps directly to the minimum level for 0 through 10; any other index yields 10.
	 */
	int getCapDoToiThieu(int index) {
		int minLevel = 10;
		switch (index) {
		case 0:
			minLevel = 0;
			break;
		case 1:
			minLevel = 1;
			break;
		case 2:
			minLevel = 2;
			break;
		case 3:
			minLevel = 3;
			break;
		case 4:
			minLevel = 4;
			break;
		case 5:
			minLevel = 5;
			break;
		case 6:
			minLevel = 6;
			break;
		case 7:
			minLevel = 7;
			break;
		case 8:
			minLevel = 8;
			break;
		case 9:
			minLevel = 9;
			break;
		case 10:
			minLevel = 10;
			break;
		}
		return minLevel;
	}
	/**
	 * Maps spinner0's rule choice: index 0 gives 2, index 1 gives 3, and index 2 or anything else
	 * gives 10.
	 */
	public int getLuatChoiXito(int index) {
		int minLevel = 10;
		switch (index) {
		case 0:
			minLevel = 2;
			break;
		case 1:
			minLevel = 3;
			break;
		case 2:
			minLevel = 10;
			break;
		}
		return minLevel;
	}
	/**
	 * Makes the two groups act as one selection. When groupRad1 gains a check, groupRad2 is
	 * cleared with its listener detached, so the clear (which reports id -1) cannot bounce back
	 * and clear groupRad1.
	 */
	private RadioGroup.OnCheckedChangeListener listener1 = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId != -1) {
				CreateTableOption.this.groupRad2
						.setOnCheckedChangeListener(null);
				CreateTableOption.this.groupRad2.clearCheck();
				CreateTableOption.this.groupRad2
						.setOnCheckedChangeListener(listener2);
			}
			check1();
		}
	};
	/**
	 * Mirror of listener1: a check in groupRad2 clears groupRad1 with listener1 detached during
	 * the clear, then re-runs check1.
	 */
	private RadioGroup.OnCheckedChangeListener listener2 = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId != -1) {
				CreateTableOption.this.groupRad1
						.setOnCheckedChangeListener(null);
				CreateTableOption.this.groupRad1.clearCheck();
				CreateTableOption.this.groupRad1
						.setOnCheckedChangeListener(listener1);
				
			}
			check1();
		}
	};

	/**
	 * Closes this screen before delegating, so returning from the game does not land back on the
	 * create form.
	 */
	@Override
	public void gotoGame() {
		finish();
		super.gotoGame();
	}
	/**
	 * The items list is kept here and rendered by getCustomView for both the closed spinner and
	 * its dropdown.
	 */
	public class MyCustomAdapter extends ArrayAdapter<String> {

		ArrayList<String> listVip = new ArrayList<String>();
	    public MyCustomAdapter(Context context, int textViewResourceId,
                ArrayList<String> objects) {
            // Passes 0 as the layout resource because both view methods are overridden, so the
            // superclass never inflates rows itself.
            super(context, 0, objects);
            listVip = objects;
            
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);
        }
        public View getCustomView(int position, View convertView, ViewGroup parent) {

            // Inflates a fresh row on every call without reusing convertView; text1 in that layout
            // receives the label at position.
            View row = getLayoutInflater().inflate(R.layout.s_spinner_dropdown_item, parent,false);
            TextView title = (TextView)row.findViewById(android.R.id.text1);
            title.setText(listVip.get(position));
           
            return row;
       }

    }
	
	
}
