/*
 * Draws an animated full-screen backdrop of three bouncing figures, each a CasinoBackgroundModel
 * confined to its own screen region. The regions are computed once from the display size at
 * construction, not from the view's measured size. Every draw advances each figure by one step and
 * requests another draw, so the animation runs continuously while the view is shown.
 */
package com.renbevia.ourappsmodule.backgroundView;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.renbevia.ourappsmodule.R;

public class CasinoBackgroundView extends View {

    private int screenWidth, screenHeight;
    private CasinoBackgroundModel bitmaps[] = new CasinoBackgroundModel[3];

    public CasinoBackgroundView(Context context) {
        super(context);
        init(context);
    }

    public CasinoBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The context must be an Activity, since it is cast to one to read the display metrics; any
     * other context throws ClassCastException.
     */
    private void init(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        bitmaps[0] = CasinoBackgroundModel.newInstance(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.figure_1), screenHeight, screenWidth, CasinoBackgroundModel.ConfigBackgroundModelType.FIRST);

        bitmaps[1] = CasinoBackgroundModel.newInstance(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.figure_2), screenHeight, screenWidth, CasinoBackgroundModel.ConfigBackgroundModelType.SECOND);

        bitmaps[2] = CasinoBackgroundModel.newInstance(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.figure_3), screenHeight, screenWidth, CasinoBackgroundModel.ConfigBackgroundModelType.THIRD);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each getter call moves its figure one step, so each frame advances every figure exactly
        // once per axis.
        canvas.drawBitmap(bitmaps[0].getBitmap(), bitmaps[0].getX(), bitmaps[0].getY(), null);
        canvas.drawBitmap(bitmaps[1].getBitmap(), bitmaps[1].getX(), bitmaps[1].getY(), null);
        canvas.drawBitmap(bitmaps[2].getBitmap(), bitmaps[2].getX(), bitmaps[2].getY(), null);

        // Invalidating from onDraw schedules the next frame right away, giving a redraw loop with
        // no timer.
        invalidate();
    }
}
