/*
 * Rescales every attached child after each layout pass and after each horizontal scroll step, so
 * page sizes follow their positions as the list moves. setScaleX and setScaleY change only how a
 * child is drawn, not its decorated bounds, so the distances measured on the next pass are not
 * affected by earlier scaling.
 */
package com.renbevia.utils.views;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal LinearLayoutManager that shrinks each page by its distance from the centre, down
 * to 1 - SHRINK_AMOUNT at half the width away; the centred page keeps its full size.
 */
public class ZoomLayoutManager extends LinearLayoutManager {

    private static final float SHRINK_AMOUNT = 0.15f;

    public ZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scaling runs after the superclass has moved and recycled views, so it sees the new
        // positions.
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        float middle = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMiddle = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            // Distance is the gap between the child's centre and the RecyclerView's centre, as a
            // fraction of half the width, capped at 1. For example, with width 1000 and a child
            // centred at 750, |500 - 750| / 500 = 0.5, so the scale is 1 - 0.15 * 0.5 = 0.925.
            float distance = Math.min(1f, Math.abs(middle - childMiddle) / middle);
            float scale = 1f - SHRINK_AMOUNT * distance;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
