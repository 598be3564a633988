// The rest of actions.ClickActionListener: kind 6 waits for coin_info.CategoriesBottomSheet (pending).
import com.fenmetix.crypto.coin_details.coin_info.CategoriesBottomSheet

            6 -> CategoriesBottomSheet().apply {
                arguments = Bundle().apply { putStringArrayList("categories", ArrayList(categories.orEmpty())) }
            }.show(f.parentFragmentManager, null)
