/*
 * Declares an empty view model with no state or behaviour of its own.
 */
package com.fenmetix.crypto.view_models

import androidx.lifecycle.ViewModel

class PortfolioViewModel : ViewModel() {

}
