/*
 * Declares the five credit-award callbacks, one per award source; being a Service, an
 * implementation can be registered in the ServiceLocator, as BlackjackGame does with itself.
 */
package com.almetro.blackjack;

import com.almetro.framework.services.Service;

public interface CreditAwardListener extends Service {

    void addPurchasedCredits(long creditAmount);

    void addInviteCredits(long creditAmount, String userId);

    void addRewardCredits(long creditAmount);

    void addInvitedCredits(long creditAmount, String userId);

    void addGiftCredits(long creditAmount, String userId);
}
