/*
 * Status callback that forwards every session change unchanged to the service's handler, the same
 * handler PublishPermissionCallback uses.
 */
package com.almetro.framework.services.android.facebook;

import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;

class SessionStateCallback implements StatusCallback {

    final FacebookService service;

    SessionStateCallback(FacebookService _service) {
        service = _service;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        service.onSessionStateChanged(session, state, exception);
    }
}
