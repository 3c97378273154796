package com.almetro.framework.services.android.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.almetro.framework.localization.Localizer;
import com.almetro.framework.services.social.GiftRecord;
import com.almetro.framework.services.social.GiftType;
import com.almetro.framework.services.social.SocialService;

import java.util.List;
import java.util.Locale;

/**
 * The gifts popup posted by showGiftsPopup: the Facebook gifts waiting to be collected and how many
 * more the player may send today. Collect turns each of them into credits; Send opens the Facebook
 * gift dialog for a points gift while the daily limit allows one.
 */
class GiftsDialog implements Runnable, DialogInterface.OnClickListener {

	final AndroidPopupService owner;
	final SocialService socialService;
	List<GiftRecord> gifts;

	GiftsDialog(AndroidPopupService owner, SocialService socialService) {
		this.owner = owner;
		this.socialService = socialService;
	}

	@Override
	public void run() {
		gifts = socialService.getPendingRequests();
		int limit = socialService.getGiftLimit();
		StringBuilder message = new StringBuilder();
		for (GiftRecord gift : gifts) {
			message.append(String.format(Locale.US, Localizer.getString("credits.reward.fb.gift.description"), gift.getSenderName())).append('\n');
		}
		message.append(gifts.isEmpty() ? Localizer.getString("gifts.popup.none") + "\n" : "");
		message.append(limit > 0 ? String.format(Locale.US, Localizer.getString("gifts.popup.remaining"), limit)
				: String.format(Locale.US, Localizer.getString("fb.gifts.no.more.gifts.message"), SocialService.DAILY_SEND_LIMIT));
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
		builder.setTitle(Localizer.getString("gifts.popup.title"));
		builder.setMessage(message);
		builder.setNegativeButton(Localizer.getString("pop.up.close"), this);
		if (!gifts.isEmpty()) {
			builder.setPositiveButton(Localizer.getString("gifts.popup.collect"), this);
		}
		if (limit > 0) {
			builder.setNeutralButton(Localizer.getString("gifts.popup.send"), this);
		}
		builder.create().show();
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			for (GiftRecord gift : gifts) {
				socialService.isRequestPending(gift);
			}
		} else if (which == DialogInterface.BUTTON_NEUTRAL) {
			socialService.sendRequest(new GiftRecord(GiftType.GiftTypePoints, 1000L));
		}
	}
}
