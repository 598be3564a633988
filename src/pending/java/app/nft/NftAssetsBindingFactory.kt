package app.nft

import android.view.LayoutInflater
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.empty_view.EmptyStateView
import databinding.FragmentNftAssetsBinding
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Inflates fragment_nft_assets and binds its child views; exposed as a function reference named
 * inflate through INSTANCE.
 */
class NftAssetsBindingFactory(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, owner, name, signature, flags),
    Function1<LayoutInflater, FragmentNftAssetsBinding> {

    override fun invoke(inflater: LayoutInflater): FragmentNftAssetsBinding {
        // Inflated without a parent, so the caller is responsible for attaching the root view.
        val rootView = inflater.inflate(R.layout.fragment_nft_assets, null, false)
        // id is reassigned before every lookup, so the error message always names the view that
        // was just missing.
        var id: Int
        id = R.id.assetFilterIcon
        // Each required child must exist in the layout, or inflation fails with a
        // NullPointerException naming the missing resource.
        val assetFilterIcon: AppCompatImageView = com.google.android.play.core.appupdate.b_2.r(rootView, id)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        id = R.id.assetSortIcon
        val assetSortIcon: AppCompatImageView = com.google.android.play.core.appupdate.b_2.r(rootView, id)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        id = R.id.emptyView
        val emptyView: EmptyStateView = com.google.android.play.core.appupdate.b_2.r(rootView, id)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        // The three radio buttons are only checked for presence; they are not passed to the
        // binding.
        id = R.id.radioAll
        val radioAll: RadioButton = com.google.android.play.core.appupdate.b_2.r(rootView, id)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        id = R.id.radioFavourite
        val radioFavourite: RadioButton = com.google.android.play.core.appupdate.b_2.r(rootView, id)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        id = R.id.radioLatestMinted
        val radioLatestMinted: RadioButton = com.google.android.play.core.appupdate.b_2.r(rootView, id)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        id = R.id.radios
        val radios: RadioGroup = com.google.android.play.core.appupdate.b_2.r(rootView, id)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        id = R.id.rvNfts
        val rvNfts: RecyclerView = com.google.android.play.core.appupdate.b_2.r(rootView, id)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        return FragmentNftAssetsBinding(
            rootView as ConstraintLayout,
            assetFilterIcon,
            assetSortIcon,
            emptyView,
            radios,
            rvNfts,
        )
    }

    companion object {
        @JvmField
        val INSTANCE = NftAssetsBindingFactory(
            1,
            FragmentNftAssetsBinding::class.java,
            "inflate",
            "inflate(Landroid/view/LayoutInflater;)Lcom/fenmetix/crypto/databinding/FragmentNftAssetsBinding;",
            0,
        )
    }
}
