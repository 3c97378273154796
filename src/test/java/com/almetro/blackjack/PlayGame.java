/*
 * Plays a scripted session on the phone the test class starts: the "steps" property is read, split
 * into steps, and each step is turned into one Phone call, after which show() prints what the
 * player sees. All steps act on the same phone, so each step starts where the last one ended. Once
 * a step closes the app, every later step is skipped. toastsSeen keeps its value across show()
 * calls, so a toast is reported only after the step that raised it.
 */
package com.almetro.blackjack;

import android.app.Notification;
import android.content.Intent;

import com.almetro.blackjack.model.HandPosition;
import com.almetro.blackjack.round.Hand;
import com.almetro.blackjack.round.Round;
import com.almetro.blackjack.state.GameState;
import com.almetro.blackjack.ui.button.ButtonController;
import com.almetro.framework.services.ServiceLocator;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.EnumMap;
import java.util.Map;

/**
 * The start command (see README): once the game has loaded, plays the steps given in the system property
 * "steps" (a file name, or the steps themselves, separated by ';' or new lines) and prints after each
 * what the player would see. Steps: "tap X Y" (design coordinates, origin bottom left), "tap LABEL" (in
 * the dialog on top), "back", "wait N" (N frames, 1/60 s each), "pause", "resume". Its name keeps it out
 * of the normal test run.
 */
public class PlayGame extends GameTest {

    /**
     * The toast count already reported. show() prints the latest toast only when Robolectric's
     * count has grown past this value, so a toast is printed once, not after every later step.
     */
    private int toastsSeen;

    @Test
    public void play() throws Exception {
        String steps = System.getProperty("steps", "");
        // If the property names an existing regular file, its contents replace the property;
        // otherwise the property text itself is the script.
        if (Files.isRegularFile(Paths.get(steps))) {
            steps = Files.readString(Paths.get(steps));
        }
        show("start");
        // Steps are split on ';' or new lines, so "tap 480 320; wait 60" gives two steps. A '\r'
        // left by Windows line ends is removed by trim().
        for (String step : steps.split("[;\n]")) {
            String[] words = step.trim().split("\\s+");
            // Blank steps and steps starting with '#' are skipped, so a script can hold comments.
            // Once the app has closed, no phone call is made and nothing more is printed.
            if (phone.isDestroyed() || words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            switch (words[0]) {
                case "tap":
                    // A numeric first argument means coordinates: "tap 480 320" calls tap(480f,
                    // 320f). Anything else is a label, taken as all the text after "tap ", so a
                    // label such as "New game" keeps its inner space.
                    if (words[1].matches("[0-9.]+")) {
                        phone.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
                    } else {
                        phone.tap(step.trim().substring(4));
                    }
                    break;
                case "back":
                    phone.back();
                    break;
                case "wait":
                    phone.frames(Integer.parseInt(words[1]));
                    break;
                case "pause":
                    phone.pause();
                    break;
                case "resume":
                    phone.resume();
                    break;
                default:
                    // An unknown word fails the whole run instead of being skipped.
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            show(step.trim());
        }
    }

    private void show(String step) {
        System.out.println("> " + step);
        if (phone.isDestroyed()) {
            System.out.println("  the app has closed");
            return;
        }
        ButtonController buttons = ServiceLocator.getInstance().getButtonController();
        GameState state = GameState.getInstance();
        System.out.println("  panel " + (buttons == null ? "-" : buttons.getState()) + " | credits " + state.getCredits()
                + " | bet " + state.getTotalBet() + " (" + state.getFirstBet() + " / " + state.getSecondBet() + " / " + state.getThirdBet() + ")");
        if (state.getCurrentTable() instanceof Round) {
            // Copying into an EnumMap lists the hands in HandPosition declaration order, whatever
            // the order of the round's own map.
            Map<HandPosition, Hand> hands = new EnumMap<>(HandPosition.class);
            hands.putAll(((Round) state.getCurrentTable()).getHands());
            for (Map.Entry<HandPosition, Hand> hand : hands.entrySet()) {
                System.out.println("  " + hand.getKey() + " " + hand.getValue().getCards() + " = " + Hand.computeValue(hand.getValue().getCards())
                        + (hand.getValue().getStatus() == null ? "" : " " + hand.getValue().getStatus()));
            }
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("  toast: " + phone.latestToast());
        }
        if (phone.showingDialog() != null) {
            System.out.println("  dialog: " + phone.dialogTexts());
        }
        // Every notification still posted is printed after every step, so a notification shows up
        // again until it is removed.
        for (Notification notification : phone.notifications()) {
            System.out.println("  notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        // getNextStartedActivity() hands out each started intent once, so this loop drains them
        // and each is printed only once. An intent that wraps another in EXTRA_INTENT prints the
        // inner intent too.
        for (Intent intent = phone.nextStartedActivity(); intent != null; intent = phone.nextStartedActivity()) {
            System.out.println("  started: " + intent + (intent.hasExtra(Intent.EXTRA_INTENT) ? " " + intent.getParcelableExtra(Intent.EXTRA_INTENT) : ""));
        }
    }
}
