/*
 * A RecyclerView adapter for jackpot cards. updateSubscribedJackpots replaces the list and redraws
 * it. Each holder sets its click handler once, when it is built, and reads the current adapter
 * position at tap time to look up the jackpot.
 */
package com.renbevia.fragments.casino.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.fragments.jackpot.listener.OnJackpotClickListener;
import com.renbevia.models.Jackpot;

import java.util.ArrayList;
import java.util.List;

/**
 * One card per jackpot with its name and amount; a tap on a card reaches the listener.
 */
public class JackpotAdapter extends RecyclerView.Adapter<JackpotAdapter.JackpotHolder> {

    private OnJackpotClickListener onJackpotClickListener;
    /**
     * Starts empty, so getItemCount works before the first update.
     */
    private List<Jackpot> jackpots = new ArrayList<>();

    public JackpotAdapter(OnJackpotClickListener onJackpotClickListener) {
        this.onJackpotClickListener = onJackpotClickListener;
    }

    public void updateSubscribedJackpots(List<Jackpot> jackpots) {
        this.jackpots = jackpots;
        // The whole list is redrawn, because the new list is not compared with the old one.
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public JackpotHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new JackpotHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jackpot, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull JackpotHolder holder, int position) {
        Jackpot jackpot = jackpots.get(position);
        holder.name.setText(jackpot.getName());
        // The amount is shown as the text Gson read, with no number formatting.
        holder.amount.setText(jackpot.getAmount());
    }

    @Override
    public int getItemCount() {
        return jackpots.size();
    }

    class JackpotHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        TextView amount;

        JackpotHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_jackpot_name);
            amount = itemView.findViewById(R.id.tv_jackpot_amount);
            // Set once per holder rather than per bind, because onClick looks up the jackpot by
            // position when the tap happens.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION comes back while the holder is being removed or the data changed since
            // the last layout. Such taps are dropped rather than indexing the list.
            int position = getAdapterPosition();
            if (onJackpotClickListener != null && position != RecyclerView.NO_POSITION) {
                onJackpotClickListener.onJackpotClicked(jackpots.get(position));
            }
        }
    }
}
