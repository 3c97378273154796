/*
 * Groups the Button elements listed inline under one ButtonScreen element together with its screen
 * attribute. The button list stays null when no Button children are present.
 */
package com.almetro.blackjack.config;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ButtonScreen")
public class ButtonScreenConfig {

    @Attribute(name = "screen")
    private Screen screen;

    @ElementList(inline = true, name = "Button", required = false)
    private List<ButtonConfig> buttons;

    public Screen getScreen() {
        return screen;
    }

    public List<ButtonConfig> getButtons() {
        return buttons;
    }
}
