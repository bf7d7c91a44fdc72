/*
 * Builds the casino screen as a fixed list of three rows: row 0 is a horizontal paging slider, row
 * 1 a horizontal jackpot strip, and row 2 a vertical list of category games. Each row's position
 * is also its view type. updateSlider and updateCategoryGames store their data and ask
 * RecyclerView to rebind one row, and each bind builds a fresh nested adapter. The jackpot row is
 * refreshed directly through the holder kept from its creation. The slider tick methods act on the
 * listener made by the latest slider bind.
 */
package com.renbevia.fragments.casino.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.fragments.casino.listeners.SliderTickListener;
import com.renbevia.fragments.casino.slider.adapters.SliderAdapter;
import com.renbevia.fragments.jackpot.listener.OnJackpotClickListener;
import com.renbevia.fragments.jackpot.manager.JackpotManager;
import com.renbevia.fragments.listeners.OnGameClickListener;
import com.renbevia.fragments.listeners.OnItemClickListener;
import com.renbevia.fragments.listeners.OnSliderGameClickListener;
import com.renbevia.models.CasinoItem;
import com.renbevia.models.slider.SliderItem;
import com.renbevia.utils.views.RecyclerItemOffsetDecoration;
import com.renbevia.utils.views.ZoomLayoutManager;

import java.util.List;

