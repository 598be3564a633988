/*
 * Drives a converter list where the amount typed in one row sets the base coin and every other row
 * shows the equivalent amount. Focusing a row's input records that row's coin, position and text,
 * and attaches the shared text watcher. Each edit stores the new text and rebinds the other rows.
 * Binding computes entered amount × base USD price ÷ row USD price. mPosition follows the base row
 * through removals and replacements, and onBind keeps the watcher from treating bind-time setText
 * calls as user input.
 */
package com.fenmetix.crypto.adapters;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.Constants;
import com.fenmetix.crypto.R;
import com.fenmetix.crypto.home.more.converter.ConverterFragment;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.util.AnalyticsUtil;
import com.fenmetix.crypto.util.FormatterUtils;

import java.util.ArrayList;
import java.util.List;

public class ConverterExchangeAdapter extends RecyclerView.Adapter<ConverterExchangeAdapter.ViewHolder> {

    public static final String TAG = ConverterExchangeAdapter.class.getName();

    private List<Coin> mCoins = new ArrayList<>();
    private Coin mBaseCoin;
    private ConverterFragment.RecyclerViewClickListener mListener;
    /**
     * "0" stands for no amount entered.
     */
    private String mEnteredText = "0";
    /**
     * -1 means no base row is selected.
     */
    private int mPosition = -1;
    private boolean onBind;

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView coinIcon;
        TextView coinName;
        EditText amountInput;
        View rowView;

        public ViewHolder(View itemView) {
            super(itemView);

            coinIcon = itemView.findViewById(R.id.img_fragment_converter_exchange);
            coinName = itemView.findViewById(R.id.label_fragment_exchange_coin_name);
            amountInput = itemView.findViewById(R.id.input_fragment_converter_exchange);
            // The watcher is attached only while the input has focus, so only the focused row
            // writes mEnteredText.
            amountInput.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus) {
                    mBaseCoin = get(getAdapterPosition());
                    mPosition = getAdapterPosition();
                    mEnteredText = amountInput.getText().toString();
                    amountInput.addTextChangedListener(mTextWatcher);
                } else {
                    amountInput.removeTextChangedListener(mTextWatcher);
                }
            });

            rowView = itemView.findViewById(R.id.view_fragment_converter_exchange);
            rowView.setOnClickListener(v -> mListener.onClick(v, getAdapterPosition()));
            rowView.setOnLongClickListener(v -> {
                mListener.onLongClick(v, getAdapterPosition());
                return true;
            });
        }
    }

    public ConverterExchangeAdapter(ConverterFragment.RecyclerViewClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Coins with the same name first get the new USD price; the coin is then appended at the end
     * either way.
     */
    public void add(Coin coin) {
        if (coin != null) {
            for (int i = 0; i < mCoins.size(); i++) {
                if (coin.getName().equals(mCoins.get(i).getName())) {
                    mCoins.get(i).setPriceUsd(coin.getPriceUsd());
                }
            }
            mCoins.add(coin);
            notifyItemInserted(mCoins.size() - 1);
        }
    }

    public Coin get(int position) {
        return mCoins.get(position);
    }

    public List<Coin> getCoins() {
        return mCoins;
    }

    @Override
    public int getItemCount() {
        return mCoins.size();
    }

    /**
     * Keeps mPosition pointing at the base row. Removing row 1 while the base is row 3 makes it
     * row 2, and removing the base row itself clears the selection.
     */
    public void remove(int position) {
        mCoins.remove(position);
        if (position == mPosition) {
            mPosition = -1;
            mBaseCoin = null;
        } else if (position < mPosition) {
            mPosition--;
        }
        notifyItemRemoved(position);
    }

    /**
     * Updates the USD price of same-named coins, then replaces the row. If that row is the base,
     * the new coin becomes the base.
     */
    public void set(int position, Coin coin) {
        for (int i = 0; i < mCoins.size(); i++) {
            if (coin.getName().equals(mCoins.get(i).getName())) {
                mCoins.get(i).setPriceUsd(coin.getPriceUsd());
            }
        }
        mCoins.set(position, coin);
        if (position == this.mPosition) {
            mBaseCoin = coin;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        Coin coin = mCoins.get(position);
        // An empty or "." entry is treated as zero.
        if (TextUtils.isEmpty(mEnteredText) || ".".equals(mEnteredText)) {
            mEnteredText = "0";
        }

        Coin.loadIconInto(coin,holder.coinIcon);
        holder.coinName.setText(coin.getName());
        // For example, entering 2 with a base price of 100 USD and a row price of 50 USD gives 4.
        // With no base coin the result is 0.
        double price = FormatterUtils.parsePrice(mEnteredText) *
                (mBaseCoin != null ? mBaseCoin.getPriceUsd() : 0) / coin.getPriceUsd();

        // While this flag is set, the watcher ignores the setText calls below.
        onBind = true;

        holder.amountInput.setText(FormatterUtils.formatEditablePrice(price,
                Constants.Currency.fromSymbol(coin.getSymbol(), false)));

        // A zero entry leaves the input blank instead of showing a formatted zero.
        if ("0".equals(mEnteredText)) {
            holder.amountInput.setText("");
        }
        onBind = false;
        // Focus is requested again after the rebind so the base row keeps the cursor.
        if (mPosition == position) {
            holder.amountInput.requestFocus();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_converter_exchange, parent, false);
        return new ViewHolder(view);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Edits made during binding are skipped; only typing updates the amount.
            if (!onBind) {
                if ("".equals(s.toString())) {
                    mEnteredText = "0";
                } else {
                    mEnteredText = s.toString();
                }

                // Every row except the base is rebound, so the input being typed in is never
                // overwritten.
                if (mPosition != -1) {
                    for (int i = 0; i < mCoins.size(); i++) {
                        if (i != mPosition) {
                            notifyItemChanged(i);
                        }
                    }
                }
                // Every accepted edit sends a "converter_used" analytics event.
                AnalyticsUtil.track("converter_used");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
