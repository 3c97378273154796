/*
 * Lays out one Screen's meters: optional background images plus references to meters by name,
 * which callers resolve through MeterConfigurations.getMeter.
 */
package com.almetro.blackjack.config;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MeterScreen")
public class MeterScreen {
    @Attribute(name = "screen")
    private Screen screen;

    /**
     * Absent backgrounds leave this list null.
     */
    @ElementList(inline = true, name = "MeterBackground", required = false)
    private List<MeterBackground> backgrounds;

    @ElementList(inline = true, name = "Meter")
    private List<MeterRef> meters;

    //region Property Getters
    public Screen getScreen() {
        return screen;
    }

    public List<MeterBackground> getBackgrounds() {
        return backgrounds;
    }

    /**
     * Builds a fresh list on each call, keeping the XML order of the Meter references.
     */
    public List<String> getMeterNames() {
        List<String> result = new ArrayList<>();

        for (MeterRef reference : meters) {
            result.add(reference.name);
        }

        return result;
    }
    //endregion
}
