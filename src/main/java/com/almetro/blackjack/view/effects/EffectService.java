/*
 * Service for queuing, removing, clearing and counting visual effects.
 */
package com.almetro.blackjack.view.effects;

import com.almetro.framework.services.Service;

public interface EffectService extends Service {

    void remove(final Effect effect);

    void add(final Effect effect);

    void clear();

    int size();
}
