/*
 * Orders store products by coin count, smallest first, by comparing the counts as Long values. The
 * raw compare casts both arguments to ProductDetails. For example, 250 against 1000 gives a
 * negative result, so 250 sorts first.
 */
package com.almetro.blackjack.bank;

import com.almetro.framework.services.store.ProductDetails;

import java.util.Comparator;

class ProductCoinsComparator implements Comparator {

    final BankPopup popup;

    ProductCoinsComparator( BankPopup popup ) {
        this.popup = popup;
    }

    @Override
    public int compare( Object left, Object right ) {
        return compareByCoins( ( ProductDetails ) left,
                ( ProductDetails ) right );
    }

    public int compareByCoins( ProductDetails left, ProductDetails right ) {
        return new Long( left.getCoins() ).compareTo( Long.valueOf( right.getCoins() ) );
    }
}
