/*
 * Click handler for the negative button of SimpleDialog; it only dismisses the dialog and runs no
 * further action.
 */
package com.almetro.framework.services.android.ui;

import android.content.DialogInterface;

class SimpleDialogDismissListener implements
	DialogInterface.OnClickListener {

	final SimpleDialog dialog;
	
	SimpleDialogDismissListener(SimpleDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface,
			int which) {
		dialogInterface.dismiss();
	}
}
