package com.almetro.blackjack.table;

import com.almetro.framework.services.Service;

/**
 * Service the table screen exposes for input gating, reset and refresh.
 */
public interface TableCallback extends Service {
    boolean isInputAllowed();
    void reset();
    void refresh();
}
