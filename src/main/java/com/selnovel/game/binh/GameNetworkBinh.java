/*
 * Turns JSON event messages from the game server into updates of the shared GameDataBinh state and
 * of the current PlayingTableBinh screen. updateDataGame reads the "evt" field and takes one
 * branch. Most branches pass the whole message to a GameDataBinh method, while the table-entry
 * events also rebuild the player list and then set the table's stake values. Two helpers convert
 * JSON card arrays to ints and ints to PlayingCard objects. After a branch finishes without
 * returning early, the calling thread waits on SActivity.monitor for a delay that depends on the
 * event.
 */
package com.selnovel.game.binh;

import com.selnovel.logic.PlayingCard;
import com.selnovel.logic.TableGame;
import com.selnovel.logic.User;
import com.selnovel.util.DataUI;
import com.selnovel.util.LogUtil;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameNetworkBinh {
    private static final String TAG = "langquat";

    /**
     * Shared instance filled on the first getInstance call; being public and non-final, it can
     * also be replaced from outside.
     */
    public static GameNetworkBinh instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static GameNetworkBinh getInstance() {
        if (instance == null) {
            instance = new GameNetworkBinh();
        }
        return instance;
    }

    /**
     * Casts the table User currently holds to PlayingTableBinh, or returns null when there is
     * none; the handlers below call it before touching the screen.
     */
    static PlayingTableBinh getPlayingTable() {
        if (User.getPlayingtable() != null)
            return (PlayingTableBinh) User.getPlayingtable();
        return null;
    }

    public GameNetworkBinh() {
        super();
    }


    /**
     * Maps each server card code through PlayingCard.fromServer, keeping order and length; an
     * empty input gives an empty array.
     */
    public PlayingCard[] fromIntToPlayingCard(int[] sourceCards) {
        PlayingCard[] playingcard = new PlayingCard[sourceCards.length];
        for (int i = 0; i < sourceCards.length; i++) {
            int value = sourceCards[i];
            playingcard[i] = PlayingCard.fromServer(value);
        }
        return playingcard;
    }

    /**
     * Copies a JSON array of numbers into an int array of the same length. An element that cannot
     * be read as an int is logged, its slot keeps the default 0, and the loop goes on with the
     * next element.
     */
    public int[] fromJsonToArrayCard(JSONArray jsonArrCard) {
        int value[] = new int[jsonArrCard.length()];
        for (int i = 0; i < jsonArrCard.length(); i++) {
            try {
                value[i] = jsonArrCard.getInt(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return value;
    }


    /**
     * Dispatches a game event received from the server, then waits on
     * SActivity.monitor for a delay depending on the event.
     */
    public void updateDataGame(String sJson) {
        try {

            // A parse failure here, or a missing field in any branch, lands in the outer catch,
            // which prints the trace and also skips the wait at the end.
            JSONObject oData = new JSONObject(sJson);
            String evt = oData.getString("evt");


            LogUtil.getInstance().Log(TAG, "sJon=" + sJson);
            LogUtil.getInstance().Log(TAG, "Evt=" + evt);

            /************************************************************
             * TABLE INFO
             ************************************************************/

            if (evt.equals("ctable")) {

                // Clears the previous table's data first, so the players added below form the
                // whole list instead of being appended to an old one.
                GameDataBinh.getInstance().resetData();

                String data = oData.getString("data");
                JSONObject oTable = new JSONObject(data);

                String name = oTable.getString("N");
                int M = oTable.getInt("M");
                int Id = oTable.getInt("Id");
                // Field T goes to TableGame as its fourth argument; in rjtable the same T also
                // feeds GameDataBinh.timed.
                int EV = oTable.getInt("T");

                TableGame table = new TableGame(name, M, Id, EV);
                GameDataBinh.getInstance().tableNameCurrent = table;

                String arr = oTable.getString("ArrP");
                LogUtil.getInstance().Log(TAG, "ArrP=" + arr);

                JSONArray arrPlayers = new JSONArray(arr);

                for (int i = 0; i < arrPlayers.length(); i++) {

                    JSONObject oPlayer = (JSONObject) arrPlayers.get(i);

                    LogUtil.getInstance().Log(
                            "player:" + (JSONObject) arrPlayers.get(i));

                    String N = oPlayer.getString("N");

                    int Av = oPlayer.getInt("Av");
                    String Url = oPlayer.getString("Url");
                    String Avatar = SActivity.buildAvatar(Url, Av);

                    int AG = oPlayer.getInt("AG");
                    int LQ = oPlayer.getInt("LQ");
                    int VIP = oPlayer.getInt("VIP");
                    int IK = oPlayer.getInt("IK");

                    // Each player gets -1 as the first argument and true as the sixth, whereas
                    // rjtable reads that sixth value from the player's "A" field.
                    GameDataBinh.getInstance().players.add(new PlayerBinh(-1,
                            N, AG, LQ, VIP, true, IK, Avatar, oPlayer
                            .getString("sIP")));
                }
                // Runs only after every player is in the list, and before the game screen is
                // opened by User.gotoGame.
                GameDataBinh.getInstance().updateIndexPlayerDevice();
                User.gotoGame();
				// Reads M, AG and V from the same table object; getPlayingTable is called after
				// User.gotoGame, so it uses whatever table User holds at that point.
				getPlayingTable().setTableProperty( (int)oTable.getInt("M"), oTable.getInt("AG"), oTable.getInt("V"));
            } else if (evt.equals("stable")) {

                // GameDataBinh gets the whole message first; M, AG and V are then read again from
                // the nested "data" string to update the screen.
                GameDataBinh.getInstance().sTable(oData);
                String data = oData.getString("data");
                JSONObject oTable = new JSONObject(data);

                int M = oTable.getInt("M");
				getPlayingTable().setTableProperty( (int)M, oTable.getInt("AG"), oTable.getInt("V"));

            } else if (evt.equals("jtable")) {

                // Without a current table the event is dropped, and since return leaves the
                // method, the wait on SActivity.monitor below is skipped too.
                if(getPlayingTable() == null) return;

                GameDataBinh.getInstance().jTable(oData);
            } else if (evt.equals("rtable")) {
                if(getPlayingTable() == null)
                {
                    System.out.println("dagn trong ban choi");
                    return;
                }

                GameDataBinh.getInstance().rTable(oData);

            } else if (evt.equals("ltable")) {

                if(getPlayingTable() == null) return;

                GameDataBinh.getInstance().lTable(oData);
            }
            else if (evt.equals("cctable")) {

                if(getPlayingTable() == null) return;

                // Only the "Name" field is forwarded; the DataUI carries null as its third value
                // for this event.
                String n = oData.getString("Name");

                GameDataBinh.getInstance().raiseToUI(new DataUI("cctable", n, null));
            } else if (evt.equals("vtable")) {
                // As in stable, the whole message goes to GameDataBinh first and the stake values
                // are then read from the nested "data" string.
                GameDataBinh.getInstance().vaoPhongDangChoi(oData);
                String data = oData.getString("data");
                JSONObject oTable = new JSONObject(data);
                getPlayingTable().setTableProperty( (int)oTable.getInt("M"), oTable.getInt("AG"), oTable.getInt("V"));
            }
            else if (evt.equals("rjtable")) { //reconnect game
                // Rebuilds the table from scratch on reconnect: data is cleared,
                // GameDataBinh.timed takes T, the round is marked running and isReconnect is set,
                // all before any player is added.
                GameDataBinh.getInstance().resetData();
                String data = oData.getString("data");
                JSONObject oTable = new JSONObject(data);
                int time = oTable.getInt("T");
                GameDataBinh.getInstance().timed = time;
                String arr = oTable.getString("ArrP");
                final JSONArray arrPlayers = new JSONArray(arr);

                GameDataBinh.getInstance().setRunning();

                // The device's own name is kept in a final local so the posted runnable below can
                // compare it with each player entry.
                final String name = User.getInstance().getInGameName();

                GameDataBinh.getInstance().isReconnect = true;

                for (int i = 0; i < arrPlayers.length(); i++) {

                    JSONObject oPlayer = (JSONObject) arrPlayers.get(i);

                    LogUtil.getInstance().Log("player:" + (JSONObject) arrPlayers.get(i));

                    String N = oPlayer.getString("N");

                    int Av = oPlayer.getInt("Av");
                    String Url = oPlayer.getString("Url");
                    String Avatar = SActivity.buildAvatar(Url, Av);

                    int AG = oPlayer.getInt("AG");
                    int LQ = oPlayer.getInt("LQ");
                    int VIP = oPlayer.getInt("VIP");

                    // The sixth PlayerBinh argument comes from "A" here, and the same flag later
                    // picks fsc or ufsc for that player.
                    boolean A = oPlayer.getBoolean("A");
                    int IK = oPlayer.getInt("IK");
                    GameDataBinh.getInstance().players.add(new PlayerBinh(-1,
                            N, AG, LQ, VIP, A, IK, Avatar, oPlayer
                            .getString("sIP")));
                }

                TableGame table = new TableGame(oTable.getString("N"), oTable
                        .getInt("M"), oTable.getInt("Id"), oTable.getInt("T"));

                GameDataBinh.getInstance().tableNameCurrent = table;


                GameDataBinh.getInstance().updateIndexPlayerDevice();
                User.gotoGame();

                // The posted code runs later on the table handler's thread, outside this method's
                // try block, so it has its own catch; the player array and name it uses are the
                // final locals captured above.
                getPlayingTable().getHandler().post(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            for (int i = 0; i < arrPlayers.length(); i++) {
                                JSONObject oPlayer = (JSONObject) arrPlayers.get(i);

                                // Only the entry whose N equals the device's own name has its
                                // "Arr" cards read. They are imported into the seat at
                                // User.currentIndexPlayer, not looked up by name, so that index
                                // must point at this player when the runnable runs.
                                if (name.equals(oPlayer.getString("N"))) {
                                    System.out.println("rjtable ==> co vao day k");
                                    JSONArray arrCard_My = new JSONArray(oPlayer.getString("Arr"));
                                    int[] vCards = fromJsonToArrayCard(arrCard_My);

                                    PlayerBinh seat = GameDataBinh.getInstance().players.get(User.currentIndexPlayer);
                                    seat.importFromBaiTrenTay(vCards);

                                    // xếp lại bài
                                    getPlayingTable().xeplaibai();
                                }

                            }

                            // Second pass over every player: A false calls updateSoBai with "fsc",
                            // A true calls it with "ufsc".
                            for (int i = 0; i < arrPlayers.length(); i++) {
                                JSONObject oPlayer = (JSONObject) arrPlayers.get(i);

                                if(!oPlayer.getBoolean("A"))
                                {
                                    getPlayingTable().updateSoBai(oPlayer.getString("N"), "fsc");
                                }
                                else{
                                    getPlayingTable().updateSoBai(oPlayer.getString("N"), "ufsc");
                                }

                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                // Runs at once in this thread and does not wait for the posted block above.
                getPlayingTable().setTableProperty( (int)oTable.getInt("M"), oTable.getInt("AG"), oTable.getInt("V"));
            }
            else if (evt.equals("lc")) // chia bai
            {
                if(getPlayingTable() == null) return;

                // Marks the round running and refreshes the device index before chiabai receives
                // the cards under the device's own name; the cards arrive as a JSON array encoded
                // inside the "data" string.
                GameDataBinh.getInstance().setRunning();
                GameDataBinh.getInstance().updateIndexPlayerDevice();
                String n = User.getInstance().getInGameName();
                JSONArray arrCard = new JSONArray(oData.getString("data"));
                int[] vPlayCard = fromJsonToArrayCard(arrCard);
                GameDataBinh.getInstance().chiabai(n, vPlayCard);

            }
            else if (evt.equals("hc")) {
                // Unlike lc, the cards are read from "Arr" as a JSON array field directly and
                // belong to the player named in "N"; this branch runs even with no current table.
                String nName = oData.getString("N");
                JSONArray arrCard = oData.getJSONArray("Arr");
                int[] vPlayCard = fromJsonToArrayCard(arrCard);
                GameDataBinh.getInstance().habai(nName, vPlayCard);

            } else if (evt.equals("am")) // tangAG
            {

                if(getPlayingTable() == null) return;

                // The am, fsc, ufsc, finish and "0" branches each pass the whole message to one
                // GameDataBinh method, and only when a table is present.
                GameDataBinh.getInstance().tangAG(oData);
            } else if (evt.equals("fsc")) // fsc
            {

                if(getPlayingTable() == null) return;

                GameDataBinh.getInstance().soBai(oData);
            } else if (evt.equals("ufsc")) // ufsc
            {

                if(getPlayingTable() == null) return;

                GameDataBinh.getInstance().soBaiLai(oData);


            } else if (evt.equals("finish"))
            {

                if(getPlayingTable() == null) return;

                GameDataBinh.getInstance().finishVan(oData);
                System.out.println("finish van");
            } else if (evt.equals("thongbao")) {

            } else if (evt.equals("0")) // Nếu có người nào bi kick
            {

                if(getPlayingTable() == null) return;

                GameDataBinh.getInstance().bikich(oData);
            } else if (evt.equals("chattable")) {

                if(getPlayingTable() == null) return;

                // Empty chat text is ignored; otherwise Name and Data go to the UI as a chattable
                // item.
                if (oData.getString("Data").length() > 0)
                    GameDataBinh.getInstance().raiseToUI(
                            new DataUI("chattable", oData.getString("Name"),
                                    oData.getString("Data")));

            } else if (evt.equals("100")) {

            } else if (evt.equals("schat")) {

                if(getPlayingTable() == null) return;

                // For schat the sender and text sit inside a JSON object encoded as the "data"
                // string, not at the top level as in chattable.
                JSONObject chat = new JSONObject(oData.getString("data"));
                GameDataBinh.getInstance().raiseToUI(
                        new DataUI("schat", chat.getString("Name"), chat
                                .getString("Data")));
            } else if (evt.equals("setting")) {

                if(getPlayingTable() == null) return;

                // GameDataBinh handles the message first; the screen update is then queued to run
                // on the UI thread.
                GameDataBinh.getInstance().setting(oData);

                getPlayingTable().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject data = new JSONObject(oData.getString("data"));
                            int m = data.getInt("M");
                            // When M is -1 the toast shows field "A" and the stake is left alone.
                            // Any other M updates the stake and shows the new-stake string
                            // followed by M run through UtilGame.formatAG, e.g. M=500 gives that
                            // string plus formatAG(500).
                            if (m != -1) {
                                getPlayingTable().setTableProperty( (int)data.getInt("M"), data.getInt("AG"), data.getInt("V"));
                                
                                getPlayingTable().showShortToast( "" + User.getSActivity().getString(R.string.ingame_newstake)  + UtilGame.formatAG((int)m));
                            } else {
                                getPlayingTable().showShortToast( data.getString("A"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Object.wait requires holding the monitor, hence the synchronized block. The wait
            // lasts up to 100 ms, 500 ms after lc or 1500 ms after rjtable, and ends earlier if
            // another thread notifies SActivity.monitor. Empty branches such as thongbao and 100,
            // and unknown events, still reach it.
            synchronized (SActivity.monitor) {

                int waitLong = 100;
                if (evt.equals("lc")) {
                    waitLong = 500;
                } else if (evt.equals("rjtable")) {
                    waitLong = 1500;
                }

                SActivity.monitor.wait(waitLong);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
