/*
 * Identifies a cached font by name and scale. Equality and hashing compare the scale rounded to
 * thousandths, so 0.5 and 0.5004 match but 0.5 and 0.501 do not. The cache reference travels with
 * the key for the load tasks and takes no part in equality.
 */
package com.almetro.blackjack.fonts;

class FontKey {

    final SharedFontCache cache;
    final String fontName;
    final float size;

    FontKey(SharedFontCache cache, String fontName, float size) {
        this.cache = cache;
        this.fontName = fontName;
        this.size = size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FontKey that = (FontKey) o;

        if (Math.round(size * 1000f) != Math.round(that.size * 1000f)) return false;
        if (!fontName.equals(that.fontName)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int hc = fontName.hashCode();
        hc = 31 * hc + Math.round(size * 1000f);
        return hc;
    }

    @Override
    public String toString() {
        return "FontAndSize{" +
                "fontName='" + fontName + '\'' +
                ", size=" + size +
                '}';
    }
}
