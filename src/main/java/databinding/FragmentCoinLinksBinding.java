/*
 * Inflates the coin links layout, collects two titles and two lists from it, and gives each list a
 * vertical linear layout manager before returning, so callers only need to set adapters. The
 * constructor only stores what it receives; inflate is the path that also prepares the lists.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.R;

/**
 * Views of fragment_coin_links, the coin's links sheet (FenteNorBindingInflater inflates it,
 * FenteNorHandler fills its two lists).
 */
public final class FragmentCoinLinksBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AppCompatTextView linksTitle;
    public final RecyclerView linksRecyclerView;
    public final AppCompatTextView explorersTitle;
    public final RecyclerView explorersRecyclerView;

    public FragmentCoinLinksBinding(LinearLayout rootView, AppCompatTextView linksTitle, RecyclerView linksRecyclerView,
            AppCompatTextView explorersTitle, RecyclerView explorersRecyclerView) {
        this.rootView = rootView;
        this.linksTitle = linksTitle;
        this.linksRecyclerView = linksRecyclerView;
        this.explorersTitle = explorersTitle;
        this.explorersRecyclerView = explorersRecyclerView;
    }

    public static FragmentCoinLinksBinding inflate(LayoutInflater inflater) {
        // The cast assumes the layout's top element is a LinearLayout; any other root type throws
        // ClassCastException here.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.fragment_coin_links, null, false);
        FragmentCoinLinksBinding binding = new FragmentCoinLinksBinding(root,
                root.findViewById(R.id.tv_coin_links_title), root.findViewById(R.id.rv_coin_links),
                root.findViewById(R.id.tv_coin_explorers_title), root.findViewById(R.id.rv_coin_explorers));
        // A RecyclerView with no layout manager lays out no items, so both lists get one here;
        // each uses the root's context and the default vertical orientation.
        binding.linksRecyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        binding.explorersRecyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        return binding;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
