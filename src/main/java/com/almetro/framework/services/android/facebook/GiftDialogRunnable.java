/*
 * Lets a gift be posted as a Runnable, so the Facebook service's showGiftDialog runs with that
 * gift on whichever thread runs it.
 */
package com.almetro.framework.services.android.facebook;

import com.almetro.framework.services.social.GiftRecord;

class GiftDialogRunnable implements Runnable {

    final FacebookService service;
    final GiftRecord gift;

    GiftDialogRunnable(FacebookService _service, GiftRecord _gift) {
        service = _service;
        gift = _gift;
    }

    @Override
    public void run() {
        service.showGiftDialog(gift);
    }

}
