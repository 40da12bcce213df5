package com.talvetor.guahao.server.entity;

/**
 * A star rating from none to five; its value is the number of stars.
 */
public enum ScoreStar {
    STAR_NONE(0),
    STAR_ONE(1),
    STAR_TWO(2),
    STAR_THREE(3),
    STAR_FOUR(4),
    STAR_FIVE(5);

    private final int value;

    ScoreStar(int value) {
        this.value = value;
    }

    /**
     * STAR_NONE for a value outside 0 to 5.
     */
    public static ScoreStar fromValue(int value) {
        for (ScoreStar star : values()) {
            if (star.value == value) {
                return star;
            }
        }
        return STAR_NONE;
    }

    public int getValue() {
        return value;
    }
}
