/*
 * Runnable that shows an alert dialog with a title, a message and at most one negative button,
 * which dismisses it. When negativeText is null, the dialog is built with no button at all.
 */
package com.almetro.framework.services.android.ui;

import android.app.AlertDialog;

class SimpleDialog implements Runnable {
	
	final AndroidPopupService owner;
	final String title;
	final String message;
	final String negativeText;
	
	SimpleDialog(AndroidPopupService owner, String title, String message, String negativeText) {
		this.owner = owner;
		this.title = title;
		this.message = message;
		this.negativeText = negativeText;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
		builder.setTitle(title);
		builder.setMessage(message);
		if (negativeText != null) {
			builder.setNegativeButton(negativeText,
					new SimpleDialogDismissListener(this));
		}
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
