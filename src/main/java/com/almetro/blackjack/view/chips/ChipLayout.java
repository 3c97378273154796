/*
 * Service contract for placing, spreading, sweeping and gathering chip sprites per hand.
 */
package com.almetro.blackjack.view.chips;

import com.almetro.blackjack.model.ChipFace;
import com.almetro.blackjack.model.HandPosition;
import com.almetro.framework.services.Service;

public interface ChipLayout extends Service {

    /**
     * Fraction of a chip's height between stacked chips in AbstractChipLayout.
     */
    float chipSpacing();

    void relayoutHand(final ChipFace card, final HandPosition hand);

    void layoutHand(final long value, final HandPosition hand);

    void spreadChips(final long value, final HandPosition hand);

    void sweepChips(final HandPosition hand);

    void gatherAllChips();

    void reset();
}
