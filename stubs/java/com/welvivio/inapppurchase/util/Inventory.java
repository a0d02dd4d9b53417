// Stand-in for the in-app billing helper (outside code that cannot be had here): the products an
// inventory query found, by product id, in the order queried.
package com.welvivio.inapppurchase.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class Inventory {

	public Map<String, SkuDetails> mSkuMap = new LinkedHashMap<String, SkuDetails>();
}
