/*
 * Labels a Hand's status takes during play and after settle.
 */
package com.almetro.blackjack.round;

public enum HandStatus {
    Playing, Blackjack, Bust, Surrender, Push, Win, EvenMoney, Lose
}
