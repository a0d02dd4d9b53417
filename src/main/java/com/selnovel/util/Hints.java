package com.selnovel.util;

import java.util.ArrayList;

/**
 * Tips the lobby shows in the message bar while the server sends none. Each tip carries its
 * Vietnamese and English text; showServerMsg keeps the player's language (UtilGame.getlocalstring).
 */
public class Hints extends ArrayList<String> {
	private static final long serialVersionUID = 1L;
	private static Hints instance;

	private Hints() {
		add("<vi>Bật hoặc tắt âm thanh trong phần Cài đặt.</vi><en>Turn the sound on or off in Settings.</en>");
		add("<vi>Không muốn nhận lời mời vào bàn? Tắt nhận lời mời trong phần Cài đặt.</vi>"
				+ "<en>Don't want table invitations? Turn them off in Settings.</en>");
		add("<vi>Xem hộp thư để nhận quà và tin nhắn.</vi><en>Check your mailbox for gifts and messages.</en>");
		add("<vi>Chạm vào một bàn để vào chơi, hoặc tự tạo bàn với mức cược bạn muốn.</vi>"
				+ "<en>Tap a table to join, or create your own with the stake you like.</en>");
		add("<vi>Vào chơi mỗi ngày để nhận thưởng hằng ngày.</vi><en>Play every day to get the daily bonus.</en>");
		add("<vi>Xem bảng xếp hạng để biết ai đang dẫn đầu.</vi><en>See the rankings to find out who leads.</en>");
	}

	public static synchronized Hints getInstance() {
		if (instance == null) {
			instance = new Hints();
		}
		return instance;
	}

	public static String getItem(int index) {
		return getInstance().get(index);
	}
}
