/*
 * Describes one Game element. It needs a name attribute and AbbreviatedName and ScreenClass
 * children, and has optional sections for background, meters, buttons, free game, gamble and
 * red-dot settings. Each optional section is left null when absent. A game can carry its own
 * button and meter sections alongside those in CommonConfig, and nothing here merges the two.
 */
package com.almetro.blackjack.config;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Game")
public class GameConfig {

    @Attribute(name = "name")
    private String name;

    @Element(name = "AbbreviatedName")
    private String abbreviatedName;

    /**
     * Simple XML turns this element's text into a Class. It must therefore name a class that can
     * be loaded at parse time, or the whole configuration load fails.
     */
    @Element(name = "ScreenClass")
    private Class screenClass;

    @Element(name = "BackgroundConfiguration",required = false)
    private BackgroundConfig backgroundConfig;

    @Element(name = "MeterConfigurations",required = false)
    private MeterConfigurations meterConfig;

    @Element(name = "ButtonConfiguration",required = false)
    private ButtonsConfig buttonConfig;

    @Element(name = "FreeGameConfiguration",required = false)
    private FreeGameConfig freeGameConfig;

    @Element(name = "GambleConfiguration",required = false)
    private GambleConfig gambleConfig;

    @Element(name = "RedDotConfiguration", required = false)
    private RedDotConfig redDotConfig;

    public String getAbbreviatedName() {
        return abbreviatedName;
    }

    public String getName() {
        return name;
    }

    public Class getScreenClass() {
        return screenClass;
    }

    public MeterConfigurations getMeterConfig() {
        return meterConfig;
    }

    public ButtonsConfig getButtonConfig() {
        return buttonConfig;
    }

    public FreeGameConfig getFreeGameConfig() {
        return freeGameConfig;
    }

    public BackgroundConfig getBackgroundConfig() {
        return backgroundConfig;
    }

    public GambleConfig getGambleConfig() {
        return gambleConfig;
    }

    public RedDotConfig getRedDotConfig() {
        return redDotConfig;
    }
}
