package com.evrivex.manga.view.business.module.purchase;

import android.os.Bundle;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.purchase.util.IabHelper;
import com.evrivex.manga.view.business.module.purchase.util.IabResult;
import com.evrivex.manga.view.business.module.purchase.util.Inventory;

/**
 * The purchase screen opened from the drawer. It asks the billing helper for the owned items and
 * shows whether the premium item is owned.
 */
public class PurchaseActivity extends BaseActivity implements IabHelper.InventoryListener {

	/** The SKU of the one in-app item. */
	static final String SKU_PREMIUM = "premium";

	private TextView statusText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		statusText = (TextView) findViewById(R.id.tv_show);
		setupActionBarRightIcon(true, false, false);
		setActionTile("Purchase");
		setDrawerItemSelected(R.id.popUpMangaTubePurchase);
		// The helper posts its answer to the main looper, so the listener runs after onCreate has
		// returned, never within it.
		new IabHelper(this).queryInventoryAsync(this);
	}

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		// A failed query counts as not purchased.
		if (result.isSuccess() && inventory.getPurchase(SKU_PREMIUM) != null) {
			statusText.setText("Purchased");
		} else {
			statusText.setText("Not purchased");
		}
	}

	@Override
	protected int setContentLayout() {
		return R.layout.textview_normal;
	}
}
