/*
 * Fetches one item's details by slug off the main thread and spreads them over the details view
 * model's streams. WalletUtilityLoader makes the request on the IO dispatcher. The result then
 * feeds the field, portfolio and details live data, with the loading flag raised before the
 * request and dropped after it.
 */
package discover.wallet

import kotlinx.coroutines.withContext

class DetailsLoader(
    private val viewModel: DiscoverDetailsViewModel
) {

    suspend fun load() {
        // Without a slug nothing is fetched and the loading flag is never raised.
        val slug = viewModel.slug ?: return
        viewModel.loadingLiveData.postValue(true)
        val result =  withContext(viewModel.dispatcher.IO) {
            val detailsLoader = WalletUtilityLoader(viewModel, slug)
            detailsLoader.load()
        }
        // expandableItems is cleared even when the result is null, so a null result posts an empty
        // field list rather than the previous item's fields.
        val mutableFields = viewModel.expandableItems
        mutableFields.clear()
        result?.let { model ->
            model.expandableFields?.let { fields ->
                mutableFields.addAll(fields)
            }
        }
        viewModel.detailsFieldsMutable.postValue(result?.detailsFields)
        viewModel.portfoliosMutable.postValue(result?.portfolios)
        viewModel.fieldsMutable.postValue(mutableFields)
        viewModel.loadingLiveData.postValue(false)
        // Details are posted only for a non-null result, so the earlier details stay shown when
        // the request yields nothing.
        result?.let {
            viewModel.detailsMutable.postValue(it)
        }
    }
}
