/*
 * Callbacks a TextElement fires when a value roll starts and finishes.
 */
package com.almetro.blackjack.hud;

public interface Lifecycle {

    void start();

    void stop();
}
