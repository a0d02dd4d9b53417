package com.selnovel.game.tala;

import org.json.JSONObject;

/**
 * Calls chuyenbaidanh on player N with NN and C; any failure, including an unknown player, is
 * printed and dropped.
 */
class GameNetworkTala$18$1 implements Runnable {
	final GameNetworkTala$18 outer;
    private final JSONObject jobject;

    GameNetworkTala$18$1(GameNetworkTala$18 o, JSONObject object) {
		jobject = object;
		outer = o;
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
