/*
 * Starts a user-initiated Play Games sign-in. PlayGamesService posts it on the UI thread.
 */
package com.almetro.framework.services.android.games;

class SignInRunnable implements Runnable {

	final PlayGamesService service;
	
	SignInRunnable(PlayGamesService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.gameHelper.beginUserInitiatedSignIn();
	}

}
