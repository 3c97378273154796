/*
 * Draws the limits of the current table's chip tier as centered white text inside a fixed 78x78
 * box. create loads the font and sets the box, so it must run before render. render looks up the
 * table through the game state on every frame, so a change of table id shows at once. dispose
 * frees the font.
 */
package com.almetro.blackjack.screens.blackjack;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.almetro.blackjack.round.ChipTier;
import com.almetro.blackjack.round.TableUnlock;
import com.almetro.blackjack.state.GameState;
import com.almetro.framework.components.Component;
import com.almetro.framework.localization.Localizer;
import com.almetro.framework.services.ServiceLocator;

public class TableLimitLabel implements Component {

    private BitmapFont limitFont;
    private Rectangle limitBounds;

    @Override
    public void create() {
        // The font scale and the font name both come from localized strings. A scale that is not a
        // number makes parseFloat throw NumberFormatException.
        limitFont = ServiceLocator.getInstance().getFontCache().getFont(Float.parseFloat(Localizer.getString("label.table.limit.font.scale")), Localizer.getString("label.table.limit.font"));
        limitFont.setColor(Color.WHITE);
        limitBounds = new Rectangle(60.0F, 478.0F, 78.0F, 78.0F);
    }

    @Override
    public void update(float delta) {

    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        ChipTier tier = TableUnlock.getByIndex(GameState.getInstance().getTableId()).getTier();
        // The text starts at the top of the box minus a localized offset. For example, an offset
        // of 10 gives 478 + 78 - 10 = 546.
        float textY = limitBounds.y + limitBounds.height - Float.parseFloat(Localizer.getString("label.table.limit.y.offset"));
        limitFont.drawMultiLine(batch, tier.describeLimits(), limitBounds.x, textY, limitBounds.width, BitmapFont.HAlignment.CENTER);
    }

    @Override
    public void dispose() {
        // The null check means a second dispose, or one before create, does nothing.
        if (limitFont != null) {
            limitFont.dispose();
            limitFont = null;
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void resize(int width, int height) {

    }
}
