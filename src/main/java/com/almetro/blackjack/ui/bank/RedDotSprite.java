package com.almetro.blackjack.ui.bank;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.almetro.blackjack.config.ButtonType;
import com.almetro.blackjack.config.RedDotConfig;
import com.almetro.blackjack.ui.button.Button;
import com.almetro.framework.components.Component;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.widgets.Assets;

/**
 * Red dot on the top-right corner of the bank's Gifts button while received gifts wait to be
 * collected. It shows only when the game configures a RedDotConfiguration and the Gifts button is
 * active on the current screen.
 */
public class RedDotSprite implements Component {

    private static final float SIZE = 20f;

    private final RedDotConfig config;
    private Sprite dot;

    public RedDotSprite(RedDotConfig config) {
        this.config = config;
    }

    @Override
    public void create() {
        dot = new Sprite(Assets.getInstance().getBlankTexture());
        dot.setColor(Color.RED);
    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        if (config != null && ServiceLocator.getInstance().getSocialService().getGiftCount() > 0) {
            Button gifts = ServiceLocator.getInstance().getButtonController().getActiveButtons().get(ButtonType.BankGifts);
            if (gifts != null) {
                Rectangle bounds = gifts.getBounds();
                dot.setBounds(bounds.x + bounds.width - SIZE * 0.75f, bounds.y + bounds.height - SIZE * 0.75f, SIZE, SIZE);
                dot.draw(batch);
            }
        }
    }
}
