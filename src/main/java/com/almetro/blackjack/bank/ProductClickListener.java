/*
 * Buy button handler bound to one product when the buy buttons are filled. A click asks the popup
 * to purchase that product's id, which it skips while the store reports busy.
 */
package com.almetro.blackjack.bank;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;
import com.almetro.framework.services.store.ProductDetails;

class ProductClickListener implements ButtonListener {

    final BankPopup popup;
    final ProductDetails product;

    ProductClickListener( BankPopup popup, ProductDetails product ) {
        this.popup = popup;
        this.product = product;
    }

    @Override
    public void onClick( Button button ) {
        popup.purchaseProduct( product.getProductId() );
    }
}
