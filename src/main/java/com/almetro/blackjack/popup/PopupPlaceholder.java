/*
 * An empty package-private class with no members.
 */
package com.almetro.blackjack.popup;

class PopupPlaceholder {

}
