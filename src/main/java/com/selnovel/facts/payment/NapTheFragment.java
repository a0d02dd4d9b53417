/*
 * Lets the player top up with a prepaid phone card: it collects a card type, serial and pin, sends
 * them in one HTTP GET to the payment link and shows the server's reply. onCreateView builds one
 * of two flows from LQ.gameApp. For langquat and fun52, each card button opens a dialog built by
 * showInputChargeCard. For dautruong, c3, c3kh and c3lao, the buttons only pick a type, and the
 * inline fields and OK button submit. Both flows write the shared fields type, serial and pin and
 * end in napthe, whose success callback hands the body to processResult.
 */
package com.selnovel.facts.payment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.selnovel.logic.User;
import com.selnovel.util.Log;
import com.selnovel.util.OnclickWithSoundListener;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NapTheFragment extends SFragment{
	/**
	 * Card serial as last typed in either the inline field or the dialog field; null until the
	 * first edit, and never cleared here, so a value typed earlier is still sent if the field is
	 * not edited again.
	 */
	String serial;
	/**
	 * Card pin, kept the same way as serial by the text watchers of both flows.
	 */
	String pin;
	/**
	 * Card type code set by itemClick in the inline flow, e.g. "VMS" for c3 or "UNI" for c3lao;
	 * processResult reads this field when it reports a purchase, even when the dialog flow passed
	 * its type as a parameter.
	 */
	String type;
	RelativeLayout rootView;
	/**
	 * Selection markers for the three card buttons in the order mobi, viettel, vina; dautruong
	 * shows the marker of the tapped button and hides the other two.
	 */
	ImageView[] img=new ImageView[3];
	RelativeLayout re_pin;
	RelativeLayout re_serial;
	/**
	 * Inline inputs of the non-dialog flow; edt_pin and edt_serial below belong to the dialog and
	 * are reassigned each time it opens.
	 */
	EditText et_pin;
	EditText et_serial;
	EditText edt_pin;
	EditText edt_serial;
	Button bt_ok;
	TextView txt_pin;
	TextView txt_serial;
	/**
	 * Dialog-flow entry: shows the waiting dialog first, then submits the current pin and serial
	 * fields with the given card type.
	 */
	private void napthe(String cardType)
	{
		User.getSActivity().showWaitingDialog();
		napthe(pin, serial, cardType);
	}
	/**
	 * Sends the card in one GET and leaves all reply handling to processResult. The processing
	 * dialog is shown when the request starts and dismissed when it finishes, whether or not it
	 * succeeds.
	 */
	private void napthe(String pin, String serial, String cardType)
	{
		// The encoded user name is appended straight to LQ.getLinkPayment(), so that link must end
		// where the user name value begins; e.g. a name "an b" is sent as "an+b".
		String userPart=LQ.getLinkPayment()+encodeParam(User.getInstance().getUserName());
		String cardPart="&serial="+encodeParam(serial)+"&type="+encodeParam(cardType);
		// Final order is link, user name, then &pin=, &serial=, &type=; every value goes through
		// encodeParam.
		String url=userPart+"&pin="+encodeParam(pin)+cardPart;
		
		// Built from userPart and cardPart only, so the pin does not appear in the log.
		Log.i("NapThe", userPart+cardPart);
		
		AsyncHttpClient  client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() 
		{
		    @Override
		    public void onStart() {
		    	((SActivity)getActivity()).showWaitingDialogWithTitle(getString(R.string.processing));
		        super.onStart();
		    }
		    
		    @Override
		    public void onFinish() {
		    	((SActivity)getActivity()).dismissWaitingDialog();
		        super.onFinish();
		    }
		    @Override
		    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		    	// Decodes the response body with the platform default charset before parsing.
		    	String result = new String(arg2);
		    	processResult(result);
		    }
		
		    @Override
		    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		    }
		});
	}
	
	/**
	 * URL-encodes a query value as UTF-8. A null argument becomes the text "null" through
	 * String.valueOf, so nothing throws here. Every Java platform must support UTF-8, so the
	 * catch, which returns the unencoded text, is a fallback only.
	 */
	private static String encodeParam(String value)
	{
		String text=String.valueOf(value);
		try
		{
			return URLEncoder.encode(text, "UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
			return text;
		}
	}
	
	/**
	 * Card button handler shared by all three buttons; what a tap does depends on LQ.gameApp, and
	 * games not listed here ignore the tap.
	 */
	private View.OnClickListener itemClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Dialog flow: the tap opens the input dialog with the card name as its type, and the
			// type field is left untouched.
			if(LQ.gameApp==LQ.Game.langquat || LQ.gameApp==LQ.Game.fun52)
			{
				{
					if(v.getId()==R.id.btn_cardmobi)
					{
						showInputChargeCard("MOBIFONE");
					}
					else if(v.getId()==R.id.btn_cardviettel)
					{
						showInputChargeCard("VIETTEL");
					}
					else if(v.getId()==R.id.btn_cardvina)
					{
						showInputChargeCard("VINAPHONE");
					}
					
				}
			}
			else if(LQ.gameApp==LQ.Game.dautruong)
			{
				// dautruong keeps the inline form and only records the type and moves the visible
				// marker.
				if(v.getId()==R.id.btn_cardmobi)
				{
					type="MOBIFONE";
					img[0].setVisibility(View.VISIBLE);
					img[1].setVisibility(View.INVISIBLE);
					img[2].setVisibility(View.INVISIBLE);
				}
				else if(v.getId()==R.id.btn_cardviettel)
				{
					type="VIETTEL";
					img[1].setVisibility(View.VISIBLE);
					img[0].setVisibility(View.INVISIBLE);
					img[2].setVisibility(View.INVISIBLE);	
				}
				else if(v.getId()==R.id.btn_cardvina)
				{
					type="VINAPHONE";
					img[2].setVisibility(View.VISIBLE);
					img[1].setVisibility(View.INVISIBLE);
					img[0].setVisibility(View.INVISIBLE);
				}
			}
			else if(LQ.gameApp==LQ.Game.c3 || LQ.gameApp==LQ.Game.c3kh)
			{
				{
					// c3 and c3kh mark the selection by image swap: the tapped button gets its "1"
					// drawable and the other two their "0" drawable.
					if(v.getId()==R.id.btn_cardmobi)
					{
						type="VMS";
						((ImageView) rootView.findViewById(R.id.btn_cardmobi)).setImageResource(R.drawable.mobifone1_3c);
						((ImageView) rootView.findViewById(R.id.btn_cardviettel)).setImageResource(R.drawable.viettel0_3c);
						((ImageView) rootView.findViewById(R.id.btn_cardvina)).setImageResource(R.drawable.vina0_3c);
					}
					else if(v.getId()==R.id.btn_cardviettel)
					{
						type="VTT";
						((ImageView) rootView.findViewById(R.id.btn_cardmobi)).setImageResource(R.drawable.mobifone0_3c);
						((ImageView) rootView.findViewById(R.id.btn_cardviettel)).setImageResource(R.drawable.viettel1_3c);
						((ImageView) rootView.findViewById(R.id.btn_cardvina)).setImageResource(R.drawable.vina0_3c);
					}
					else if(v.getId()==R.id.btn_cardvina)
					{
						type="VNP";
						((ImageView) rootView.findViewById(R.id.btn_cardmobi)).setImageResource(R.drawable.mobifone0_3c);
						((ImageView) rootView.findViewById(R.id.btn_cardviettel)).setImageResource(R.drawable.viettel0_3c);
						((ImageView) rootView.findViewById(R.id.btn_cardvina)).setImageResource(R.drawable.vina1_3c);
					}
					
				}
			}
			else if(LQ.gameApp==LQ.Game.c3lao)
			{
				// Any tap gives "UNI"; in this game only btn_cardviettel stays visible, as set in
				// onCreateView.
				type="UNI";
			}
		}
	};
	/**
	 * Inflates the card form and styles it per game. Only the dialog-flow branch hides the inline
	 * inputs, and only the other branch wires the inline text watchers and the OK button.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		super.onCreateView(inflater, container, savedInstanceState);
		rootView=(RelativeLayout)inflater.inflate(R.layout.frag_napb_card, container, false);
		// One twenty-second of the screen height, converted to sp; e.g. a 1080-pixel-tall screen
		// gives 49.09 px before conversion. It is used only for the label in the first branch.
		float smallest_font_size=SActivity.pixelsToSp(SActivity.displaymetrics.heightPixels / 22.0f);
		
		img[0]=(ImageView)rootView.findViewById(R.id.img1);
		img[1]=(ImageView)rootView.findViewById(R.id.img2);
		img[2]=(ImageView)rootView.findViewById(R.id.img3);
		re_serial=(RelativeLayout)rootView.findViewById(R.id.re_serial);
		txt_serial=(TextView)rootView.findViewById(R.id.txt_serial);
		et_serial=(EditText)rootView.findViewById(R.id.et_serial);
		re_pin=(RelativeLayout)rootView.findViewById(R.id.re_pin);
		txt_pin=(TextView)rootView.findViewById(R.id.txt_pin);
		et_pin=(EditText)rootView.findViewById(R.id.et_pin);
		
		bt_ok=(Button)rootView.findViewById(R.id.bt_ok);
		if(LQ.gameApp==LQ.Game.langquat || LQ.gameApp==LQ.Game.fun52)
		{
				rootView.findViewById(R.id.btn_cardmobi).setOnClickListener(itemClick);
				rootView.findViewById(R.id.btn_cardviettel).setOnClickListener(itemClick);
				rootView.findViewById(R.id.btn_cardvina).setOnClickListener(itemClick);
				rootView.findViewById(R.id.btn_cardmobi).setBackgroundResource(R.drawable.napcard_bg);
				rootView.findViewById(R.id.btn_cardviettel).setBackgroundResource(R.drawable.napcard_bg);
				rootView.findViewById(R.id.btn_cardvina).setBackgroundResource(R.drawable.napcard_bg);
				
				SActivity.setViewSizeByDPy(rootView.findViewById(R.id.bounce), 480, 60);
				SActivity.setViewSizeByDPy(rootView.findViewById(R.id.btn_cardmobi), 130, 60);
				SActivity.setViewSizeByDPy(rootView.findViewById(R.id.btn_cardviettel), 130, 60);
				SActivity.setViewSizeByDPy(rootView.findViewById(R.id.btn_cardvina), 130, 60);
				
				SActivity.setViewTextSize(rootView.findViewById(R.id.label), smallest_font_size);
				
				((ImageView) rootView.findViewById(R.id.img11)).setVisibility(View.INVISIBLE);
				((ImageView) rootView.findViewById(R.id.img22)).setVisibility(View.INVISIBLE);
				((ImageView) rootView.findViewById(R.id.img33)).setVisibility(View.INVISIBLE);
				// The dialog collects serial and pin in this flow, so the inline serial row, pin
				// row and OK button stay hidden.
				re_serial.setVisibility(View.INVISIBLE);
				re_pin.setVisibility(View.INVISIBLE);
				bt_ok.setVisibility(View.INVISIBLE);
					
				((TextView)rootView.findViewById(R.id.label)).setText("N\u1ea1p " + LQ.getCoin() + " b\u1eb1ng th\u1ebb c\u00e0o s\u1ebd nh\u1eadn \u0111\u01b0\u1ee3c " + LQ.getCoin() + " g\u1ea5p 2 l\u1ea7n so v\u1edbi n\u1ea1p SMS.");
				
		}
		else if(LQ.gameApp==LQ.Game.dautruong || LQ.gameApp==LQ.Game.c3 || LQ.gameApp==LQ.Game.c3kh || LQ.gameApp==LQ.Game.c3lao)
		{
			rootView.findViewById(R.id.btn_cardmobi).setOnClickListener(itemClick);
			rootView.findViewById(R.id.btn_cardviettel).setOnClickListener(itemClick);
			rootView.findViewById(R.id.btn_cardvina).setOnClickListener(itemClick);
			
			View bounce=rootView.findViewById(R.id.bounce);
			SActivity.setViewSizeByDPy(bounce, 480, 100);
			((RelativeLayout.LayoutParams)bounce.getLayoutParams()).topMargin=SActivity.dpyToPx(15);
			SActivity.setViewSizeByDPy(rootView.findViewById(R.id.btn_cardmobi), 90, 50);
			SActivity.setViewSizeByDPy(rootView.findViewById(R.id.btn_cardviettel), 90, 50);
			SActivity.setViewSizeByDPy(rootView.findViewById(R.id.btn_cardvina), 90, 50);
			SActivity.setViewHeightByDPy(re_pin, 40);
			SActivity.setViewHeightByDPy(re_serial, 40);
			SActivity.setViewWidthByDPy(txt_pin, 120);
			SActivity.setViewWidthByDPy(txt_serial, 120);
			SActivity.setViewWidthByDPy(et_pin, 160);
			SActivity.setViewWidthByDPy(et_serial, 160);
			SActivity.setViewSizeByDPy(bt_ok, 90, 40);
			
			((RelativeLayout.LayoutParams)re_serial.getLayoutParams()).topMargin=SActivity.dpyToPx(15);
			((RelativeLayout.LayoutParams)re_pin.getLayoutParams()).topMargin=SActivity.dpyToPx(10);
			((RelativeLayout.LayoutParams)bt_ok.getLayoutParams()).leftMargin=SActivity.dpyToPx(15);
			((RelativeLayout.LayoutParams)bt_ok.getLayoutParams()).topMargin=SActivity.dpyToPx(10);
			
			txt_pin.setTypeface(SActivity.typeface2);
			txt_serial.setTypeface(SActivity.typeface2);
			et_pin.setTypeface(SActivity.typeface2);
			et_serial.setTypeface(SActivity.typeface2);
			
			txt_pin.setTextSize(SActivity.TEXTSIZE+2.0f);
			txt_serial.setTextSize(SActivity.TEXTSIZE+2.0f);
			et_pin.setTextSize(SActivity.TEXTSIZE+2.0f);
			et_serial.setTextSize(SActivity.TEXTSIZE+2.0f);
			bt_ok.setTextSize(SActivity.TEXTSIZE+2.0f);
			
			// The c3 family overrides values set just above: bounce margin 15 becomes 5, bt_ok
			// 90x40 becomes 110x30 and row heights 40 become 30, because the later call wins.
			if( LQ.gameApp==LQ.Game.c3 || LQ.gameApp==LQ.Game.c3kh || LQ.gameApp==LQ.Game.c3lao)
			{
				txt_pin.setTextColor(Color.parseColor("#74b30e"));
				txt_serial.setTextColor(Color.parseColor("#74b30e"));
				bt_ok.setBackgroundResource(R.drawable.bg_bt_nap_3c);
				et_pin.setBackgroundResource(R.drawable.textview_boder);
				et_serial.setBackgroundResource(R.drawable.textview_boder);
				et_pin.setTextColor(Color.parseColor("#000000"));
				et_serial.setTextColor(Color.parseColor("#000000"));
				bt_ok.setTextColor(Color.parseColor("#ffffff"));
				
				((RelativeLayout.LayoutParams)rootView.findViewById(R.id.bounce).getLayoutParams()).topMargin=SActivity.dpyToPx(5);
				SActivity.setViewSizeByDPy(bt_ok, 110, 30);
				SActivity.setViewHeightByDPy(re_pin, 30);
				SActivity.setViewHeightByDPy(re_serial, 30);
				
				((ImageView) rootView.findViewById(R.id.img11)).setVisibility(View.INVISIBLE);
				((ImageView) rootView.findViewById(R.id.img22)).setVisibility(View.INVISIBLE);
				((ImageView) rootView.findViewById(R.id.img33)).setVisibility(View.INVISIBLE);
				((ImageView) rootView.findViewById(R.id.img1)).setVisibility(View.INVISIBLE);
				((ImageView) rootView.findViewById(R.id.img2)).setVisibility(View.INVISIBLE);
				((ImageView) rootView.findViewById(R.id.img3)).setVisibility(View.INVISIBLE);
				SActivity.setViewSizeByDPy(rootView.findViewById(R.id.btn_cardmobi),110,70);
				SActivity.setViewSizeByDPy(rootView.findViewById(R.id.btn_cardviettel),110,70);
				SActivity.setViewSizeByDPy(rootView.findViewById(R.id.btn_cardvina),110,70);
				((ImageView) rootView.findViewById(R.id.btn_cardmobi)).setImageResource(R.drawable.mobifone0_3c);
				((ImageView) rootView.findViewById(R.id.btn_cardviettel)).setImageResource(R.drawable.viettel0_3c);
				((ImageView) rootView.findViewById(R.id.btn_cardvina)).setImageResource(R.drawable.vina0_3c);
				((TextView)rootView.findViewById(R.id.label)).setText(R.string.c3_napthe_txt_hint);
				rootView.findViewById(R.id.label).setVisibility(View.VISIBLE);
				
				if(LQ.gameApp==LQ.Game.c3lao)
				{
					// only one card type here: the middle button is kept, the others are hidden
					((ImageView) rootView.findViewById(R.id.btn_cardmobi)).setImageResource(R.drawable.unitel);
					((ImageView) rootView.findViewById(R.id.btn_cardviettel)).setImageResource(R.drawable.unitel);
					((ImageView) rootView.findViewById(R.id.btn_cardvina)).setImageResource(R.drawable.unitel);
					rootView.findViewById(R.id.btn_cardmobi).setVisibility(View.GONE);
					rootView.findViewById(R.id.btn_cardvina).setVisibility(View.GONE);
				}
			}
			
			// Serial gets a Next action and pin a Done action. The no-extract and no-fullscreen
			// flags keep the form visible while the keyboard is open.
			et_serial.setInputType(InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE);
			et_pin.setInputType(InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE);
			et_serial.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_NEXT);
			et_pin.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE);
			
			// onTextChanged gets the whole current text, so serial equals the field contents after
			// every keystroke.
			et_serial.addTextChangedListener(new TextWatcher() 
			{	
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					serial=s.toString();
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			
			// Mirrors the serial watcher for the pin field.
			et_pin.addTextChangedListener(new TextWatcher() 
			{	
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					pin=s.toString();
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			
			
			rootView.findViewById(R.id.label).setVisibility(View.INVISIBLE);
			// Checks the inputs and then submits the inline form.
			bt_ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Without a picked type, every game except c3lao stops with error1.
					if((type==null || type.equalsIgnoreCase("")) && LQ.gameApp!=LQ.Game.c3lao)
					{
						showToast(getString(R.string.c3_napthe_error1));
					}
					else
					{
						// c3lao falls back to "UNI", so OK works even if the single card button
						// was never tapped.
						if(LQ.gameApp==LQ.Game.c3lao && (type==null || type.equalsIgnoreCase("")))
							type="UNI";
						// Both values need at least five characters; e.g. serial "1234" shows
						// error2, while "12345" with a five-character pin is sent.
						if(serial==null || pin==null || serial.length()<5 || pin.length()<5)
							showToast(getString(R.string.c3_napthe_error2));
						else
							napthe(pin, serial, type);
					}
				}
			});
			
		}
		
		setFonts(rootView);
		return rootView;
	}
	/**
	 * Turns the response body into a message per game, after closing the waiting dialog. All
	 * parsing sits in the try, so a body that is not a number, or is shorter than two characters
	 * in the last branch, is only printed as a stack trace and no message is shown.
	 */
	protected void processResult(String result) 
	{
		Log.i("NapThe", "result code:"+result);
		User.getSActivity().dismissWaitingDialog();
		try
		{
			// Compares the body as text, so "00" means success while "0" means failure; "-1" and
			// "2" have their own messages.
			if(LQ.gameApp==LQ.Game.c3 || LQ.gameApp==LQ.Game.c3kh )
			{
				String message="";
				if (result.equalsIgnoreCase("00"))
				{	
					// Each message holds vi and en tagged variants and goes through
					// UtilGame.getlocalstring before display.
					message="<vi>N\u1ea1p th\u1ebb th\u00e0nh c\u00f4ng!</vi><en>Purchase is successful!</en>";	
					// Success records a purchase event tagged with the type field plus " card",
					// then calls User.sendUAG.
					AppsFlyerLib.sendTrackingWithEvent(getActivity(), "purchase", type+ " card");
					User.sendUAG();
				}
				if (result.equalsIgnoreCase("0"))
				{
					message="<vi>N\u1ea1p th\u1ebb kh\u00f4ng th\u00e0nh c\u00f4ng!</vi><en>Purchase is NOT successful!</en>";
				}
				if (result.equalsIgnoreCase("-1"))
				{
					message="<vi>Th\u1ebb \u0111\u00e3 b\u1ecb kh\u00f3a!</vi><en>This card is not valid!</en>";
				}
				if (result.equalsIgnoreCase("2"))
				{
					showToast("");
					message="<vi>H\u1ec7 th\u1ed1ng \u0111ang x\u1eed l\u00fd!</vi><en>System is in processing!</en>";
				}
				showToast(UtilGame.getlocalstring(message));
			}
			else if(LQ.gameApp==LQ.Game.c3lao )
			{
				String message="";
				// Parses the whole body as an int; a body such as "ok" throws and ends in the
				// catch.
				int code=Integer.parseInt(result);
				
				// a positive code is the credited amount
				if (code>0)
				{	
					message="<vi>N\u1ea1p th\u1ebb th\u00e0nh c\u00f4ng!</vi><en>Purchase is successful!</en>";	
					((SActivity)getActivity()).showInfoDialog(UtilGame.getlocalstring(message)+" \n+ "+ UtilGame.formatAG(code)+LQ.getCoin());
					AppsFlyerLib.sendTrackingWithEvent(getActivity(), "purchase", type+ " card");
					// Adds the returned amount to the local user before User.sendUAG runs.
					User.getInstance().plus_ag(code);
					User.sendUAG();
				}
				else
				{
					// Known negative codes map to fixed messages. Zero is not above zero and
					// matches no case, so it ends in the unknown message.
					if(code==-101) {
						message="<vi>Th\u1ebb \u0111\u00e3 \u0111\u01b0\u1ee3c s\u1eed d\u1ee5ng</vi><en>This card has been used</en>";	
					}
					else if(code==-102) {
						message="<vi>Th\u1ebb kh\u00f4ng t\u1ed3n t\u1ea1i</vi><en>This card does not exist</en>";	
					}
					
					else if(code==-103) {
						message="<vi>Th\u00f4ng tin tham s\u1ed1 \u0111\u1ea7u v\u00e0o kh\u00f4ng \u0111\u00fang \u0111\u1ecbnh d\u1ea1ng (null, length)</vi><en>Parameters is not in right format</en>";	
					}
					else if(code==-105) {
						message="<vi>\u0110\u1ea7u th\u1ebb kh\u00f4ng \u0111\u01b0\u1ee3c h\u1ed7 tr\u1ee3</vi><en>This card's type is not support</en>";	
					}
					
					else if(code==-107) {
						message="<vi>Th\u1ebb \u0111\u00e3 qu\u00e1 h\u1ea1n s\u1eed d\u1ee5ng</vi><en>This card has been expired</en>";	
					}
					else if(code==-108) {
						message="<vi>Tr\u1ea1ng th\u00e1i th\u1ebb kh\u00f4ng h\u1ee3p l\u1ec7</vi><en>This card is not valid</en>";	
					}
					
					else if(code==-148) {
						message="<vi>originTransId kh\u00f4ng h\u1ee3p l\u1ec7</vi><en>originTransId is not valid</en>";	
					}
					else if(code==-149) {
						message="<vi>TransId qu\u00e1 th\u1eddi gian giao d\u1ecbch</vi><en>TransId time over</en>";	
					}
					else if(code==-150) {
						message="<vi>Sai parnerId/passphase</vi><en>Wrong parnerId/passphase</en>";	
					}
					
					else if(code==-151) {
						message="<vi>Giao d\u1ecbch kh\u00f4ng \u0111\u01b0\u1ee3c ph\u00e9p (Ip kh\u00f4ng \u0111\u01b0\u1ee3c ph\u00e9p k\u1ebft n\u1ed1i \u0111\u1ebfn)</vi><en>Transaction is not permitted</en>";	
					}
					else {
						message="<vi>L\u1ed7i kh\u00f4ng x\u00e1c \u0111\u1ecbnh</vi><en>Unknown</en>";	
					}
					
					((SActivity)getActivity()).showInfoDialog("E:"+code+" "+ UtilGame.getlocalstring(message));
				}
			}
			else 
			{
				// the first two characters hold the result code
				int resultCode=Integer.valueOf(result.substring(0, 2));
				
				String message="";
				if (resultCode == 0)
				{
					message = "<vi>N\u1ea1p th\u1ebb th\u00e0nh c\u00f4ng!</vi><en>Purchase is successful!</en>";
					AppsFlyerLib.sendTrackingWithEvent(getActivity(), "purchase", type+ " card");
					User.sendUAG();
				}
				else if (resultCode == 2)
				{
					message = "<vi>Th\u1ebb kh\u00f4ng h\u1ee3p l\u1ec7 ho\u1eb7c \u0111\u00e3 \u0111\u01b0\u1ee3c s\u1eed d\u1ee5ng!</vi><en>The card is not valid!</en>";
				}
				else 
				{
					// Code 2 and every other nonzero code show the same card-not-valid message.
					message="<vi>Th\u1ebb kh\u00f4ng h\u1ee3p l\u1ec7 ho\u1eb7c \u0111\u00e3 \u0111\u01b0\u1ee3c s\u1eed d\u1ee5ng!</vi><en>The card is not valid!</en>";
				}
				showToast(UtilGame.getlocalstring(message));
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Builds and shows the card input dialog for one card type. Its text watchers write the shared
	 * serial and pin fields. The Enter key or OK calls napthe(type), which passes the type as a
	 * parameter and leaves the type field unchanged.
	 */
	protected void showInputChargeCard(final String type)
	{
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		// The default layout is inflated first; fun52 replaces it with its own layout before any
		// view is looked up.
		View view = layoutInflater.inflate(R.layout.dialog_inputchargecard, null);
		if( LQ.gameApp==LQ.Game.fun52) {
			view = layoutInflater.inflate(R.layout.dialog_inputchargecard_52fun, null);
		}
		final Dialog dialog = new Dialog(getActivity());
		view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		view.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		((TextView)view.findViewById(R.id.title)).setText("Th\u1ebb "+type);
		
		// Reassigned on each call, so the fields point at the views of the most recent dialog.
		edt_serial=(EditText)view.findViewById(R.id.edt_serial);
		edt_pin=(EditText)view.findViewById(R.id.edt_pin);
		edt_serial.addTextChangedListener(new TextWatcher() 
		{	
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				serial=s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		edt_pin.addTextChangedListener(new TextWatcher() 
		{	
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				pin=s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(edt_pin, InputMethodManager.SHOW_IMPLICIT);
		
		edt_pin.setImeActionLabel(getString(R.string.c3_poker_txt_xacnhan), EditorInfo.IME_ACTION_DONE);
		// Submits on release of Enter or Search when the pin is not empty. This path checks only
		// that the pin is non-empty, not the five-character rule used by OK.
		edt_pin.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
					if((keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER)
								&& !edt_pin.getText().toString().equals(""))
					{
						napthe(type);
						InputMethodManager imm=(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(edt_pin.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						dialog.dismiss();
					}
				}
				// Returning false lets the key event go on to the default handling.
				return false;
			}
		});
		// Makes the pin field focusable again whenever it is clicked.
		edt_pin.setOnClickListener(new OnclickWithSoundListener() {
			
			@Override
			public void OnClickWithSound(View v) {
				edt_pin.setFocusable(true);
				edt_pin.setFocusableInTouchMode(true);
			}
		});
		view.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same five-character rule as the inline OK; on success the dialog closes after
				// the request is started.
				if(serial==null || pin==null || serial.length()<5 || pin.length()<5)
					showToast(getString(R.string.c3_napthe_error2));
				else
				{
					napthe(type);
					dialog.dismiss();
				}
			}
		});
		// requestWindowFeature has to come before setContentView, or Android throws.
		dialog. requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		// A transparent window background, so only the layout's own background shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		dialog.show();
		
		// Focus moves to the serial field 200 ms after show, once the dialog's views are attached.
		edt_pin.postDelayed(new Runnable() 
		{
	        @Override
	        public void run() {
	        	edt_serial.requestFocus();
	        }
	    }, 200);
		dialog.setCanceledOnTouchOutside(true);
	}
	
	/**
	 * All messages of this screen go through the activity's short toast.
	 */
	void showToast(String str)
	{
		User.getSActivity().showShortToast(str);
	}
}
