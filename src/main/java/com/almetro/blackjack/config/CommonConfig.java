/*
 * Holds the optional Common element's shared button and meter sections. Each section is left null
 * when its child element is absent.
 */
package com.almetro.blackjack.config;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Common")
public class CommonConfig {

    @Element(name = "ButtonConfiguration", required = false)
    private ButtonsConfig buttonConfiguration;

    @Element(name = "MeterConfigurations", required = false)
    private MeterConfigurations meterConfigurations;

    public ButtonsConfig getButtonConfiguration() {
        return buttonConfiguration;
    }

    public MeterConfigurations getMeterConfigurations() {
        return meterConfigurations;
    }
}
