package com.almetro.blackjack.config;

import org.simpleframework.xml.Root;

/**
 * The optional GambleConfiguration element of a game. No setting of it is read, so the element
 * takes no attributes.
 */
@Root(name = "GambleConfiguration")
public class GambleConfig {
}
