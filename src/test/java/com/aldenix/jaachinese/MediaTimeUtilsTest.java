package com.aldenix.jaachinese;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MediaTimeUtilsTest {
    private final MediaTimeUtils utils = new MediaTimeUtils();

    @Test
    public void timeTextPercentageAndPosition() {
        // Seconds are cut, not rounded: 5400 ms shows as 0:05, with no leading zero on the
        // minutes.
        assertEquals("0:05", utils.formatDuration(5_400));
        assertEquals("12:34", utils.formatDuration(754_000));
        // Whole seconds: 1.5 s of 3 s counts as 1 of 3.
        assertEquals(33, utils.percentage(1_500, 3_000));
        assertEquals(100, utils.percentage(3_000, 3_000));
        // A position from a percentage falls on a whole second.
        assertEquals(1_000, utils.applyPercent(50, 3_000));
        assertEquals(60_000, utils.applyPercent(50, 120_000));
    }
}
