package com.almetro.blackjack;

import android.os.Bundle;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.android.AndroidApplication;

import org.robolectric.Robolectric;

/**
 * A libGDX activity with an empty game, for tests that need only libGDX's Android backend
 * (Gdx.app, Gdx.files on the app's assets, preferences, audio) and not the whole game.
 */
public class Backend extends AndroidApplication {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize(new ApplicationAdapter() {
        });
    }

    public static Backend start() {
        return Robolectric.buildActivity(Backend.class).setup().get();
    }
}
