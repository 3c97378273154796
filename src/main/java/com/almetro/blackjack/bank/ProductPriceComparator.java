package com.almetro.blackjack.bank;

import com.almetro.framework.services.store.ProductDetails;

import java.util.Comparator;

/**
 * Raw Comparator, so any element that is not a ProductDetails throws ClassCastException.
 */
class ProductPriceComparator implements Comparator {

    final BankPopup popup;

    ProductPriceComparator( BankPopup popup ) {
        this.popup = popup;
    }

    @Override
    public int compare( Object left, Object right ) {
        return compareByPrice( ( ProductDetails ) left,
                ( ProductDetails ) right );
    }

    /**
     * Orders by coin count, ascending. Equal counts return 0, so the stable sort keeps their store
     * order.
     */
    public int compareByPrice( ProductDetails left, ProductDetails right ) {
        return new Long( left.getCoins() ).compareTo( Long.valueOf( right.getCoins() ) );
    }
}
