package app.portfolio.ui

import android.os.Bundle
import androidx.core.os.BundleCompat
import com.fenmetix.crypto.portfolio_v2.model.PortfolioHistoryFilterModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.portfolio_v2.model.TransactionTypeModel

/**
 * The typed reads of the history filter's bundles (API 33+ form), by the keys the filter's pages write.
 */
object PortfolioBundleHelper {
    /** The transaction types a types page handed back ("extra_key_selected_transactions_type"). */
    @JvmStatic
    fun getTransactionTypes(extras: Bundle): ArrayList<TransactionTypeModel>? =
        BundleCompat.getParcelableArrayList(extras, "extra_key_selected_transactions_type", TransactionTypeModel::class.java)

    /** The filter the history applies now ("extra_key_filter_model"). */
    @JvmStatic
    fun getFilterModel(bundle: Bundle): PortfolioHistoryFilterModel? =
        BundleCompat.getParcelable(bundle, "extra_key_filter_model", PortfolioHistoryFilterModel::class.java)

    /** The list the history shows ("extra_key_portfolio_selection_type"). */
    @JvmStatic
    fun getSelectionType(bundle: Bundle): PortfolioSelectionType? =
        BundleCompat.getParcelable(bundle, "extra_key_portfolio_selection_type", PortfolioSelectionType::class.java)
}
