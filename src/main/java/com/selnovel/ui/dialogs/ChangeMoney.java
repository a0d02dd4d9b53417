/*
 * Sells coin packages for LQ in a dialog-styled screen. The window size is set from the screen
 * height. A nine-cell grid shows one package per cell: getAG gives the LQ amount for each
 * position, and the adapter draws that amount on a tiered background. Tapping a cell opens a
 * yes/no confirmation. "Yes" asks User to convert that amount and shows a waiting dialog. The
 * reply comes back through the handler as message 111, which stores the new LQ and coin balances
 * on User before telling the player.
 */
package com.selnovel.ui.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.selnovel.util.OnclickWithSoundListener;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

public class ChangeMoney extends SActivity {
	public ChangeMoney() {
		
	}
	/**
	 * Maps a grid position to its LQ amount, for example position 2 gives 40000. The adapter
	 * reports nine cells, so grid taps only reach positions 0 to 8, and the fallback 0 is not
	 * reached from the grid.
	 */
	private int getAG(int position) {
		if (position == 0) return 7200;
		else if (position == 1) return 22000;
		else if (position == 2) return 40000;
		else if (position == 3) return 100000;
		else if (position == 4) return 250000;
		else if (position == 5) return 500000;
		else if (position == 6) return 800000;
		else if (position == 7) return 5000000;
		else if (position == 8) return 12500000;
		return 0;
	}
	private Handler handler = new Handler(new Scallback(){

		@Override
		public boolean shandleMessage(Message msg) {

			try {
				// Message 111 carries the LQ balance in arg1 and the coin balance in arg2. Both
				// are written to the User singleton before the dialog is shown.
				if (msg.what == 111){
					String msg_ = "Tài khoản của bạn có " + msg.arg1 + " LQ và " + msg.arg2 + LQ.getCoin();
					User.getInstance().set_ag( msg.arg2 );
					User.getInstance().set_lq( msg.arg1 );
					showInfoDialog(msg_);
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returning false for any other message, or after an exception, lets the Handler fall
			// through to its own handling.
			return false;
		}
		
	});
	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before content is set, which is why it comes ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_money);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams();
		params.copyFrom(getWindow().getAttributes());
		// Both sides are scaled from the screen height. With heightPixels 720, the height is
		// 720*0.16*4.4 = 506 and the width is 720*0.16*3.2*2.3 = 847.
		params.height = (int) (displaymetrics.heightPixels*0.16f*4.4f);
		params.width = (int) (displaymetrics.heightPixels*0.16f*3.2*2.3f);
		
		getWindow().setAttributes(params);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new ImageAdapter(this));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					 int position, long id) {
				// Computed once per tap and captured as final, so the "Yes" listener converts
				// exactly the amount shown in the prompt.
				final int ag = getAG( position);
				final SDialog dialog = new SDialog(ChangeMoney.this);
				dialog.setContent("Bạn có chắc chắn chuyển " + ag + " LQ thành " + LQ.getCoin() + " ?");
		        dialog.setPositiveText("Có");
		        dialog.setNegativeText("Không");	
		        dialog.setPositiveOnClick(new OnDialogButtonClickListener(dialog) {
					@Override
					public void onClick(View v) {
						// The conversion only sends the request. The balances change later, when
						// message 111 arrives at the handler.
						User.getInstance().changeLQtoAG( ag );
						showWaitingDialog();
						dialog.dismiss();
					}
				});
		        dialog.setNegativeOnClick(new OnDialogButtonClickListener(dialog){
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
		        });
			    dialog.show(0.95f, 0.3f);
			}
	    });
		final ImageView close = (ImageView) findViewById(R.id.close);
		close.setOnClickListener( new OnclickWithSoundListener() {
					
					@Override
					public void OnClickWithSound(View v) {
						finish();
					}
				});
	}
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return mThumbIds.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}


		/**
		 * Reuses convertView when the grid supplies one and inflates the cell layout otherwise.
		 * Background, size and text are set again on every call, so a recycled cell never keeps
		 * another position's data.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout item = null;
			if (convertView == null){
				LayoutInflater inflater = (LayoutInflater) mContext
			        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				item = (LinearLayout) inflater.inflate(R.layout.changelqag_grid_cell,
		                null);
			}else{
				item = (LinearLayout) convertView;
			}
			item.setBackgroundResource(mThumbIds[position]);
			item.setLayoutParams( new AbsListView.LayoutParams((int)getApplicationContext().getResources().getDimension(R.dimen.layy174),  (int)getApplicationContext().getResources().getDimension(R.dimen.layy75) ) );

			// Overrides the dimension-based size set just above. With heightPixels 720, a cell is
			// 115 high and 241 wide (115*2.1).
			item.getLayoutParams().height = (int) (displaymetrics.heightPixels*0.16f);
			item.getLayoutParams().width = (int) (item.getLayoutParams().height*2.1f);
			String ag = UtilGame.formatAG( getAG( position ) );
			TextView lq = ((TextView) item.findViewById(R.id.lq));
			lq.setText(ag + " LQ");
			TextView AG = ((TextView) item.findViewById(R.id.ag));
			AG.setText(ag + " " + LQ.getCoin());
			return item;
		}

		
		/**
		 * Background per position, indexed in parallel with getAG. Its length of nine also sets
		 * the grid's cell count.
		 */
		private Integer[] mThumbIds = {
				R.drawable.box_1,
				R.drawable.box_1,
				R.drawable.box_2,
				R.drawable.box_2,
				R.drawable.box_2,
				R.drawable.box_3,
				R.drawable.box_3,
				R.drawable.box_4,
				R.drawable.box_4

		};
		
	}
}
