/*
 * Click handler for the plain negative button of ButtonDialog; it only dismisses the dialog and
 * runs no action.
 */
package com.almetro.framework.services.android.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	
	final ButtonDialog dialog;
	
	DialogDismissListener(ButtonDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}
