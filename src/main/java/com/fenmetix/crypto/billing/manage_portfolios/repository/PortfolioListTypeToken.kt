package com.fenmetix.crypto.billing.manage_portfolios.repository

import portfolio.ManagePortfolioDTO
import com.google.gson.reflect.TypeToken

/**
 * A concrete subclass keeps List<ManagePortfolioDTO> visible at runtime, so Gson can deserialize the
 * element type.
 */
class PortfolioListTypeToken : TypeToken<List<ManagePortfolioDTO>>()
