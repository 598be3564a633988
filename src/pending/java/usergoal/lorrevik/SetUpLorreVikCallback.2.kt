package usergoal.lorrevik

// The rest of SetUpLorreVikCallback: the coin details sheet (kind 6) and its result (kind 1); they go back
// into its when once SetupLorreVikDetailsFragment is built, and this file is deleted.

class SetUpLorreVikCallback {
    fun invoke(model: Any?) {
        when (type) {
            1 -> {
                model as LorreVikItemModel
                val viewModel = fragment.viewModel
                viewModel.editState.isEdited = true
                val items = viewModel.allItems
                // Replaces the stored item of the same coin with the edited one
                val oldModel = items.firstOrNull { item ->
                    item.coin.id == model.coin.id
                }
                // If no item shares the coin id, oldModel is null, oldIndex is -1, and
                // items.add(-1, model) throws IndexOutOfBoundsException.
                val oldIndex = items.indexOf(oldModel)
                items.remove(oldModel)
                // An item that now has exit prices is no longer shown as recommended.
                if (model.exitPrices.isNotEmpty()) {
                    model.isRecommended = false
                }
                items.add(oldIndex, model)
                // The same list instance is assigned back, so observers see the value set again
                // rather than a new list.
                viewModel.mutableExitItems.value = items
                // The item is read back at its old position, so it must be re-inserted at oldIndex
                // before this lookup.
                val (changedModel, index) = viewModel.findItem(oldIndex)
                if (changedModel != null) {
                    fragment.viewModel.updateItem(
                        model = changedModel,
                        index = index,
                    )
                }
            }
            6 -> {
                val selected = model as LorreVikItemModel
                val source = fragment.viewModel.searchQuery
                // maxPrices is true only for premium users who already have 10 or more items with
                // exit prices and pick an item with none. For example, 10 priced items plus an
                // unpriced pick gives true, and 9 gives false.
                val maxPrices = BillingManager.isPremium() &&
                    fragment.viewModel.allItems.filter { item ->
                        item.exitPrices.isNotEmpty()
                    }.size >= 10 && selected.exitPrices.isEmpty()
                SetupLorreVikDetailsFragment(
                    data = selected,
                    maxPrices = maxPrices,
                    source = source,
                    callback = SetUpLorreVikCallback(
                        fragment = fragment,
                        type = 1,
                    ),
                ).showDialogFragment(fragment.childFragmentManager)
            }
        }
    }
}
