/*
 * An empty final class with no declared members.
 */
package com.almetro.blackjack;

public final class UnusedHolder {
}
