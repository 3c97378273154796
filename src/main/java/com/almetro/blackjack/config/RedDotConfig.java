package com.almetro.blackjack.config;

import org.simpleframework.xml.Root;

/**
 * The optional RedDotConfiguration element of a game, handed to the red dot sprite. The element
 * takes no attributes.
 */
@Root(name = "RedDotConfiguration")
public class RedDotConfig {
}
