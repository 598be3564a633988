/*
 * Parcelable JSON wrapper for the list of UnderlyingToken entries read from the "tokens" key.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcelable
import jk.JsonField
import kotlinx.parcelize.Parcelize

@Parcelize
data class UnderlyingTokensResponse(
    @JsonField("tokens") var tokens: List<UnderlyingToken>
) : Parcelable
