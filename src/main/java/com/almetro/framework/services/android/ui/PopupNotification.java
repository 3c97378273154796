/*
 * Runnable that shows a custom toast near the top of the screen with a title, a formatted message
 * and an optional drawable chosen by name. It inflates the popup_notification layout, fills in its
 * views, then hands the layout to a long toast.
 */
package com.almetro.framework.services.android.ui;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.almetro.blackjack.R;

import java.util.Locale;

class PopupNotification implements Runnable {
	
	final AndroidPopupService owner;
	final String title;
	final String message;
	final Object[] args;
	final String iconField;
	
	PopupNotification(AndroidPopupService owner, String title, String message, Object[] args, String iconField) {
		this.owner = owner;
		this.title =  title;
		this.message = message;
		this.args = args;
		this.iconField = iconField;
	}

	@Override
	public void run() {
		LayoutInflater inflater = LayoutInflater.from(owner.context);
		// Inflated with no parent because the toast becomes the view's owner.
		View layout = inflater.inflate(R.layout.popup_notification, null);
		TextView titleText = (TextView) layout.findViewById(R.id.title_toast);
		titleText.setText(title);
		TextView messageText = (TextView) layout.findViewById(R.id.text_toast);
		// Locale.US keeps number formatting the same on every device; for example, %.1f with 2.5
		// gives 2.5 rather than 2,5. A literal percent sign in the pattern must be written as %%.
		messageText.setText(String.format(Locale.US, message, args));
		if (iconField != null) {
			int iconId = -1;
			try {
				// iconField names a drawable, a public static int field of R.drawable; any reflection
				// failure leaves -1 and no image is set.
				iconId = R.drawable.class.getField(iconField).getInt(null);
			} catch (Exception ignored) {
				/** Icon doesn't exist **/
			}
			if (iconId != -1) {
				ImageView imageView = (ImageView) layout
						.findViewById(R.id.image_toast);
				imageView.setImageDrawable(owner.context.getResources().getDrawable(iconId));
			}
		}
		Toast toast = new Toast(owner.context);
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_LONG);
		// Places the toast at the top centre, offset 10 pixels down.
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 10);
		toast.show();
	}
}
