/*
 * Does nothing when run; posting it queues only an empty task on the UI thread.
 */
package com.almetro.framework.services.android.games;

class NoOpRunnable implements Runnable {

	final PlayGamesService service;

	NoOpRunnable(PlayGamesService service) {
		this.service = service;
	}

	@Override
	public void run() {
	}

}
