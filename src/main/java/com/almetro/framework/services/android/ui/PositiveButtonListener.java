/*
 * Runs the positive ButtonListener of its ButtonDialog on click. ButtonDialog installs this
 * listener only when that action is non-null.
 */
package com.almetro.framework.services.android.ui;

import android.content.DialogInterface;

class PositiveButtonListener implements
	DialogInterface.OnClickListener {

	final ButtonDialog dialog;
	
	PositiveButtonListener(ButtonDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface,
			int which) {
		dialog.positiveAction.onClick();
	}
}
