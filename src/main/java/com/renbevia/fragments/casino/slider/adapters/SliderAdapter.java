/*
 * Shows slider widgets as a seemingly endless pager: it reports Integer.MAX_VALUE items and maps
 * each position back to a widget by taking it modulo the widget count. Each page loads its
 * widget's image through GlideUtils and is sized to the focused dimensions. A tap sends the first
 * id in the widget's custom fields to the listener. A shared flag blocks further taps for one
 * second after each one.
 */
package com.renbevia.fragments.casino.slider.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.fragments.listeners.OnSliderGameClickListener;
import com.renbevia.models.slider.SliderItem;
import com.renbevia.models.slider.Widget;
import com.renbevia.utils.GlideUtils;

import java.util.List;

public class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.MyViewHolder> {

    private OnSliderGameClickListener onSliderGameClickListener;
    /**
     * Stays null until updateSliderItems gets a non-empty widget list.
     */
    private List<Widget> widgetList;
    /**
     * One flag is shared by every page, so a tap on any page blocks taps on all of them.
     */
    private boolean clicked;

    public SliderAdapter(OnSliderGameClickListener onSliderGameClickListener) {
        this.onSliderGameClickListener = onSliderGameClickListener;
    }

    public void updateSliderItems(SliderItem sliderItem) {
        // A null item, a null list or an empty list is ignored, and the pages keep the earlier
        // widgets.
        if (sliderItem != null && sliderItem.getWidgets() != null && !sliderItem.getWidgets().isEmpty()) {
            this.widgetList = sliderItem.getWidgets();
            this.notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slider, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        if (widgetList != null && !widgetList.isEmpty()) {
            // For example, with 3 widgets, position 7 gives 7 % 3 = 1, which is the second widget.
            int currentPos = position % widgetList.size();
            Context context = holder.ivBackground.getContext();

            Widget widget = widgetList.get(currentPos);
            GlideUtils.setIcon(holder.ivBackground, widget.getInstance().getImageurl(), 16, false);
            // The cast expects the image's parent to be a ConstraintLayout; each page gets the
            // focused width and height on every bind.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.ivBackground.getLayoutParams();
            layoutParams.width = (int) context.getResources().getDimension(R.dimen.casino_slider_item_width_focused);
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.casino_slider_item_height_focused);
        }
    }

    @Override
    public int getItemCount() {
        // Reporting the largest int lets the user keep paging, while positions past the widget
        // count wrap through the modulo.
        return Integer.MAX_VALUE;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView ivBackground;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ivBackground = itemView.findViewById(R.id.iv_background);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Pages show before any widgets arrive, or with none at all; taps on them do nothing.
            if (widgetList == null) {
                return;
            }
            // For example, adapter position 10 with 4 widgets maps to widget 2.
            int currentPos = getAdapterPosition() % widgetList.size();
            Widget widget = widgetList.get(currentPos);
            // Only widgets whose custom fields carry an id list react to a tap.
            if (widget.getInstance().getInstancecustomFields().getId() != null) {
                if (clicked) {
                    return;
                }

                clicked = true;
                // The Handler is bound to the thread that handles the click, and it clears the
                // flag after 1000 ms.
                new Handler().postDelayed(() -> clicked = false, 1000);

                if (onSliderGameClickListener != null) {
                    // Only the first id in the list is passed on.
                    onSliderGameClickListener.onSliderGameClicked(widget.getInstance().getInstancecustomFields().getId().get(0));
                }
            }
        }
    }
}
