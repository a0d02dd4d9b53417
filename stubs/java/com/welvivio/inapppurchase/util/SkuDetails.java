// Stand-in for the in-app billing helper (outside code that cannot be had here): the store's
// description of one product.
package com.welvivio.inapppurchase.util;

public class SkuDetails {

	private final String sku;
	private final String title;
	private final String price;

	public SkuDetails(String sku, String title, String price) {
		this.sku = sku;
		this.title = title;
		this.price = price;
	}

	public String getSku() {
		return sku;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	@Override
	public String toString() {
		return "SkuDetails: " + sku + " " + title + " " + price;
	}
}
