/*
 * Identifies the game's screens; MeterConfigurations keys per-screen meter layouts by these
 * values.
 */
package com.almetro.blackjack.config;

public enum Screen {
    BaseGame, Settings, LocalInterstitial, Bank, TimedBonus, GiftCollect, TableSelect, Statistics
}
