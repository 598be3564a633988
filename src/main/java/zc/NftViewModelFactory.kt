/*
 * Builds the collection alerts view model for a ViewModelProvider, handing each new instance its
 * own AlertRepository.
 */
package zc

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import api.ApiServiceProvider
import app.di2.AlertRepository
import jd.NftCollectionCustomAlertsViewModel

/** The collection alerts page's view model (NFTCollectionCustomAlertsFragment). */
class NftViewModelFactory(private val provider: ApiServiceProvider) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any other class fails with IllegalArgumentException naming it, so the unchecked cast
        // below only ever returns the one class asked for.
        require(modelClass == NftCollectionCustomAlertsViewModel::class.java) { "Unknown ViewModel class: " + modelClass.name }
        return NftCollectionCustomAlertsViewModel(AlertRepository()) as T
    }
}
