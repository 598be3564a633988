/*
 * Subclasses Gson's TypeToken so that the generic list-of-portfolio-DTO type survives erasure for
 * parsing.
 */
package com.fenmetix.crypto.onboarding.repository;

import com.google.gson.reflect.TypeToken;
import app.coins.dto.ConnectionPortfolioDTO;

import java.util.List;

public final class OnBoardingPortfoliosRepository$getPortfolios$2$1$onResponse$$inlined$fromJson$1 extends TypeToken<List<? extends ConnectionPortfolioDTO>> {
}
