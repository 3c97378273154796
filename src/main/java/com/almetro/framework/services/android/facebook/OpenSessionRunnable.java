/*
 * Runnable that opens the active Facebook session on the service's activity without a status
 * callback. allowLogin decides whether a login UI may be shown.
 */
package com.almetro.framework.services.android.facebook;

import com.facebook.Session;

class OpenSessionRunnable implements Runnable {

    final FacebookService service;
    final boolean allowLogin;

    OpenSessionRunnable(FacebookService _service, boolean _allowLogin) {
        service = _service;
        allowLogin = _allowLogin;
    }

    @Override
    public void run() {
        Session.openActiveSession(service.activity, allowLogin, null);
    }
}
