/*
 * Runnable posted by AndroidPopupService that shows its text as a short-duration toast, using the
 * service's context on the handler's thread.
 */
package com.almetro.framework.services.android.ui;

import android.widget.Toast;

class ShortToast implements Runnable {

	final AndroidPopupService owner;
	final CharSequence text;

	ShortToast(AndroidPopupService owner, CharSequence text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		Toast.makeText(owner.context, text, Toast.LENGTH_SHORT).show();

	}
}
