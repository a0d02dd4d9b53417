/*
 * Binds a ranked list of players into ListView rows from five parallel lists supplied by the
 * caller; the fifth list, listMark, fills an extra mark column. The row count comes from listAg
 * alone. getView reads listTT, listName, listUrl and listMark at the same position, so each must
 * be at least as long as listAg. Rows at positions 0–2 show a medal image with yellow text in all
 * three text columns, and later rows show their listTT number in white. Avatars load
 * asynchronously through the shared Universal Image Loader instance, with a one-second start
 * delay.
 */
package com.selnovel.facts.topLQ;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovel.util.UtilGame;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

public class MyAdapterTopLQGiaiThuong extends BaseAdapter {

	private Context context;
	private ArrayList<Integer> listTT = new ArrayList<Integer>();
	ArrayList<String> listUrl = new ArrayList<String>();
	ArrayList<String> listName = new ArrayList<String>();
	private ArrayList<Integer> listAg = new ArrayList<Integer>();
	private ArrayList<Integer> listMark = new ArrayList<Integer>();
	final LayoutInflater inflater;
	ImageLoader imageLoader;
	
	/**
	 * All five lists are kept as the given references, not copied, so the adapter shares them with
	 * its caller.
	 */
	public MyAdapterTopLQGiaiThuong( Context c, ArrayList<Integer> listTT, ArrayList<String> listUrl, ArrayList<String> listName, ArrayList<Integer> listAg, ArrayList<Integer> listMark ) {
		context = c;
		this.listTT = listTT;
		this.listUrl = listUrl;
		this.listName = listName;
		this.listAg = listAg;
		this.listMark = listMark;
		inflater = ( LayoutInflater ) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		imageLoader = ImageLoader.getInstance();
        // The shared ImageLoader instance is initialised with the default configuration each time
        // an adapter is constructed.
        imageLoader.init( ImageLoaderConfiguration.createDefault(c ) );
	}
	
	@Override
	public int getCount() {
		// Only listAg decides the row count; a shorter listMark or other list would throw in
		// getView.
		return listAg.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Caches the six child views of one row, stored as the row's tag so a recycled row reuses them
	 * without repeated lookups.
	 */
	public class ViewHolder {
		TextView stt;
		ImageView avatar;
		ImageView stt_img;
		TextView name;
		TextView ag;
		TextView mark;
	}
	
	/**
	 * Overwritten on every getView call and only meaningful for the row being bound at that
	 * moment.
	 */
	ViewHolder holder;
	@SuppressLint("InflateParams")
	@Override
	public View getView( final int position, View convertView, ViewGroup parent ) {
			// A null convertView means a new row: the top_giaithuonglq layout is inflated with no
			// parent, as the suppression notes.
			if( convertView == null ) {
			convertView = inflater.inflate( R.layout.top_giaithuonglq, null );
			
			holder = new ViewHolder();
			holder.stt = ( TextView ) convertView.findViewById( R.id.soThuTu );
			holder.avatar = ( ImageView ) convertView.findViewById( R.id.img_topLQ );
			holder.stt_img = ( ImageView ) convertView.findViewById( R.id.soThuTu_img );
			holder.name = ( TextView ) convertView.findViewById( R.id.name_topLQ );
			holder.mark = ( TextView ) convertView.findViewById( R.id.mark );
			holder.ag = ( TextView ) convertView.findViewById( R.id.soAG );
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			
		
		// Visibility is reset before branching because a recycled row carries the state of the
		// position it last showed.
		holder.stt.setVisibility( View.GONE );
		holder.stt_img.setVisibility( View.VISIBLE );
	
		// Positions 0, 1 and 2 show the topvip1st, topvip2nd and topvip3rd images; any later
		// position hides the image and shows the numeric rank.
		if( position == 0 ) {
			holder.stt.setVisibility( View.GONE );
			holder.stt_img.setVisibility( View.VISIBLE );
			holder.stt_img.setImageResource( R.drawable.topvip1st );
		} else if( position == 1 ) {
			holder.stt.setVisibility( View.GONE );
			holder.stt_img.setVisibility( View.VISIBLE );
			holder.stt_img.setImageResource( R.drawable.topvip2nd );
		} else if( position == 2 ) {
			holder.stt.setVisibility( View.GONE );
			holder.stt_img.setVisibility( View.VISIBLE );
			holder.stt_img.setImageResource( R.drawable.topvip3rd );
		} else {
			holder.stt.setVisibility( View.VISIBLE );
			holder.stt_img.setVisibility( View.GONE );
		}
		
		
		// The rank text is filled in even when it is hidden for the top three.
		holder.stt.setText( listTT.get(position).toString() );
		holder.name.setText( listName.get( position ) );
		holder.ag.setText( UtilGame.formatAG( listAg.get( position ) ) );
		
		// The mark is shown as the plain integer from listMark, with no formatting, unlike the
		// amount above it.
		holder.mark.setText( listMark.get(position).toString() );
		
		// Both branches set all three colours so that no recycled row keeps a top-three highlight.
		if( position < 3 ) {
			holder.name.setTextColor(Color.rgb(252, 240, 0));
			holder.ag.setTextColor(Color.rgb(252, 240, 0));
			holder.mark.setTextColor(Color.rgb(252, 240, 0));
		} else {
			holder.name.setTextColor(Color.WHITE);
			holder.ag.setTextColor(Color.WHITE);
			holder.mark.setTextColor(Color.WHITE);
		}
		
		// The stub and empty-URI images are the default avatar, and the view is reset before
		// loading so a reused row loses its old picture. Results are cached in memory and on disc,
		// and each load waits 1000 ms before starting.
		final DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showStubImage( R.drawable.default_avatar )
		.showImageForEmptyUri( R.drawable.default_avatar )
		.resetViewBeforeLoading()
		.cacheInMemory()
		.cacheOnDisc()
		.imageScaleType( ImageScaleType.IN_SAMPLE_POWER_OF_2 )
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.delayBeforeLoading(1000)
		.displayer(new SimpleBitmapDisplayer())
		.build();
		
		imageLoader.displayImage( listUrl.get(position), holder.avatar, options );
		
		// The view with id tt gets a fixed height of dpyToPx(50) every time a row is bound.
		convertView.findViewById(R.id.tt).getLayoutParams().height = SActivity.dpyToPx( 50);
		
		float ratio = 22f;
		// The size is screen height / 22 converted by pixelsToSp; the rank number is 2 sp larger,
		// and name, amount and mark share the base size.
		float size = SActivity.pixelsToSp(SActivity.displaymetrics.heightPixels / ratio);
		SActivity.setViewTextSize(holder.stt, size+2);
		SActivity.setViewsTextSize(new View[]{holder.name,holder.ag,holder.mark}, size);
		return convertView;
	}

}
