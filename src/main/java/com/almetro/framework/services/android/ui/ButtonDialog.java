/*
 * Runnable that builds and shows an alert dialog with a title, a message and up to two buttons;
 * AndroidPopupService posts it to its handler. The fields are package-visible so the button
 * listeners can read the actions when a button is clicked.
 */
package com.almetro.framework.services.android.ui;

import android.app.AlertDialog;

import com.almetro.framework.services.ui.ButtonListener;

class ButtonDialog implements Runnable {
	
	final AndroidPopupService owner;
	final String title;
	final String message;
	final String negativeText;
	final ButtonListener positiveAction;
	final ButtonListener negativeAction;
	
	ButtonDialog(AndroidPopupService owner, String title, String message, String negativeText,
			ButtonListener positiveAction, ButtonListener negativeAction) {
		this.owner = owner;
		this.title = title;
		this.message = message;
		this.negativeText = negativeText;
		this.positiveAction = positiveAction;
		this.negativeAction = negativeAction;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
		builder.setTitle(title);
		builder.setMessage(message);
		if (negativeText != null) {
			builder.setNegativeButton(negativeText,
					new DialogDismissListener(this));
		}
		if (positiveAction != null) {
			builder.setPositiveButton(positiveAction.getLabel(),
					new PositiveButtonListener(this));
		}
		if (negativeAction != null) {
			// The builder has one negative button slot, so when both negativeText and
			// negativeAction are given, this call replaces the plain dismiss button with the
			// action's label and listener.
			builder.setNegativeButton(negativeAction.getLabel(),
					new NegativeButtonListener(this));
		}
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
