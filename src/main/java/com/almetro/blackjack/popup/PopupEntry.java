/*
 * One popup: a background sprite with centred wrapped text that fades out linearly. PopupManager
 * calls tick before each draw. Once alpha reaches 0 or the entry is flagged dismissed, the manager
 * disposes and drops it.
 */
package com.almetro.blackjack.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.widgets.Assets;

class PopupEntry {
    
    private final Rectangle bounds;
    private final Sprite background;
    private final String text;
    private final float duration;
    private Color tint;
    private BitmapFont font;
    float alpha;
    private TextBounds textBounds;
    private TextureRegion region;

    private long startTime;
    private boolean dismissed;

    /**
     * Supplies the font name and scale read in PopupManager.create.
     */
    final PopupManager owner;

    PopupEntry(PopupManager owner, Rectangle bounds, String message, float duration) {
        this.owner = owner;
        this.bounds = bounds;

        this.background = Assets.getInstance().getSprite("popup_bg");
        this.background.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);

        this.text = message;
        this.duration = duration;
        this.tint = new Color(1f, 1f, 1f, 1f);

        this.font = ServiceLocator.getInstance().getFontCache().getFont(owner.fontScale, owner.fontName);
        this.font.setColor(0.003937008F, 0.13385826F, 0.27165353F, 1f);

        this.alpha = 1f;
        this.textBounds = this.font.getWrappedBounds(message, bounds.width);
        this.region = new TextureRegion();
    }

    final void tick() {
        // A negative duration never fades, so the popup stays until it is dismissed.
        if (duration < 0)
            return;

        // The clock starts on the first tick rather than at construction, so the fade counts from
        // the first frame shown.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        float elapsed = (float) ((System.currentTimeMillis() - startTime) / 1000.);
        if (elapsed > duration) {
            alpha = 0;
        } else {
            // Alpha falls linearly: with duration 2 and 0.5 seconds elapsed, alpha is 0.75.
            alpha = (duration - elapsed) / duration;

            // The text keeps its constructor colour with the new alpha applied.
            font.setColor(0.003937008F, 0.13385826F, 0.27165353F, alpha);

            tint = new Color(1f, 1f, 1f, alpha);
            background.setColor(tint);
        }
    }

    void draw(SpriteBatch batch) {
        this.background.draw(batch);

        // The text is inset 4 on each side. Its top sits half the spare height below the box top:
        // with y 0, height 100 and text height 20, the top is at 60, centring the text.
        this.font.drawWrapped(
                batch,
                text,
                4 + bounds.x,
                bounds.y + bounds.height - (bounds.height / 2f - textBounds.height / 2f),
                bounds.width - 4 * 2f,
                HAlignment.CENTER);
    }

    final void dispose() {
        if (font != null) {
            font.dispose();
            font = null;
        }
        region = null;
    }

    final boolean isDismissed() {
        return dismissed;
    }

    void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }
}
