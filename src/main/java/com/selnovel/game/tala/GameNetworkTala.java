/*
 * Turns game events for one card table, each a JSON object with an "evt" name, into changes on the
 * shared playing table that User holds. updateDataGame reads the event on the calling thread and
 * parses what it needs there, then posts the work that touches views to that table's Handler.
 * Runnables posted to the same Handler run in the order they were posted, so one event's steps
 * stay in sequence. After each event, while a table exists, the calling thread waits on
 * SActivity.monitor for a time set by the event, so the next event arrives after the current one
 * has had time to show.
 */
package com.selnovel.game.tala;

import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnovel.logic.User;
import com.selnovel.util.Log;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameNetworkTala {
    /**
     * Returns null when User has no playing table; otherwise casts it, so the table User holds
     * must be a PlayingTableTala or a ClassCastException is thrown.
     */
    static PlayingTableTala getPlayingTable() {
        return (User.getPlayingtable() != null) ? (PlayingTableTala) User.getPlayingtable() : null;
    }

    /**
     * Dereferences the table with no null check, so callers must first make sure a table exists,
     * for example through User.gotoGame or the null check that guards the table events further
     * down.
     */
    static Handler getPlayingTableHandler() {
        return getPlayingTable().getHandler();
    }

    /**
     * Dispatches on "evt". Table-setup events (ctable, stable, vtable, rjtable) are handled first,
     * and may create the table through User.gotoGame. All other events, and the monitor wait, run
     * only if a table exists afterwards. A JSONException thrown on this thread leaves the method
     * through the final catch, so the monitor wait is skipped for that event.
     */
    public static void updateDataGame(JSONObject jobject) {
        try {
            JSONObject data;
            // A missing "evt" key throws a JSONException that the outer catch handles, so nothing
            // is posted and no wait happens.
            String evt = jobject.getString("evt");
            Log.d("gnetwork Tala", "sJon=" + jobject);
            Log.d("gnetwork Tala", "Evt=" + evt);
            if (evt.equals("ctable")) {
                // The nested "data" string is parsed before the game screen opens, so malformed
                // data stops the event before gotoGame runs.
                data = new JSONObject(jobject.getString("data"));
                User.gotoGame();
                // The Handler comes from the table, so the code relies on gotoGame having made a
                // table available by this point.
                getPlayingTableHandler().post(new Runnable() {
                    public void run() {
                        try {
                            // Only the first entry of ArrP is read here. Any further entries are
                            // ignored for this event.
                            JSONObject dt = (JSONObject) data.getJSONArray("ArrP").get(0);
                            // The state is reset and the table cleared before any player is added,
                            // so no player from an earlier table stays in the list.
                            getPlayingTable().state = PlayingTableTala.State.S0;
                            getPlayingTable().clearTable();
                            // Av defaults to -1 when absent and is used only for the avatar below.
                            int av = -1;
                            if (dt.has("Av")) {
                                av = (int) dt.getInt("Av");
                            }
                            getPlayingTable().setTableProperty(
                                    data.getString("N"),
                                    data.getInt("M"),
                                    data.getInt("Id"),
                                    data.getInt("AG"),
                                    data.getInt("V")
                            );
                            long fId = 0;

                            if (dt.has("FId")) {
                                fId = dt.getLong("FId");
                            }
                            // A positive FId wins as the avatar id in decimal text. For example,
                            // FId 12345 gives "12345". A missing or zero FId falls back to
                            // buildAvatar(Url, Av), so Url must be present in that case.
                            String aId = fId > 0 ? "" + fId : SActivity.buildAvatar(dt.getString("Url"), av);
                            getPlayingTable().addPlayer(
                                    dt.getString("N"),
                                    dt.getInt("AG"),
                                    dt.getInt("LQ"),
                                    dt.getInt("VIP"),
                                    dt.getBoolean("isStart"),
                                    dt.getInt("IK"),
                                    aId,
                                    dt.getString("sIP")
                            );
                            // Positions are laid out after the player is added. The table's
                            // thisPlayer is then flagged host before the ready state is redrawn,
                            // so the ready display can reflect host status.
                            getPlayingTable().updateAllPlayerPosition();
                            getPlayingTable().thisPlayer.isHost = true;
                            getPlayingTable().updateReadyStatus();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (evt.equals("stable")) {
                // With no table, the game screen is opened. With a table, a runnable that stands
                // every player up and leaves viewing mode is posted first, so the same Handler
                // runs it before the rebuild posted below.
                if (getPlayingTable() == null) {
                    User.gotoGame();
                } else {
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {
                            for (PlayingTableTala.Player pl : getPlayingTable().players) {
                                pl.standUp();
                            }
                            getPlayingTable().setPlayingTableInViewingState(false);
                        }
                    });
                }
                // Parsed after the branch above, so a malformed payload here stops the event after
                // the stand-up runnable may already have been posted.
                data = new JSONObject(jobject.getString("data"));
                // Rebuilds the table from scratch: it sets state S0, clears the table, sets the
                // properties and adds players in ArrP order.
                getPlayingTableHandler().post(new Runnable() {
                    public void run() {
                        try {
                            getPlayingTable().state = PlayingTableTala.State.S0;
                            JSONArray arrPlayer = data.getJSONArray("ArrP");
                            Log.d("Tala", "ArrP=" + arrPlayer);
                            getPlayingTable().clearTable();
                            getPlayingTable().setTableProperty(
                                    data.getString("N"),
                                    data.getInt("M"),
                                    data.getInt("Id"),
                                    data.getInt("AG"),
                                    data.getInt("V")
                            );
                            // Each ArrP entry goes through the same avatar rule as a single-player
                            // create.
                            for (int i = 0; i < arrPlayer.length(); i++) {
                                JSONObject dt = (JSONObject) arrPlayer.get(i);
                                int av = -1;
                                if (dt.has("Av")) {
                                    av = (int) dt.getInt("Av");
                                }
                                long fId = 0;

                                if (dt.has("FId")) {
                                    fId = dt.getLong("FId");
                                }
                                String aId = fId > 0 ? "" + fId : SActivity.buildAvatar(dt.getString("Url"), av);
                                getPlayingTable().addPlayer(
                                        dt.getString("N"),
                                        dt.getInt("AG"),
                                        dt.getInt("LQ"),
                                        dt.getInt("VIP"),
                                        dt.getBoolean("isStart"),
                                        dt.getInt("IK"),
                                        aId,
                                        dt.getString("sIP")
                                );
                            }
                            getPlayingTable().updateAllPlayerPosition();
                            getPlayingTable().updateReadyStatus();
                            // Of the setup events here, only this one starts the quit-game
                            // counter.
                            getPlayingTable().startCountingQuitGame();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (evt.equals("vtable")) {// viewing mode
                // Viewing mode. The local user is added first with their own profile, and the
                // seated players follow in ArrP order.
                data = new JSONObject(jobject.getString("data"));
                User.gotoGame();
                getPlayingTableHandler().post(new Runnable() {
                    public void run() {
                        try {
                            JSONArray arrPlayer = data.getJSONArray("ArrP");
                            // State S1 is set before clearTable, as rjtable does, whereas ctable
                            // and stable use S0.
                            getPlayingTable().state = PlayingTableTala.State.S1;
                            getPlayingTable().clearTable();
                            getPlayingTable().setTableProperty(
                                    data.getString("N"),
                                    data.getInt("M"),
                                    data.getInt("Id"),
                                    data.getInt("AG"),
                                    data.getInt("V")
                            );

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

                            // The 9-argument addPlayer also receives the length of each player's
                            // "Arr" array. The key is required, so a missing "Arr" aborts the rest
                            // of this runnable.
                            for (int i = 0; i < arrPlayer.length(); i++) {
                                JSONObject dt = (JSONObject) arrPlayer.get(i);
                                int av = -1;
                                if (dt.has("Av")) {
                                    av = (int) dt.getInt("Av");
                                }
                                long fId = 0;
                                if (dt.has("FId")) {
                                    fId = dt.getLong("FId");
                                }
                                String aId = fId > 0 ? "" + fId : SActivity.buildAvatar(dt.getString("Url"), av);
                                getPlayingTable().addPlayer(
                                        dt.getString("N"),
                                        dt.getInt("AG"),
                                        dt.getInt("LQ"),
                                        dt.getInt("VIP"),
                                        dt.getBoolean("isStart"),
                                        dt.getInt("IK"),
                                        aId,
                                        dt.getString("sIP"),
                                        dt.getJSONArray("Arr").length()
                                );
                            }

                            getPlayingTable().updateAllPlayerPosition();
                            getPlayingTable().updateReadyStatus();
                            // Viewing mode is switched on only after players are placed and the
                            // ready status drawn.
                            getPlayingTable().setPlayingTableInViewingState(true);

                            //a = 0 for thisPlayer
                            for (int a = 1; a < arrPlayer.length() + 1; a++) {//viewing mode quyet dinh can startGame cho player nao
                                // Index a runs from 1 to ArrP length because index 0 is the local
                                // viewer. For example, 3 seated players give a = 1, 2, 3. Each
                                // gets startGame(null, false), so no cards are passed in.
                                getPlayingTable().players.get(a).startGame(null, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (evt.equals("rjtable")) {
                // Rejoin into a running game. The whole table, hands, discards and turn are
                // rebuilt from the snapshot in "data".
                data = new JSONObject(jobject.getString("data"));
                User.gotoGame();
                getPlayingTableHandler().post(new Runnable() {

                    public void run() {
                        try {
                            JSONArray arrPlayer = data.getJSONArray("ArrP");
                            getPlayingTable().state = PlayingTableTala.State.S1;
                            getPlayingTable().clearTable();
                            getPlayingTable().setTableProperty(
                                    data.getString("N"),
                                    data.getInt("M"),
                                    data.getInt("Id"),
                                    data.getInt("AG"),
                                    data.getInt("V")
                            );

                            for (int i = 0; i < arrPlayer.length(); i++) {
                                JSONObject dt = (JSONObject) arrPlayer.get(i);
                                int av = -1;
                                if (dt.has("Av")) {
                                    av = (int) dt.getInt("Av");
                                }
                                long fId = 0;
                                if (dt.has("FId")) {
                                    fId = dt.getLong("FId");
                                }
                                String aId = fId > 0 ? "" + fId : SActivity.buildAvatar(dt.getString("Url"), av);
                                // The local user is matched case-insensitively by name. That entry
                                // uses the local profile with fixed isStart, IK and sIP values,
                                // while the others use the payload and their "Arr" length.
                                if (dt.getString("N").equalsIgnoreCase(User.getInstance().getInGameName())) {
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
                                } else
                                    getPlayingTable().addPlayer(
                                            dt.getString("N"),
                                            dt.getInt("AG"),
                                            dt.getInt("LQ"),
                                            dt.getInt("VIP"),
                                            dt.getBoolean("isStart"),
                                            dt.getInt("IK"),
                                            aId,
                                            dt.getString("sIP"),
                                            dt.getJSONArray("Arr").length()
                                    );
                            }
                            getPlayingTable().updateAllPlayerPosition();
                            // Viewing mode is turned off to reset it, since a rejoining player is
                            // seated rather than watching.
                            getPlayingTable().setPlayingTableInViewingState(false);//Reset

                            // lastPlayer is looked up by the "LN" name and may be null if no
                            // player has that name.
                            getPlayingTable().lastPlayer = getPlayingTable().getPlayer(data.getString("LN"));

                            // cardTaken adds up every player's ArrD length. deckHas adds up every
                            // Arr length plus the length of every meld in ArrH. Both feed the
                            // remaining-card count below.
                            int cardTaken = 0;
                            int deckHas = 0;
                            for (int i = 0; i < arrPlayer.length(); i++) {
                                JSONObject dt = (JSONObject) arrPlayer.get(i);
                                JSONArray arrayCards = dt.getJSONArray("Arr");
                                JSONArray arrDrawn = dt.getJSONArray("ArrD");
                                JSONArray arrHand = dt.getJSONArray("ArrH");

                                cardTaken += arrDrawn.length();
                                deckHas += arrayCards.length();

                                // players.get(i) is paired with ArrP index i, so this relies on
                                // the first loop having added players in the same order as ArrP.
                                // Cards go to startGame first and are then applied through
                                // baidadanh (ArrD) and baidaan (Arr).
                                getPlayingTable().players.get(i).startGame(arrayCards, false);
                                getPlayingTable().players.get(i).baidadanh(arrDrawn);
                                getPlayingTable().players.get(i).baidaan(arrayCards);
                                if (arrHand.length() > 0) {
                                    for (int j = 0; j < arrHand.length(); j++) {
                                        // Every meld array in ArrH goes to baidaha with the same
                                        // top-level CA value.
                                        getPlayingTable().players.get(i).baidaha(arrHand.getJSONArray(j), data.getInt("CA"));
                                        deckHas += arrHand.getJSONArray(j).length();
                                    }
                                }
                            }
                            // The player named CN resumes the turn: turn counting starts with CA
                            // and the avatar timer with CT. An unknown CN throws a
                            // NullPointerException, which this catch does not handle.
                            getPlayingTable().getPlayer(data.getString("CN")).startTurnCounting(data.getInt("CA"));
                            getPlayingTable().getPlayer(data.getString("CN")).savatar.start(data.getInt("CT"));
                            // Worked example with 4 players and cardTaken 6: if deckHas is 36 (36
                            // % 9 == 0), remainingCards is 4*4-6 = 10. If deckHas is 37, it is
                            // 4*4-6-1 = 9.
                            if (deckHas % 9 == 0) {
                                getPlayingTable().remainingCards = getPlayingTable().players.size() * 4 - cardTaken;
                            } else {
                                getPlayingTable().remainingCards = getPlayingTable().players.size() * 4 - cardTaken - 1;
                            }
                            // The deck label shows the count computed just above as text.
                            getPlayingTable().deckImg.setText("" + getPlayingTable().remainingCards);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            // Events below need an existing table. If none exists, they are dropped and the
            // monitor wait is skipped too.
            if (getPlayingTable() != null) {
                // This starting value is always replaced in the synchronized block below, before
                // the wait.
                int monitorWaitms = 100;
                // The joining player's data is parsed on this thread, so a malformed payload
                // throws before anything is posted.
                if (evt.equals("jtable")) {
                    final JSONObject jpl = new JSONObject(jobject.getString("data"));
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {
                            try {
                                // The table is checked again when the runnable runs, because it
                                // may have been left between posting and running.
                                if (getPlayingTable() != null) {
                                    getPlayingTable().state = PlayingTableTala.State.S0;
                                    int av = -1;
                                    if (jpl.has("Av")) {
                                        av = (int) jpl.getInt("Av");
                                    }
                                    long fId = 0;
                                    if (jpl.has("FId")) {
                                        fId = jpl.getLong("FId");
                                    }
                                    String aId = fId > 0 ? "" + fId : SActivity.buildAvatar(jpl.getString("Url"), av);
                                    getPlayingTable().addPlayer(
                                            jpl.getString("N"),
                                            jpl.getInt("AG"),
                                            jpl.getInt("LQ"),
                                            jpl.getInt("VIP"),
                                            jpl.getBoolean("isStart"),
                                            jpl.getInt("IK"),
                                            aId,
                                            jpl.getString("sIP")
                                    );
                                    // A free position is chosen by default. When the table now has
                                    // exactly 2 players, the knock sound plays and seat 2 is used
                                    // instead.
                                    int seatChoice = getPlayingTable().getFreePos();
                                    if (getPlayingTable().players.size() == 2) {
                                        getPlayingTable().playSound(R.raw.knock);
                                        seatChoice = 2;
                                    }
                                    // The player just added is taken to be the last element of
                                    // players, which is the one given the seat.
                                    getPlayingTable().players.get(getPlayingTable().players.size() - 1).take_a_seat(seatChoice);
                                    getPlayingTable().checkColiisionIP();
                                    getPlayingTable().updateReadyStatus();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (evt.equals("rtable")) {
                    // The ready flag goes to the named player. If that name is no longer at the
                    // table, getPlayer's null result makes setReady throw a NullPointerException,
                    // which is swallowed.
                    final String uname = jobject.getString("Name");
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {
                            if (getPlayingTable() != null) {
                                try {
                                    getPlayingTable().getPlayer(uname).setReady(true);
                                } catch (NullPointerException e) {
                                    // player already gone
                                }
                            }
                        }
                    });
                } else if (evt.equals("ltable")) {
                    // Three cases. If the table has one player, the table is left. If the local
                    // user is the one leaving, the local user leaves. Otherwise only that player
                    // is removed.
                    final String uname = jobject.getString("Name");
                    // The size is read on the calling thread before posting, so it reflects the
                    // list as it is when the event arrives.
                    if (getPlayingTable().players.size() == 1) {
                        getPlayingTableHandler().post(new Runnable() {
                            public void run() {
                                if (getPlayingTable() != null) {
                                    getPlayingTable().leaveTable();
                                }
                            }
                        });
                    } else if (User.getInstance().getInGameName().equals(uname)) {
                        // The local in-game name is cleared on this thread before posting, so
                        // later name comparisons no longer match the local user.
                        User.getInstance().setInGameName("");
                        getPlayingTableHandler().post(new Runnable() {
                            public void run() {
                                if (getPlayingTable() != null) {
                                    // During a game (state S1) a seated player goes through
                                    // forcedLeaveTable. A viewer, or any player outside S1, takes
                                    // the normal leaveTable.
                                    if (getPlayingTable().state == PlayingTableTala.State.S1 && !getPlayingTable().thisPlayer.viewing) {
                                        getPlayingTable().forcedLeaveTable();
                                    } else {
                                        getPlayingTable().leaveTable();
                                    }
                                }
                            }
                        });
                    } else {
                        getPlayingTableHandler().post(new Runnable() {
                            public void run() {
                                if (getPlayingTable() != null) {
                                    // Ready status is redrawn after removal, so it counts only the
                                    // players who remain.
                                    getPlayingTable().removePlayer(uname);
                                    getPlayingTable().updateReadyStatus();
                                }
                            }
                        });
                    }
                } else if (evt.equals("cctable")) {
                    // Marks the named player as host. An unknown name makes getPlayer's null
                    // result throw, and the exception is dropped.
                    final String name = jobject.getString("Name");
                    Log.i("Tala", name + " là chủ bàn");
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {
                            try {
                                if (getPlayingTable() != null) {
                                    getPlayingTable().getPlayer(name).setHost();
                                }
                            } catch (NullPointerException e) {

                            }
                        }
                    });
                } else if (evt.equals("lc")) {//Bat dau phat bai
                    // Game start. The same card array goes to every player's startGame with true,
                    // and the player named NName starts the first turn count with 2.
                    final String name = jobject.getString("NName");
                    final JSONArray jcards = jobject.getJSONArray("Arr");
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {
                            if (getPlayingTable() != null) {
                                getPlayingTable().updateAllPlayerPosition();
                                // The leave button is hidden and the state set to S1 before cards
                                // are handed out.
                                getPlayingTable().btnLeaveTable.setVisibility(View.INVISIBLE);
                                getPlayingTable().state = PlayingTableTala.State.S1;
                                // A card array longer than 10 is reported: the login name and the
                                // whole event are sent through sendEmail. The game still starts
                                // with the cards as they are.
                                if (jcards.length() > 10) {
                                    String email = "user: " + User.getInstance().getLoginname() + "\n";
                                    email += "Tá lả Lỗi startgame\n";
                                    email += jobject;
                                    User.getInstance().sendEmail("dev_contact", email);
                                }
                                for (PlayingTableTala.Player pl : getPlayingTable().players) {
                                    pl.startGame(jcards, true);
                                }
                                getPlayingTable().updateReadyStatus();
                                try {
                                    // A missing NName player produces a NullPointerException here
                                    // that is swallowed, so the deal still completes.
                                    getPlayingTable().getPlayer(name).startTurnCounting(2);
                                } catch (NullPointerException e) {
                                    // player already gone
                                }
                            }
                        }
                    });

                } else if (evt.equals("dc")) {
                    System.out.println("rjtabl ===> DC");
                    // Each of these move events is wrapped in a runnable that finds the player
                    // when it runs on the Handler, not when the event arrives.
                    getPlayingTableHandler().post(new DanhBai(jobject));
                } else if (evt.equals("bc")) {
                    System.out.println("rjtabl ===> BC");
                    getPlayingTableHandler().post(new BocBai(jobject));
                } else if (evt.equals("ac")) {
                    getPlayingTableHandler().post(new AnBai(jobject));

                } else if (evt.equals("gc")) { // GuiBai
                    System.out.println("rjtabl ===> GC2");
                    getPlayingTableHandler().post(new GuiBai(jobject));
                } else if (evt.equals("hc")) { //HaBai
                    System.out.println("rjtabl ===> HC2");
                    // For hc the name and cards are taken out here, so a missing key aborts the
                    // event on this thread before anything is posted.
                    final String name = jobject.getString("N");
                    final JSONArray jcards = jobject.getJSONArray("Arr");
                    getPlayingTableHandler().post(new HaBai(name, jcards));
                } else if (evt.equals("cc")) {
                    System.out.println("rjtabl ===> CC2");
                    getPlayingTableHandler().post(new ChuyenBaiDanh(jobject));
                } else if (evt.equals("finish")) {
                    // The payout list is parsed before posting. Every entry must have N, M, V, D,
                    // AG and ArrCard, or the runnable stops at the first entry that lacks one.
                    JSONArray jArr = new JSONArray(jobject.getString("data"));
                    // payout animation after the game ends
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {
                            try {
                                // The game is finished and flag u cleared before any result is
                                // shown.
                                getPlayingTable().finishThisGame();
                                getPlayingTable().u = false;

                                List<View> coins = new ArrayList<View>();
                                // A single pot image is created and moved to each winner in turn,
                                // so it ends up on the last player with a positive M.
                                ImageView coindeck = new ImageView(getPlayingTable());
                                coindeck.setImageResource(R.drawable.coin_light);
                                coindeck.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                // the last player who won money; the coins fly to this player
                                PlayingTableTala.Player pland = null;


                                for (int i = 0; i < jArr.length(); i++) {
                                    JSONObject jpl = jArr.getJSONObject(i);
                                    String nn = jpl.getString("N");
                                    int AG = jpl.getInt("M");
                                    int V = jpl.getInt("V");
                                    int D = jpl.getInt("D");
                                    int AG1 = jpl.getInt("AG");
                                    JSONArray ArrCard = jpl.getJSONArray("ArrCard");
                                    // A name not at the table makes getPlayer return null; that
                                    // entry is skipped and the rest of the payout goes on.
                                    PlayingTableTala.Player pl = getPlayingTable().getPlayer(nn);
                                    // A name not at the table makes getPlayer return null, so that
                                    // entry is skipped and the rest of the payout goes on.
                                    if (pl == null) continue;
                                    pl.setReady(false);
                                    if (pl instanceof PlayingTableTala.ThisPlayer) {
                                        System.out.println("thisPlayer");
                                    }

                                    // The result reaches the player as finish(V, D, AG, M,
                                    // ArrCard), with the M amount as the fourth argument.
                                    pl.finish(V, D, AG1, AG, ArrCard);

                                    // A coin is drawn only for players with negative M. Players
                                    // with M of zero get neither a coin nor the pot.
                                    if (AG < 0) {// when own money is negative
                                        ImageView coin = new ImageView(getPlayingTable());
                                        coin.setImageResource(R.drawable.coin_normal);
                                        coin.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(SActivity.dpyToPx(50), SActivity.dpyToPx(50));//50: hardcode size of the coin
                                        // The 50dp coin is centred on the point (31dp, 41dp) from
                                        // the player's position. That places its corner about
                                        // (6dp, 16dp) from pos, the same offset as the target
                                        // below.
                                        lp.leftMargin = pl.pos.x + SActivity.dpyToPx(31) - SActivity.dpyToPx(25);
                                        lp.topMargin = pl.pos.y + SActivity.dpyToPx(41) - SActivity.dpyToPx(25);
                                        getPlayingTable().chats_layer.addView(coin, lp);
                                        coins.add(coin);
                                    } else if (AG > 0) {
                                        // The 62dp pot is centred on the same point (31dp, 41dp),
                                        // so its corner sits about (0dp, 10dp) from the winner's
                                        // pos.
                                        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(SActivity.dpyToPx(62), SActivity.dpyToPx(62));//62: hardcode size of the pot
                                        llp.leftMargin = pl.pos.x + SActivity.dpyToPx(31) - SActivity.dpyToPx(31);
                                        llp.topMargin = pl.pos.y + SActivity.dpyToPx(41) - SActivity.dpyToPx(31);
                                        // The pot is removed before it is added again because a
                                        // View cannot be added while it still has a parent. This
                                        // also keeps it on only the latest winner.
                                        getPlayingTable().chats_layer.removeView(coindeck);
                                        getPlayingTable().chats_layer.addView(coindeck, llp);
                                        coindeck.setVisibility(View.INVISIBLE);
                                        // pland ends as the last positive-M entry in the list, and
                                        // every coin flies to that player.
                                        pland = pl;
                                    }
                                }
                                // With no winner no animation runs, and any coins added above stay
                                // in chats_layer.
                                if (pland == null) return;
                                // The target matches the coin's starting offset from pos, so each
                                // coin lands at the same spot on the winner that it started from
                                // on the loser.
                                int tx = pland.pos.x + SActivity.dpyToPx(6);//Hardcode size of the pland-thumnail view
                                int ty = pland.pos.y + SActivity.dpyToPx(16);
                                // Each coin gets two animators, x at index 2i and y at 2i+1. For
                                // example, 3 coins give an array of 6, and all of them run
                                // together.
                                ObjectAnimator[] movingCoins = new ObjectAnimator[coins.size() * 2];
                                for (int i = 0; i < coins.size(); i++) {
                                    View coin = coins.get(i);
                                    movingCoins[i * 2] = ObjectAnimator.ofFloat(coin, "x", (float) tx);
                                    movingCoins[i * 2 + 1] = ObjectAnimator.ofFloat(coin, "y", (float) ty);
                                    movingCoins[i * 2].setDuration(800);
                                    movingCoins[i * 2 + 1].setDuration(800);
                                }
                                AnimatorSet movingCoinsa = new AnimatorSet();
                                movingCoinsa.setInterpolator(new AccelerateDecelerateInterpolator());
                                movingCoinsa.playTogether(movingCoins);
                                // The coins start after 320ms and run for 800ms, so they arrive at
                                // about 1120ms. The pot animation starts at 1100ms, close to that
                                // moment.
                                movingCoinsa.setStartDelay(320);
                                movingCoinsa.addListener(new Animator.AnimatorListener() {

                                    public void onAnimationStart(Animator arg0) {
                                    }

                                    public void onAnimationRepeat(Animator arg0) {
                                    }

                                    // The coins are removed from the layer only when the whole set
                                    // ends. A cancelled set leaves them in place.
                                    public void onAnimationEnd(Animator arg0) {
                                        for (View coin : coins) {
                                            getPlayingTable().chats_layer.removeView(coin);
                                        }
                                    }

                                    public void onAnimationCancel(Animator arg0) {
                                    }
                                });
                                movingCoinsa.start();
                                // The pot stays hidden until its animation starts, then fades 0.5
                                // → 1 → 0 over 900ms and is removed at the end.
                                ObjectAnimator animDeckCoin = ObjectAnimator.ofFloat(coindeck, "alpha", 0.5f, 1f, 0f).setDuration(900);
                                animDeckCoin.setInterpolator(new AccelerateDecelerateInterpolator());
                                animDeckCoin.setStartDelay(1100);
                                animDeckCoin.addListener(new Animator.AnimatorListener() {

                                    public void onAnimationStart(Animator arg0) {
                                        coindeck.setVisibility(View.VISIBLE);
                                    }

                                    public void onAnimationRepeat(Animator arg0) {
                                    }

                                    public void onAnimationEnd(Animator arg0) {
                                        getPlayingTable().chats_layer.removeView(coindeck);
                                    }

                                    public void onAnimationCancel(Animator arg0) {
                                    }
                                });
                                animDeckCoin.start();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } else if (evt.equals("thongbao")) {
                    // nothing to do for this event
                } else if (evt.equals("0")) {
                    // Event "0" shows the "data" string as a short toast. This runnable has no
                    // null check on the table.
                    final String sMsg = jobject.getString("data");
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {
                            getPlayingTable().showShortToast(sMsg);
                        }
                    });
                } else if (evt.equals("am")) {
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {
                            if (getPlayingTable() != null) {
                                try {
                                    // The named player gets the M amount through nhanAGtuServer.
                                    // An unknown name causes a NullPointerException, which is
                                    // ignored.
                                    getPlayingTable().getPlayer(jobject.getString("N")).
                                            nhanAGtuServer(jobject.getInt("M"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (NullPointerException npe) {
                                    // player already gone
                                }
                            }
                        }
                    });
                } else if (evt.equals("chattable")) {
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {
                            if (getPlayingTable() != null) {
                                try {
                                    // A chat with non-empty Data shows as text. Otherwise it is an
                                    // emoticon built from NName and T. Events from unknown players
                                    // are dropped through the null check.
                                    PlayingTableTala.Player pl = getPlayingTable().getPlayer(jobject.getString("Name"));
                                    if (pl != null) {
                                        if (jobject.getString("Data").length() > 0)
                                            pl.chat(jobject.getString("Data"));
                                        else
                                            pl.sendEmoticon(jobject.getString("NName"), jobject.getString("T"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    // ignored
                                }
                            }
                        }
                    });
                } else if (evt.equals("100")) {
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {
                            if (getPlayingTable() != null) {
                                try {
                                    // Event "100" shows its "cmd" string as a short toast.
                                    String cmd = jobject.getString("cmd");
                                    getPlayingTable().showShortToast(cmd);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } else if (evt.equals("schat")) {
                    // The server chat is added to the chat box with a "  ► Name: " prefix and also
                    // passed to showServerMsg.
                    final JSONObject obj = new JSONObject(jobject.getString("data"));
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {
                            if (getPlayingTable() != null) {
                                try {
                                    getPlayingTable().chatboxappend("  ► " + obj.getString("Name") + ": " + obj.getString("Data") + "\n");
                                    getPlayingTable().showServerMsg(obj.getString("Data"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    // ignored
                                }
                            }
                        }
                    });
                } else if (evt.equals("setting")) {
                    getPlayingTableHandler().post(new Runnable() {
                        public void run() {
                            if (getPlayingTable() != null) {
                                try {
                                    // Unlike most events here, "data" is parsed inside the
                                    // runnable, so a malformed payload is printed there and the
                                    // monitor wait still happens.
                                    JSONObject obj = new JSONObject(jobject.getString("data"));
                                    // An M of -1 means the change was not applied: A is shown as a
                                    // toast instead, while any other M updates M, V and AG.
                                    if (obj.getInt("M") != -1)
                                        getPlayingTable().changeTableProperty(
                                                obj.getInt("M"),
                                                obj.getInt("V"),
                                                obj.getInt("AG")
                                        );
                                    else
                                        getPlayingTable().showShortToast(obj.getString("A"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    // ignored
                                }
                            }
                        }
                    });
                }
                // Throttles the reader thread: 800ms after lc, 2000ms after finish or rjtable,
                // 100ms otherwise. A notify on SActivity.monitor ends the wait early.
                synchronized (SActivity.monitor) {
                    if (evt.equals("lc")) {
                        monitorWaitms = 800;
                    } else if (evt.equals("finish") || evt.equals("rjtable")) {
                        monitorWaitms = 2000;
                    } else {
                        monitorWaitms = 100;
                    }
                    // The wait must run inside the synchronized block, since Object.wait requires
                    // holding the monitor's lock and throws IllegalMonitorStateException without
                    // it.
                    SActivity.monitor.wait(monitorWaitms);
                }

            }
        } catch (JSONException e) {
            // Parse failures on this thread end up here, so events after the failing read are not
            // posted and no wait happens.
            e.printStackTrace();
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
    }

    /**
     * Calls danhbai on player N with the discarded card C, the next player NN and CA (1 when NN may
     * take the card); any failure, including an unknown player, is printed and dropped.
     */
    static class DanhBai implements Runnable {
        private final JSONObject jobject;

        DanhBai(JSONObject object) {
            jobject = object;
        }

        /**
         * getPlayingTable is called at run time, so a table left after posting, or an unknown N,
         * throws inside the try and is only printed.
         */
        public void run() {
            try {
                GameNetworkTala.getPlayingTable().getPlayer(jobject.getString("N")).danhbai(
                    jobject.getInt("C"),
                    jobject.getString("NN"),
                    jobject.getInt("CA")
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls bocbai on player N with card C once the Handler runs it. A missing table, player or
     * key is caught and printed.
     */
    static class BocBai implements Runnable {
        private final JSONObject jobject;

        BocBai(JSONObject object) {
            jobject = object;
        }

        public void run() {
            try {
                GameNetworkTala.getPlayingTable().getPlayer(jobject.getString("N")).bocbai(jobject.getInt("C"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls anbai on player N with card C. Failures, including an unknown player, are printed and
     * dropped.
     */
    static class AnBai implements Runnable {
        private final JSONObject jobject;

        AnBai(JSONObject object) {
            jobject = object;
        }

        public void run() {
            try {
                GameNetworkTala.getPlayingTable().getPlayer(jobject.getString("N")).anbai(jobject.getInt("C"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the Arr card array to guibai on player N. The JSON is read only when the runnable
     * runs, so a missing key fails there.
     */
    static class GuiBai implements Runnable {
        private final JSONObject jobject;

        GuiBai(JSONObject object) {
            jobject = object;
        }

        public void run() {
            try {
                GameNetworkTala.getPlayingTable().getPlayer(jobject.getString("N")).guibai(jobject.getJSONArray("Arr"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the already-extracted name and cards and calls habai on that player. An unknown name
     * or missing table is caught and printed.
     */
    static class HaBai implements Runnable {
        private final String name;
        private final JSONArray jcards;

        HaBai(String s, JSONArray array) {
            name = s;
            jcards = array;
        }

        public void run() {
            try {
                GameNetworkTala.getPlayingTable().getPlayer(name).habai(jcards);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls chuyenbaidanh on player N with next name NN and card C. Any failure is printed and the
     * event is dropped.
     */
    static class ChuyenBaiDanh implements Runnable {
        private final JSONObject jobject;

        ChuyenBaiDanh(JSONObject object) {
            jobject = object;
        }

        public void run() {
            try {
                GameNetworkTala.getPlayingTable().getPlayer(jobject.getString("N")).chuyenbaidanh(
                    jobject.getString("NN"),
                    jobject.getInt("C")
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
