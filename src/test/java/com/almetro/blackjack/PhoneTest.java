package com.almetro.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.backends.android.AndroidApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone runs a libGDX activity as Android does: create, resize and render run, a tap and Back reach
 * the game's InputProcessor, and pausing and closing the app do not hang.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest {

    static final List<String> EVENTS = new ArrayList<>();

    public static class TrivialActivity extends AndroidApplication {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            initialize(new ApplicationAdapter() {
                @Override
                public void create() {
                    EVENTS.add("create");
                    Gdx.input.setCatchBackKey(true);
                    Gdx.input.setInputProcessor(new InputAdapter() {
                        @Override
                        public boolean keyDown(int keycode) {
                            EVENTS.add("keyDown " + Input.Keys.toString(keycode));
                            return true;
                        }

                        @Override
                        public boolean touchDown(int x, int y, int pointer, int button) {
                            EVENTS.add("touchDown " + x + " " + y);
                            return true;
                        }

                        @Override
                        public boolean touchUp(int x, int y, int pointer, int button) {
                            EVENTS.add("touchUp " + x + " " + y);
                            return true;
                        }
                    });
                }

                @Override
                public void resize(int width, int height) {
                    EVENTS.add("resize " + width + "x" + height);
                }

                @Override
                public void render() {
                    if (EVENTS.isEmpty() || !EVENTS.get(EVENTS.size() - 1).equals("render")) {
                        EVENTS.add("render");
                    }
                }

                @Override
                public void pause() {
                    EVENTS.add("pause");
                }

                @Override
                public void resume() {
                    EVENTS.add("resume");
                }

                @Override
                public void dispose() {
                    EVENTS.add("dispose");
                }
            });
        }
    }

    @Test(timeout = 60000)
    public void runsTheLifecycleAndInput() throws Exception {
        EVENTS.clear();
        Phone phone = Phone.start(TrivialActivity.class);
        assertEquals(List.of("create", "resize 960x640", "render"), EVENTS);

        EVENTS.clear();
        phone.tap(100, 600);
        phone.back();
        assertEquals(List.of("touchDown 100 40", "render", "touchUp 100 40", "render", "keyDown Back", "render"), EVENTS);
        assertFalse(phone.getActivity().isFinishing());

        EVENTS.clear();
        phone.pause();
        phone.resume();
        phone.destroy();
        EVENTS.removeIf("render"::equals);
        assertEquals(List.of("pause", "resume", "pause", "dispose"), EVENTS);
        assertTrue(phone.isDestroyed());
    }
}
