/*
 * Holds the base-game and free-game background image names, both read as required attributes of a
 * BackgroundConfiguration XML element by Simple XML.
 */
package com.almetro.blackjack.config;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "BackgroundConfiguration")
public class BackgroundConfig {

    @Attribute(name = "baseGameImage")
    private String baseGameImage;
    @Attribute(name = "freeGameImage")
    private String freeGameImage;

    public String getBaseGameImage() {
        return baseGameImage;
    }

    public String getFreeGameImage() {
        return freeGameImage;
    }
}
