/*
 * Drives the game through GameTest's phone to check how Back unwinds each open panel before
 * offering to quit, and checks button geometry read from XML configuration. Taps are screen
 * coordinates, and frames advances rendering so animated panels can finish opening or closing
 * before the next assertion. The configuration tests parse ButtonConfig with Simple XML's
 * Persister. The last test captures vertex positions through a SpriteBatch subclass to compare
 * where a label is drawn.
 */
package com.almetro.blackjack.ui.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.almetro.blackjack.GameTest;
import com.almetro.blackjack.config.ButtonConfig;
import com.almetro.blackjack.config.ButtonType;
import com.almetro.blackjack.config.Screen;
import com.almetro.framework.services.ServiceLocator;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import org.junit.Test;
import org.simpleframework.xml.core.Persister;

import java.util.ArrayList;
import java.util.List;

/**
 * The Back key closes the panel that is open (settings with its submenu, statistics, bank, table
 * select), else asks whether to quit; "Play On" keeps playing, "Quit" closes the app. A button
 * places its label and takes touches by the geometry its configuration gives.
 */
public class BackKeyTest extends GameTest {

    @Test
    public void backClosesThePanelElseAsksToQuit() {
        ServiceLocator services = ServiceLocator.getInstance();
        phone.tap(56, 608); // Menu
        phone.frames(1);
        // Back is pressed with the Audio submenu open, and one press closes the whole settings
        // panel, submenu included.
        phone.tap(325, 439); // Audio opens its submenu
        phone.back();
        assertFalse(services.getSettingsScreen().isVisible());
        assertEquals(Screen.BaseGame, services.getButtonController().getState());

        phone.tap(56, 608);
        phone.frames(1);
        phone.tap(325, 183); // Statistics
        phone.back();
        assertFalse(services.getStatisticsScreen().isVisible());
        assertEquals(Screen.BaseGame, services.getButtonController().getState());

        phone.tap(390, 608); // BuyPoints opens the bank
        // The bank animates open, so thirty frames pass before it is checked; sixty more after
        // Back let it finish closing before the menu is tapped again.
        phone.frames(30);
        assertTrue(services.getStoreScreen().isOpen());
        phone.back();
        assertFalse(services.getStoreScreen().isOpen());
        phone.frames(60);

        phone.tap(56, 608);
        phone.frames(1);
        phone.tap(325, 375); // Change table
        phone.frames(60);
        phone.back();
        phone.frames(60);
        // After Back, the table selector stops taking input and the controller is back on the base
        // game and not paused.
        assertFalse(services.getTableNavigator().isInputAllowed());
        assertEquals(Screen.BaseGame, services.getButtonController().getState());
        assertFalse(services.getButtonController().isPaused());

        // With no panel open, Back asks to quit; Play On leaves the activity alive, and a second
        // Back followed by Quit destroys it.
        phone.back();
        assertEquals(List.of("Quit", "Leave the table?", "Play On", "Quit"), phone.dialogTexts());
        phone.tap("Play On");
        assertFalse(phone.isDestroyed());
        phone.back();
        phone.tap("Quit");
        assertTrue(phone.isDestroyed());
    }

    @Test
    public void aButtonMovedByItsConfigurationTakesTouchesThere() throws Exception {
        Button share = ServiceLocator.getInstance().getButtonController().getButton(ButtonType.Share);
        // The XML places the button at x 700, y 300, 76 by 48, so its box spans 700 to 776 and 300
        // to 348; 738, 324 is its centre, while 916, 608 lies outside that box.
        share.applyConfig(new Persister().read(ButtonConfig.class, "<Button type='Share' image='btn_teal' x='700' y='300' width='76' height='48'/>"));
        assertTrue(share.contains(738, 324));
        assertFalse(share.contains(916, 608));
    }

    @Test
    public void aWrappedLabelIsPlacedAsItsButtonMeasuresIt() throws Exception {
        Button button = new Button(new Persister().read(ButtonConfig.class, "<Button type='Insure' image='btn_blue' x='0' y='0' width='60' height='64'"
                + " textKey='button.even.money' fontKey='button.font' fontScaleKey='button.font.scale' textColor='FFFFFF'/>"));
        List<Float> drawn = new ArrayList<>();
        // SpriteBatch vertices come in groups of five floats (x, y, colour, u, v), so starting at
        // offset + 1 and stepping by five collects each vertex's y, the height at which each glyph
        // is drawn.
        SpriteBatch batch = new SpriteBatch() {
            @Override
            public void draw(Texture texture, float[] vertices, int offset, int count) {
                for (int i = offset + 1; i < offset + count; i += 5) {
                    drawn.add(vertices[i]);
                }
            }
        };
        button.render(batch);
        List<Float> measuredAtStart = new ArrayList<>(drawn);
        drawn.clear();
        button.setWidth(60); // measures the label again
        button.render(batch);
        // Equal lists mean the label is wrapped and placed the same way after remeasuring as when
        // the button was built.
        assertEquals(drawn, measuredAtStart);
    }
}
