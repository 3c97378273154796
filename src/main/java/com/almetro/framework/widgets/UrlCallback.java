package com.almetro.framework.widgets;

/**
 * Receives the URL a request produced, or a null URL with the error that stopped it.
 */
public abstract class UrlCallback {

    public abstract void onResult(String url, Throwable e);
}
