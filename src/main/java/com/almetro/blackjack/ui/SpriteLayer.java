/*
 * Base layer that draws a full-screen background tinted by a subclass-supplied color theme, with a
 * frame sprite drawn over it. Subclasses supply the theme and both sprites. create() must run
 * before render(), because both sprites are null until it does.
 */
package com.almetro.blackjack.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.almetro.blackjack.model.ColorTheme;
import com.almetro.framework.components.Component;

public abstract class SpriteLayer implements Component {

    private Sprite frame;
    private Sprite background;

    @Override
    public void render( float delta, SpriteBatch batch ) {

        // The theme is read on every render, so a theme change shows on the next frame.
        ColorTheme theme = getTheme();
        Color backgroundColor = theme.getBackgroundColor();

        background.setColor( backgroundColor );
        background.draw( batch );

        frame.draw( batch );
    }

    @Override
    public void resize( int width, int height ) {

    }

    @Override
    public void update( float delta ) {

    }

    @Override
    public void create() {

        frame = createFrame();
        // Only the frame gets fixed 960 by 640 bounds; the background keeps whatever bounds
        // createBackground() gave it.
        frame.setBounds( 0, 0, 960, 640 );

        background = createBackground();
    }

    @Override
    public void dispose() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    public abstract ColorTheme getTheme();

    public abstract Sprite createBackground();

    public abstract Sprite createFrame();
}
