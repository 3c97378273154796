/*
 * Service interface through which other code opens, closes and queries the bank popup.
 */
package com.almetro.blackjack.bank;

import com.almetro.framework.services.Service;

public interface BankPopupControl extends Service {

    boolean isOpen();

    void open();

    void close();
}
