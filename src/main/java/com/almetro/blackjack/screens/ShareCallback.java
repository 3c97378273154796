/*
 * Share callback that takes the URL of an uploaded image, builds the parameter map for a social
 * post, and hands it to the social service through setFriendNames. The text depends on the game
 * state when the callback runs. A round in progress shares the total bet and the bet count.
 * Otherwise, a positive current-table value shares that win together with the credit total, and in
 * any other case only the credit total is shared. Titles and captions come from Localizer, with
 * ${...} placeholders replaced by numbers.
 */
package com.almetro.blackjack.screens;

import com.badlogic.gdx.Gdx;
import com.almetro.blackjack.state.GameState;
import com.almetro.framework.localization.Localizer;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.widgets.UrlCallback;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class ShareCallback extends UrlCallback {

    final GameScreen screen;

    /**
     * Constructor
     */
    ShareCallback(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResult(final String url, Throwable e) {

        // Logs under the "ScreenshotUtil" tag, so the returned URL, or null, appears in the log.
        Gdx.app.log("ScreenshotUtil", "Image URL returned as " + url);

        Map<String, String> params = new HashMap<>();
        // The actions entry is a JSON object string holding a localized name and the same link
        // used for the link entry; Locale.US keeps the formatting independent of the device
        // locale.
        String actionsString = String.format(Locale.US, "{\"name\":\"%s %s\",\"link\":\"%s\"}", Localizer.getString("Get"), Localizer.getString("game.name"),
                "http://play.google.com/store/apps/details?id=com.example.blackjack");
        params.put("actions", actionsString);
        // Only the URL decides the picture; a null URL falls back to a fixed icon image.
        if (url != null) {
            params.put("picture", url);
        } else {
            params.put("picture", "http://cdn.example/icons/icon.png");
        }
        params.put("link", "http://play.google.com/store/apps/details?id=com.example.blackjack");
        // Branch order matters: a round in progress takes priority even when the table has a
        // value.
        if (GameState.getInstance().isRoundInProgress()) {
            params.put("name", Localizer.getString("share.playing.title"));
            params.put("caption", Localizer.getString("share.playing.title"));
            // For example, a total bet of 500 over 3 bets replaces ${totalBet} with "500" and
            // ${numHands} with "3".
            params.put("description", Localizer.getString("share.playing.caption")
                    .replace("${totalBet}", Long.toString(GameState.getInstance().getTotalBet()))
                    .replace("${numHands}", Integer.toString(GameState.getInstance().getBetCount())));
        } else if (GameState.getInstance().getCurrentTable() != null && GameState.getInstance().getCurrentTable().getValue() > 0) {
            // Reached only when the table is non-null and its value is above zero; a zero value or
            // no table falls through to the points-only text.
            params.put("name", Localizer.getString("share.win.title"));
            params.put("caption", Localizer.getString("share.win.title"));
            params.put("description", Localizer.getString("share.win.caption")
                    .replace("${totalWin}", Long.toString(GameState.getInstance().getCurrentTable().getValue()))
                    .replace("${totalPoints}", Long.toString(GameState.getInstance().getCredits())));
        } else {
            params.put("name", Localizer.getString("share.points.title"));
            params.put("caption", Localizer.getString("share.points.title"));
            params.put("description", Localizer.getString("share.points.caption")
                    .replace("${totalPoints}", Long.toString(GameState.getInstance().getCredits())));
        }
        // Every branch sets name, caption and description, so the map always holds the same six
        // keys.
        ServiceLocator.getInstance().getSocialService().setFriendNames(params);
    }
}
