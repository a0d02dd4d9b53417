/*
 * Maps a quick-chat slot index to a localized message for whichever game is active. The single
 * static method reads the shared static User.gameId to choose one family of eight string
 * resources, such as tala_chat or tienlen_chat. It then uses the slot position to pick chat1
 * through chat8 within that family. The text is resolved through the activity returned by
 * User.getSActivity(), so that activity must be non-null whenever a matching game and slot are
 * asked for. The class keeps no state of its own; each call depends only on its argument and on
 * User's static fields at that moment.
 */
package com.welvivio.game;

import com.selnovel.logic.User;
import com.welbera.hiap.R;

public class ChatMessage {
	/**
	 * Returns the chat line for slot position under the current game, or null when gameId matches
	 * none of the ten branches or position is outside 0 to 7. For example, gameId 8005 with
	 * position 2 yields the tienlen_chat3 string, while position 8 or -1 falls through every test
	 * and leaves the result null.
	 */
	public static  CharSequence getChatText(int position){
		// Starts as null so that any unmatched game or slot returns null; callers that display the
		// result need to handle that case.
		CharSequence strChatText = null;
		// Every game branch has the same shape: an index from 0 to 7 is mapped one-to-one onto
		// resource names whose numeric suffix is the index plus one. Only one branch, and so only
		// one getString call, runs per invocation.
		if (User.gameId == 8006) {
			if (position == 0){
				// Position 0 maps to suffix 1, so slot n always shows the resource ending in n +
				// 1.
				strChatText =User.getSActivity().getString(R.string.tala_chat1);
			}else if (position ==1) {
				strChatText = User.getSActivity().getString(R.string.tala_chat2);
			}else if (position == 2) {
				strChatText = User.getSActivity().getString(R.string.tala_chat3);
			}else if (position == 3) {
				strChatText = User.getSActivity().getString(R.string.tala_chat4);
			}else if (position == 4) {
				strChatText = User.getSActivity().getString(R.string.tala_chat5);
			}else if (position == 5) {
				strChatText =User.getSActivity().getString(R.string.tala_chat6);
			}else if (position ==6) {
				strChatText = User.getSActivity().getString(R.string.tala_chat7);
			}else if (position == 7) {
				strChatText = User.getSActivity().getString(R.string.tala_chat8);
			}
		}else if (User.gameId == 8005) {
			// gameId 8005 selects the tienlen_chat family; the index-to-suffix rule is the same as
			// above.
			if (position == 0){
				strChatText =User.getSActivity().getString(R.string.tienlen_chat1);
			}else if (position ==1) {
				strChatText = User.getSActivity().getString(R.string.tienlen_chat2);
			}else if (position == 2) {
				strChatText = User.getSActivity().getString(R.string.tienlen_chat3);
			}else if (position == 3) {
				strChatText = User.getSActivity().getString(R.string.tienlen_chat4);
			}else if (position == 4) {
				strChatText = User.getSActivity().getString(R.string.tienlen_chat5);
			}else if (position == 5) {
				strChatText = User.getSActivity().getString(R.string.tienlen_chat6);
			}else if (position == 6) {
				strChatText = User.getSActivity().getString(R.string.tienlen_chat7);
			}else if (position == 7) {
				strChatText = User.getSActivity().getString(R.string.tienlen_chat8);
			}
			
		}else if (User.gameId == 8012) {
			// gameId 8012 selects the sam_chat family.
			if (position == 0){
				strChatText =User.getSActivity().getString(R.string.sam_chat1);
			}else if (position ==1) {
				strChatText = User.getSActivity().getString(R.string.sam_chat2);
			}else if (position == 2) {
				strChatText = User.getSActivity().getString(R.string.sam_chat3);
			}else if (position == 3) {
				strChatText = User.getSActivity().getString(R.string.sam_chat4);
			}else if (position == 4) {
				strChatText = User.getSActivity().getString(R.string.sam_chat5);
			}else if (position == 5) {
				strChatText = User.getSActivity().getString(R.string.sam_chat6);
			}else if (position == 6) {
				strChatText = User.getSActivity().getString(R.string.sam_chat7);
			}else if (position == 7) {
				strChatText = User.getSActivity().getString(R.string.sam_chat8);
			}
		}else if (User.gameId == 8003) {
			// gameId 8003 selects the xito_chat family.
			if (position == 0){
				strChatText =User.getSActivity().getString(R.string.xito_chat1);
			}else if (position ==1) {
				strChatText = User.getSActivity().getString(R.string.xito_chat2);
			}else if (position == 2) {
				strChatText = User.getSActivity().getString(R.string.xito_chat3);
			}else if (position == 3) {
				strChatText = User.getSActivity().getString(R.string.xito_chat4);
			}else if (position == 4) {
				strChatText = User.getSActivity().getString(R.string.xito_chat5);
			}else if (position == 5) {
				strChatText = User.getSActivity().getString(R.string.xito_chat6);
			}else if (position == 6) {
				strChatText = User.getSActivity().getString(R.string.xito_chat7);
			}else if (position == 7) {
				strChatText = User.getSActivity().getString(R.string.xito_chat8);
			}
		}else if (User.gameId == 8008) {
			// gameId 8008 selects the poker_chat family.
			if (position == 0){
				strChatText =User.getSActivity().getString(R.string.poker_chat1);
			}else if (position ==1) {
				strChatText = User.getSActivity().getString(R.string.poker_chat2);
			}else if (position == 2) {
				strChatText = User.getSActivity().getString(R.string.poker_chat3);
			}else if (position == 3) {
				strChatText = User.getSActivity().getString(R.string.poker_chat4);
			}else if (position == 4) {
				strChatText = User.getSActivity().getString(R.string.poker_chat5);
			}else if (position == 5) {
				strChatText = User.getSActivity().getString(R.string.poker_chat6);
			}else if (position == 6) {
				strChatText = User.getSActivity().getString(R.string.poker_chat7);
			}else if (position == 7) {
				strChatText = User.getSActivity().getString(R.string.poker_chat8);
			}
		}else if (User.gameId == 8010) {
			// gameId 8010 selects the lieng_chat family.
			if (position == 0){
				strChatText =User.getSActivity().getString(R.string.lieng_chat1);
			}else if (position ==1) {
				strChatText = User.getSActivity().getString(R.string.lieng_chat2);
			}else if (position == 2) {
				strChatText = User.getSActivity().getString(R.string.lieng_chat3);
			}else if (position == 3) {
				strChatText = User.getSActivity().getString(R.string.lieng_chat4);
			}else if (position == 4) {
				strChatText = User.getSActivity().getString(R.string.lieng_chat5);
			}else if (position == 5) {
				strChatText = User.getSActivity().getString(R.string.lieng_chat6);
			}else if (position == 6) {
				strChatText = User.getSActivity().getString(R.string.lieng_chat7);
			}else if (position == 7) {
				strChatText = User.getSActivity().getString(R.string.lieng_chat8);
			}
		}else if (User.gameId == 8002) {
			// gameId 8002 selects the bacay_chat family.
			if (position == 0){
				strChatText =User.getSActivity().getString(R.string.bacay_chat1);
			}else if (position ==1) {
				strChatText = User.getSActivity().getString(R.string.bacay_chat2);
			}else if (position == 2) {
				strChatText = User.getSActivity().getString(R.string.bacay_chat3);
			}else if (position == 3) {
				strChatText = User.getSActivity().getString(R.string.bacay_chat4);
			}else if (position == 4) {
				strChatText = User.getSActivity().getString(R.string.bacay_chat5);
			}else if (position == 5) {
				strChatText = User.getSActivity().getString(R.string.bacay_chat6);
			}else if (position == 6) {
				strChatText = User.getSActivity().getString(R.string.bacay_chat7);
			}else if (position == 7) {
				strChatText = User.getSActivity().getString(R.string.bacay_chat8);
			}
		}else if (User.gameId == 8004) {
			// gameId 8004 selects the binh_chat family.
			if (position == 0){
				strChatText =User.getSActivity().getString(R.string.binh_chat1);
			}else if (position ==1) {
				strChatText = User.getSActivity().getString(R.string.binh_chat2);
			}else if (position == 2) {
				strChatText = User.getSActivity().getString(R.string.binh_chat3);
			}else if (position == 3) {
				strChatText = User.getSActivity().getString(R.string.binh_chat4);
			}else if (position == 4) {
				strChatText = User.getSActivity().getString(R.string.binh_chat5);
			}else if (position == 5) {
				strChatText = User.getSActivity().getString(R.string.binh_chat6);
			}else if (position == 6) {
				strChatText = User.getSActivity().getString(R.string.binh_chat7);
			}else if (position == 7) {
				strChatText = User.getSActivity().getString(R.string.binh_chat8);
			}
		}else if (User.gameId == 8007) {
			// gameId 8007 selects the chan_chat family.
			if (position == 0){
				strChatText =User.getSActivity().getString(R.string.chan_chat1);
			}else if (position ==1) {
				strChatText = User.getSActivity().getString(R.string.chan_chat2);
			}else if (position == 2) {
				strChatText = User.getSActivity().getString(R.string.chan_chat3);
			}else if (position == 3) {
				strChatText = User.getSActivity().getString(R.string.chan_chat4);
			}else if (position == 4) {
				strChatText = User.getSActivity().getString(R.string.chan_chat5);
			}else if (position == 5) {
				strChatText = User.getSActivity().getString(R.string.chan_chat6);
			}else if (position == 6) {
				strChatText = User.getSActivity().getString(R.string.chan_chat7);
			}else if (position == 7) {
				strChatText = User.getSActivity().getString(R.string.chan_chat8);
			}
		}else if (User.gameId == 8013) {
			// gameId 8013 selects the xocdia_chat family. Any other game id skips every branch and
			// returns null.
			if (position == 0){
				strChatText =User.getSActivity().getString(R.string.xocdia_chat1);
			}else if (position ==1) {
				strChatText = User.getSActivity().getString(R.string.xocdia_chat2);
			}else if (position == 2) {
				strChatText = User.getSActivity().getString(R.string.xocdia_chat3);
			}else if (position == 3) {
				strChatText = User.getSActivity().getString(R.string.xocdia_chat4);
			}else if (position == 4) {
				strChatText = User.getSActivity().getString(R.string.xocdia_chat5);
			}else if (position == 5) {
				strChatText = User.getSActivity().getString(R.string.xocdia_chat6);
			}else if (position == 6) {
				strChatText = User.getSActivity().getString(R.string.xocdia_chat7);
			}else if (position == 7) {
				strChatText = User.getSActivity().getString(R.string.xocdia_chat8);
			}
		}
		// getString resolves the text immediately against the activity's current resources, so the
		// returned value reflects the locale in effect at call time rather than tracking later
		// changes.
		return strChatText;
	}
}
