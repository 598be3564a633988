/*
 * Shows one list row per coin, each holding the same amount converted into that coin, so that
 * typing in any row re-expresses the value in all the others. A row's value is the entered text
 * times the base coin's USD price, divided by the row coin's USD price. Focusing a row makes its
 * coin the base and attaches the single shared watcher to that row's field. Each keystroke updates
 * mEnteredtext, reports the text and base coin to the listener, and rebinds every other row.
 * setFirstAndSecondInputChangeListener must be called before any row gets focus.
 */
package com.fenmetix.crypto.adapters;

import android.content.Context;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmetix.crypto.AppLog;
import com.fenmetix.crypto.R;
import com.fenmetix.crypto.home.more.convertor.ConverterFragment;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.util.FormatterUtils;
import com.fenmetix.crypto.util.UserPref;

import java.util.ArrayList;

public class ConvertorExchangeAdapter extends RecyclerView.Adapter<ConvertorExchangeAdapter.ViewHolder> {

    public final static String TAG = ConvertorExchangeAdapter.class.getCanonicalName();
    private FirstAndSecondInputChangeListener mFirstAndSecondInputChangeListener;
    private Context mContext;
    private ArrayList<Coin> mCoins;
    /**
     * The coin whose amount the user is typing; every row is priced relative to it.
     */
    private Coin mbaseCoin;
    /**
     * Raw amount text from the focused field; empty text and a lone "." are treated as "0".
     */
    private String mEnteredtext;
    private ConverterFragment.RecyclerViewClickListener mListener;
    /**
     * Adapter position of the focused row; -1 until a row has taken focus.
     */
    private int mPosition = -1;
    /**
     * One watcher is shared by all rows, and only the focused row's field has it attached at any
     * time.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            AppLog.d(TAG, "Befor textChange");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An emptied field counts as zero, so the other rows still rebind to a value.
            if ("".equals(s.toString())) {
                mEnteredtext = "0";
            } else {
                mEnteredtext = s.toString();
            }
            // The listener must be set by now, since it is dereferenced on every keystroke.
            mFirstAndSecondInputChangeListener.onInputsChangeListener(mEnteredtext, mbaseCoin);

            // Every row except the focused one is rebound, so the field being typed in is not
            // overwritten mid-edit.
            if (mPosition != -1) {
                for (int i = 0; i < mCoins.size(); i++) {
                    if (i != mPosition) {
                        notifyItemChanged(i);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            AppLog.d(TAG, "After textChange");
        }
    };

    public ConvertorExchangeAdapter(Context context, ArrayList<Coin> coins, Coin baseCoin, String enteredtext, ConverterFragment.RecyclerViewClickListener listener) {
        mContext = context;
        mCoins = coins;
        mbaseCoin = baseCoin;
        mEnteredtext = enteredtext;
        mListener = listener;
    }

    public void setBaseCoin(Coin baseCoin) {
        mbaseCoin = baseCoin;
    }

    public void setText(String text) {
        mEnteredtext = text;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_convertor_exchange, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Coin coin = mCoins.get(position);
        final ConvertorExchangeAdapter adapter = this;

        // A partial entry such as "." would not parse as a number, so it is stored as "0" before
        // conversion.
        if (TextUtils.isEmpty(mEnteredtext) || ".".equals(mEnteredtext)) {
            mEnteredtext = "0";
        }

        Coin.loadIconInto(coin, holder.mIcon);
        holder.mName.setText(coin.getName());

        if (UserPref.isDarkMode()) {
            holder.mName.setTextColor(Color.WHITE);
        } else {
            holder.mName.setTextColor(ContextCompat.getColor(mContext, R.color.color_text));
        }

        // Converts through USD; for example, 2 units of a base coin at 3000 USD into a coin at
        // 60000 USD gives 2 * 3000 / 60000 = 0.1.
        Double result = FormatterUtils.parsePrice(mEnteredtext) * mbaseCoin.getPriceUsd() / coin.getPriceUsd() ;

        // Values below 100 and BTC rows each use their own formatter, giving four output styles.
        if (result < 100) {
            if (coin.getSymbol().equals("BTC")){
                holder.mInput.setText(FormatterUtils.formatExchangeBitcoinValueLess100(result));
            }else {
                holder.mInput.setText(FormatterUtils.formatExchangeCoinValueLess100(result));
            }
        } else {
            if (coin.getSymbol().equals("BTC")){
                holder.mInput.setText(FormatterUtils.formatExchangeBitcoinValue(result));
            }else {
                holder.mInput.setText(FormatterUtils.formatExchangeCoinValue(result));
            }
        }

        holder.item.setOnClickListener(view -> {
            adapter.mListener.onClick(view, position);
        });

        // A zero amount clears every field instead of showing formatted zeros.
        if("0".equals(mEnteredtext)){
            holder.mInput.setText("");
        }

        // Taking focus makes this row's coin the base and records its position, which was captured
        // when the row was bound.
        holder.mInput.setOnFocusChangeListener((view, b) -> {
            if (b) {
                adapter.mbaseCoin = coin;
                holder.mInput.addTextChangedListener(adapter.mTextWatcher);
                adapter.mPosition = position;
            } else {
                holder.mInput.removeTextChangedListener(adapter.mTextWatcher);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCoins.size();
    }

    public void setFirstAndSecondInputChangeListener(FirstAndSecondInputChangeListener listener) {
        mFirstAndSecondInputChangeListener = listener;
    }

    public interface FirstAndSecondInputChangeListener {
        void onInputsChangeListener(String baseInputtext, Coin baseCoin);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView mIcon;
        public TextView mName;
        public EditText mInput;
        public View item;

        public ViewHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.img_fragment_convertor_exchange);
            mName = (TextView) itemView.findViewById(R.id.label_fragment_exchange_coin_name);
            mInput = (EditText) itemView.findViewById(R.id.input_fragment_convertor_exchange);
            item = itemView.findViewById(R.id.view_fragment_convertor_exchange);
        }
    }
}
