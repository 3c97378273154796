/*
 * Builds the blackjack table layer. It gives the SpriteLayer base a felt background, a frame and
 * the theme of the table chosen in the game state, and adds a text overlay. create must run before
 * render, because render draws the overlay sprite that create loads.
 */
package com.almetro.blackjack.screens.blackjack;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.almetro.blackjack.model.ColorTheme;
import com.almetro.blackjack.round.TableUnlock;
import com.almetro.blackjack.state.GameState;
import com.almetro.blackjack.ui.SpriteLayer;
import com.almetro.framework.widgets.Assets;

public class TableView extends SpriteLayer {

    private Sprite tableText;

    @Override
    public void create() {
        super.create();

        tableText = Assets.getInstance().getSprite("bj_table_text");
        tableText.setBounds(185.0F, 302.0F, 590.0F, 215.0F);
    }

    @Override
    public ColorTheme getTheme() {
        // The theme is read from the game state on every call, so it follows the current table id.
        return TableUnlock.getByIndex(GameState.getInstance().getTableId()).getTableType();
    }

    @Override
    public Sprite createBackground() {
        Sprite background = Assets.getInstance().getSprite("felt_bg");
        background.setBounds(0.0F, 91.0F, 960.0F, 549.0F);
        return background;
    }

    @Override
    public Sprite createFrame() {
        return Assets.getInstance().getSprite("bj_table_background");
    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        // The base layer is drawn first, so the overlay text lands above the background and the
        // frame.
        super.render(delta, batch);

        tableText.draw(batch);
    }

}
