package bindings

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.widgets.ParallaxImageView
import com.fenmetix.crypto.widgets.SearchAppBar

/**
 * View binding of activity_select_coin_with_search as SelectActionDefiCoinActivity builds it: the "no coins"
 * group and its art/texts, the loading animation, the coin list and the search bar.
 */
class SelectCoinBinding(
    private val rootView: ConstraintLayout,
    val groupNoCoins: Group,
    val imageBackNoCoin: ImageView,
    val imageFrontNoCoin: ParallaxImageView,
    val labelNoCoinSubtitle: TextView,
    val labelNoCoinTitle: TextView,
    val progressBarSelectCoins: LottieAnimationView,
    val recyclerView: RecyclerView,
    val searchAppBar: SearchAppBar,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
