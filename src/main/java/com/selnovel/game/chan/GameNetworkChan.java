/*
 * Routes game events, each a JSON object with an "evt" field, onto the current PlayingTableChan.
 * updateDataGame reads the event on the calling thread, parses any nested "data" string there, and
 * posts a Runnable to the table's Handler, so table and player changes run on that handler's
 * thread in posting order. The ctable, stable and vtable events may first call User.gotoGame
 * before reaching for the table handler. The other events are handled only when a table is already
 * present. For lc and finish the calling thread then blocks on SActivity.monitor until it is
 * notified, which holds back the next event until then.
 */
package com.selnovel.game.chan;

import android.os.Handler;
import android.view.View;

import com.selnovel.logic.User;
import com.selnovel.util.Log;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers; every call goes through updateDataGame, and the table is looked up
 * afresh through User on each access rather than stored here.
 */
public class GameNetworkChan {
    /**
     * Returns the current table from User, cast to PlayingTableChan, or null when User has none; a
     * table of another class would throw ClassCastException at the cast.
     */
    static PlayingTableChan getPlayingTable() {
        return User.getPlayingtable() != null ? (PlayingTableChan) User.getPlayingtable() : null;
    }

    /**
     * Gives the Handler that every Runnable in this class is posted to; there is no null check, so
     * it may only be called once getPlayingTable() returns a table, else it throws
     * NullPointerException.
     */
    static Handler getPlayingTableHandler() {
        return getPlayingTable().getHandler();
    }

