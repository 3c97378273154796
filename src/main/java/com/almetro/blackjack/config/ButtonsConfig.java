/*
 * Holds the shared buttons, the per-screen button groups and an optional push sound from a
 * ButtonConfiguration element. Two lookup maps are built lazily from the parsed lists on first
 * use, so each reflects its list as it was at that first call.
 */
package com.almetro.blackjack.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ButtonConfiguration")
public class ButtonsConfig {

    @ElementList(inline = true, name = "Button")
    private List<ButtonConfig> buttons;

    @ElementList(inline = true, name = "ButtonScreen")
    private List<ButtonScreenConfig> buttonScreens;

    @Attribute(name = "pushSound", required = false)
    private String pushSound;

    /**
     * Filled by getButton on its first call and left null before then.
     */
    private Map<ButtonType, ButtonConfig> buttonsByType;

    /**
     * Filled by getScreen on its first call and left null before then.
     */
    private Map<Screen, ButtonScreenConfig> screensById;

    public List<ButtonConfig> getButtons() {
        return buttons;
    }

    public List<ButtonScreenConfig> getButtonScreens() {
        return buttonScreens;
    }

    public String getPushSound() {
        return pushSound;
    }

    /**
     * On the first call, indexes every screen group by its Screen. If two groups share a Screen,
     * the later one replaces the earlier. Returns null for a Screen that has no group.
     */
    public ButtonScreenConfig getScreen(Screen screen) {
        if (null == screensById) {
            screensById = new HashMap<Screen, ButtonScreenConfig>();
            for (ButtonScreenConfig config : buttonScreens) {
                screensById.put(config.getScreen(), config);
            }
        }
        return screensById.get(screen);
    }

    /**
     * Indexes buttons by ButtonType in the same lazy way. A duplicate type keeps the last Button
     * listed, and an unknown type returns null.
     */
    public ButtonConfig getButton(ButtonType type) {
        if (null == buttonsByType) {
            buttonsByType = new HashMap<ButtonType, ButtonConfig>();
            for (ButtonConfig buttonConfig : buttons) {
                buttonsByType.put(buttonConfig.getType(), buttonConfig);
            }
        }
        return buttonsByType.get(type);
    }
}
