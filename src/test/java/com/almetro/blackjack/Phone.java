package com.almetro.blackjack;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almetro.phone.GLThreadStandIn;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A phone for tests (under Robolectric's runner): it starts a libGDX activity the way Android does, the GL
 * thread's part played by stubs/ (com.almetro.phone.GLThreadStandIn), and shows what the player would see.
 * Every step draws frames 1/60 s of game time apart and then runs what was posted to the UI thread; once
 * the activity finishes (Back not caught by the game, Gdx.app.exit()), the phone closes it.
 *
 * <pre>
 * Phone phone = Phone.start(MainActivity.class); // onCreate to onResume, the surface (create, resize), a frame
 * phone.frames(60);                 // one second of game time
 * phone.tap(480, 320);              // a finger at design coordinates: 960x640, origin bottom left, as the game places buttons
 * phone.tap("Quit");                // the button of the dialog on top that reads "Quit"
 * phone.drag(480, 200, 480, 300, 200); // a finger moves up the screen in 0.2 s and lifts
 * phone.back();                     // the Back key, to the dialog on top or else to the game
 * phone.pause(); phone.resume();    // to the background (onPause, onStop) and back (onRestart, onStart, onResume)
 * phone.destroy();                  // closes the app: finish(), onPause, onStop, onDestroy; the game is disposed
 * phone.latestToast(); phone.showingDialog(); phone.dialogTexts(); phone.nextStartedActivity(); phone.notifications(); phone.alarms();
 * </pre>
 * The game's own state is read from its singletons (GameState.getInstance(), ServiceLocator.getInstance()).
 */
public final class Phone {

    private final ActivityController<? extends AndroidApplication> controller;
    private final GLThreadStandIn glThread;
    private boolean paused;
    private boolean destroyed;

    private Phone(ActivityController<? extends AndroidApplication> controller) {
        this.controller = controller;
        glThread = new GLThreadStandIn(controller.get());
        glThread.createSurface();
        frames(1);
    }

    public static Phone start(Class<? extends AndroidApplication> activityClass) {
        return new Phone(Robolectric.buildActivity(activityClass).setup());
    }

    public AndroidApplication getActivity() {
        return controller.get();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            glThread.drawFrame();
            settle();
        }
    }

    /**
     * Taps the game; a dialog on top would take the tap, so use tap(label) then.
     */
    public void tap(float x, float y) {
        if (showingDialog() != null) {
            throw new IllegalStateException("a dialog covers the game: " + dialogTexts());
        }
        glThread.touch(Math.round(x), Math.round(GLThreadStandIn.HEIGHT - y));
        settle();
    }

    /**
     * A finger goes down at (fromX, fromY), moves to (toX, toY) in four steps over about the given time, and
     * lifts a frame later; the frame after that sees the lift, a fling at the finger's speed. libGDX times
     * touches by the clock, not by frames, so the time is spent waiting.
     */
    public void drag(float fromX, float fromY, float toX, float toY, long millis) throws InterruptedException {
        View view = ((AndroidGraphics) getActivity().getGraphics()).getView();
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, GLThreadStandIn.HEIGHT - fromY, 0));
        frames(1);
        for (int step = 1; step <= 4; step++) {
            Thread.sleep(millis / 4);
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 4,
                    GLThreadStandIn.HEIGHT - (fromY + (toY - fromY) * step / 4), 0));
        }
        frames(1);
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, toX, GLThreadStandIn.HEIGHT - toY, 0));
    }

    /**
     * Taps the button (any clickable view) of the dialog on top that reads label.
     */
    public void tap(String label) {
        View view = showingDialog() == null ? null : findButton(showingDialog().getWindow().getDecorView(), label);
        if (view == null) {
            throw new IllegalStateException("no dialog button reads " + label);
        }
        view.performClick();
        frames(1);
    }

    /**
     * Back goes to the dialog on top, else to the game.
     */
    public void back() {
        Dialog dialog = showingDialog();
        if (dialog != null) {
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            frames(1);
        } else {
            glThread.key(KeyEvent.KEYCODE_BACK);
            settle();
        }
    }

    public void pause() {
        glThread.drawWhile(() -> controller.pause().stop());
        paused = true;
        settle();
    }

    public void resume() {
        controller.restart().resume();
        paused = false;
        frames(1);
    }

    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        getActivity().finish();
        glThread.drawWhile(() -> (paused ? controller : controller.pause().stop()).destroy());
        ShadowLooper.idleMainLooper();
    }

    /**
     * The text of the latest toast shown, or null.
     */
    public String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The dialog on top of the screen, or null.
     */
    public Dialog showingDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /**
     * The texts the dialog on top reads, top to bottom (title, message, buttons), or an empty list.
     */
    public List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        if (showingDialog() != null) {
            collectTexts(showingDialog().getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /**
     * The next activity intent the app started and nobody has taken yet, or null.
     */
    public Intent nextStartedActivity() {
        return shadowOf(getActivity()).getNextStartedActivity();
    }

    public List<Notification> notifications() {
        return shadowOf((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * The alarms set and not yet fired, by the notification id they carry.
     */
    public Map<String, ScheduledAlarm> alarms() {
        Map<String, ScheduledAlarm> alarms = new TreeMap<>();
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            alarms.put(shadowOf(alarm.operation).getSavedIntent().getStringExtra("notification.id"), alarm);
        }
        return alarms;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static View findButton(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.isClickable() && view instanceof TextView && ((TextView) view).getText().toString().equals(label)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findButton(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void settle() {
        ShadowLooper.idleMainLooper();
        if (getActivity().isFinishing()) {
            destroy();
        }
    }
}
