package com.fenmetix.crypto.portfolio_v2.repository;

import com.google.gson.reflect.TypeToken;
import app.portfolio.PortfolioDTO;

import java.util.List;

/**
 * This subclass keeps the List<? extends PortfolioDTO> type available to Gson despite erasure.
 */
public final class PortfoliosRepository$portfoliosResponse$$inlined$fromJson$1 extends TypeToken<List<? extends PortfolioDTO>> {

}
