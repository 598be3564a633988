// The rest of NftCollectionsTabCallback (src/main/java): kind 2 (a search text reloading the list; no built sender, and
// the view model has no skipReload). Kinds 5 (the create-alert form) and 6 (the hide result closing the options
// popup or turning its switch back) joined the built class in nft_discover_ai s30. Kind 2 goes back into invoke's
// when as its sender joins.
package app.ui.callbacks


private fun NftCollectionsTabCallback.rest(obj: Any?) {
        when (caseIndex) {
            2 -> {
                // The string value is not used; the cast only checks its type.
                obj as String
                // A pending skipReload swallows exactly one reload, then clears itself so the next
                // call reloads.
                if (!fragment.viewModel.skipReload) {
                    fragment.viewModel.reloadCollections()
                } else {
                    fragment.viewModel.skipReload = false
                }
            }
        }
}
