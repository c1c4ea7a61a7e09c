package com.evrivex.manga.view.business.module.purchase.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the in-app billing helper. There is no billing service behind it: every inventory
 * query answers with no purchases. Only a test may put purchases into OWNED.
 */
public class IabHelper {

	/**
	 * Code 0 is also index 0 of RESPONSE_DESCRIPTIONS.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;

	/**
	 * Indexed by response code, 0 to 8. For example, getResponseDesc(7) gives "7:Item already
	 * owned".
	 */
	private static final String[] RESPONSE_DESCRIPTIONS = { "OK", "User canceled", "Unknown",
			"Billing unavailable", "Item unavailable", "Developer error", "Error", "Item already owned",
			"Item not owned" };

	/** Purchases the inventory reports; empty unless a test adds some. */
	static final List<Purchase> OWNED = new ArrayList<Purchase>();

	/** Told the result of an inventory query. */
	public interface InventoryListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	/**
	 * The context is not kept.
	 */
	public IabHelper(Context context) {
	}

	/**
	 * Describes a billing response code, e.g. "0:OK"; codes outside the known range give
	 * "code:Unknown".
	 */
	public static String getResponseDesc(int code) {
		if (code >= 0 && code < RESPONSE_DESCRIPTIONS.length) {
			return code + ":" + RESPONSE_DESCRIPTIONS[code];
		}
		return code + ":Unknown";
	}

	/** Queries the owned items; the listener is called on the main thread. */
	public void queryInventoryAsync(final InventoryListener listener) {
		// Posted even when called on the main thread, so the listener never runs inside this call.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Inventory inventory = new Inventory();
				// OWNED is read when the post runs, not when the query is made.
				for (Purchase purchase : OWNED) {
					// Keyed by sku, so of two purchases with the same sku only the later one is
					// reported.
					inventory.purchases.put(purchase.sku, purchase);
				}
				listener.onQueryInventoryFinished(
						new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
			}
		});
	}
}
