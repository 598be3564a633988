/*
 * Suggests entries for an auto-complete field from a fixed list of strings, each holding a name
 * and an optional symbol joined by ",,,". Two lists are kept: the full list set at construction
 * and the visible list, which ListFilter replaces with the prefix matches whenever the field's
 * text changes. Rows are drawn from the visible list only, since getCount and getItem read it
 * instead of the parent ArrayAdapter's own copy.
 */
package com.fenmetix.crypto.home.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenmetix.crypto.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AutoCompleteAdapter extends ArrayAdapter<String> {

    private ArrayList<String> items = new ArrayList<>();
    private int itemLayout;
    private ListFilter listFilter = new ListFilter();
    private List<String> dataListAllItems = new ArrayList<>();

    /**
     * Copies the input into both lists, so the filter can always start again from the full set
     * however far the visible list has been narrowed.
     */
    public AutoCompleteAdapter(Context context, int resId, ArrayList<String> list) {
        super(context, resId, new ArrayList(list));
        items.addAll(list);
        itemLayout = resId;
        dataListAllItems.addAll(list);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return listFilter;
    }

    @NotNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(itemLayout, parent, false);
        }
        TextView name = convertView.findViewById(R.id.label_item_news_autocomplate_name);
        TextView symbol = convertView.findViewById(R.id.label_item_news_autocomplate_symbol);
        String fullName = getItem(position);
        // An entry such as "Bitcoin,,,BTC" shows "Bitcoin" as the name and "BTC" as the symbol;
        // without the separator only the name is set.
        String[] coinParts = fullName.split(",,,");
        name.setText(coinParts[0]);
        if (coinParts.length > 1) {
            symbol.setText(coinParts[1]);
        }
        return convertView;
    }

    public class ListFilter extends Filter {

        private final Object lock = new Object();

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (prefix == null || prefix.length() == 0) {
                synchronized (lock) {
                    results.values = dataListAllItems;
                    results.count = dataListAllItems.size();
                }
            } else {
                String searchStrLowerCase = prefix.toString().toLowerCase();

                List<String> matchValues = new ArrayList<>();

                for (String dataItem : dataListAllItems) {

                    // Matches the start of the whole entry without regard to case, so "bit" finds
                    // "Bitcoin,,,BTC" while "btc" does not, because the symbol comes after the
                    // name.
                    if (dataItem.toLowerCase().startsWith(searchStrLowerCase)) {
                        matchValues.add(dataItem);
                    }
                }
                results.values = matchValues;
                results.count = matchValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.values != null) {
                items = (ArrayList<String>) results.values;
            } else {
                items = null;
            }
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }


}
