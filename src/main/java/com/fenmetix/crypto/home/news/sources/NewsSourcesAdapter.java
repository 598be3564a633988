/*
 * Shows a searchable, selectable list of news sources in a RecyclerView. setData fills the full
 * list, and filter copies the matching sources into a second list that alone drives the rows. Each
 * bound row toggles its source's selected flag on click and passes the source to the listener.
 * Only filter fills the shown list and calls notifyDataSetChanged, so callers must call filter
 * after setData for rows to appear.
 */
package com.fenmetix.crypto.home.news.sources;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.models.Source;
import com.fenmetix.crypto.util.picasso.PicassoUtil;
import com.fenmetix.crypto.util.picasso.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NewsSourcesAdapter extends RecyclerView.Adapter<NewsSourcesAdapter.SourceItemHolder> {

    public interface OnItemClickListener {

        void onClick(Source source);
    }

    private OnItemClickListener mOnItemClickListener;

    private ArrayList<Source> mSources = new ArrayList<>();
    /**
     * Only this list backs positions and the item count. It stays empty until filter runs, so
     * getItemCount returns 0 before the first filter call.
     */
    private ArrayList<Source> mFilteredSources = new ArrayList<>();

    /**
     * Corner radius given to the rounded-corners transform for each icon. It is read at bind time,
     * so rows bound earlier keep the radius they had then.
     */
    private int mImageCornerRadius;

    NewsSourcesAdapter(OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    public void setData(final List<Source> sources) {
        mSources.clear();
        mSources.addAll(sources);

        // TODO: recycle view has no notifying data set changed
    }

    /** The full list (CallbackDispatcher type 6 replaces its contents, then filters). */
    public ArrayList<Source> getItems() {
        return mSources;
    }

    /**
     * An empty or null query shows every source. Otherwise the lower-cased query is matched against
     * the lower-cased name.
     */
    public void filter(String query) {
        mFilteredSources.clear();

        if (TextUtils.isEmpty(query)) {
            mFilteredSources.addAll(mSources);
        } else {
            for (Source source: mSources) {
                // Example: query "DAI" becomes "dai" and matches a source named "Crypto Daily"
                // through its lower-cased name "crypto daily".
                if (source.getName().toLowerCase().contains(query.toLowerCase())) {
                    mFilteredSources.add(source);
                }
            }
        }
        notifyDataSetChanged();
    }

    void setImageCornerRadius(int imageCornerRadius) {
        this.mImageCornerRadius = imageCornerRadius;
    }

    @NotNull
    @Override
    public SourceItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_news_sources, parent,
                false);

        return new SourceItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull SourceItemHolder holder, int position) {
        // The position indexes the filtered list, not the full one.
        final Source source = mFilteredSources.get(position);
        // An invalid source is shown as a blank row with no checkmark or click listener, so a
        // recycled holder does not keep the previous row's contents.
        if (source.isValid()) {
            holder.bind(source, mOnItemClickListener);
        } else {
            holder.icon.setImageDrawable(null);
            holder.name.setText("");
            holder.checkmark.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return mFilteredSources.size();
    }

    class SourceItemHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView name;
        private ImageView checkmark;

        SourceItemHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.image_item_news_sources_icon);
            name = itemView.findViewById(R.id.label_item_news_sources_name);
            checkmark = itemView.findViewById(R.id.img_item_news_sources_checkmark);
        }

        void bind(Source source, OnItemClickListener itemClickListener) {
            PicassoUtil.loadOffline(
                    source.getSourceImg(),
                    R.drawable.ic_custom_news_source,
                    new RoundedCornersTransformation(mImageCornerRadius, 0),
                    icon
            );

            name.setText(source.getName());

            // The checkmark is set on every bind because holders are recycled between sources.
            checkmark.setVisibility(source.isSelected() ? View.VISIBLE : View.GONE);

            itemView.setOnClickListener(view -> {
                // The checkmark is set from the state before the flip, so an unselected source
                // shows the checkmark and then becomes selected. The listener then receives the
                // source in its new state.
                checkmark.setVisibility(source.isSelected() ? View.GONE : View.VISIBLE);
                source.setSelected(!source.isSelected());
                itemClickListener.onClick(source);
            });
        }
    }
}
