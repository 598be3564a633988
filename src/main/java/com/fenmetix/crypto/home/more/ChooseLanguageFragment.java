/*
 * Shows every Language value in a list and marks the one in the user settings with a check icon.
 * onViewCreated wires a ListView to the inner adapter, which is built over Language.values(), and
 * passes clicks to a LanguageItemClickListener that receives this fragment. Each row reads the
 * current language from getUserSettings() when it is bound, so a row shows the setting as it was
 * when that row was last drawn.
 */
package com.fenmetix.crypto.home.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.home.BaseHomeFragment;
import com.fenmetix.crypto.portfolio.R;

import app.di2.Language;

import listeners.LanguageItemClickListener;

public class ChooseLanguageFragment extends BaseHomeFragment {

    public static final int initialPosition = 0;

    public LanguageAdapter languageAdapter;
    public ListView listView;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                                   @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_language, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.list_fragment_choose_language);
        // Language.values() returns the constants in declaration order, so list positions follow
        // that order.
        languageAdapter = new LanguageAdapter(Language.values());
        listView.setAdapter(languageAdapter);
        listView.setOnItemClickListener(new LanguageItemClickListener(this));
    }

    public final class LanguageAdapter extends BaseAdapter {

        public final Language[] languages;

        public LanguageAdapter(@NonNull Language[] languages) {
            this.languages = languages;
        }

        @Override
        public final int getCount() {
            return languages.length;
        }

        @Override
        public final Object getItem(int i) {
            return languages[i];
        }

        @Override
        public final long getItemId(int i) {
            // Every row reports id 0, so item ids cannot tell languages apart; use the position or
            // getItem instead.
            return 0;
        }

        @Override
        public final View getView(int i, View view, ViewGroup viewGroup) {
            LanguageViewHolder holder;
            // The holder is set as the tag only when a row is first inflated, so any recycled view
            // already carries one and the cast below holds.
            if (view == null) {
                view = LayoutInflater.from(requireContext())
                        .inflate(R.layout.view_item_simple_text_view, viewGroup, false);
                holder = new LanguageViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (LanguageViewHolder) view.getTag();
            }
            Language language = languages[i];
            holder.textView.setText(language.getName());
            // A recycled row may still show the check from the language it showed before, so both
            // branches set the end drawable, and the else branch clears it.
            if (getUserSettings().getLanguage().equals(language)) {
                holder.textView.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.ic_check, 0
                );
            } else {
                holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            return view;
        }

        public final class LanguageViewHolder extends RecyclerView.ViewHolder {

            public final TextView textView;

            public LanguageViewHolder(@NonNull View itemView) {
                super(itemView);
                // The root of the row layout must itself be a TextView, or this cast throws
                // ClassCastException.
                textView = (TextView) itemView;
            }

        }
    }
}
