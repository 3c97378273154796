/*
 * Root of the meter configuration XML, holding every Meter definition and the per-screen
 * MeterScreen layouts. Lookups by meter name or by Screen go through maps built lazily from those
 * lists on the first call, so later changes to the lists are not reflected.
 */
package com.almetro.blackjack.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MeterConfigurations")
public class MeterConfigurations {
    /**
     * Lookup caches built on demand, not read from XML.
     */
    private Map<String, Meter> metersByName;
    private Map<Screen, MeterScreen> gameTypesByScreen;

    @ElementList(inline = true, name = "Meter", required = false)
    private List<Meter> meters;

    @ElementList(inline = true, name = "MeterGameType", required = false)
    private List<MeterScreen> meterGameTypes;

    //region Property Getters
    public List<Meter> getMeters() {
        return meters;
    }

    public List<MeterScreen> getMeterGameTypes() {
        return meterGameTypes;
    }

    public Meter getMeter(String name) {
        if (metersByName == null) {
            metersByName = new HashMap<>();

            if (meters != null) {
                for (Meter meter : meters) {
                    // Duplicate names keep the last entry; an unknown name returns null.
                    metersByName.put(meter.getName(), meter);
                }
            }
        }

        return metersByName.get(name);
    }

    public MeterScreen getMeterGameType(Screen screen) {
        if (gameTypesByScreen == null) {
            gameTypesByScreen = new HashMap<>();

            if (meterGameTypes != null) {
                for (MeterScreen meterScreen : meterGameTypes) {
                    // Same rule here: one MeterScreen per Screen, the last one wins, and null
                    // comes back when none is configured.
                    gameTypesByScreen.put(meterScreen.getScreen(), meterScreen);
                }
            }
        }

        return gameTypesByScreen.get(screen);
    }
    //endregion
}
