/*
 * Dismisses the given MainActivity's dialog when one is set, dropping any exception thrown by the
 * check or the dismiss.
 */
package com.almetro.blackjack;

class DismissDialogTask implements Runnable {
    final MainActivity activity;

    DismissDialogTask(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        try {
            if (activity.dialog != null) {
                activity.dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }
}
