/*
 * Orders strings in descending lexicographic order; GameGiftRedeemFragment uses it to sort update
 * times.
 */
package com.evrivex.manga.view.business.module.gamegift.fragment;

import java.util.Comparator;

final class ReverseStringComparator implements Comparator {

     final GameGiftRedeemFragment redeemFragment;

    ReverseStringComparator(GameGiftRedeemFragment paramGameGiftRedeemFragment) {
        this.redeemFragment = paramGameGiftRedeemFragment;
    }

    public int compare(Object paramObject1, Object paramObject2)
    {
        String str1 = (String)paramObject1;
        String str2 = (String)paramObject2;
        // Swapping the operands reverses the natural order, so "b" sorts before "a"; non-String
        // elements throw ClassCastException.
        return str2.compareTo(str1);
    }
}
