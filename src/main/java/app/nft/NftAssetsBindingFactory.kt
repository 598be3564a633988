/*
 * Inflates fragment_nft_assets and wraps its views in a FragmentNftAssetsBinding, as a function
 * from LayoutInflater provided by the shared INSTANCE. Each required child is looked up by id in
 * turn. The first one missing stops inflation with a NullPointerException that names that id's
 * resource name. The root, the two icons, the empty view, the radio group and the list are passed
 * to the binding.
 */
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
import androidx.viewbinding.ViewBindings

class NftAssetsBindingFactory(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : Function1<LayoutInflater, FragmentNftAssetsBinding> {

    override fun invoke(inflater: LayoutInflater): FragmentNftAssetsBinding {
        // Inflated with no parent and attachToRoot false, so the caller attaches the root. No
        // parent layout params are applied here.
        val rootView = inflater.inflate(R.layout.fragment_nft_assets, null, false)
        // id holds the id currently being looked up, so the error message names the view that was
        // missing.
        var id: Int
        id = R.id.assetFilterIcon
        val assetFilterIcon: AppCompatImageView = ViewBindings.findChildViewById(rootView, id)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        id = R.id.assetSortIcon
        val assetSortIcon: AppCompatImageView = ViewBindings.findChildViewById(rootView, id)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        id = R.id.emptyView
        val emptyView: EmptyStateView = ViewBindings.findChildViewById(rootView, id)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        id = R.id.radioAll
        val radioAll: RadioButton = ViewBindings.findChildViewById(rootView, id)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        id = R.id.radioFavourite
        val radioFavourite: RadioButton = ViewBindings.findChildViewById(rootView, id)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        id = R.id.radioLatestMinted
        val radioLatestMinted: RadioButton = ViewBindings.findChildViewById(rootView, id)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        id = R.id.radios
        val radios: RadioGroup = ViewBindings.findChildViewById(rootView, id)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        id = R.id.rvNfts
        val rvNfts: RecyclerView = ViewBindings.findChildViewById(rootView, id)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        // The root must be a ConstraintLayout; the cast throws otherwise.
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
