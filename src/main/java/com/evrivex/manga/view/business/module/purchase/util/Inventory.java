/*
 * Holds SKU details and purchases in two maps; callers look up one purchase by key, or collect the
 * SKUs of all purchases whose itemType matches.
 */
package com.evrivex.manga.view.business.module.purchase.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Inventory
{
  Map<String, SkuDetails> skuDetails = new HashMap();
  Map<String, Purchase> purchases = new HashMap();

  /**
   * Package-private, so only code in this package can create and fill an inventory.
   */
  Inventory() {}

  public final Purchase getPurchase(String paramString){
    return (Purchase)this.purchases.get(paramString);
  }

  /**
   * Scans every stored purchase; returns an empty list when none match, in HashMap iteration
   * order.
   */
  final List<String> getSkusOfType(String paramString)
  {
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = this.purchases.values().iterator();
    while (localIterator.hasNext())
    {
      Purchase localPurchase = (Purchase)localIterator.next();
      if (localPurchase.itemType.equals(paramString))
        localArrayList.add(localPurchase.sku);
    }
    return localArrayList;
  }
}
