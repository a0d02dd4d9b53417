package com.selnovel.game.tala;

import org.json.JSONArray;

/**
 * Calls habai on the named player with jcards; any failure, including an unknown player, is
 * printed and dropped.
 */
class GameNetworkTala$17$1 implements Runnable {
	final GameNetworkTala$17 outer;
    private final String name;
    private final JSONArray jcards;

    GameNetworkTala$17$1(GameNetworkTala$17 o, String s, JSONArray array) {
		name = s;
		jcards = array;
		outer = o;
	}

	public void run() {
        try {
            GameNetworkTala.getPlayingTable().getPlayer(name).habai(jcards);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
