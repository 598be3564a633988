package com.fenmetix.crypto.defi.repository;

import com.google.gson.reflect.TypeToken;
import com.walletconnect.huc;

import java.util.List;

/**
 * Keeps the List<huc> element type at runtime for Gson, which erasure would otherwise lose.
 */
public final class EstimationListTypeToken extends TypeToken<List<? extends huc>> {
}
