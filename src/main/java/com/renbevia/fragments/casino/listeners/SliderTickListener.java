package com.renbevia.fragments.casino.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Moves the slider one page on from the snapped page every TICK_INTERVAL_MS while running. It
 * runs from its creation; pause and resume stop and restart it, cancel stops it for good.
 */
public class SliderTickListener<T extends RecyclerView.LayoutManager> {

    public static final long TICK_INTERVAL_MS = 4000;

    private final T layoutManager;
    private final SnapHelper snapHelper;
    private final RecyclerView recyclerView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private boolean cancelled;

    public SliderTickListener(T layoutManager, SnapHelper snapHelper, RecyclerView recyclerView) {
        this.layoutManager = layoutManager;
        this.snapHelper = snapHelper;
        this.recyclerView = recyclerView;
        resume();
    }

    private void tick() {
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView != null) {
            onTick(layoutManager.getPosition(snapView));
        }
        resume();
    }

    public void onTick(int pos) {
        recyclerView.smoothScrollToPosition(pos + 1);
    }

    public void pause() {
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (!cancelled) {
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, TICK_INTERVAL_MS);
        }
    }

    public void cancel() {
        cancelled = true;
        pause();
    }
}
