package com.evrivex.manga.view.business.module.purchase.util;

/**
 * The store's details of one in-app item. The billing stand-in lists none, so nothing is kept.
 */
public class SkuDetails {
}
