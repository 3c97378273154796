/*
 * Status callback used when publish permissions are requested. It logs the session, state and
 * exception, then forwards them to the service's shared session-state handler.
 */
package com.almetro.framework.services.android.facebook;

import android.util.Log;

import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;

class PublishPermissionCallback implements StatusCallback {

    final FacebookService service;

    PublishPermissionCallback(FacebookService _service) {
        service = _service;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        // state.name() requires a non-null state.
        Log.d("AndroidFacebookService", "Recevied publish permissions with session " + session + " state " + state.name() + " exception " + exception);
        // Same handler as SessionStateCallback, so publish-permission changes and plain session
        // changes take one path.
        service.onSessionStateChanged(session, state, exception);
    }

}
