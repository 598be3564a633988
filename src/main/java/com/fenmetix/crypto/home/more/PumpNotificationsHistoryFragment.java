/*
 * Shows a paged history of pump entries from the API in a RecyclerView, ten per request, with one
 * footer row that holds a spinner. onViewCreated builds the adapter on the fragment's own pumps
 * list, attaches a PumpScrollListener that gets this fragment, and calls loadPumps for the first
 * page. The fields skip, canLoadMore and reachedEnd hold the paging state. loadPumps reads skip
 * for the query, and its callback appends the page, refreshes the adapter and sets reachedEnd. The
 * adapter holds the same list instance as the fragment, so adding to that list is enough for new
 * rows to appear.
 */
package com.fenmetix.crypto.home.more;

import views.ViewInflater;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.home.BaseHomeFragment;
import com.fenmetix.crypto.models.Pump;
import com.fenmetix.crypto.portfolio.R;

import java.util.ArrayList;

import utils.PlaceholderUtils;
import util.ThemeUtils;

import format.FormatUtils;

import images.ImageLoader;

import extensions.FragmentResultBridge;

import clicks.PumpClickListener;

import listeners.PumpScrollListener;

import net.api.ApiClient;

import callbacks.PumpsCallback;

public class PumpNotificationsHistoryFragment extends BaseHomeFragment {

    public static final int initialOffset = 0;

    public final ArrayList<Pump> pumps = new ArrayList<>();
    public RecyclerView recyclerView;
    public PumpAdapter adapter;

    /**
     * Offset sent as the skip query parameter of each request.
     */
    public int skip = 0;
    public boolean canLoadMore = true;
    public boolean reachedEnd = false;

    public PumpNotificationsHistoryFragment() {
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                                   @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pump_history, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter keeps this exact list reference, not a copy, so the callback's addAll
        // reaches the adapter.
        adapter = new PumpAdapter(pumps);
        recyclerView = view.findViewById(R.id.recycler_fragment_pump);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PumpScrollListener(this));
        loadPumps();
    }

    public final void loadPumps() {
        ApiClient apiClient = ApiClient.INSTANCE;
        // With skip 20 the path is v2/coins/pumps?skip=20&limit=10, placed right after BASE_URL
        // with no separator added.
        apiClient.makeRequest(
                String.format("%sv2/coins/pumps?skip=%s&limit=%s", ApiClient.BASE_URL, skip, 10),
                ApiClient.RequestMethod.GET, apiClient.getHeaders(), null, new PumpsCallback() {
            @Override
            public void onLoaded(@NonNull ArrayList<Pump> pumps) {
                // The qualified name is needed because the callback parameter hides the fragment
                // field of the same name.
                PumpNotificationsHistoryFragment.this.pumps.addAll(pumps);
                adapter.notifyDataSetChanged();
                canLoadMore = true;
                // A page shorter than the limit counts as the last one: 10 results keep reachedEnd
                // false, while 7 or 0 results set it true.
                reachedEnd = pumps.size() < 10;
                // The footer reads this flag when it is bound, to decide whether to show the
                // spinner.
                adapter.hasReachedEnd = reachedEnd;
            }
        });
    }

    public final class PumpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<Pump> pumps;
        public boolean hasReachedEnd = false;

        public PumpAdapter(ArrayList<Pump> pumps) {
            this.pumps = pumps;
        }

        // 1 is the loading footer, 2 a pump row
        @Override
        public final int getItemViewType(int position) {
            // The slot just past the last pump is the footer: with 10 pumps, positions 0 to 9 are
            // rows and position 10 is type 1.
            return position == pumps.size() ? 1 : 2;
        }

        @Override
        public final int getItemCount() {
            // The extra slot is the footer, so the count is 1 even before any pump has loaded.
            return pumps.size() + 1;
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof PumpViewHolder) {
                PumpViewHolder holder = (PumpViewHolder) viewHolder;
                Pump pump = pumps.get(position);
                holder.nameView.setText(pump.getName());
                holder.percentView.setText(FormatUtils.formatPercent(pump.getPercent()));
                // The relative time is measured against the clock at bind time, so the text
                // changes only when the row is bound again.
                holder.dateView.setText(
                        FragmentResultBridge.getRelativeTime(requireContext(), pump.getDate().getTime(),
                                System.currentTimeMillis())
                );
                ImageLoader.load(
                        pump.getPhotoUrl(),
                        PlaceholderUtils.getPlaceholder(requireContext(), pump.getName()),
                        holder.photoView
                );
                // The percent text is green on every row, whatever the value.
                holder.percentView.setTextColor(ThemeUtils.getThemeColor(requireContext(), R.attr.colorGreen));
                holder.rowView.setOnClickListener(new PumpClickListener(this, pump, 25));
            } else {
                FooterViewHolder holder = (FooterViewHolder) viewHolder;
                // The spinner shows only while at least one pump has loaded and the end is not
                // reached, so an empty list or a finished list hides it.
                if (pumps.size() >= 1 && !hasReachedEnd) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                }
            }
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 2 gets a pump row; any other type gets the footer.
            if (viewType == 2) {
                View view = ViewInflater.inflate(parent, R.layout.item_pump_history, parent, false);
                return new PumpViewHolder(view);
            } else {
                View view = ViewInflater.inflate(parent, R.layout.item_footer_cs_progress, parent, false);
                return new FooterViewHolder(view);
            }
        }

        public final class PumpViewHolder extends RecyclerView.ViewHolder {

            public final TextView nameView;
            public final TextView percentView;
            public final TextView dateView;
            public final ImageView photoView;
            public final View rowView;

            public PumpViewHolder(@NonNull View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.label_item_pump_name);
                percentView = itemView.findViewById(R.id.label_item_pump_percent);
                dateView = itemView.findViewById(R.id.label_item_pump_date);
                photoView = itemView.findViewById(R.id.image_item_pump);
                rowView = itemView.findViewById(R.id.item_pump);
            }
        }

        public final class FooterViewHolder extends RecyclerView.ViewHolder {

            public final View progressBar;

            public FooterViewHolder(@NonNull View itemView) {
                super(itemView);
                // The spinner id (R8 took it from the io.intercom.android R class, the same
                // progress_bar id): item_footer_cs_progress must contain a view with that id.
                progressBar = itemView.findViewById(R.id.progress_bar);
            }
        }
    }
}
