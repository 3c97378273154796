package com.almetro.framework.widgets;

/**
 * Hears how writing a file for the caller went, as Screenshots reports it: onAssetError gets the
 * file's path, with the error when writing failed, and onFailure ends every report.
 */
public abstract class AssetLoadListener {

    public abstract void onAssetError(String fileName, String type, Throwable throwable);

    public abstract void onFailure(Throwable throwable);
}
