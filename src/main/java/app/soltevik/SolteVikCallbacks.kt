/*
 * Routes one callback value to a fragment, with the action fixed by the type given at
 * construction: 0 replaces the adapter's rows with a list, 1 shows or hides the loader, and any
 * other type opens a wallet explorer for a string. Each branch casts p unchecked, so a value of
 * the wrong kind throws ClassCastException.
 */
package app.soltevik

import androidx.core.view.isVisible
import app.intents.AppIntentFactory
import portfolio.nft.adapter.PriceListAdapter as SolteVikAdapter
import com.fenmetix.crypto.databinding.FragmentNftCollectionOwnersBinding
import com.fenmetix.crypto.nft.nft_owners.NFTCollectionOwnersFragment

class SolteVikCallbacks(
  private val fragment: NFTCollectionOwnersFragment,
  private val type: Int,
) : (Any?) -> Unit {
  override fun invoke(p: Any?) {
    when (type) {
      0 -> {
        val value = p as List<*>
        // The adapter value must be an SolteVikAdapter, or the cast throws.
        with(fragment.adapter.value) {
          // Clearing before adding leaves only the new values, and notifyDataSetChanged then
          // redraws every row.
          items.clear()
          items.addAll(value)
          notifyDataSetChanged()
        }
      }

      1 -> {
        val value = p as Boolean
        with(fragment) {
          // Needs the fragment's view binding to be present; the !! throws if it is null.
          binding!!.ivNftCollectionOwnersLoader.isVisible = value
        }
      }

      else -> {
        val value = p as String
        with(fragment) {
          // requireContext throws if the fragment is not attached.
          val intent = AppIntentFactory(requireContext()).createWalletExplorerIntent(value, "nft")
          startActivity(intent)
        }
      }
    }
  }
}