public class MainRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each constant is both a view type and an adapter position, because getItemViewType returns
     * the position and the update methods pass these constants to notifyItemChanged.
     */
    private static final int TYPE_SLIDER = 0;
    private static final int TYPE_JACKPOT = 1;
    private static final int TYPE_CATEGORY_GAMES = 2;

    /**
     * These listeners are not used here; they are handed to the holders and nested adapters that
     * this class builds.
     */
    private OnSliderGameClickListener onSliderGameClickListener;
    private OnItemClickListener onItemClickListener;
    private OnGameClickListener onGameClickListener;
    private OnJackpotClickListener onJackpotClickListener;
    private View.OnTouchListener onTouchListener;

    /**
     * Stays null until updateCategoryGames gets a non-empty list; row 2 passes whatever is held,
     * null included, to its nested adapter.
     */
    private List<CasinoItem> casinoItems;
    /**
     * Row 0 builds its slider only once this item and its widget list are both non-null.
     */
    private SliderItem sliderItem;
    /**
     * Set each time a jackpot holder is created, so updateJackpotItems reaches the newest one; it
     * is null until then.
     */
    private JackpotViewHolder jackpotViewHolder;
    /**
     * Replaced on every slider bind; the tick methods below act on it and do nothing while it is
     * null.
     */
    private SliderTickListener sliderTickListener;

    public MainRecyclerViewAdapter(View.OnTouchListener onTouchListener,
                                   OnSliderGameClickListener onSliderGameClickListener,
                                   OnItemClickListener onItemClickListener,
                                   OnGameClickListener onGameClickListener,
                                   OnJackpotClickListener onJackpotClickListener) {
        this.onTouchListener = onTouchListener;
        this.onSliderGameClickListener = onSliderGameClickListener;
        this.onItemClickListener = onItemClickListener;
        this.onGameClickListener = onGameClickListener;
        this.onJackpotClickListener = onJackpotClickListener;
    }

    @Override
    public int getItemCount() {
        // The count is always three, one row per constant, whether or not any data has arrived.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, position 1 gives TYPE_JACKPOT, so each row gets its own layout and holder
        // class.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case MainRecyclerViewAdapter.TYPE_SLIDER:
                viewHolder = new SliderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_games_adapter_view, parent, false));
                break;
            case MainRecyclerViewAdapter.TYPE_JACKPOT:
                // The holder is kept so jackpot data can be pushed to it outside of binding.
                jackpotViewHolder = new JackpotViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.jackpot_adapter_view, parent, false));
                viewHolder = jackpotViewHolder;
                break;
            case MainRecyclerViewAdapter.TYPE_CATEGORY_GAMES:
                viewHolder = new CategoryGamesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_games_adapter_view, parent, false));
                break;
            // Only reached for positions outside 0 to 2, which getItemCount never produces.
            default:
                viewHolder = null;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case MainRecyclerViewAdapter.TYPE_SLIDER:
                // Until slider data exists, row 0 stays an empty slider with no adapter.
                if (sliderItem != null && sliderItem.getWidgets() != null) {
                    updateSliderItems(sliderItem, (SliderViewHolder) holder);
                }
                break;
            // Jackpot data is not bound here; it reaches the row only through updateJackpotItems.
            case MainRecyclerViewAdapter.TYPE_JACKPOT:

                break;
            case MainRecyclerViewAdapter.TYPE_CATEGORY_GAMES:
                updateCasinoItems(casinoItems, (CategoryGamesViewHolder) holder);
                break;
        }
    }

    /**
     * Rebinding row 0 rebuilds its adapter, snap helper, layout manager and tick listener from the
     * new item.
     */
    public void updateSlider(SliderItem sliderItem) {
        this.sliderItem = sliderItem;
        this.notifyItemChanged(TYPE_SLIDER);
    }

    /**
     * Works only after row 1's holder has been created, since jackpotViewHolder is null before
     * that.
     */
    public void updateJackpotItems() {
        jackpotViewHolder.updateJackpotItems();
    }

    public void updateCategoryGames(List<CasinoItem> casinoItems) {
        // A null or empty list is ignored, so the earlier list and its row stay as they were.
        if (casinoItems != null && !casinoItems.isEmpty()) {
            this.casinoItems = casinoItems;
            this.notifyItemChanged(TYPE_CATEGORY_GAMES);
        }
    }

    class SliderViewHolder extends RecyclerView.ViewHolder {
        RecyclerView sliderRv;

        SliderViewHolder(@NonNull View itemView) {
            super(itemView);
            sliderRv = itemView.findViewById(R.id.rv_slider);
            // The outer touch listener is attached once, when the holder is created, not on each
            // bind.
            sliderRv.setOnTouchListener(onTouchListener);
        }
    }

    class JackpotViewHolder extends RecyclerView.ViewHolder {
        private JackpotAdapter jackpotAdapter;

        JackpotViewHolder(@NonNull View itemView) {
            super(itemView);
            RecyclerView recyclerView = itemView.findViewById(R.id.rv_jackpot);
            // A new holder has no adapter yet, so this setup runs once for each holder.
            if (jackpotAdapter == null) {
                jackpotAdapter = new JackpotAdapter(onJackpotClickListener);
                recyclerView.addItemDecoration(new RecyclerItemOffsetDecoration(recyclerView.getContext(), R.dimen._8dp, R.dimen._8dp, R.dimen._8dp, R.dimen._8dp));
                recyclerView.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(jackpotAdapter);

                // Makes the jackpot strip settle on one card at a time.
                PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
                pagerSnapHelper.attachToRecyclerView(recyclerView);
            }
        }

        void updateJackpotItems() {
            // Takes the current list from JackpotManager each time rather than holding its own
            // copy.
            jackpotAdapter.updateSubscribedJackpots(JackpotManager.getAsList());
        }
    }

    /**
     * Runs on every slider bind and replaces everything on the inner list: adapter, snap helper,
     * layout manager and tick listener.
     */
    private void updateSliderItems(final SliderItem sliderItem, SliderViewHolder holder) {
        SliderAdapter sliderAdapter = new SliderAdapter(onSliderGameClickListener);
        holder.sliderRv.setAdapter(sliderAdapter);
        holder.sliderRv.setHasFixedSize(true);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        // A holder bound before still carries the earlier snap helper, which must let go first.
        holder.sliderRv.setOnFlingListener(null);
        pagerSnapHelper.attachToRecyclerView(holder.sliderRv);

        // A zoom layout manager sized to the holder's context lays the pages out horizontally.
        ZoomLayoutManager zoomLayoutManager = new ZoomLayoutManager(holder.itemView.getContext(), RecyclerView.HORIZONTAL, false);
        // The tick listener shares the same layout manager, snap helper and list set up here, and
        // replaces any earlier one.
        sliderTickListener = new SliderTickListener<>(zoomLayoutManager, pagerSnapHelper, holder.sliderRv);
        holder.sliderRv.setLayoutManager(zoomLayoutManager);
        // Data is handed over last, after the adapter, snap helper and layout manager are in
        // place.
        sliderAdapter.updateSliderItems(sliderItem);
    }

    /**
     * A new vertical adapter is built on every bind, so any earlier adapter state is dropped.
     */
    private void updateCasinoItems(List<CasinoItem> categoryGroups, CategoryGamesViewHolder holder) {
        CategoryGamesAdapter categoryGamesAdapter = new CategoryGamesAdapter(onItemClickListener, onGameClickListener);
        holder.categoryGamesRv.setHasFixedSize(true);
        holder.categoryGamesRv.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), RecyclerView.VERTICAL, false));
        holder.categoryGamesRv.setAdapter(categoryGamesAdapter);
        categoryGamesAdapter.updateItems(categoryGroups);
    }

    /**
     * This method and the three below forward to the latest tick listener; before the first slider
     * bind they do nothing.
     */
    public void pauseSliderTick() {
        if (sliderTickListener != null) {
            sliderTickListener.pause();
        }
    }

    public void resumeSliderTick() {
        if (sliderTickListener != null) {
            sliderTickListener.resume();
        }
    }

    public void cancelSliderTick() {
        if (sliderTickListener != null) {
            sliderTickListener.cancel();
        }
    }

    public void onTickSliderTick(int pos) {
        if (sliderTickListener != null) {
            sliderTickListener.onTick(pos);
        }
    }

    class CategoryGamesViewHolder extends RecyclerView.ViewHolder {
        RecyclerView categoryGamesRv;

        CategoryGamesViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryGamesRv = itemView.findViewById(R.id.rv_category_games);
        }
    }
}
