/*
 * Name-only reference to a Meter, listed inside a MeterScreen element.
 */
package com.almetro.blackjack.config;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "Meter")
class MeterRef {
    @Attribute(name = "name")
    String name;
}
