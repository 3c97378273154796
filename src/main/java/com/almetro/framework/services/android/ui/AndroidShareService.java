/*
 * Turns share requests into intents started from the held activity: a URL goes to ACTION_VIEW, and
 * both sendEmail variants build the same ACTION_SEND mail through createEmail and wrap it in a
 * chooser, so the player picks the app. The attachment variant adds the file as EXTRA_STREAM.
 */
package com.almetro.framework.services.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.almetro.framework.services.share.ShareService;
import com.badlogic.gdx.Gdx;

/**
 * Opens web pages in the browser and writes mails in the mail app the player picks.
 */
public class AndroidShareService implements ShareService {

	private final Activity activity;

	public AndroidShareService(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void openUrl(String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@Override
	public void sendEmail(String to, String subject, String body) {
		activity.startActivity(Intent.createChooser(createEmail(to, subject, body), null));
	}

	@Override
	public void sendEmail(String to, String subject, String body, String attachmentPath) {
		Intent email = createEmail(to, subject, body);
		// The same external file libGDX wrote under this path.
		email.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(Gdx.files.external(attachmentPath).file()));
		activity.startActivity(Intent.createChooser(email, null));
	}

	private Intent createEmail(String to, String subject, String body) {
		Intent email = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type limits the chooser to apps that handle mail.
		email.setType("message/rfc822");
		// EXTRA_EMAIL takes an array of addresses, so the one recipient goes into a one-element
		// array.
		email.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		email.putExtra(Intent.EXTRA_SUBJECT, subject);
		email.putExtra(Intent.EXTRA_TEXT, body);
		return email;
	}
}
