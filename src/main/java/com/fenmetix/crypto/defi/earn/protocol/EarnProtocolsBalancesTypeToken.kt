/*
 * Gives Gson the complete generic type of the earn protocols balances response, so it can be
 * deserialized.
 */
package com.fenmetix.crypto.defi.earn.protocol

import app.earn.model.EarnProtocolsBalancesResponseDto
import com.google.gson.reflect.TypeToken

class EarnProtocolsBalancesTypeToken : TypeToken<EarnProtocolsBalancesResponseDto>()
