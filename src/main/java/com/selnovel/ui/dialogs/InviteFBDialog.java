/*
 * Lists the user's invitable Facebook friends with avatars and check boxes, and sends app requests
 * to the checked ones through a Facebook requests dialog. onCreate lays out the screen, asks for
 * pending app requests and starts the friends load. Only when that load succeeds is the adapter
 * built and initButtons called, so select-all, invite and search have no listeners before then.
 * friendsList holds every loaded friend, while the adapter keeps its own list of the rows shown
 * after search filtering. Both lists hold the same FriendItem objects, so check state and cached
 * avatars carry across filters.
 */
package com.selnovel.ui.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnovel.logic.LQ;
import com.selnovel.util.Log;
import com.welvivio.ui.langquat.SActivity;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.facebook.widget.WebDialog;
import com.welbera.hiap.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteFBDialog extends SActivity {
	ListView list;
	/**
	 * Stays null until the friends load succeeds, and is replaced by a new adapter on each
	 * successful load.
	 */
	FBFriendAdapter adapter;
	Handler handler = new Handler();
	Button btnSelectAll;
	List<FriendItem> friendsList = new ArrayList<FriendItem>();
	EditText edtSearch;
	/**
	 * Select-all state, flipped on each click of the select-all button; checking single boxes does
	 * not change it.
	 */
	boolean checkedall;
	Button btnInvite;

	/**
	 * Runs only with an open session and a pending LQ.fbrequestId. Clearing the id once the fetch
	 * starts means each incoming request is shown once.
	 */
	private void checkFBRequest() {
		if (Session.getActiveSession().getState().isOpened()) {
			if (LQ.fbrequestId != null) {
				showShortToast("Incoming request");
				getRequestData(LQ.fbrequestId);
				LQ.fbrequestId = null;
			}
		}
	}

	/**
	 * The /me/apprequests response is never read; its completion only triggers checkFBRequest,
	 * which works from LQ.fbrequestId.
	 */
	private void getFBRequestIds() {
		Request requests = new Request(Session.getActiveSession(),
				"/me/apprequests", null, HttpMethod.GET, new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						checkFBRequest();
					}
				});

		requests.executeAsync();
	}

	/**
	 * Fetches one request object by id and toasts a summary. When the object has a data property,
	 * it is parsed as a JSON string and its lqid is shown with the sender's name, also in an info
	 * dialog. For example, sender An with lqid demo_user gives "An sent you a gift", a blank line,
	 * then "lqid: demo_user". A parse failure, or an error with no data, turns the toast into the
	 * error text. A missing object leaves the default text.
	 */
	private void getRequestData(String requestId) {
		Request request = new Request(Session.getActiveSession(), requestId,
				null, HttpMethod.GET, new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						GraphObject go = response.getGraphObject();
						FacebookRequestError error = response.getError();
						String to = "Incoming request";
						if (go != null) {
							if (go.getProperty("data") != null) {
								try {
									JSONObject data = new JSONObject(
											(String) go.getProperty("data"));
									String mchip = data.getString("lqid");
									JSONObject fromObj = (JSONObject) go
											.getProperty("from");
									to = fromObj.getString("name")
											+ " sent you a gift";

									to += "\n\nlqid: " + mchip;

									 showInfoDialog(to);

									System.out.println(to);
								} catch (JSONException e) {
									to = "Error getting request info";
								}
							} else if (error != null) {
								to = "Error getting request info";
							}
						}
						showLongToast(to);
					}
				});
		Request.executeBatchAsync(request);
	}

	/**
	 * Loads /me/invitable_friends under a waiting dialog that is dismissed on every response. On
	 * success the data array replaces friendsList, each entry reading picture.data.url, name and
	 * id, and then a fresh adapter copies the list and initButtons wires the controls. A response
	 * error does nothing further. A JSON error partway through leaves a partial friendsList and
	 * builds no new adapter.
	 */
	void getFBFriends() {
		Log.d("invitable_friends", "loading invitable friends");

		showWaitingDialogWithTitle("loading...");
		Request.Callback callback = new Request.Callback() {

			public void onCompleted(Response response) {
				dismissWaitingDialog();
				if (response.getError() == null) {

					GraphObject go = response
							.getGraphObjectAs(GraphObject.class);

					JSONObject json = go.getInnerJSONObject();

					try {
						JSONArray jarr = json.getJSONArray("data");
						friendsList.clear();
						for (int i = 0; i < jarr.length(); i++) {
							JSONObject item = jarr.getJSONObject(i);

							String avatar = item.getJSONObject("picture")
									.getJSONObject("data").getString("url");
							String name = item.getString("name");
							String id = item.getString("id");
							FriendItem fi = new FriendItem(avatar, name, id);
							friendsList.add(fi);
						}

						adapter = new FBFriendAdapter(InviteFBDialog.this);
						list.setAdapter(adapter);
						list.invalidate();
						list.refreshDrawableState();
						initButtons();

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		};

		Request request = new Request(Session.getActiveSession(),
				"/me/invitable_friends", null, HttpMethod.GET, callback);

		request.executeAsync();
	}

	/**
	 * One invitable friend: isChecked starts false, and bitmap caches the circular avatar once
	 * getImage has loaded it.
	 */
	class FriendItem {
		public FriendItem(String imgUrl, String name, String id) {
			super();
			this.imgUrl = imgUrl;
			this.name = name;
			this.id = id;
			this.isChecked = false;
		}

		String imgUrl;
		String name;
		String id;
		boolean isChecked;
		Bitmap bitmap;
	}

	/**
	 * Backs the list view from lf, a snapshot of friendsList taken at construction and replaced by
	 * each filter result.
	 */
	class FBFriendAdapter extends BaseAdapter implements Filterable {
		Context ctx;
		LayoutInflater inflater;
		List<FriendItem> lf;

		public FBFriendAdapter(Context ctx) {
			this.ctx = ctx;
			inflater = (LayoutInflater) this.ctx
					.getSystemService(this.ctx.LAYOUT_INFLATER_SERVICE);
			lf = new ArrayList<FriendItem>();
			lf.addAll(friendsList);
		}

		@Override
		public int getCount() {

			return lf.size();
		}

		@Override
		public Filter getFilter() {
			return new Filter() {
				@Override
				protected void publishResults(CharSequence constraint,
						FilterResults results) {

					// Filter calls publishResults on the UI thread, so swapping lf and notifying
					// here is where the visible rows change.
					lf = (List<FriendItem>) results.values;

					notifyDataSetChanged();

				}

				@Override
				protected FilterResults performFiltering(CharSequence constraint) {

					FilterResults results = new FilterResults();
					ArrayList<FriendItem> filteredArrList = new ArrayList<FriendItem>();

					// Matching is a case-insensitive prefix test on the name, run against the full
					// friendsList rather than the shown rows. For example, "An" becomes "an",
					// which keeps Anh but drops Lan, and empty text keeps everyone.
					constraint = constraint.toString().toLowerCase();

					for (int i = 0; i < friendsList.size(); i++) {
						FriendItem fi = friendsList.get(i);
						if (fi.name.toLowerCase().startsWith(
								constraint.toString())) {
							filteredArrList.add(fi);

						}
					}

					// set the Filtered result to return
					results.count = filteredArrList.size();
					results.values = filteredArrList;

					return results;
				}
			};
		}

		@Override
		public Object getItem(int position) {
			return lf.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final FriendItem item = lf.get(position);
			ViewHolderItem holder;

			// Rows are recycled: a new view gets its holder, sizes and one check listener, and a
			// recycled view reuses them through its tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.fbinvitedialog_item, parent,
						false);
				holder = new ViewHolderItem();

				holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);

				setViewSizeByDPy(holder.avatar, 36, 36);
				setViewSizeByDPy(holder.checkbox, 30, 30);

				holder.name.setTextSize(TEXTSIZE - 2);

				// The listener writes into whichever FriendItem is the box's tag at that moment,
				// so it follows the row the view is recycled into.
				holder.checkbox
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton btn,
									boolean check) {
								((FriendItem) btn.getTag()).isChecked = check;

								btn.setBackgroundResource(btn.isChecked() ? R.drawable.fb_checkbox_selected
										: R.drawable.fb_checkbox);
							}
						});

				convertView.setTag(holder);
			} else {
				holder = (ViewHolderItem) convertView.getTag();
			}

			holder.name.setText(item.name);

			// The tag must be set before setChecked. setChecked can fire the listener, which would
			// otherwise write this row's state into the previous item.
			holder.checkbox.setTag(item);
			holder.checkbox.setChecked(item.isChecked);

			// A cached avatar is used directly. Any load still pending for this recycled image
			// view is cancelled so it cannot overwrite the row.
			if (item.bitmap != null) {
				ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
				holder.avatar.setImageBitmap(item.bitmap);
			} else
				getImage(holder.avatar, item);

			// setChecked only calls the listener when the state changes, so the background is also
			// set here to match the item.
			holder.checkbox
					.setBackgroundResource(item.isChecked ? R.drawable.fb_checkbox_selected
							: R.drawable.fb_checkbox);
			return convertView;
		}

		class ViewHolderItem {
			TextView name;
			ImageView avatar;
			CheckBox checkbox;
		}
	}

	/**
	 * Loads the avatar URL into the view. On success the bitmap goes through getCircleBitmap, is
	 * shown, and is cached on the item so later getView calls skip loading. The start and failure
	 * overrides only call the defaults.
	 */
	void getImage(final ImageView img, final FriendItem item) {

		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(item.imgUrl, img,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						if (loadedImage != null) {
							Bitmap b = getCircleBitmap(loadedImage);
							img.setImageBitmap(b);
							item.bitmap = b;
						}
					}
				});

	}

	void initButtons() {

		btnSelectAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets every friend in friendsList, including rows hidden by the search filter, to
				// the new toggle state.
				checkedall = !checkedall;
				for (FriendItem item : friendsList) {
					item.isChecked = checkedall;
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		});

		btnInvite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds the recipient list from at most 40 checked friends, each id followed by a
				// comma. Checked ids 11 and 22 give "11,22,", and with nothing checked the list
				// stays empty.
				String to = "";
				int count = 0;
				for (FriendItem item : friendsList) {
					if (!item.isChecked)
						continue;
					// add id
					count++;
					to += item.id + ",";
					if (count >= 40)
						break;
				}
				Bundle bundle = new Bundle();
				bundle.putString("message", "Cùng chơi đánh bài với mình nào!");
				bundle.putString("to", to);
				// The data JSON carries the lqid key that getRequestData reads back from incoming
				// requests.
				bundle.putString("data", "{\"lqid\": \"demo_user\"}");

				WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(
						InviteFBDialog.this, Session.getActiveSession(), bundle))
						.setOnCompleteListener(new WebDialog.OnCompleteListener() {

							@Override
							public void onComplete(Bundle values,
									FacebookException error) {
								// A cancellation error or a null request id reports the request as
								// cancelled, any other error reports a network failure, and a
								// non-null id reports it as sent.
								if (error != null) {
									if (error instanceof FacebookOperationCanceledException) {
										Toast.makeText(getApplicationContext(),
												"Request cancelled",
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(getApplicationContext(),
												"Network Error",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									final String requestId = values
											.getString("request");

									Log.i("invite request", requestId);

									if (requestId != null) {
										Toast.makeText(getApplicationContext(),
												"Request sent",
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(getApplicationContext(),
												"Request cancelled",
												Toast.LENGTH_SHORT).show();
									}
								}
							}

						}).build();
				requestsDialog.show();
			}
		});

		edtSearch.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				adapter.getFilter().filter(s);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate here. The title and button texts replace /COIN/
		// with the upper-cased LQ.getCoin() value.
		setContentView(R.layout.fbinvitedialog);
		super.onCreate(savedInstanceState);

		getFBRequestIds();

		((TextView) findViewById(R.id.title)).setText(getString(
				R.string.fbinvite_title).replace("/COIN/",
				LQ.getCoin().toUpperCase()));
		((TextView) findViewById(R.id.selectAll))
				.setText(getString(R.string.fbinvite_selectAll));
		((EditText) findViewById(R.id.edtsearch))
				.setHint(getString(R.string.fbinvite_search));
		((Button) findViewById(R.id.btnInvite)).setText(getString(
				R.string.fbinvite_sendbtn).replace("/COIN/",
				LQ.getCoin().toUpperCase()));

		// setup textsize
		((TextView) findViewById(R.id.title)).setTextSize(TEXTSIZE);
		((TextView) findViewById(R.id.selectAll)).setTextSize(TEXTSIZE - 2);
		((EditText) findViewById(R.id.edtsearch)).setTextSize(TEXTSIZE - 2);
		((Button) findViewById(R.id.btnInvite)).setTextSize(TEXTSIZE - 2);
		
		
		//layout size
		setViewHeightByDPy(R.id.top, 50);
		setViewSizeByDPy(R.id.close, 40, 40);
		setViewWidthByDPy(R.id.center, 380);
		
		setViewHeightByDPy(R.id.chipimg, 180);
		setViewHeightByDPy(R.id.center_top, 20);
		setViewWidthByDPy(R.id.edtsearch, 80);
		setViewWidthByDPy(R.id.selectAll, 80);
		
		
		setViewSizeByDPy(R.id.btnInvite, 90, 24);

		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// These views must be assigned before getFBFriends, whose callback uses list and then
		// initButtons, which uses the rest.
		list = (ListView) findViewById(R.id.list);
		btnSelectAll = (Button) findViewById(R.id.selectAll);
		btnInvite = (Button) findViewById(R.id.btnInvite);
		edtSearch = (EditText) findViewById(R.id.edtsearch);

		
		checkedall = false;
		getFBFriends(); // others --> buttons and listeners
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

}
