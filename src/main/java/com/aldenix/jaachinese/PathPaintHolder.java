/*
 * Pairs a Path with the Paint used to draw it, as a holder with no logic. Both start null.
 */
package com.aldenix.jaachinese;

import android.graphics.Paint;
import android.graphics.Path;

public class PathPaintHolder {
    Paint paint;
    private Path path;

    public Path getPath() {
        return path;
    }


    public Paint getPaint() {
        return paint;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }
}
