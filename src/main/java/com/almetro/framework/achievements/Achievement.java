package com.almetro.framework.achievements;

/**
 * An achievement as the games service describes it.
 */
public class Achievement {

    private final String title;

    Achievement(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The games service hands over no picture for an achievement, so there is none; a shared
     * post then shows the picture of its link.
     */
    public String getImageUrl() {
        return null;
    }
}
