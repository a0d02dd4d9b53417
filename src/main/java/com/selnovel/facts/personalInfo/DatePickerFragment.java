package com.selnovel.facts.personalInfo;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Holds the text view to update and the PI_fragment_1 that receives the chosen day, month and
 * year.
 */
@SuppressLint("ValidFragment")
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
	TextView edtDate;
	PI_fragment_1 fragment; 
	public DatePickerFragment() {
		super();
	}
	public DatePickerFragment(TextView edtDate, PI_fragment_1 fragment) {
		super();
		this.edtDate = edtDate;
		this.fragment = fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Default to the current month and day, with 1985 as the year
		final Calendar c = Calendar.getInstance();
		// The month stays 0-based, which is what DatePickerDialog expects.
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		// Create a new instance of DatePickerDialog and return it
		return new DatePickerDialog(getActivity(), this, 1985   , month, day);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// Show the chosen date and store it on the fragment (month as 1-12)
		if (edtDate == null || fragment == null) {
			return;
		}
		month += 1;
		edtDate.setText(day + "/" + month + "/" + year);
		fragment.day = day;
		fragment.year = year;
		fragment.month = month;
		
	}
}
