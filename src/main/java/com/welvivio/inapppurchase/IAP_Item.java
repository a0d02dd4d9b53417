package com.welvivio.inapppurchase;

import java.util.Arrays;
import java.util.List;

/**
 * The in-app products on sale: the product ids InAppPurchase queries from the store, one card
 * each. Titles and prices come from the store's answer.
 */
public class IAP_Item {

	public static final List<String> list = Arrays.asList("gold_pack_1", "gold_pack_2",
			"gold_pack_3", "gold_pack_4");
}
