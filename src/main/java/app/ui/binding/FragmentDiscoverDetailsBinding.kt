package app.ui.binding

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.widgets.AppActionBar
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.imageview.ShapeableImageView

/**
 * The discover item details sheet's binding, in the order
 * discover.details.FragmentDiscoverDetailsInflater binds layout fragment_discover_details,
 * with the names DiscoverDetailsFragment and its callbacks read the views by.
 */
class FragmentDiscoverDetailsBinding(
    private val rootView: ConstraintLayout,
    @JvmField val actionBar: AppActionBar,
    @JvmField val btnDiscoverDetails: AppCompatButton,
    @JvmField val containerDiscoverDetails: FrameLayout,
    @JvmField val groupLinks: Group,
    @JvmField val ivDiscoverDetailsLogo: ShapeableImageView,
    @JvmField val layoutDiscoverDetailsLinks: LinearLayoutCompat,
    @JvmField val layoutDiscoverDetailsFields: FlexboxLayout,
    /** the portfolios the item concerns (the fragment's "pairs" list) */
    @JvmField val rvDiscoverDetailsPairs: RecyclerView,
    /** the item's detail fields */
    @JvmField val rvDiscoverDetailsFields: RecyclerView,
    @JvmField val rvDiscoverDetailsLinks: RecyclerView,
    @JvmField val tvDiscoverDetailsDescription: AppCompatTextView,
    @JvmField val tvDiscoverDetailsTitle: AppCompatTextView,
    @JvmField val tvDiscoverDetailsShowLessMore: AppCompatTextView,
    @JvmField val tvDiscoverDetailsWhySeeing: AppCompatTextView,
) : ViewBinding {
    @JvmField val rvDiscoverPortfolios: RecyclerView = rvDiscoverDetailsPairs
    /** the item's expandable fields, the reasons under tvWhySeeing (its own list, apart from the detail fields) */
    @JvmField val rvExpandableFields: RecyclerView = rootView.findViewById(com.fenmetix.crypto.R.id.rvExpandableFields)

    override fun getRoot(): ConstraintLayout = rootView
}
