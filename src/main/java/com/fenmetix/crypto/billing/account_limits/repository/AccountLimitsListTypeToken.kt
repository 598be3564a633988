/*
 * Subclassing keeps List<PortfolioLimitsDTO> readable by Gson at runtime despite type erasure.
 */
package com.fenmetix.crypto.billing.account_limits.repository

import com.google.gson.reflect.TypeToken
import app.intercom.dto.PortfolioLimitsDTO

class AccountLimitsListTypeToken : TypeToken<List<PortfolioLimitsDTO>>()
