package com.selnovel.game.tala;

import org.json.JSONObject;

/**
 * Calls bocbai on player N with C; any failure, including an unknown player, is printed and
 * dropped.
 */
class GameNetworkTala$14$1 implements Runnable {
	final GameNetworkTala$14 outer;
    private final JSONObject jobject;

    GameNetworkTala$14$1(GameNetworkTala$14 o, JSONObject object) {
		jobject = object;
		outer = o;
	}

	public void run() {
        try {
            GameNetworkTala.getPlayingTable().getPlayer(jobject.getString("N")).bocbai(jobject.getInt("C"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
