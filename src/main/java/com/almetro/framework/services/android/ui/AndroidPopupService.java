/*
 * Shows toasts, custom popups and alert dialogs on Android. Each public method wraps its arguments
 * in a small Runnable that keeps a back reference to this service and posts it to a handler. The
 * view work therefore runs on the thread that built the service, whatever thread calls in, and the
 * runnables read the context field only when they run. The canned popups fetch localized strings
 * and reuse showDialog or showButtonDialog, pairing a cancel label with a ButtonListener that
 * performs the action.
 */
package com.almetro.framework.services.android.ui;

import android.content.Context;
import android.os.Handler;

import com.almetro.framework.localization.Localizer;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.social.SocialService;
import com.almetro.framework.services.ui.ButtonListener;
import com.almetro.framework.services.ui.DialogService;

/**
 * The concrete implementation of the DialogService interface for android.
 * 
 */
public class AndroidPopupService implements DialogService {

	/**
	 * Handler posting to the looper of the creating thread
	 */
	private final Handler handler = new Handler();
	/**
	 * The application context.
	 */
	final Context context;

	/**
	 * Constructs the concrete implementation.
	 * 
	 * @param context
	 *            The application context
	 */
	public AndroidPopupService(Context context) {
		this.context = context;
	}

	@Override
	public void showToast(final CharSequence text) {
		handler.post(new ShortToast(this, text));
	}

	@Override
	public void showLongToast(CharSequence text) {
		handler.post(new LongToast(this, text));
	}

	@Override
	public void showPopup(String title, String pattern, Object... args) {
		// A null icon makes PopupNotification skip the drawable lookup.
		showPopupWithImage(title, pattern, null, args);
	}

	@Override
	public void showPopupWithImage(final String title, final String pattern, final String icon,
			final Object... args) {
		handler.post(new PopupNotification(this, title, pattern, args, icon));
	}

	@Override
	public void showButtonDialog(String title, String message,
			String negativeText, ButtonListener positiveAction,
			ButtonListener negativeAction) {
		handler.post(new ButtonDialog(this, title, message, negativeText,
				positiveAction, negativeAction));
	}

	@Override
	public void showComingSoonPopup() {
		// Only a close label is passed, so the dialog has no action button.
		showDialog(Localizer.getString("coming.soon.pop.up.title"),
				Localizer.getString("coming.soon.pop.up.message"),
				Localizer.getString("pop.up.close"));
	}
	
	@Override
	public void showLoginRequiredPopup() {
		// With a null negative action, the cancel label becomes a button that only dismisses.
		showButtonDialog(Localizer.getString("gpgs.login.required.title"),
				Localizer.getString("gpgs.login.required.message"),
				Localizer.getString("pop.up.cancel"),
				new LoginButtonAction(this), null);
	}
	
	@Override
	public void showRateGamePopup() {
		showButtonDialog(Localizer.getString("game.settings.rate.game.title"),
				Localizer.getString("game.settings.rate.game.message"),
				Localizer.getString("pop.up.cancel"),
				new RateGameButtonAction(this), null);
	}

	@Override
	public void showDialog(final String title, final String message,
			final String negativeText) {
		handler.post(new SimpleDialog(this, title, message, negativeText));
	}

	@Override
	public void showGiftsPopup() {
		// Looked up from the locator on every call rather than stored.
		SocialService socialService = ServiceLocator.getInstance().getSocialService();
		// Without a Facebook connection the social service shows its connect prompt instead.
		if (!socialService.isConnected()) {
			socialService.clearRequests();
		} else {
			handler.post(new GiftsDialog(this, socialService));
		}
	}

}
