/*
 * Binds a list of AvailableApps entries into RecyclerView rows that show an app name, an icon and
 * an install-or-open button. The caller hands over the list with setAvailableApps and a tap
 * callback with setOnItemClickListener; both are read at bind or click time, so either can be set
 * after the adapter is created. Each bound row loads its icon through Glide, and a button tap
 * reports that row's position back through the callback.
 */
package com.renbevia.ourappsmodule.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.ourappsmodule.R;
import com.renbevia.ourappsmodule.model.AvailableApps;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class OurAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored as passed, not copied; null means no rows until a list is set.
     */
    private List<AvailableApps> availableApps;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.our_apps_item, parent, false);
        return new MainHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MainHolder mainHolder = (MainHolder) holder;
        // The local shadows the list field; here it is the single entry at this position.
        AvailableApps availableApps = this.availableApps.get(position);
        mainHolder.txtApplicationName.setText(availableApps.getApplicationName());
        mainHolder.setupInstalledItem(availableApps.isAppInstalled());
        // The icon is cached on disk in both source and resized forms and requested as an 80 dp
        // square, since override with one value sets width and height alike.
        Glide.with(mainHolder.itemView.getContext())
                .load(availableApps.getImageUrl())
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(dpToPx(mainHolder.itemView.getContext(), 80)))
                .into(mainHolder.imgIcon);
    }

    @Override
    public int getItemCount() {
        // Returning zero on a null list lets the adapter be attached before any data arrives.
        return availableApps != null ? availableApps.size() : 0;
    }

    public void setAvailableApps(List<AvailableApps> availableApps) {
        this.availableApps = availableApps;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Scales by the horizontal physical dpi over 160; for example an xdpi of 320 turns 80 into 80
     * * 2.0 = 160 px.
     */
    public int dpToPx(Context context, int intSize) {
        float density = context.getResources().getDisplayMetrics().xdpi;
        return Math.round(intSize * (density / 160.0f));
    }

    private class MainHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView txtApplicationName;
        private Button btnDownloadOrOpenApplication;
        private ImageView imgIcon;

        public MainHolder(View itemView) {
            super(itemView);
            txtApplicationName = itemView.findViewById(R.id.txt_app_name);
            btnDownloadOrOpenApplication = itemView.findViewById(R.id.btn_app_install_open);
            imgIcon = itemView.findViewById(R.id.img_app_icon);

            // Only the button reacts to taps; the rest of the row has no listener.
            btnDownloadOrOpenApplication.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION is returned while the holder is not placed in the current layout, so
            // such taps are dropped instead of passing an invalid index.
            int position = this.getLayoutPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(position);
            }
        }

        /**
         * Called on every bind because recycled holders keep the previous row's text and
         * background.
         */
        public void setupInstalledItem(boolean appIsInstalled) {
            if (appIsInstalled) {
                btnDownloadOrOpenApplication.setText(R.string.open);
                btnDownloadOrOpenApplication.setBackgroundResource(R.drawable.open_btn_bg);
            } else {
                btnDownloadOrOpenApplication.setText(R.string.install);
                btnDownloadOrOpenApplication.setBackgroundResource(R.drawable.install_btn_bg);
            }
        }
    }

}
