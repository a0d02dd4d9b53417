/*
 * Lets the player type feedback and send it by mail to the admin address from LQ.getAdminMail
 * through User.sendEmail. Text shorter than 10 characters is rejected with a toast. Longer text is
 * cut before sending.
 */
package com.welvivio.ui.dautruong;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.selnovel.logic.User;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

public class FGopY extends SFragment {
	LinearLayout rootView;
	EditText edtText;
	Button send;
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = (LinearLayout) inflater.inflate(
				R.layout.f_gopy_dautruong, container, false);
		edtText = (EditText) rootView.findViewById(R.id.edtText);
		send = (Button) rootView.findViewById(R.id.send);
		SActivity.setAllChildrenTextSize(rootView, SActivity.TEXTSIZE);
		SActivity.setViewHeightByDPy(edtText, 180);
		SActivity.setViewSizeByDPy(send, 100, 38);
		send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String text = edtText.getText().toString();
				// The length is checked on the raw text, so spaces count. Nine spaces are
				// rejected, and ten pass.
				if(text.length()<10)
				{
					((SActivity)getActivity()).showShortToast("Bạn nhập nội dung quá ngắn.");
				}
				else
				{
					// feedback is cut to 400 characters
					final String formMail = (text.length() > 400) ? text.substring(0,400) : text;
					// A 450-character entry sends only its first 400 characters. The field is not
					// cleared after sending, so pressing the button again sends the same text
					// again.
					User.getInstance().sendEmail(LQ.getAdminMail(), formMail);
				}
			}
		});

		setFonts(rootView);
		return rootView;
	}

}
