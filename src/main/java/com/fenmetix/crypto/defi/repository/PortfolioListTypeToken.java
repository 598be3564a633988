package com.fenmetix.crypto.defi.repository;

import com.google.gson.reflect.TypeToken;
import app.defi.PortfolioDTO;

import java.util.List;

/**
 * Keeps the List<PortfolioDTO> element type at runtime for Gson, which erasure would otherwise lose.
 */
public final class PortfolioListTypeToken extends TypeToken<List<? extends PortfolioDTO>> {
}
