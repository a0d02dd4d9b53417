package com.selnovel.game.tala;

import org.json.JSONObject;

/**
 * Calls guibai on player N with Arr; any failure, including an unknown player, is printed and
 * dropped.
 */
class GameNetworkTala$16$1 implements Runnable {
	final GameNetworkTala$16 outer;
    private final JSONObject jobject;

    GameNetworkTala$16$1(GameNetworkTala$16 o, JSONObject object) {
		jobject = object;
		outer = o;
	}

	public void run() {
        try {
            GameNetworkTala.getPlayingTable().getPlayer(jobject.getString("N")).guibai(jobject.getJSONArray("Arr"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
