package com.fenmetix.crypto.defi.repository;

import com.google.gson.reflect.TypeToken;
import com.walletconnect.my9;

import java.util.List;

/**
 * Keeps the List<my9> element type at runtime for Gson, which erasure would otherwise lose.
 */
public final class PortfolioListTypeToken extends TypeToken<List<? extends my9>> {
}
