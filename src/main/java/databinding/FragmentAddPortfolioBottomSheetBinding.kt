package databinding

import androidx.constraintlayout.widget.ConstraintLayout
import com.fenmetix.crypto.widgets.AppActionBar

/** Views of fragment_add_portfolio_bottom_sheet.xml (AddPortfolioBottomSheetInflater builds it). */
class FragmentAddPortfolioBottomSheetBinding(val root: ConstraintLayout, val actionBar: AppActionBar)
