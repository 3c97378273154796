/*
 * One sound choice for a rolling meter, tagged with low and high multiples, with its sound names
 * given as one comma-separated XML attribute.
 */
package com.almetro.blackjack.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "RollingMeterSound")
public class RollingMeterSound {
    @Attribute(name = "lowMultiple")
    private float lowMultiple;

    @Attribute(name = "highMultiple")
    private float highMultiple;

    @Attribute(name = "soundNames")
    private String soundNames;

    private List<String> sounds;

    //region Property Getters
    public float getLowMultiple() {
        return lowMultiple;
    }

    public float getHighMultiple() {
        return highMultiple;
    }

    public List<String> getSounds() {
        // Splits once and caches: "a,b" gives [a, b]; spaces are kept, so "a, b" gives "a" and "
        // b". The cached list itself is returned, so caller edits persist.
        if (sounds == null) {
            sounds = new ArrayList<>();
            String[] soundNamesSplit = soundNames.split(",");
            sounds.addAll(Arrays.asList(soundNamesSplit));
        }

        return sounds;
    }
    //endregion
}
