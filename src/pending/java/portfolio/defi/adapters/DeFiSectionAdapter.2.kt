package portfolio.defi.adapters

// The rest of DeFiSectionAdapter: the investment card of a protocol's details (DeFiSectionType.INVESTMENT),
// whose views (com.fenmetix.crypto.portfolio.defi.TitleValueTextViewGroup, app.ui.binding.DeFiInvestmentBinding)
// are not in the build. Move the branch back into onCreateViewHolder's when as they land, then delete this file.

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.defi.DeFiSectionType
import app.placeholder.MultiTypeViewHolder2
import app.ui.binding.DeFiInvestmentBinding
import com.fenmetix.crypto.portfolio.defi.TitleValueTextViewGroup
import com.google.android.play.core.appupdate.b_2

class DeFiSectionAdapter {
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            DeFiSectionType.INVESTMENT.type -> {
                val view = inflater.inflate(2131559022, parent, false)
                // Id reported when a required child view is missing
                var missingId = 2131364607
                // This nested RecyclerView is handed to the binding. Whatever adapter it ends up
                // with is set outside this class.
                val recyclerView = b_2.r(view, 2131364607) as RecyclerView?
                if (recyclerView != null) {
                    missingId = 2131365426
                    val firstText = b_2.r(view, 2131365426) as AppCompatTextView?
                    if (firstText != null) {
                        missingId = 2131365427
                        val secondText = b_2.r(view, 2131365427) as AppCompatTextView?
                        if (secondText != null) {
                            missingId = 2131365960
                            val firstGroup = b_2.r(view, 2131365960) as TitleValueTextViewGroup?
                            if (firstGroup != null) {
                                missingId = 2131365961
                                val secondGroup = b_2.r(view, 2131365961) as TitleValueTextViewGroup?
                                if (secondGroup != null) {
                                    missingId = 2131365962
                                    val thirdGroup = b_2.r(view, 2131365962) as TitleValueTextViewGroup?
                                    if (thirdGroup != null) {
                                        missingId = 2131365963
                                        val fourthGroup = b_2.r(view, 2131365963) as TitleValueTextViewGroup?
                                        if (fourthGroup != null) {
                                            missingId = 2131365964
                                            val fifthGroup = b_2.r(view, 2131365964) as TitleValueTextViewGroup?
                                            if (fifthGroup != null) {
                                                missingId = 2131365965
                                                val sixthGroup = b_2.r(view, 2131365965) as TitleValueTextViewGroup?
                                                if (sixthGroup != null) {
                                                    missingId = 2131365997
                                                    val seventhGroup =
                                                        b_2.r(view, 2131365997) as TitleValueTextViewGroup?
                                                    if (seventhGroup != null) {
                                                        missingId = 2131366012
                                                        val bottomView: View? = b_2.r(view, 2131366012)
                                                        if (bottomView != null) {
                                                            // The root is expected to be a LinearLayout. A
                                                            // different root type throws ClassCastException
                                                            // rather than the missing-view error.
                                                            val binding = DeFiInvestmentBinding(
                                                                view as LinearLayout, recyclerView, firstText,
                                                                secondText, firstGroup, secondGroup, thirdGroup,
                                                                fourthGroup, fifthGroup, sixthGroup, seventhGroup,
                                                                bottomView
                                                            )
                                                            return MultiTypeViewHolder2(binding)
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup above returned null. Creation fails outright so that
                // no holder with null children is ever built.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
            else -> throw IllegalArgumentException("Provided type is not supported")
        }
    }
}
