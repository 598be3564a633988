/*
 * Lists news sources in a RecyclerView, one row per Source, and lets the user toggle each source's
 * selection by tapping its row. The selection is stored on the Source objects themselves. The
 * adapter keeps the caller's list by reference rather than copying it, so the caller sees every
 * toggle.
 */
package com.fenmetix.crypto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.models.Source;

import java.util.ArrayList;

public class NewsSourcesAdapter extends RecyclerView.Adapter<NewsSourcesAdapter.ViewHolder> {

    private Context mContext;

    private ArrayList<Source> mSources;

    public NewsSourcesAdapter(ArrayList<Source> sources, Context context) {
        // The list is kept as given and its size drives getItemCount, so entries the caller adds
        // later show up only after the caller notifies the adapter.
        mSources = sources;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mSources.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Source source = mSources.get(position);

        // An invalid source is shown as a blank row with no checkmark or click listener, so a
        // recycled row does not keep whatever it showed before.
        if (!source.isValid()) {
            holder.name.setText("");
            holder.checkmark.setVisibility(View.GONE);
            holder.item.setOnClickListener(null);
            return;
        }

        holder.name.setText(source.getName());
        // Both branches set the checkmark because rows are recycled and would otherwise keep the
        // previous source's state.
        if (source.isSelected()) holder.checkmark.setVisibility(View.VISIBLE);
        else holder.checkmark.setVisibility(View.GONE);

        // A tap flips the Source's flag and the checkmark together, so the row updates without a
        // rebind. The listener captures this Source and is replaced on every bind.
        holder.item.setOnClickListener(v -> {
            if (source.isSelected()) {
                holder.checkmark.setVisibility(View.GONE);
                source.setSelected(false);
            } else {
                holder.checkmark.setVisibility(View.VISIBLE);
                source.setSelected(true);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_sources, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private ImageView checkmark;
        private View item;

        /**
         * The views are looked up once per holder and reused on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.label_item_news_sources_name);
            item = itemView.findViewById(R.id.item_news_sources);
            checkmark = itemView.findViewById(R.id.img_item_news_sources_checkmark);
        }
    }
}
