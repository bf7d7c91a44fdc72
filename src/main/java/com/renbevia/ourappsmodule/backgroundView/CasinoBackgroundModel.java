/*
 * Moves a bitmap as a bouncing sprite inside a rectangle chosen by the model type. The sprite
 * starts at (0, 0) heading right and up, one pixel per step. Each call to getX or getY advances
 * that axis one step and reverses direction when an edge is passed, so calling either getter twice
 * per frame moves it twice.
 */
package com.renbevia.ourappsmodule.backgroundView;

import android.graphics.Bitmap;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CasinoBackgroundModel {

    private Bitmap bitmap;
    private float x = 0f, y = 0f;
    private float moveX, moveY;
    private int rootWidthStart, rootWidthEnd, rootHeightStart, rootHeightEnd;

    private CasinoBackgroundModel(Bitmap bitmap, int rootHeight, int rootWidth, @ConfigBackgroundModelType int modelType) {
        this.bitmap = bitmap;
        moveX = 1;
        moveY = -1;

        // FIRST covers the upper left, SECOND the lower left, THIRD the right third at full
        // height; e.g. width 1080 and a 200 px wide bitmap give FIRST an x range of -100 to 720,
        // so the left edge moves between -100 and 520. A value outside these three leaves all
        // bounds at zero.
        switch (modelType) {
            case ConfigBackgroundModelType.FIRST:
                rootWidthStart = (bitmap.getWidth() / 2) * -1;
                rootWidthEnd = (rootWidth / 3) * 2;

                rootHeightStart = (bitmap.getHeight() / 2) * -1;
                rootHeightEnd = rootHeight / 2;
                break;
            case ConfigBackgroundModelType.SECOND:
                rootWidthStart = (bitmap.getWidth() / 2) * -1;
                rootWidthEnd = (rootWidth / 3) * 2;

                rootHeightStart = rootHeight / 2;
                rootHeightEnd = rootHeight + (bitmap.getHeight() / 2);
                break;
            case ConfigBackgroundModelType.THIRD:
                rootWidthStart = (rootWidth / 3) * 2;
                rootWidthEnd = rootWidth + (bitmap.getWidth() / 2);

                rootHeightStart = (bitmap.getHeight() / 2) * -1;
                rootHeightEnd = rootHeight + (bitmap.getHeight() / 2);
                break;
        }
    }

    public static CasinoBackgroundModel newInstance(Bitmap bitmap, int rootHeight,
                                                    int rootWidth, @ConfigBackgroundModelType int modelType) {
        return new CasinoBackgroundModel(bitmap, rootHeight, rootWidth, modelType);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getX() {
        x = x + moveX;

        // The limit subtracts the bitmap width because x is the left edge, keeping the right edge
        // at or before rootWidthEnd.
        if (x > rootWidthEnd - bitmap.getWidth()) {
            x = rootWidthEnd - bitmap.getWidth();
            moveX = -moveX;
        }

        if (x < rootWidthStart) {
            x = rootWidthStart;
            moveX = -moveX;
        }

        return x;
    }

    public float getY() {
        y = y + moveY;

        // Unlike the x check this uses >=, so touching the bottom bound already reverses the
        // motion.
        if ((y + bitmap.getHeight()) >= rootHeightEnd) {
            y = rootHeightEnd - bitmap.getHeight();
            moveY = -moveY;
        }

        if (y < rootHeightStart) {
            y = rootHeightStart;
            moveY = -moveY;
        }

        return y;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ConfigBackgroundModelType.FIRST, ConfigBackgroundModelType.SECOND, ConfigBackgroundModelType.THIRD})
    public @interface ConfigBackgroundModelType {
        int FIRST = 1;
        int SECOND = 2;
        int THIRD = 3;
    }
}
