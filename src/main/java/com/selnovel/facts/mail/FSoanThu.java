/*
 * Compose form shown as a fragment, reusing the compose dialog layout with its title hidden and
 * its backgrounds cleared. A message can be sent from the send button or from the keyboard's send
 * action on the body field. Both paths check that recipient and body are non-empty and show a
 * warning toast if either is blank. Otherwise they pass recipient and text to User.sendEmail.
 */
package com.selnovel.facts.mail;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.selnovel.logic.User;
import com.welbera.hiap.R;

public class FSoanThu extends SFragment {

	EditText txtToAddress;
	EditText txtContent;
	Button btnSendEmail;
	View rootView;
	
    public void update() {
    }


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
			super.onCreateView(inflater, container, savedInstanceState);
			 
			super.onCreateView(inflater, container, savedInstanceState);
				 rootView = inflater.inflate(R.layout.dialog_composemail, container, false);
				rootView.findViewById(R.id.layout_title).setVisibility(View.GONE);
			
				
				 btnSendEmail = (Button) rootView.findViewById(R.id.btnSendEmail);
				// This background is replaced for fun52 below, so only other games keep it.
				btnSendEmail.setBackgroundResource(R.drawable.bg_buttin_xoso_datcuoc_52fun);
				((RelativeLayout)rootView.findViewById(R.id.layout_content)).setBackgroundResource(0);
				((LinearLayout)rootView.findViewById(R.id.root)).setBackgroundResource(0);
				txtToAddress = (EditText) rootView.findViewById(R.id.txtToAddress);
				txtContent = (EditText) rootView.findViewById(R.id.txtMessageContent);
		
				if (LQ.gameApp == LQ.Game.fun52) {
					btnSendEmail.setBackgroundResource(R.drawable.bg_button_52fun);
				}
				txtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						boolean result = true;
						// 4 is EditorInfo.IME_ACTION_SEND. Returning true marks that action
						// handled even when the fields are blank, while every other action returns
						// false and is left to the default handling.
						if (actionId == 4) {
		                    String message = txtContent.getText().toString();
		                    // The variable named from holds the text typed into the address field,
		                    // which is passed to sendEmail as the recipient.
		                    String from = txtToAddress.getText().toString();
		                    if(message.length() < 1 ||  from.length()<1){
		                        User.getSActivity().showShortToast(getString(R.string.c3_mail_warnblankfield));
		                    }else
		                    User.getInstance().sendEmail(from, message);
						} else {
							result = false;
						}
						return result;					}
				});

				btnSendEmail.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		                String message = txtContent.getText().toString();
		                String from = txtToAddress.getText().toString();
		                if(message.length() < 1 ||  from.length()<1){
		                    User.getSActivity().showShortToast(getString(R.string.c3_mail_warnblankfield));
		               }else
		                User.getInstance().sendEmail(from, message);
		            }
		        });
			
				// setFonts is inherited from SFragment and is applied to the whole inflated tree
				// before the tree is returned.
				setFonts(rootView);
				return rootView;
	}
	
}
