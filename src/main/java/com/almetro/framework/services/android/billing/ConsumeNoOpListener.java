/*
 * Completion callback for a consume that grants nothing. The result is ignored, so the purchase is
 * simply used up whether or not consumption succeeded.
 */
package com.almetro.framework.services.android.billing;

import com.almetro.framework.services.android.billing.iab.ConsumeFinishedListener;
import com.almetro.framework.services.android.billing.iab.IabResult;
import com.almetro.framework.services.android.billing.iab.Purchase;

class ConsumeNoOpListener implements ConsumeFinishedListener {

    final ConsumeRunnable parent;

    ConsumeNoOpListener(ConsumeRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
    }

}
