/*
 * Sends the trimmed code from inputGiftCode to RequestManager.redeemGift on each submit press.
 * Each attempt first hides the old error and shows the progress. On success it stores a
 * GiftAcceptedModel in accepted, shows its crypto and fiat amount texts and hides the submit
 * button. On failure it hides the progress and shows the server's message.
 */
package com.fenmetix.crypto.gift.fragment

import android.os.Bundle
import android.view.View
import com.fenmetix.crypto.databinding.FragmentGiftRedeemBinding
import com.fenmetix.crypto.gift.model.GiftAcceptedModel
import com.fenmetix.crypto.server.RequestManager
import org.json.JSONObject

/**
 * The sheet that redeems a gift code (v2/gifts/redeem) and shows what it brought (GiftAcceptedModel), or the server's
 * message for a code it refuses.
 */
class GiftRedeemBottomSheetFragment : Hilt_GiftRedeemBottomSheetFragment<FragmentGiftRedeemBinding>({ FragmentGiftRedeemBinding.inflate(it) }) {

    /** What the redeemed code brought; null until a code is redeemed. */
    var accepted: GiftAcceptedModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty field is still sent, as an empty string.
        binding.actionGiftRedeemSubmit.setOnClickListener { redeem(binding.inputGiftCode.text.toString().trim()) }
    }

    private fun redeem(code: String) {
        binding.labelGiftRedeemError.visibility = View.GONE
        binding.progressGiftRedeem.visibility = View.VISIBLE
        RequestManager.getInstance().redeemGift(code, object : RequestManager.OnStringResponse() {
            override fun onResponse(response: String) {
                // A response that arrives after the view is gone finds binding null and is
                // dropped.
                val b = binding ?: return
                b.progressGiftRedeem.visibility = View.GONE
                val json = JSONObject(response)
                // imageUrl and shareLink become null when they are missing or JSON null, since
                // isNull is true in both cases. The two amount texts use getString, which throws
                // JSONException if either is absent.
                val model = GiftAcceptedModel(
                    json.optString("imageUrl").takeUnless { json.isNull("imageUrl") },
                    json.optString("shareLink").takeUnless { json.isNull("shareLink") },
                    json.getString("fiatAmountText"), json.getString("cryptoAmountText")
                )
                accepted = model
                b.labelGiftCryptoAmount.text = model.cryptoAmountText
                b.labelGiftFiatAmount.text = model.fiatAmountText
                b.containerGiftRedeemed.visibility = View.VISIBLE
                b.actionGiftRedeemSubmit.visibility = View.GONE
            }

            override fun onError(message: String) {
                val b = binding ?: return
                b.progressGiftRedeem.visibility = View.GONE
                // The message field of a JSON error body wins; any other body is shown as it is.
                b.labelGiftRedeemError.text = runCatching { JSONObject(message).getString("message") }.getOrDefault(message)
                b.labelGiftRedeemError.visibility = View.VISIBLE
            }
        })
    }
}
