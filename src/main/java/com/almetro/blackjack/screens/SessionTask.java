package com.almetro.blackjack.screens;

import com.badlogic.gdx.utils.async.AsyncTask;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.widgets.NetworkStatus;

/**
 * Background task that syncs when online or logged in to the social service; the activity
 * indicator is hidden and input resumes either way.
 */
class SessionTask implements AsyncTask<Object> {

    final GameScreen screen;

    /**
     * Constructor
     */
    SessionTask(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * @see com.badlogic.gdx.utils.async.AsyncTask#call()
     */
    @Override
    public Object call() {
        if (NetworkStatus.isOnline() || ServiceLocator.getInstance().getSocialService().isLoggedIn()) {
            // Sync runs before the indicator is hidden, so it stays visible for the whole sync.
            ServiceLocator.getInstance().getGooglePlay().saveState(false);
            ServiceLocator.getInstance().getActivityIndicator().reset();
        } else {
            ServiceLocator.getInstance().getActivityIndicator().reset();
        }
        // Input was paused when the share started.
        ServiceLocator.getInstance().getButtonController().setPaused(false);
        return null;
    }

}
