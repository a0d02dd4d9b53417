/*
 * Entry point for Ba cay table messages: it parses a JSON string, reads "evt", and either calls
 * the matching GameDataBacay handler or raises a DataUI directly. For ctable, stable and vtable it
 * also reads the table properties N, M, Id, T, AG and V from the nested data and applies them to
 * the current PlayingTableBacay on its UI thread. Because raiseToUI blocks until the UI releases
 * the monitor, events are handled one after another. A JSONException thrown at this level is
 * printed and ends processing of that message.
 */
package com.selnovel.game.bacay;

import com.selnovel.logic.User;
import com.selnovel.util.DataUI;
import com.selnovel.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GameNetworkBacay {
	
	/**
	 * Returns the current table only when it is a Ba cay table; otherwise it returns null.
	 */
	public static PlayingTableBacay getPlayingtable(){
		if(User.getPlayingtable() instanceof PlayingTableBacay){
			return (PlayingTableBacay)User.getPlayingtable();
		}
		return null;
	}
	public static void updateDataGame(String sJon) {
		try {
			JSONObject jObj = new JSONObject(sJon);
			String evt = jObj.getString("evt");
			Log.d("gnetwork bacay", "sJon=" + sJon);
			Log.d("gnetwork bacay", "Evt=" + evt);

			if (evt.equals("ctable")) {
				/** Tao xong ban choi **/			
				GameDataBacay.getInstance().ctable(jObj);
				
				// Parsed again after ctable has rebuilt the players, so the table properties are
				// applied once the game screen has been requested.
				JSONObject jSubObject = new JSONObject(jObj.getString("data"));
				
				// runOnUiThread queues the setter on the activity's UI thread; the captured JSON
				// object is read when the Runnable runs.
				getPlayingtable().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						try {
							getPlayingtable().setTableProperty(jSubObject.getString("N"), 
									jSubObject.getInt("M"),
									jSubObject.getInt("Id"),
									jSubObject.getInt("T"),
									jSubObject.getInt("AG"),
									jSubObject.getInt("V"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				
			} else if (evt.equals("stable")) {
				/** Join vao ban thanh cong **/
				GameDataBacay.getInstance().stable(jObj);
				
				JSONObject jSubObject = new JSONObject(jObj.getString("data"));
				
				getPlayingtable().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						try {
							getPlayingtable().setTableProperty(jSubObject.getString("N"), 
									jSubObject.getInt("M"),
									jSubObject.getInt("Id"),
									jSubObject.getInt("T"),
									jSubObject.getInt("AG"),
									jSubObject.getInt("V"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				
			} else if (evt.equals("jtable")) {
				/** Nhan them thong tin nguoi moi vao ban choi **/
				GameDataBacay.getInstance().jtable(jObj);
			} else if (evt.equals("rtable")) {
				/** Nhan them thong tin nguoi da san sang **/
				GameDataBacay.getInstance().rtable(jObj);
			} else if (evt.equals("ltable")) {
				/** Left user duoc tach ra khoi ban choi **/
				String pname = jObj.getString("Name");
				// The table id is passed so ltable can tell when the last remaining name matches
				// the table itself.
				GameDataBacay.getInstance().ltable(pname, getPlayingtable().id);
			} else if (evt.equals("cctable")) {
				/** Cap nhat them thong tin nguoi choi chu cho thiet bi **/
				String hostName = jObj.getString("Name");

				Log.i("BACAY", hostName + " là chủ bàn");
				// The host flag is updated before the UI is told, so the UI sees the new value.
				if (hostName.equalsIgnoreCase(User.getInstance().getInGameName())) {
					/** Cap nhat game host co phai user hay khong ***/
					GameDataBacay.getInstance().curuserishost = true;
				} else {
					GameDataBacay.getInstance().curuserishost = false;
				}
				GameDataBacay.getInstance().raiseToUI(new DataUI("cctable", hostName, null));
			} else if (evt.equals("vtable")) {
				GameDataBacay.getInstance().vtable(jObj);

				JSONObject jSubObject = new JSONObject(jObj.getString("data"));

				getPlayingtable().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							getPlayingtable().setTableProperty(jSubObject.getString("N"),
									jSubObject.getInt("M"),
									jSubObject.getInt("Id"),
									jSubObject.getInt("T"),
									jSubObject.getInt("AG"),
									jSubObject.getInt("V"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

			} else if (evt.equals("cc")) {
				/** Bat dau chia chuong **/
				GameDataBacay.getInstance().batDauChiaChuong(jObj);
			} else if (evt.equals("cn")) {
				/** Xac nhan chu chuong **/
				GameDataBacay.getInstance().xacNhanChuChuong(jObj);
			} else if (evt.equals("cb")) {
				/** Bat dau chia bai **/
				GameDataBacay.getInstance().batDauChiaBai(jObj);
			} else if (evt.equals("lc")) {
				/** Chia bai cho nguoi choi **/
				GameDataBacay.getInstance().batDauNhatAnTat(jObj);
			} else if (evt.equals("lb")) {
				/** Lat bai **/
				GameDataBacay.getInstance().latbai(jObj);
			} else if (evt.equals("pm")) {
				// Payment events carry a nested object with a name in "N" and an amount in "M".
				JSONObject jSubObject = new JSONObject(jObj.getString("data"));
				GameDataBacay.getInstance().raiseToUI(
						new DataUI("pm", jSubObject.getString("N"), jSubObject
								.getInt("M")));
			} else if (evt.equals("pb")) {
				/** Yeu cau danh bien gioi **/
				GameDataBacay.getInstance().rbiengioi(jObj);
			} else if (evt.equalsIgnoreCase("pk")) {
				/** OK YEU CAU KE CUA **/
				GameDataBacay.getInstance().okkecua(jObj);
			} else if (evt.equals("fb")) {
				/** OK YEU CAU BIEN GIOI **/
				GameDataBacay.getInstance().okbiengioi(jObj);
			} else if (evt.equals("dc")) {
				// Only the name is forwarded for "dc".
				GameDataBacay.getInstance().raiseToUI(new DataUI("dc", jObj.getString("Name"), null));
			} else if (evt.equals("finish")) {
				/** Bao cao qua trinh mot van hoan tat **/
				GameDataBacay.getInstance().finishVan(jObj);
			} else if (evt.equals("thongbao")) {
				/** Thong bao: bo qua **/
			} else if (evt.equals("0")) {
				// Event "0" carries a message text in "data" that is shown directly.
				String data = jObj.getString("data");
				GameDataBacay.getInstance().raiseToUI(new DataUI("showmsg", null, data));
			} else if(evt.equals("am")){
				// Unlike "pm", this reads N and M from the top-level object, not from nested data.
				GameDataBacay.getInstance().raiseToUI(new DataUI("am", jObj.getString("N"), jObj.getInt("M")));
			} else if (evt.equals("chattable")) {
				/** chat **/
				if (jObj.getString("Data").length() > 0) {
					GameDataBacay.getInstance().raiseToUI(new DataUI("chattable", jObj.getString("Name"), jObj.getString("Data")));
				} else {
					GameDataBacay.getInstance().raiseToUI(new DataUI("chattable-emo", null, jObj));
				}
			} else if (evt.equals("100")) { // show error
				// Errors carry their text in "cmd" rather than "data".
				String data = jObj.getString("cmd");
				GameDataBacay.getInstance().raiseToUI(new DataUI("showmsg", null, data));
			} else if (evt.equals("schat")) {
				JSONObject jSubObject = new JSONObject(jObj.getString("data"));
				GameDataBacay.getInstance().raiseToUI(
						new DataUI("schat", jSubObject.getString("Name"), jSubObject
								.getString("Data")));
			} else if (evt.equals("setting")) {
				JSONObject jSubObject = new JSONObject(jObj.getString("data"));
				
				// The same text is parsed into two objects: one is read later on the UI thread
				// with values passed in the order M, V, AG, T, and the other goes into the DataUI.
				JSONObject jsonSetting = new JSONObject(jObj.getString("data"));
				
				getPlayingtable().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						try {
							getPlayingtable().changeTableProperty(jsonSetting.getInt("M"),
									jsonSetting.getInt("V"),
									jsonSetting.getInt("AG"),
									jsonSetting.getInt("T"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				
				/** Cap nhat cai dat ban **/
				GameDataBacay.getInstance().raiseToUI(new DataUI("setting", null, jSubObject));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
