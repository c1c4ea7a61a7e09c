package com.evrivex.manga.view.business.module.purchase.util;

/**
 * One owned in-app item: its type ("inapp" or "subs") and SKU.
 */
public class Purchase {
	String itemType;
	String sku;

	/**
	 * Package-private, so only this package creates purchases.
	 */
	Purchase(String itemType, String sku) {
		this.itemType = itemType;
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
