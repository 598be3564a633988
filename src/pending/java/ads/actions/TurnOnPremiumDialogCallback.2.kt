// The rest of TurnOnPremiumDialogCallback: its kind 2 (reload the ads after a purchase and close), whose
// AdManager is not in the build and which nothing in the build starts; kinds 0 and 1 are in
// TurnOnPremiumDialogCallback.kt. Move it back into its `when` when it compiles, then delete this file.
package ads.actions

            else -> {
                // Reload uses the application context so it outlives the dismissed dialog.
                AdManager.reloadAds(dialog.requireActivity().applicationContext)
                dialog.dismiss()
            }
