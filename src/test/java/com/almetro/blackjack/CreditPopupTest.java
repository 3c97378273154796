package com.almetro.blackjack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * A credit award shows the popup notification with its formatted title, text and icon: the 20,000
 * bonus points that come with the bought upgrade.
 */
public class CreditPopupTest extends GameTest {

    @Test
    public void theUpgradeBonusShowsItsPopup() {
        InAppBillingService.getInstance().payForNextPurchase();
        phone.tap(390, 608); // BuyPoints
        phone.frames(30);
        phone.tap(715, 131); // BankUpgrade
        phone.frames(1);

        View popup = ShadowToast.getLatestToast().getView();
        assertEquals("20,000 Points", ((TextView) popup.findViewById(R.id.title_toast)).getText().toString());
        assertEquals("20,000 bonus points were added.", ((TextView) popup.findViewById(R.id.text_toast)).getText().toString());
        assertEquals(R.drawable.gift_type_credits, shadowOf(((ImageView) popup.findViewById(R.id.image_toast)).getDrawable()).getCreatedFromResId());
    }
}
