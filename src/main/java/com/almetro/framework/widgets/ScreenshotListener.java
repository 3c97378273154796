package com.almetro.framework.widgets;

/**
 * Hears how writing a screenshot went, as Screenshots reports it: onWritten gets the
 * file's path, with the error when writing failed, and onFinished ends every report.
 */
public abstract class ScreenshotListener {

    public abstract void onWritten(String fileName, String type, Throwable throwable);

    public abstract void onFinished(Throwable throwable);
}
