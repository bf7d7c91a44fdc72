/*
 * A RecyclerView adapter listing game categories. updateItems swaps the list and redraws
 * everything. Each bind fills the recycled row with the category's title and rebuilds one Button
 * per game. The click handlers on the title and the buttons capture the bound item and call the
 * listeners given at construction.
 */
package com.renbevia.fragments.casino.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.fragments.listeners.OnGameClickListener;
import com.renbevia.fragments.listeners.OnItemClickListener;
import com.renbevia.models.CasinoItem;

import java.util.List;

/**
 * One row per category: its title, whose taps reach onItemClickListener, and a button per game,
 * whose taps reach onGameClickListener. A null list shows no rows.
 */
public class CategoryGamesAdapter extends RecyclerView.Adapter<CategoryGamesAdapter.CategoryHolder> {

    private OnItemClickListener onItemClickListener;
    private OnGameClickListener onGameClickListener;
    /**
     * Stays null until updateItems is first called.
     */
    private List<CasinoItem> casinoItems;

    public CategoryGamesAdapter(OnItemClickListener onItemClickListener, OnGameClickListener onGameClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.onGameClickListener = onGameClickListener;
    }

    public void updateItems(List<CasinoItem> casinoItems) {
        this.casinoItems = casinoItems;
        // The whole list is redrawn, because the new list is not compared with the old one.
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_games, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
        // Only called for positions below getItemCount, so casinoItems is non-null here.
        CasinoItem casinoItem = casinoItems.get(position);
        holder.title.setText(casinoItem.getName());
        // The listener is set again on each bind, so a recycled row reports the category it now
        // shows, not an earlier one.
        holder.title.setOnClickListener(v -> onItemClickListener.onItemClicked(casinoItem));
        // Rows are recycled, so the buttons of the previously bound category are cleared first;
        // without this, game buttons would pile up across binds.
        holder.games.removeAllViews();
        // Gson leaves games null when the category has no "games" key; such a category shows only
        // its title.
        if (casinoItem.getGames() != null) {
            for (CasinoItem.Game game : casinoItem.getGames()) {
                // Buttons are created in code with the row's context, one per game, each time a
                // row is bound.
                Button gameView = new Button(holder.itemView.getContext());
                gameView.setText(game.getName());
                gameView.setOnClickListener(v -> onGameClickListener.onGameClicked(game));
                holder.games.addView(gameView);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Before the first update there are zero rows, so the list can be laid out early.
        return casinoItems != null ? casinoItems.size() : 0;
    }

    class CategoryHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout games;

        CategoryHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_category_name);
            games = itemView.findViewById(R.id.ll_games);
        }
    }
}
