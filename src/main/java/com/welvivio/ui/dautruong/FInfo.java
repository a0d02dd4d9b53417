/*
 * Profile form that collects a name, phone number, gender and birth date and sends them to the
 * server as one JSON packet. Text watchers copy the inputs into the name and phone fields as the
 * user types, and the date dialog writes day, month and year straight into this fragment, so the
 * OK handler reads only those fields. When a phone number is already stored, the form is shown
 * locked with a masked number and no OK button. initUI sizes the views and applies per-game
 * colours, backgrounds and note text.
 */
package com.welvivio.ui.dautruong;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class FInfo extends SFragment {
	LinearLayout rootView;
	/**
	 * Trimmed copies of the name and phone inputs, refreshed on every keystroke; both start empty,
	 * so the OK handler sees an empty phone until something is typed.
	 */
	String name = "", phone = "";
	TextView tv_name, tv_phone, tv_note, tv_note1;
	RadioButton rbnam, rbnu;
	Button bt_ok;
	EditText edtName;
	EditText edtPhone;
	float size;
	/**
	 * Birth date written by DatePickerFragment, with the month stored 1-based; all three stay 0
	 * until a date is chosen.
	 */
	int year, month, day;
	TextView edtDate;
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			return true;
		}
	});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = (LinearLayout) inflater.inflate(R.layout.f_info, container, false);
		tv_note = (TextView) rootView.findViewById(R.id.tv_note);
		tv_note1 = (TextView) rootView.findViewById(R.id.tv_note1);
		tv_name = (TextView) rootView.findViewById(R.id.tv_name);
		tv_phone = (TextView) rootView.findViewById(R.id.tv_phone);
		bt_ok = (Button) rootView.findViewById(R.id.bt_ok);
		edtName = (EditText) rootView.findViewById(R.id.et_name);
		edtDate = (TextView) rootView.findViewById(R.id.edtDate);
		edtPhone = (EditText) rootView.findViewById(R.id.et_phone);
		rbnam = (RadioButton) rootView.findViewById(R.id.rbnam);
		rbnu = (RadioButton) rootView.findViewById(R.id.rbnu);
		// An empty stored number means no phone has been registered yet, so the form stays
		// editable; otherwise editing is locked and OK is hidden.
		if (User.phoneNumberString.equals("")) {
			edtPhone.setEnabled(true);
		} else {
			bt_ok.setVisibility(View.INVISIBLE);
			edtPhone.setEnabled(false);
			edtName.setEnabled(false);
			// show the stored number with its last five digits masked
			String mPhone="";
			// A ten-character number such as 0123456789 becomes 01234xxxxx. A number of any length
			// other than 10 or 11 leaves mPhone empty, so the field shows nothing.
			if (User.phoneNumberString.length()==11) {
				mPhone = User.phoneNumberString.subSequence(0, 6) + "xxxxx";
			}
			if (User.phoneNumberString.length() == 10) {
				mPhone = User.phoneNumberString.subSequence(0, 5) + "xxxxx";
			}
			edtPhone.setText(mPhone);
		}

		edtName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				name = edtName.getText().toString().trim();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		edtPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				phone = edtPhone.getText().toString().trim();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		edtDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog gets the date field and this fragment so that, once a date is set, it
				// can fill in both the text and the day, month and year fields.
				DialogFragment newFragment = new DatePickerFragment(edtDate, FInfo.this);
				newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");

			}
		});
		bt_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JSONObject obj = new JSONObject();
				try {
					obj.put("evt", "pf");
					// Gender is 0 when rbnu is checked and 1 otherwise, including when neither
					// button is checked.
					obj.put("G", rbnu.isChecked() ? 0 : 1);
					obj.put("N", name);
					obj.put("Id", "");
					// Phone checks run only when no number is stored: empty input, or fewer than
					// ten characters, shows a toast and returns without sending anything.
					if (User.phoneNumberString == null || User.phoneNumberString.equals("")) {
						System.out.println("PHONE ==> " + phone);
						if(phone.length()==0){
							Toast.makeText(getActivity(), "Bạn phải nhập số điện thoại!", Toast.LENGTH_SHORT).show();
							return;
						}else if(phone.length()<10){
							Toast.makeText(getActivity(), "Bạn phải nhập đủ số điện thoại!", Toast.LENGTH_SHORT).show();
							return;
						}
						obj.put("M", phone);
					} else {
						System.out.println("phone ==> " + User.phoneNumberString);
						obj.put("M", User.phoneNumberString);
					}
					obj.put("J", "");
					obj.put("A", "");
					obj.put("E", "");
					// Sent as month/day/year, each part padded to at least two digits; choosing 5
					// March 1990 gives 03/05/1990, and with no date picked the value is 00/00/00.
					obj.put("D", String.format("%02d/%02d/%02d", month, day, year));
					TelvetraClient.getInstance().sendServicePacket(obj.toString());
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		});

		initUI();
		setFonts(rootView);
		return rootView;
	}

	public void initUI() {
		size = SActivity.pixelsToSp(SActivity.displaymetrics.heightPixels / 22.0F);
		// Width and text size are both driven by view tags, so a view added to the layout gets
		// this sizing only if it carries width110 or width180.
		for (View vi : SActivity.getViewsByTag(rootView, "width110")) {
			SActivity.setViewWidthByDPy(vi, 110);
		}
		for (View vi : SActivity.getViewsByTag(rootView, "width180")) {
			SActivity.setViewWidthByDPy(vi, 180);
		}
		int mTextSize = 2;
		SActivity.setTextSizeByTag(rootView, "width110", SActivity.TEXTSIZE + mTextSize);
		SActivity.setTextSizeByTag(rootView, "width180", SActivity.TEXTSIZE + mTextSize);
		SActivity.setViewTextSize(tv_note, SActivity.TEXTSIZE + mTextSize);
		SActivity.setViewTextSize(tv_note1, SActivity.TEXTSIZE + mTextSize);
		SActivity.setViewSizeByDPx(bt_ok, 110, 40);

		// The string holds a (GAME) marker, which each branch replaces with that game's display
		// name before setting the text on tv_note1.
		String noteText = getString(R.string.c3_canhan_txt_note2);
		// The three c3 variants share one look, with white labels and a bold black OK label; fun52
		// has its own background and a smaller button; every other game keeps the layout colours
		// and uses SActivity's typefaces instead.
		if (LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao) {
			tv_note.setTextColor(Color.parseColor("#ffffff"));
			tv_note1.setTextColor(Color.parseColor("#ffffff"));
			tv_name.setTextColor(Color.parseColor("#ffffff"));
			tv_phone.setTextColor(Color.parseColor("#ffffff"));
			bt_ok.setBackgroundResource(R.drawable.bg_bt_taoban_3c);
			bt_ok.setTextSize(SActivity.TEXTSIZE + 4);
			bt_ok.setTextColor(Color.parseColor("#000000"));
			bt_ok.setTypeface(null, Typeface.BOLD);
			tv_note1.setText(noteText.replace("(GAME)", "3C"));
		} else if (LQ.gameApp == LQ.Game.fun52) {
			tv_note.setTextColor(Color.parseColor("#ffffff"));
			tv_note1.setTextColor(Color.parseColor("#ffffff"));
			tv_name.setTextColor(Color.parseColor("#ffffff"));
			tv_phone.setTextColor(Color.parseColor("#ffffff"));
			bt_ok.setBackgroundResource(R.drawable.bg_button_52fun);
			bt_ok.setTextSize(SActivity.TEXTSIZE+2);
			bt_ok.setTextColor(Color.parseColor("#ffffff"));
			SActivity.setViewSizeByDPy(bt_ok, 100, 30);
			bt_ok.setTypeface(null, Typeface.BOLD);
			noteText.replace("(GAME)", "52Fun");
			tv_note1.setText(noteText.replace("(GAME)", "52Fun"));
		} else {
			noteText.replace("(GAME)", "Đấu Trường");
			tv_note1.setText(noteText.replace("(GAME)", "Đấu Trường"));
			bt_ok.setTextSize(SActivity.TEXTSIZE + 8);
			bt_ok.setTypeface(SActivity.typeface1);
			tv_note.setTypeface(SActivity.typeface2);
			tv_note1.setTypeface(SActivity.typeface2);
			tv_name.setTypeface(SActivity.typeface2);
			tv_phone.setTypeface(SActivity.typeface2);
		}

	}

	/**
	 * Date dialog that reports the chosen date into a given text view and its owning FInfo. The
	 * no-argument constructor leaves both null, and onDateSet then returns early, so a dialog
	 * built through it ignores the chosen date.
	 */
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		TextView edtDate;
		FInfo owner;

		public DatePickerFragment() {
		}

		public DatePickerFragment(TextView edtDate, FInfo owner) {
			this.edtDate = edtDate;
			this.owner = owner;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Default to 1985 with the current month and day
			final Calendar c = Calendar.getInstance();
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, 1985, month, day);
			return dialog;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			if (edtDate == null || owner == null) {
				return;
			}
			// DatePicker reports months 0-based; adding one turns March, passed as 2, into 3 for
			// both the display and owner.month.
			monthOfYear = monthOfYear + 1;
			String s1 = String.valueOf(dayOfMonth), s2 = String.valueOf(monthOfYear);
			if (dayOfMonth < 10) {
				s1 = "0" + dayOfMonth;
			}
			if (monthOfYear < 10) {
				s2 = "0" + monthOfYear;
			}
			// Shown as day/month/year with day and month padded to two digits, for example
			// 05/03/1990, whereas the packet uses month/day/year.
			edtDate.setText(new StringBuilder(s1).append("/").append(s2).append("/").append(year).toString());
			owner.day = dayOfMonth;
			owner.year = year;
			owner.month = monthOfYear;
		}
	}

	/**
	 * Pads a value to two characters: 7 becomes 07, while 12 or -3 already have two or more
	 * characters and come back unchanged.
	 */
	private String toMString(int i) {
		String s = String.valueOf(i);
		if (s.length() <= 1) {
			if (s.length() == 1) {
				s = "0" + s;
			} else if (s.length() == 0) {
				s = "00";
			} else {
				s = "";
			}
		}
		return s;
	}
}
