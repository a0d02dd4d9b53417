package com.selnovel.facts.daugia;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.selnovel.util.Log;
import com.selnovel.util.UtilGame;
import com.welbera.hiap.R;

/**
 * First tab of AuctionGame: the newest auction (filled by AuctionGame.updateTab0), the latest
 * winner, and the list of all auctions from auctionList.
 */
public class ProductFragment extends SFragment {
	LinearLayout rootView;
	ListView productList;
	TextView newest_N, newest_state, newest_AT, newest_ST_TT, newest_ST, newest_WN;
	ImageView newest_I;
	TextView lastest_winner_name, lastest_winner_winnings;
	ImageView lastest_winner_img;

	public AuctionItem[] auctionList;

	/**
	 * One auction as the product service lists it; the fields keep the service's keys (AT 1 is
	 * paid in LQ, otherwise in the game's coin; ST, NT and FT are "MM/dd/yyyy hh:mm:ss").
	 */
	public static class AuctionItem {
		public int id, at, p, ps, v, lq, ag;
		public String n, i, st, nt, ft, wn;

		public AuctionItem(int id, int at, int p, int ps, int v, int lq, int ag, String n, String i,
				String st, String nt, String ft, String wn) {
			this.id = id;
			this.at = at;
			this.p = p;
			this.ps = ps;
			this.v = v;
			this.lq = lq;
			this.ag = ag;
			this.n = n;
			this.i = i;
			this.st = st;
			this.nt = nt;
			this.ft = ft;
			this.wn = wn;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Log.e("AUCTION GAME", "PRODUCT TAB CREATING");
		rootView = (LinearLayout) inflater.inflate(R.layout.frag_auction_product, container, false);

		productList = (ListView) rootView.findViewById(R.id.productList);
		newest_N = (TextView) rootView.findViewById(R.id.newest_N);
		newest_I = (ImageView) rootView.findViewById(R.id.newest_I);
		newest_state = (TextView) rootView.findViewById(R.id.newest_state);
		newest_AT = (TextView) rootView.findViewById(R.id.newest_AT);
		newest_ST_TT = (TextView) rootView.findViewById(R.id.newest_ST_TT);
		newest_ST = (TextView) rootView.findViewById(R.id.newest_ST);
		newest_WN = (TextView) rootView.findViewById(R.id.newest_WN);
		lastest_winner_img = (ImageView) rootView.findViewById(R.id.lastest_winner_img);
		lastest_winner_name = (TextView) rootView.findViewById(R.id.lastest_winner_name);
		lastest_winner_winnings = (TextView) rootView.findViewById(R.id.lastest_winner_winnings);
		setFonts(rootView);
		return rootView;
	}

	/**
	 * Shows auctionList in the product list.
	 */
	public void setListAuction() {
		productList.setAdapter(new ProductAdapter(getActivity(), auctionList));
	}

	public static void setImageFromURL(ImageView imageView, String url) {
		UrlImageViewHelper.setUrlDrawable(imageView, url);
	}

	static class ProductAdapter extends BaseAdapter {
		LayoutInflater inflater;
		AuctionItem[] list;

		public ProductAdapter(Context context, AuctionItem[] items) {
			list = items;
			inflater = LayoutInflater.from(context);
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
			View row = inflater.inflate(R.layout.frag_auction_item, null);
			AuctionItem item = list[position];
			((TextView) row.findViewById(R.id.rank)).setText(String.valueOf(position + 1));
			((TextView) row.findViewById(R.id.name)).setText(item.n + " - "
					+ UtilGame.formatAG(item.ps) + " " + (item.at == 1 ? "LQ" : LQ.getCoin()));
			setImageFromURL((ImageView) row.findViewById(R.id.img), item.i);
			return row;
		}
	}
}
