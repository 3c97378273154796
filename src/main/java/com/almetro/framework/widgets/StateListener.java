/*
 * Callback taking one flag that says whether to show something.
 */
package com.almetro.framework.widgets;

public interface StateListener {

    void onStateChanged(boolean shouldShow);
}
