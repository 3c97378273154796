package com.almetro.blackjack.table;

import com.almetro.framework.services.Service;

/**
 * Service the table screen exposes for input gating, closing and opening.
 */
public interface TableNavigator extends Service {
    boolean isInputAllowed();
    void close();
    void open();
}
