package com.fenmetix.crypto.billing.manage_portfolios.repository

import app.portfolio4.PortfolioDto
import com.google.gson.reflect.TypeToken

/**
 * A concrete subclass keeps List<PortfolioDto> visible at runtime, so Gson can deserialize the
 * element type.
 */
class PortfolioListTypeToken : TypeToken<List<PortfolioDto>>()
