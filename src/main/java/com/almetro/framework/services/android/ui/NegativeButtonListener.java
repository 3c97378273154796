/*
 * Runs the negative ButtonListener of its ButtonDialog on click. ButtonDialog installs this
 * listener only when that action is non-null.
 */
package com.almetro.framework.services.android.ui;

import android.content.DialogInterface;

class NegativeButtonListener implements
	DialogInterface.OnClickListener {

	final ButtonDialog dialog;
	
	NegativeButtonListener(ButtonDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface,
			int which) {
		dialog.negativeAction.onClick();
	}
}
