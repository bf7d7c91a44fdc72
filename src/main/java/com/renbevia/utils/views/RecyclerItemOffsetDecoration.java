/*
 * Converts four dimension resources to pixels once, in the constructor, and returns them as the
 * same inset around every item the RecyclerView lays out.
 */
package com.renbevia.utils.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Offsets every item by the given dimensions on each side.
 */
public class RecyclerItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private final int left, top, right, bottom;

    public RecyclerItemOffsetDecoration(Context context, @DimenRes int left, @DimenRes int top,
                                        @DimenRes int right, @DimenRes int bottom) {
        Resources resources = context.getResources();
        // getDimensionPixelSize rounds to whole pixels but keeps any nonzero size at least one
        // pixel. A missing id throws Resources.NotFoundException here, at construction.
        this.left = resources.getDimensionPixelSize(left);
        this.top = resources.getDimensionPixelSize(top);
        this.right = resources.getDimensionPixelSize(right);
        this.bottom = resources.getDimensionPixelSize(bottom);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // The same rect is used for every view and position, so edge items get the outer spacing
        // too, and neighbours end up right plus left apart.
        outRect.set(left, top, right, bottom);
    }
}
