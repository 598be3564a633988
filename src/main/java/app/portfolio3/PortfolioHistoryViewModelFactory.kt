package app.portfolio3

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.alerts.AlertRepository
import app.holders.DispatcherProvider
import app.holders.StringProvider
import com.fenmetix.crypto.models.UserSettings
import com.google.gson.Gson

/**
 * Makes the history's PortfolioHistoryViewModel on the app's repositories (PortfoliosTransactionsFragment; R8's view
 * model factory over the activity), as the history page does.
 */
class PortfolioHistoryViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val strings = StringProvider(context.applicationContext)
        return PortfolioHistoryViewModel(
            DispatcherProvider(), AlertRepository(), app.bindings.WalletConnectApi(Gson()),
            app.media.ImagePicker(UserSettings.get(), strings), history.SearchHistoryStore(Gson(), strings),
        ) as T
    }
}
