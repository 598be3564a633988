package com.fenmetix.crypto.portfolio_v2.repository;

import com.google.gson.reflect.TypeToken;
import com.walletconnect.PortfolioDto;

import java.util.List;

/**
 * This subclass keeps the List<? extends PortfolioDto> type available to Gson despite erasure.
 */
public final class PortfoliosRepository$portfoliosResponse$$inlined$fromJson$1 extends TypeToken<List<? extends PortfolioDto>> {

}
