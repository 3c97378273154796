/*
 * Runnable posted by AndroidPopupService that shows its text as a long-duration toast, using the
 * service's context on the handler's thread.
 */
package com.almetro.framework.services.android.ui;

import android.widget.Toast;

class LongToast implements Runnable {

	final AndroidPopupService owner;
	final CharSequence text;

	LongToast(AndroidPopupService owner, CharSequence text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		Toast.makeText(owner.context, text, Toast.LENGTH_LONG).show();

	}
}
