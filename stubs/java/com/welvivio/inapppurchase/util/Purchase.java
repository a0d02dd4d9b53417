// Stand-in for the in-app billing helper (outside code that cannot be had here): one purchase of
// a product, with the developer payload given when it was bought.
package com.welvivio.inapppurchase.util;

public class Purchase {

	private final String sku;
	private final String developerPayload;

	public Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	@Override
	public String toString() {
		return "Purchase: " + sku + " (payload: " + developerPayload + ")";
	}
}
