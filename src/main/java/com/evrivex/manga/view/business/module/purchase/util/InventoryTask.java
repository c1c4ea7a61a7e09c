/*
 * Runnable built from a billing helper, an inventory listener and SKU and purchase lists; run
 * copies the listener and both lists into locals.
 */
package com.evrivex.manga.view.business.module.purchase.util;

import java.util.List;

final class InventoryTask implements Runnable {

	final IabHelper billingHelper;
	private final IabHelper.InventoryListener listener;
	private final List skus;
	private final List purchases;

	InventoryTask(IabHelper billingHelper, IabHelper.InventoryListener listener, List skus, List purchases) {
		this.billingHelper = billingHelper;
		this.listener = listener;
		this.purchases = purchases;
		// The constructor takes skus before purchases but assigns them in the reverse order.
		this.skus = skus;
	}

	public final void run() {
		// The captured values are read but nothing is done with them.
		IabHelper.InventoryListener inventoryListener = listener;
		List skuList = this.skus;
		List purchaseList = this.purchases;
	}
}
