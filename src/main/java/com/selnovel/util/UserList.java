package com.selnovel.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Player names the lobby seats at the tables it shows besides the server's own.
 */
public class UserList {
	private static final List<String> NAMES = Collections.unmodifiableList(Arrays.asList(
			"hoangtu_bongdem", "meo_con", "tieu_thu", "kiemkhach", "bachthu", "chu_be_rong",
			"anh_ba_sg", "gio_mua_he", "thanbai_99", "co_tien", "bo_doi_cu", "thuyen_giay",
			"hoa_sua", "la_vang", "nang_mai", "ca_heo", "den_long", "ho_tram", "traibanlong",
			"sao_bang", "tuyet_trang", "rong_lua", "muoi_tieu", "dao_phai", "ongvang",
			"hat_de", "cay_si", "suong_som", "trang_khuyet", "lua_ngo"));

	public static List<String> getList() {
		return NAMES;
	}
}
