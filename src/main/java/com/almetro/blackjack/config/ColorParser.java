/*
 * Strips every space and '#' before calling libGDX Color.valueOf, so "# FF 00 00" becomes
 * "FF0000".
 */
package com.almetro.blackjack.config;

import com.badlogic.gdx.graphics.Color;

public class ColorParser {

    public static Color parse(String colorString) {
        String temp = colorString.replaceAll(" ", "");
        temp = temp.replaceAll("#", "");
        return Color.valueOf(temp);
    }
}
