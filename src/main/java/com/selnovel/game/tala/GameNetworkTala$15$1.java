package com.selnovel.game.tala;

import org.json.JSONObject;

/**
 * Calls anbai on player N with C; any failure, including an unknown player, is printed and
 * dropped.
 */
class GameNetworkTala$15$1 implements Runnable {
	final GameNetworkTala$15 outer;
    private final JSONObject jobject;

    GameNetworkTala$15$1(GameNetworkTala$15 o, JSONObject object) {
		jobject = object;
		outer = o;
	}

	public void run() {
        try {
            GameNetworkTala.getPlayingTable().getPlayer(jobject.getString("N")).anbai(jobject.getInt("C"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
