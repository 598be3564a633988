// The rest of ConnectionStateCallback: type 1 (the fields view's loading state of the QR and
// multiple-accounts flows; the fields view is a plain View here, with no setLoading), not in the build. Goes back into
// invoke's when when they compile, then delete this file.
package app.portfolio.connection


            1 -> {
                val loading = p1 as Boolean
                // The button's enabled state is set from the inverse of the loading flag.
                fragment.submitButton().isEnabled = !loading
                fragment.fieldsView().setLoading(loading)
            }