    /**
     * Dispatches one server message by its "evt" string. Table work is posted and runs later, so
     * each Runnable calls getPlayingTable() again and acts on whatever table is current when it
     * runs. A JSONException raised while reading on the calling thread ends at the outer catch and
     * skips the post for that event; one raised inside a Runnable is caught there and stops only
     * that Runnable.
     */
    public static void updateDataGame(final JSONObject jobject) {
        try {
            final JSONObject data;
            // getString throws JSONException when "evt" is missing, which sends the whole message
            // to the outer catch with nothing posted.
            String Evt = jobject.getString("evt");
            Log.d("gnetwork Chan", "sJon=" + jobject);
            Log.d("gnetwork Chan", "Evt=" + Evt);
            // A ctable message rebuilds the table with one player, the first entry of ArrP, who is
            // then made host.
            if (Evt.equals("ctable")) {
                // The payload arrives as a JSON string under "data" and is parsed before gotoGame,
                // so a malformed payload stops this branch before any screen change.
                data = new JSONObject(jobject.getString("data"));
                User.gotoGame();
                // The Handler is read right after gotoGame; if no table exists at this point,
                // getPlayingTableHandler throws.
                Handler handler = getPlayingTableHandler();
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            // Only index 0 of ArrP is read; any further entries are ignored for
                            // this event.
                            JSONObject player = (JSONObject) data.getJSONArray("ArrP").get(0);
                            int Av;
                            long FId;
                            String hAvatarUrl;
                            // State, clearTable and setTableProperty come before addPlayer, so the
                            // player is added to a table already cleared and set up with the
                            // payload's N, M, Id, AG, V, T, G and F values.
                            getPlayingTable().state = PlayingTableChan.State.S0;
                            getPlayingTable().clearTable();
                            getPlayingTable().setTableProperty(data.getString("N"), data.getInt("M"), data.getInt("Id"), data.getInt("AG"), data.getInt("V"), data.getInt("T"), data.getInt("G"), data.getInt("F"));
                            Log.d("tlmn add pls", "player:" + player);
                            // A missing Av defaults to 0, and a missing FId likewise defaults to 0
                            // below.
                            if (player.has("Av")) {
                                Av = player.getInt("Av");
                            } else {
                                Av = 0;
                            }
                            if (player.has("FId")) {
                                FId = player.getLong("FId");
                            } else {
                                FId = 0;
                            }
                            // A positive FId wins, and its digits become the avatar value: FId
                            // 12345 gives "12345". An FId of 0, absent or negative instead builds
                            // the value from Url and Av through SActivity.buildAvatar, and then
                            // Url must be present or getString throws.
                            if (!(FId > 0)) {
                                hAvatarUrl = SActivity.buildAvatar(player.getString("Url"), Av);
                            } else {
                                hAvatarUrl = "" + FId;
                            }

                            // Argument order is name, AG, LQ, VIP, isStart, IK, avatar value, sIP.
                            // Every key except Av and FId is required; a missing one throws before
                            // the player is added, leaving the table cleared and with its new
                            // properties.
                            getPlayingTable().addPlayer(
                                    player.getString("N"),
                                    player.getInt("AG"),
                                    player.getInt("LQ"),
                                    player.getInt("VIP"),
                                    player.getBoolean("isStart"),
                                    player.getInt("IK"),
                                    hAvatarUrl,
                                    player.getString("sIP")
                            );
                            getPlayingTable().updateAllPlayerPosition();
                            // The host flag is set after positions are updated, so send_sansang
                            // and updateReadyStatus run with thisPlayer already marked as host.
                            getPlayingTable().thisPlayer.isHost = true;
                            getPlayingTable().thisPlayer.send_sansang();
                            getPlayingTable().updateReadyStatus();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (Evt.equals("stable")) {
                if (getPlayingTable() == null)
                    User.gotoGame();
                else {
                    // Runnables posted to one Handler run in posting order, so this stand-up pass
                    // completes before the rebuild posted below.
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {
                            for (PlayingTableChan.Player player : getPlayingTable().players) {
                                player.standUp();
                            }
                            getPlayingTable().setPlayingTableInViewingState(false);
                        }
                    });
                }
                // Parsing happens after the stand-up post, so a bad payload leaves the stand-up
                // queued but no rebuild.
                data = new JSONObject(jobject.getString("data"));
                // Like ctable, this relies on a table existing here, whether it was already there
                // or came from gotoGame above.
                getPlayingTableHandler().post(new Runnable() {
                    public void run() {
                        try {
                            getPlayingTable().state = PlayingTableChan.State.S0;
                            JSONArray ArrP = data.getJSONArray("ArrP");
                            Log.d("Tala", "ArrP=" + ArrP);
                            getPlayingTable().clearTable();
                            getPlayingTable().setTableProperty(data.getString("N"), data.getInt("M"), data.getInt("Id"), data.getInt("AG"), data.getInt("V"), data.getInt("T"), data.getInt("G"), data.getInt("F"));
                            //noinspection ForLoopReplaceableByForEach
                            for (int i = 0; i < ArrP.length(); i++) {
                                JSONObject player = (JSONObject) ArrP.get(i);

                                int Av;
                                long FId;
                                String hAvatarUrl;

                                if (player.has("Av")) {
                                    Av = player.getInt("Av");
                                } else {
                                    Av = 0;
                                }
                                if (player.has("FId")) {
                                    FId = player.getLong("FId");
                                } else {
                                    FId = 0;
                                }
                                if (!(FId > 0)) {
                                    hAvatarUrl = SActivity.buildAvatar(player.getString("Url"), Av);
                                } else {
                                    hAvatarUrl = "" + FId;
                                }

                                getPlayingTable().addPlayer(
                                        player.getString("N"),
                                        player.getInt("AG"),
                                        player.getInt("LQ"),
                                        player.getInt("VIP"),
                                        player.getBoolean("isStart"),
                                        player.getInt("IK"),
                                        hAvatarUrl,
                                        player.getString("sIP")
                                );
                            }

                            getPlayingTable().updateAllPlayerPosition();
                            getPlayingTable().updateReadyStatus();
                            // Unlike ctable, no host is set here, and startCountingQuitGame is
                            // started once players are placed.
                            getPlayingTable().startCountingQuitGame();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (Evt.equals("vtable")) {
                // vtable opens the table in state S1 with the local user first and the ArrP
                // players after it. It then puts the table in viewing state and starts each of
                // those players' games.
                data = new JSONObject(jobject.getString("data"));
                User.gotoGame();
                getPlayingTableHandler().post(new Runnable() {
                    public void run() {
                        try {
                            JSONArray ArrP = data.getJSONArray("ArrP");
                            getPlayingTable().state = PlayingTableChan.State.S1;
                            getPlayingTable().clearTable();
                            getPlayingTable().setTableProperty(data.getString("N"), data.getInt("M"), data.getInt("Id"), data.getInt("AG"), data.getInt("V"), data.getInt("T"), data.getInt("G"), data.getInt("F"));
                            getPlayingTable().addPlayer(
                                    User.getInstance().getInGameName(),
                                    User.getInstance().get_ag(),
                                    User.getInstance().get_lq(),
                                    User.getInstance().get_vip(),
                                    false,
                                    0,
                                    User.getInstance().avatar_url,
                                    "0.0.0.0"
                            );
                            //noinspection ForLoopReplaceableByForEach
                            for (int i = 0; i < ArrP.length(); i++) {
                                JSONObject player = (JSONObject) ArrP.get(i);
                                int Av;
                                long FId;
                                String hAvatarUrl;

                                if (player.has("Av")) {
                                    Av = player.getInt("Av");
                                } else {
                                    Av = 0;
                                }
                                if (player.has("FId")) {
                                    FId = player.getLong("FId");
                                } else {
                                    FId = 0;
                                }
                                if (!(FId > 0)) {
                                    hAvatarUrl = SActivity.buildAvatar(player.getString("Url"), Av);
                                } else {
                                    hAvatarUrl = "" + FId;
                                }

                                // This overload takes one more argument, the length of the
                                // player's "Arr" array; a player without Arr throws JSONException
                                // and ends the loop.
                                getPlayingTable().addPlayer(
                                        player.getString("N"),
                                        player.getInt("AG"),
                                        player.getInt("LQ"),
                                        player.getInt("VIP"),
                                        player.getBoolean("isStart"),
                                        player.getInt("IK"),
                                        hAvatarUrl,
                                        player.getString("sIP"),
                                        player.getJSONArray("Arr").length()

                                );
                            }
                            getPlayingTable().updateAllPlayerPosition();
                            getPlayingTable().updateReadyStatus();
                            getPlayingTable().setPlayingTableInViewingState(true);
                            // Indices run from 1 to ArrP.length inclusive, skipping index 0: with
                            // three ArrP entries, players 1, 2 and 3 get startGame(null). This
                            // relies on players listing the local user first and the ArrP entries
                            // right after it, in order.
                            for (int i = 1; i < (ArrP.length()) + 1; i++) {
                                getPlayingTable().players.get(i).startGame(null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            // The remaining events all act on an existing table and are dropped silently when
            // there is none. ctable, stable and vtable never match below, so none is handled
            // twice.
            if (getPlayingTable() != null) {
                // The new player is added with the same field rules and then seated. getFreePos
                // gives the seat, except that when the add brings the count to exactly two,
                // position 2 is used and the knock sound plays: a table of one becomes two, and
                // the newcomer takes seat 2.
                if (Evt.equals("jtable")) {//nguoi choi khac va len ban
                    final JSONObject jpl = new JSONObject(jobject.getString("data"));
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {
                            try {
                                getPlayingTable().state = PlayingTableChan.State.S0;
                                int Av;
                                long FId;
                                String hAvatarUrl;

                                if (jpl.has("Av")) {
                                    Av = jpl.getInt("Av");
                                } else {
                                    Av = 0;
                                }
                                if (jpl.has("FId")) {
                                    FId = jpl.getLong("FId");
                                } else {
                                    FId = 0;
                                }
                                if (!(FId > 0)) {
                                    hAvatarUrl = SActivity.buildAvatar(jpl.getString("Url"), Av);
                                } else {
                                    hAvatarUrl = "" + FId;
                                }
                                getPlayingTable().addPlayer(
                                        jpl.getString("N"),
                                        jpl.getInt("AG"),
                                        jpl.getInt("LQ"),
                                        jpl.getInt("VIP"),
                                        jpl.getBoolean("isStart"),
                                        jpl.getInt("IK"),
                                        hAvatarUrl,
                                        jpl.getString("sIP")
                                );
                                int pos = getPlayingTable().getFreePos();
                                if (getPlayingTable().players.size() == 2) {
                                    getPlayingTable().playSound(R.raw.knock);
                                    pos = 2;
                                }
                                // The newcomer is taken as the last element of players, which
                                // assumes addPlayer appended it.
                                getPlayingTable().players.get(getPlayingTable().players.size() - 1).take_a_seat(pos);
                                getPlayingTable().updateReadyStatus();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (Evt.equals("rtable")) {
                    // Name is read on the calling thread and captured; the Runnable only marks
                    // that player ready.
                    final String uname = jobject.getString("Name");
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {
                            getPlayingTable().getPlayer(uname).setReady(true);
                        }
                    });
                } else if (Evt.equals("ltable")) {
                    // There are three cases: a single player at the table means the table is left;
                    // the local in-game name means this client leaves; any other name removes just
                    // that player.
                    final String uname = jobject.getString("Name");
                    // The size check comes before the name match, so with one player the table is
                    // left whatever name arrives.
                    if (getPlayingTable().players.size() == 1) {
                        getPlayingTableHandler().post(new Runnable() {
                            public void run() {
                                getPlayingTable().leaveTable();
                            }
                        });
                    } else if (User.getInstance().getInGameName().equals(uname)) {
                        // The in-game name is cleared at once on the calling thread, before the
                        // posted leave runs.
                        User.getInstance().setInGameName("");
                        getPlayingTableHandler().post(new Runnable() {
                            public void run() {
                                // In state S1 a seated, non-viewing local player takes
                                // forcedLeaveTable; in any other state, or while only viewing,
                                // leaveTable is used.
                                if (getPlayingTable().state == PlayingTableChan.State.S1
                                        && !getPlayingTable().thisPlayer.viewing
                                        ) {
                                    getPlayingTable().forcedLeaveTable();
                                } else
                                    getPlayingTable().leaveTable();
                            }
                        });
                    } else {
                        getPlayingTableHandler().post(new Runnable() {
                            public void run() {
                                try {
                                    // A NullPointerException from removePlayer or
                                    // updateReadyStatus is printed, and the Runnable ends without
                                    // further changes.
                                    getPlayingTable().removePlayer(uname);
                                    getPlayingTable().updateReadyStatus();
                                } catch (NullPointerException e1) {
                                    System.out.println("serror: " + e1.getMessage());
                                }

                            }
                        });
                    }
                } else if (Evt.equals("cctable")) {
                    // Marks the named player as host. A NullPointerException, for instance from
                    // getPlayer returning null, is caught and ignored.
                    final String name = jobject.getString("Name");
                    Log.i("Tala", name + " là chủ bàn");
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {

                            try {
                                getPlayingTable().getPlayer(name).setHost();
                            } catch (NullPointerException e) {

                            }
                        }
                    });
                }

                //-------------------LC---------------------------------
                else if (Evt.equals("lc")) {
                    // lc starts a deal: all its keys are read inside the Runnable, and the calling
                    // thread then waits on SActivity.monitor.
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {
                            try {
                                String NN = jobject.getString("NN");
                                String N = jobject.getString("N");
                                int C = jobject.getInt("C");
                                JSONArray Arr = jobject.getJSONArray("Arr");
                                // If xuongu_panel is still showing, it is hidden and each of
                                // thisPlayer's card views is taken off rootView before
                                // virtualDealing runs.
                                if (getPlayingTable().xuongu_panel.getVisibility() == View.VISIBLE) {
                                    getPlayingTable().xuongu_panel.setVisibility(View.GONE);
                                    for (CCard card : getPlayingTable().thisPlayer.cards)
                                        getPlayingTable().rootView.removeView(card);
                                }
                                getPlayingTable().updateAllPlayerPosition();
                                // The leave button is hidden and the state set to S1 before
                                // virtualDealing receives N, C, NN and Arr.
                                getPlayingTable().btnLeaveTable.setVisibility(View.INVISIBLE);
                                getPlayingTable().state = PlayingTableChan.State.S1;
                                getPlayingTable().virtualDealing(N, C, NN, Arr);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    // wait may only be called while holding the monitor's lock, hence the
                    // synchronized block. The calling thread stays blocked until another thread
                    // calls notify or notifyAll on SActivity.monitor, so no later event is
                    // dispatched on this thread until then. An interrupt only prints the stack
                    // trace, and processing continues.
                    synchronized (SActivity.monitor) {
                        try {
                            Log.i("lock LC", "start locking");
                            SActivity.monitor.wait();
                            Log.i("lock LC", "end locking");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                //-------------------DC---------------------------------
                else if (Evt.equals("dc")) {
                    // dc, bc, fbc, ac and np each find the acting player by "N" and forward fields
                    // from the message; here danhbai gets T, C, CA, NN and ND in that order.
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {
                            try {
                                getPlayingTable().getPlayer(jobject.getString("N")).danhbai(
                                        jobject.getInt("T"),
                                        jobject.getInt("C"),
                                        jobject.getInt("CA"),
                                        jobject.getString("NN"),
                                        jobject.getString("ND")
                                );
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
                //-------------------bc---------------------------------
                else if (Evt.equals("bc")) {
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {
                            try {
                                // This is the two-argument bocbai, called with C and CA.
                                getPlayingTable().getPlayer(jobject.getString("N")).bocbai(
                                        jobject.getInt("C"),
                                        jobject.getInt("CA")
                                );
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
                //-------------------fbc---------------------------------
                else if (Evt.equals("fbc")) {
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {
                            try {
                                // Only C is passed to bocbaihoaco.
                                getPlayingTable().getPlayer(jobject.getString("N")).bocbaihoaco(jobject.getInt("C"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
                //-------------------ac---------------------------------
                else if (Evt.equals("ac")) {
                    getPlayingTableHandler().post(new Runnable() {

                        public void run() {
                            try {
                                // Arr is positional: element 0 is T and element 1 is CA, so [3,
                                // 17] calls anbai(3, 17).
                                JSONArray Arr = jobject.getJSONArray("Arr");
                                int T = Arr.getInt(0);
                                int CA = Arr.getInt(1);
                                getPlayingTable().getPlayer(jobject.getString("N")).anbai(T, CA);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
                //-------------------NP---------------------------------
                else if (Evt.equals("np")) {
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {
                            try {
                                // Player N gets duoibai with NN and CA.
                                getPlayingTable().getPlayer(jobject.getString("N")).duoibai(
                                        jobject.getString("NN"),
                                        jobject.getInt("CA")
                                );
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
                //-------------------KC---------------------------------
                else if (Evt.equals("kc")) {
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {
                            try {
                                int CI = jobject.getInt("CI");
                                int T = jobject.getInt("T");
                                // The boolean's key is the text of the string resource dialog_ok,
                                // so the key read depends on the app's current resource
                                // configuration. All five reads must succeed before chiu runs; it
                                // is called on player NN, not N, with CI.
                                boolean C = jobject.getBoolean(User.getSActivity().getString(R.string.dialog_ok));
                                String N = jobject.getString("N");
                                String NN = jobject.getString("NN");
                                getPlayingTable().getPlayer(NN).chiu(CI);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
                //-------------------NT---------------------------------
                else if (Evt.equals("nt")) {
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {
                            try {
                                int T = jobject.getInt("T");
                                String N = jobject.getString("N");
                                // The five action buttons of thisPlayer are hidden and every
                                // player's savatar is stopped before any new turn count starts. A
                                // T of 24 starts a count of 3 on player N, a T of 25 a count of 1,
                                // and any other T starts none.
                                getPlayingTable().showShortToast("Hủy chíu");
                                getPlayingTable().thisPlayer.btn_anbai.setVisibility(View.GONE);
                                getPlayingTable().thisPlayer.btn_bocbai.setVisibility(View.GONE);
                                getPlayingTable().thisPlayer.btn_danhbai.setVisibility(View.GONE);
                                getPlayingTable().thisPlayer.btn_duoibai.setVisibility(View.GONE);
                                getPlayingTable().thisPlayer.btn_chiubai.setVisibility(View.GONE);
                                for (PlayingTableChan.Player player : getPlayingTable().players) {
                                    player.savatar.stop();
                                }
                                if (T == 24)
                                    getPlayingTable().getPlayer(N).startTurnCounting(3);
                                else if (T == 25) {
                                    getPlayingTable().getPlayer(N).startTurnCounting(1);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
                //-------------------CC---------------------------------
                else if (Evt.equals("cc")) {
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {
                            try {
                                int CI = jobject.getInt("CI");//card index
                                int T = jobject.getInt("T");
                                boolean C = jobject.getBoolean(User.getSActivity().getString(R.string.dialog_ok));
                                String N = jobject.getString("N");
                                String NN = jobject.getString("NN");
                                // A T of 25 takes the bocbai path with CI. Any other T plays CI
                                // through danhbai, with zeros as first and third arguments and the
                                // player's own name last. requestChiu then follows in both cases,
                                // with CI, NN and the whole original message.
                                if (T == 25)
                                    getPlayingTable().getPlayer(N).bocbai(CI);
                                else {
                                    getPlayingTable().getPlayer(N).danhbai(0, CI, 0, NN, getPlayingTable().getPlayer(N).name);
                                }
                                getPlayingTable().getPlayer(N).requestChiu(CI, NN, jobject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
                //-------------------KG---------------------------------
                else if (Evt.equals("kg")) {
                    // The data string is parsed on the calling thread; a failure here posts
                    // nothing.
                    final JSONObject fobject = new JSONObject(jobject.getString("data"));
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {
                            // finishThisGame sits outside the try, so it runs even when a later
                            // key is missing; only the kg call on player N needs N, M, C, CE,
                            // ArrMark and G all present.
                            getPlayingTable().finishThisGame();
                            try {
                                String N = fobject.getString("N");
                                int M = fobject.getInt("M");
                                String C = fobject.getString("C");
                                String CE = fobject.getString("CE");
                                JSONArray ArrMark = fobject.getJSONArray("ArrMark");
                                int G = fobject.getInt("G");
                                // Players without a savatar are skipped when stopping animations.
                                for (PlayingTableChan.Player player : getPlayingTable().players) {
                                    if (player.savatar != null)
                                        player.savatar.stop();
                                }
                                getPlayingTable().getPlayer(N).kg(M, ArrMark, C, CE, G);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
                //-------------------FINISH---------------------------------
                else if (Evt.equals("finish")) {
                    // Unlike kg, the data string is parsed inside the Runnable, so a bad payload
                    // still leaves the calling thread waiting on the monitor below.
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {
                            try {
                                final JSONObject data = new JSONObject(jobject.getString("data"));
                                JSONArray Arr = data.getJSONArray("Arr");
                                for (PlayingTableChan.Player player : getPlayingTable().players) {
                                    if (player.savatar != null)
                                        player.savatar.stop();
                                }
                                int TC = data.getInt("TC");
                                if (data.getInt("C") == 0) {
                                    int poss = (getPlayingTable().players.indexOf(getPlayingTable().lastPlayer) + 1) % getPlayingTable().players.size();
                                    getPlayingTable().getPlayer(poss).bocbai(data.getInt("I"));
                                } else if (TC == 25) {
                                    int pos = (getPlayingTable().players.indexOf(getPlayingTable().lastPlayer) + 1) % getPlayingTable().players.size();
                                    getPlayingTable().getPlayer(pos).bocbai(data.getInt("I"));
                                } else {//danh bai
                                    getPlayingTable().lastPlayer.danhbai(0, data.getInt("I"), 0, data.getString("N"), getPlayingTable().lastPlayer.name);
                                }
                                // habaiu receives the whole Arr plus its last two elements
                                // separately, along with C; for a five-element Arr those are the
                                // values at indices 3 and 4.
                                getPlayingTable().getPlayer(data.getString("N")).habaiu(Arr, Arr.getInt(Arr.length() - 2), Arr.getInt(Arr.length() - 1), data.getInt("C"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    // This blocks the same way as lc: the thread holds here until
                    // SActivity.monitor is notified, and an interrupt just logs and moves on.
                    synchronized (SActivity.monitor) {
                        Log.i("CHAN THREAD", "LOCK");
                        try {
                            SActivity.monitor.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Log.i("CHAN THREAD", "UNLOCK");
                    }
                } else if (Evt.equals("thongbao")) {

                } else if (Evt.equals("0")) {//thong bao pop up
                    // The data field is shown as-is in a short toast.
                    final String sMsg = jobject.getString("data");
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {
                            getPlayingTable().showShortToast(sMsg);
                        }
                    });
                } else if (Evt.equals("am")) {//thong bao cong tien
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {
                            try {
                                // nhanAGtuServer on player N receives the amount M.
                                getPlayingTable().getPlayer(jobject.getString("N")).nhanAGtuServer(jobject.getInt("M"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } else if (Evt.equals("chattable")) {
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {
                            try {
                                // When getPlayer returns null, the event is dropped. A non-empty
                                // Data is shown as chat; an empty one is sent as an emoticon with
                                // NName and T.
                                PlayingTableChan.Player player = getPlayingTable().getPlayer(jobject.getString("Name"));
                                if (player != null) {
                                    if (jobject.getString("Data").length() > 0) {
                                        player.chat(jobject.getString("Data"));
                                    } else {
                                        player.sendEmoticon(jobject.getString("NName"), jobject.getString("T"));
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    });
                } else if (Evt.equals("100")) {
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {
                            try {
                                // The text shown comes from the "cmd" field.
                                String error = jobject.getString("cmd");
                                getPlayingTable().showShortToast(error);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (Evt.equals("schat")) {
                    final JSONObject obj = new JSONObject(jobject.getString("data"));
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {
                            try {
                                // Each line is prefixed and ends with a newline: Name "Bot" and
                                // Data "hi" append "  ► Bot: hi\n". The same Data also goes to
                                // showServerMsg.
                                getPlayingTable().chatboxappend("  ► " + obj.getString("Name") + ": " + obj.getString("Data") + "\n");
                                getPlayingTable().showServerMsg(obj.getString("Data"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    });
                } else if (Evt.equals("setting")) {
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {
                            try {
                                JSONObject obj = new JSONObject(jobject.getString("data"));
                                // An M of -1 selects the message path, and only the A text is
                                // shown. Any other M applies M, V, AG, T, G and F through
                                // changeTableProperty; the table's N and Id are not part of this
                                // update.
                                if (obj.getInt("M") != -1) {
                                    getPlayingTable().changeTableProperty(
                                            obj.getInt("M"),
                                            obj.getInt("V"),
                                            obj.getInt("AG"),
                                            obj.getInt("T"),
                                            obj.getInt("G"),
                                            obj.getInt("F")
                                    );
                                } else {
                                    getPlayingTable().showShortToast(obj.getString("A"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (Evt.equals("Error")) {
                    // The data field is shown as a toast, as for event "0".
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {
                            try {
                                getPlayingTable().showShortToast(jobject.getString("data"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            }
        } catch (JSONException e) {
            // Only JSONExceptions thrown on the calling thread reach this catch, while reading
            // evt, Name or a data payload. The message is then dropped after its stack trace is
            // printed.
            e.printStackTrace();
        }
    }
}
