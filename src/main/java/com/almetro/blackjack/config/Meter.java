/*
 * Describes one named meter read from an XML Meter element: an optional Label, a required ValueBox
 * for the value text, and any number of RollingMeterSound entries. MeterConfigurations indexes
 * meters by this name.
 */
package com.almetro.blackjack.config;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Meter")
public class Meter {
    @Attribute(name = "name")
    private String name;

    @Element(name = "Label", required = false)
    private Label label;

    @Element(name = "ValueBox")
    private ValueBox valueBox;

    /**
     * Inline list; stays null when the XML holds no RollingMeterSound elements.
     */
    @ElementList(inline = true, name = "RollingMeterSound", required = false)
    private List<RollingMeterSound> rollingMeterSounds;

    //region Property Getters
    public String getName() {
        return name;
    }

    public Label getLabel() {
        return label;
    }

    public ValueBox getValueBox() {
        return valueBox;
    }

    public List<RollingMeterSound> getRollingMeterSounds() {
        return rollingMeterSounds;
    }
    //endregion
}
