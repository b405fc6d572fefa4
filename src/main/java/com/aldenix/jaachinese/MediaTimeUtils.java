/*
 * Converts media times in milliseconds into a whole percentage and a clock string, and turns a
 * percentage back into a millisecond position rounded down to whole seconds.
 */
package com.aldenix.jaachinese;

public class MediaTimeUtils {

    /**
     * Both values are cut to whole seconds before dividing, so pos 90500 and total 181000 give
     * 90/181, which is 49. With a total under 1000 the divisor is zero. The double result is then
     * infinity or NaN, and the int cast turns these into Integer.MAX_VALUE or 0.
     */
    public int percentage(long pos, long total) {
        int positionSeconds = (int) (pos / 1000);
        int totalSeconds = (int) (total / 1000);
        double percentage = ((double) positionSeconds / totalSeconds) * 100.0;
        return (int) percentage;
    }

    /**
     * Hours appear only when nonzero, and minutes are not padded: 3725000 gives 1:2:05 and 65000
     * gives 1:05.
     */
    public String formatDuration(long duration) {
        int hours = (int) (duration / (60 * 60 * 1000));
        int minutes = (int) (duration % (60 * 60 * 1000)) / (60 * 1000);
        int seconds = (int) ((duration % (60 * 60 * 1000)) % (60 * 1000)) / 1000;

        String hourString = (hours > 0) ? hours + ":" : "";
        String minuteString = minutes + ":";
        String secondsString = (seconds < 10) ? "0" + seconds : "" + seconds;
        return hourString + minuteString + secondsString;
    }

    /**
     * Drops the sub-second part, scales, truncates, and then converts back to milliseconds: 50
     * percent of 61500 gives 0.5 × 61 = 30.5, truncated to 30, so the result is 30000.
     */
    public int applyPercent(int percentage, int value) {
        return (int) (percentage / 100.0 * (value / 1000)) * 1000;
    }
}
