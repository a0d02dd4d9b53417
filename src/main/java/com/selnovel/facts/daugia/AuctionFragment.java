/*
 * Builds the bidding tab of an auction screen hosted by AuctionGame, whose dangdaugia, price, type
 * and curTourId fields drive its behaviour. The bid button validates the entered amount and asks
 * for confirmation showing the fee; on approval it sends a JSON packet through TelvetraClient.
 * Each rejected input shows a single-button dialog instead. AuctionRankAdapter renders a ranked
 * list of names with an icon chosen by position.
 */
package com.selnovel.facts.daugia;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovel.logic.SFragment;
import com.selnovel.network.TelvetraClient;
import com.selnovel.ui.dialogs.OnDialogButtonClickListener;
import com.selnovel.ui.dialogs.SDialog;
import com.selnovel.util.Log;
import com.selnovel.util.UtilGame;
import com.welbera.hiap.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AuctionFragment extends SFragment{
	LinearLayout rootView;
	ListView nameList;
	TextView auc_n, auc_state, auc_PS, auc_ST, auc_T;
	ImageView auc_i;
	EditText auc_MP;
	Button auc_SMP;
	/**
	 * Casts the host activity, so this fragment only works inside AuctionGame.
	 */
	AuctionGame getController()
	{
		return (AuctionGame)getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		Log.e("AUCTION GAME", "AUCTION TAB CREATING");
		rootView = (LinearLayout)inflater.inflate(R.layout.frag_auction_auction,container,false);
	
		nameList = (ListView)rootView.findViewById(R.id.nameList);
		auc_n = (TextView)rootView.findViewById(R.id.auc_n);
		auc_i = (ImageView)rootView.findViewById(R.id.auc_i);
		auc_state = (TextView)rootView.findViewById(R.id.auc_state);
		auc_PS = (TextView)rootView.findViewById(R.id.auc_PS);
		auc_ST = (TextView)rootView.findViewById(R.id.auc_ST);
		auc_MP = (EditText)rootView.findViewById(R.id.auc_MP);
		auc_T = (TextView)rootView.findViewById(R.id.auc_T);
		auc_SMP = (Button)rootView.findViewById(R.id.auc_SMP);
		
		auc_SMP.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				final String agbet = auc_MP.getText().toString();
				// Branch order: an open auction with text tries to bid; a closed auction shows the
				// not-yet-open dialog whatever was typed; only an open auction with empty text
				// asks for an amount.
				if (agbet.length() > 0 && getController().dangdaugia)
				{
					try {
						final int value = Integer.valueOf(agbet);
						// Accepts 1 to 15000; out-of-range values reuse the parse-failure path, so
						// '0', '20000', 'abc' or ' 5' (the text is not trimmed) all clear the
						// field and show the invalid-price dialog.
						if (value> 15000 || value <1) throw new NumberFormatException();
						
						final SDialog dialog = new SDialog(getActivity());
						// The fee shown is unit price times amount, so price 100 and amount 3
						// display 300, followed by the type.
						dialog.setContent("Để đặt cược bạn sẽ mất phí " + UtilGame.formatAG(getController().price*value) + " " + getController().type);
						dialog.setPositiveText(" Đồng ý ");
						dialog.setNegativeText(" Hủy bỏ ");
						dialog.setPositiveOnClick(new OnDialogButtonClickListener(dialog) {

							@Override
							public void onClick(View view) {
								try
								{
									// The bid packet carries evt 'dg', the current tour ID and the
									// amount; the dialog closes whether or not building the packet
									// threw.
									JSONObject dgpacket = new JSONObject();
									dgpacket.put("evt","dg");
									dgpacket.put("ID", getController().curTourId);
									dgpacket.put("AG", value);
									TelvetraClient.getInstance().sendServicePacket(dgpacket.toString());
								}
								catch(JSONException e1)
								{e1.printStackTrace();}
								dialog.dismiss();
							}
						});
						dialog.setNegativeOnClick(new OnDialogButtonClickListener(dialog) {

							@Override
							public void onClick(View view) {
								dialog.dismiss();
							}
						});
						// With both cancel options off, the dialog closes only through its
						// buttons.
						dialog.setCanceledOnTouchOutside(false);
						dialog.setCancelable(false);
						dialog.show(0.95f, 0.3f);
						
					} catch (NumberFormatException e) {							
						auc_MP.setText("");
						final SDialog dialog = new SDialog(getActivity());
						dialog.setContent("Mức giá nhập không hợp lệ!");
						dialog.invisibleNegativeButton();
						dialog.setPositiveText(getString(R.string.dialog_ok));
						dialog.setPositiveOnClick(new OnDialogButtonClickListener(dialog) {

							@Override
							public void onClick(View view) {
								dialog.dismiss();
							}
						});
						dialog.setCanceledOnTouchOutside(false);
						dialog.setCancelable(false);
						dialog.show(0.95f, 0.3f);
					}
				}
				else if (!getController().dangdaugia)
				{
					final SDialog dialog = new SDialog(getActivity());
					dialog.setContent("Chưa đến giờ đấu giá");
					dialog.invisibleNegativeButton();
					dialog.setPositiveText(getString(R.string.dialog_ok));
					dialog.setPositiveOnClick(new OnDialogButtonClickListener(dialog) {

						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					});
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCancelable(false);
					dialog.show(0.95f, 0.3f);
				}
				else if (agbet.length() < 1)
				{
					final SDialog dialog = new SDialog(getActivity());
					dialog.setContent("Bạn hãy nhập giá muốn đặt cược!");
					dialog.invisibleNegativeButton();
					dialog.setPositiveText(getString(R.string.dialog_ok));
					dialog.setPositiveOnClick(new OnDialogButtonClickListener(dialog) {

						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					});
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCancelable(false);
					dialog.show(0.95f, 0.3f);
				}
			}
		});
		// Invoked only after every view field above has been assigned.
		getController().updateTab0();
		setFonts(rootView);
		return rootView;
	}
	/**
	 * Adapter over a fixed array of names, where the array index is the rank order.
	 */
	static class AuctionRankAdapter extends BaseAdapter
	{
		Context ctx;
		LayoutInflater inflater;
		String[] list;
		public AuctionRankAdapter(Context context,String[] sList)
		{
			list = sList;
			ctx = context;
			inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return list.length;
		}

		@Override
		public Object getItem(int position) {
			return list[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds each row by inflating the item layout; the rank shown is position + 1, and
			// the icon is top1 for position 0, top5 for positions 1 to 5, and top15 from position
			// 6 on.
			View row = new View(ctx);
		    row = inflater.inflate(R.layout.frag_auction_item, null);
		    String name = list[position];
		    ((TextView)row.findViewById(R.id.rank)).setText(String.valueOf((position+1)));
		    ((TextView)row.findViewById(R.id.name)).setText(name);
		    ImageView img = (ImageView)row.findViewById(R.id.img);
		    if (position == 0)
		    	img.setImageResource(R.drawable.auction_top1);
		    else if (position < 6)
		    	img.setImageResource(R.drawable.auction_top5);
		    else img.setImageResource(R.drawable.auction_top15);
			return row;
		}
		
	}
}
