package nftalerts

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.nft.model2.NFTCollectionInfoDTO
import com.fenmetix.crypto.home.alerts.create_alert.fragment.NFTPriceAlertFragment
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel
import com.fenmetix.crypto.home.alerts.nft.NFTCollectionAlertModel
import com.fenmetix.crypto.nft.model.NFTCollectionCurrencyModel
import com.fenmetix.crypto.portfolio.R
import com.google.gson.Gson
import net.api.ApiClient
import net.api.ResponseCallback

/**
 * The NFT floor-price alert form for one collection (CreateAlertActivity's NftFloorPrice branch with an
 * `nft_collection_id` extra, which the NFT collection page's bell and the `customalerts` link send). It loads
 * the collection from `v2/nft/stats/collection/{id}` and hands NFTPriceAlertFragment a new alert's model on it:
 * its name, logo, contract address, floor price and the currency that price is in. Without an id, or when the
 * collection can't be loaded, it says so.
 */
class NftCollectionAlertFragment : Fragment() {

    private var message: TextView? = null
    private var progress: ProgressBar? = null
    private var pendingForm: CreateOrEditAlertModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val text = TextView(context).apply {
            gravity = Gravity.CENTER
            visibility = View.GONE
            setPadding(48, 48, 48, 48)
        }
        val bar = ProgressBar(context)
        message = text
        progress = bar
        return FrameLayout(context).apply {
            addView(bar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            addView(text, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val id = arguments?.getString(EXTRA_COLLECTION_ID)?.takeIf { it.isNotBlank() }
        if (id == null) {
            showFailure()
            return
        }
        ApiClient.instance.getWithAuthHeaders(ApiClient.baseUrl + "v2/nft/stats/collection/" + id, object : ResponseCallback() {
            override fun onResponse(response: String) {
                val dto = try {
                    Gson().fromJson(response, NFTCollectionInfoDTO::class.java)
                } catch (e: Exception) {
                    null
                }
                if (dto == null) showFailure() else showForm(newAlert(dto))
            }

            override fun onError(error: String?) = showFailure()
        })
    }

    override fun onResume() {
        super.onResume()
        pendingForm?.let { showForm(it) }
    }

    private fun showForm(model: CreateOrEditAlertModel) {
        if (!isAdded) return
        if (parentFragmentManager.isStateSaved) {
            pendingForm = model
            return
        }
        pendingForm = null
        val form = NFTPriceAlertFragment()
        form.arguments = Bundle().apply { putParcelable(EXTRA_MODEL, model) }
        // the form takes this loader's place in CreateAlertActivity's container
        parentFragmentManager.beginTransaction().replace(id, form).commit()
    }

    private fun showFailure() {
        if (!isAdded) return
        progress?.visibility = View.GONE
        message?.apply {
            visibility = View.VISIBLE
            setText(R.string.create_alert_page_nft_not_found)
        }
    }

    companion object {
        const val EXTRA_COLLECTION_ID = "nft_collection_id"
        const val EXTRA_MODEL = "EXTRA_CREATE_EDIT_ALERT_MODEL"

        /** A new floor-price alert on [dto]: above its floor price, in the currency that price is in. */
        @JvmStatic
        fun newAlert(dto: NFTCollectionInfoDTO): CreateOrEditAlertModel {
            val currency = dto.currency?.let { NFTCollectionCurrencyModel(it.priceUsd, it.name, it.symbol, it.logo) }
            return CreateOrEditAlertModel(
                currency = dto.currency?.symbol,
                alertType = AlertType.NftFloorPrice,
                alertTypeTitle = dto.name ?: AlertType.NftFloorPrice.eventName,
                nftCollection = NFTCollectionAlertModel(dto.id, dto.name, dto.logo, dto.address, dto.floorPrice, currency),
                creation = true,
                intentNFTCollectionId = dto.id,
            )
        }
    }
}
