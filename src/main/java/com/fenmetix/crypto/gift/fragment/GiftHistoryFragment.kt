/*
 * When the view is created, asks RequestManager.getGifts for the account's gifts. It adds one
 * inflated item_gift_history row to containerGiftHistory for each element of the response's result
 * array. labelGiftHistoryEmpty covers both cases with nothing to list: it shows when the array is
 * empty, and on failure it shows the server's message.
 */
package com.fenmetix.crypto.gift.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.databinding.FragmentGiftHistoryBinding
import com.fenmetix.crypto.server.RequestManager
import org.json.JSONObject
import java.util.Locale

/**
 * The gifts the account sent, received or saw redeemed (v2/gifts), one row each: amount and coin, then status and
 * code.
 */
class GiftHistoryFragment : Hilt_GiftHistoryFragment<FragmentGiftHistoryBinding>({ FragmentGiftHistoryBinding.inflate(it) }) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RequestManager.getInstance().getGifts(object : RequestManager.OnStringResponse() {
            override fun onResponse(response: String) {
                // The response may arrive after the view is destroyed; a null binding drops it.
                val b = binding ?: return
                val gifts = JSONObject(response).getJSONArray("result")
                for (i in 0 until gifts.length()) {
                    val gift = gifts.getJSONObject(i)
                    val row = layoutInflater.inflate(R.layout.item_gift_history, b.containerGiftHistory, false)
                    // For example, amount 0.5, symbol ABC and fiatAmount 20 give "0.5 ABC
                    // $20.00"; Locale.US keeps the dot as the decimal separator.
                    row.findViewById<TextView>(R.id.label_item_gift_amount).text = String.format(
                        Locale.US, "%s %s  $%.2f", gift.get("amount"), gift.getJSONObject("coin").optString("symbol"), gift.getDouble("fiatAmount")
                    )
                    row.findViewById<TextView>(R.id.label_item_gift_status).text = gift.getString("status") + "  " + gift.getString("code")
                    b.containerGiftHistory.addView(row)
                }
                b.labelGiftHistoryEmpty.visibility = if (gifts.length() == 0) View.VISIBLE else View.GONE
            }

            override fun onError(message: String) {
                val b = binding ?: return
                // Uses the message field when the error body is JSON carrying one, and otherwise
                // the raw text.
                b.labelGiftHistoryEmpty.text = runCatching { JSONObject(message).getString("message") }.getOrDefault(message)
                b.labelGiftHistoryEmpty.visibility = View.VISIBLE
            }
        })
    }
}
