/*
 * Shows a grid of avatar pictures and, when one is tapped, sends its avatar number to
 * User.changeAvatar and records it in User.avaNO. onCreateView builds the URL list for the current
 * LQ.gameApp and hands it to the Image adapter. The click handler then maps a grid position back
 * to the same number that was used to build its URL.
 */
package com.selnovel.facts.personalInfo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.selnovel.logic.User;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;

public class PI_fragment_4 extends SFragment {

	GridView grid_view;
	ArrayList<String> listUrl = new ArrayList<String>();
	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.frag_pi_4, container, false);
		grid_view = (GridView) rootView.findViewById(R.id.grid_view);

		// The list field outlives the view, so it is cleared before refilling; otherwise
		// recreating the view would duplicate every avatar.
		listUrl.clear();
		// langquat uses 34 pictures numbered 2 to 35, the other listed games use 36 built by
		// SActivity.buildAvatar for 1 to 36, and any other game gets an empty grid.
		if (LQ.gameApp == LQ.Game.langquat) {
			for (int i = 0; i < 34; i++) {
				String url = "http://services.gameportal.example/mservices/avatars/"
						+ (i + 2) + ".png";
				listUrl.add(url);
			}
		} else if (LQ.gameApp == LQ.Game.dautruong
				|| LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.fun52
				|| LQ.gameApp == LQ.Game.c3kh
				|| LQ.gameApp == LQ.Game.c3lao) {
			for (int i = 0; i < 36; i++) {
				String url = SActivity.buildAvatar(i + 1);
				listUrl.add(url);
			}
		}

		grid_view.setAdapter(new Image(getActivity(), 20, listUrl));

		grid_view
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// These offsets must match the loops above: for langquat position 0 is
						// picture 2, elsewhere position 0 is picture 1.
						if (LQ.gameApp == LQ.Game.langquat) {
							User.changeAvatar(position + 2);
							User.avaNO = position + 2;

						} else {
							User.changeAvatar(position + 1);
							User.avaNO = position + 1;
						}
					}
				});
		setFonts(rootView);		
		return rootView;
	}

	/**
	 * Adapter over the fragment's own URL list, held by reference; the list size, not the cnt
	 * argument, sets the item count.
	 */
	public class Image extends BaseAdapter {
		private Context mContext;

		int count;

		private ArrayList<String> listUrl = new ArrayList<String>();

		public Image(Context c, int cnt, ArrayList<String> listUrl) {
			this.mContext = c;
			this.count = cnt;
			this.listUrl = listUrl;
		}

		@Override
		public int getCount() {
			return listUrl.size();
		}

		@Override
		public Object getItem(int position) {

			return listUrl.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each cell is a center-cropped square of 70 dp-y per side that shows default_avatar
			// until UrlImageViewHelper loads the URL.
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new AbsListView.LayoutParams(SActivity
					.dpyToPx(70), SActivity.dpyToPx(70)));

			UrlImageViewHelper.setUrlDrawable(imageView, listUrl
					.get(position), R.drawable.default_avatar);

			return imageView;
		}
	}
}
