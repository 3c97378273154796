/*
 * Class with only an empty package-private constructor and no state or behaviour.
 */
package com.almetro.blackjack.screens.loading;

class EmptyPlaceholder {

	/** empty */
	EmptyPlaceholder() {

	}
}
