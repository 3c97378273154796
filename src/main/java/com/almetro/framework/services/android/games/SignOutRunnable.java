/*
 * Signs the player out of Play Games. PlayGamesService posts it on the UI thread.
 */
package com.almetro.framework.services.android.games;

class SignOutRunnable implements Runnable {

	final PlayGamesService service;

	SignOutRunnable(PlayGamesService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.gameHelper.signOut();
	}

}
