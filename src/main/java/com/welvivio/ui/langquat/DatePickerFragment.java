/*
 * Date dialog fragment whose picker starts in 1985 on today's month and day. On selection it
 * writes "day/month/year" into the given TextView and copies day, month and year into the
 * PI_fragment_1 fields, with a 1-based month.
 */
package com.welvivio.ui.langquat;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.TextView;

import com.selnovel.facts.personalInfo.PI_fragment_1;

import java.util.Calendar;

@SuppressLint("ValidFragment")
public class DatePickerFragment extends DialogFragment implements
		DatePickerDialog.OnDateSetListener {
	TextView edtDate;
	PI_fragment_1 userInfo;

	/**
	 * Leaves both targets null, so onDateSet does nothing for an instance built this way.
	 */
	public DatePickerFragment() {
	}

	/**
	 * Targets are held only in fields. After the system recreates the fragment through the no-arg
	 * constructor, they are null.
	 */
	public DatePickerFragment(TextView edtDate, PI_fragment_1 userInfo) {
		this.edtDate = edtDate;
		this.userInfo = userInfo;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Default to the current month and day, in the year 1985
		final Calendar c = Calendar.getInstance();
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		// Create a new instance of DatePickerDialog and return it
		DatePickerDialog dpd = new DatePickerDialog(getActivity(), this, 1985,
				month, day);

		return dpd;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// Without both targets there is nowhere to write, so the selection is ignored.
		if (edtDate == null || userInfo == null) {
			return;
		}
		// DatePicker months are 0-based. For example, 5 March 2000 arrives as month 2, becomes 3,
		// and shows "5/3/2000".
		month += 1;
		edtDate.setText(new StringBuilder().append(day).append("/").append(month).append("/").append(year).toString());
		userInfo.day = day;
		userInfo.year = year;
		userInfo.month = month;

	}
}
