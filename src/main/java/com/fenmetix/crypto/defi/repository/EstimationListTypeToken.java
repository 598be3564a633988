package com.fenmetix.crypto.defi.repository;

import com.google.gson.reflect.TypeToken;
import defi.dto.SwapEstimationDTO;

import java.util.List;

/**
 * Keeps the List<SwapEstimationDTO> element type at runtime for Gson, which erasure would otherwise lose.
 */
public final class EstimationListTypeToken extends TypeToken<List<? extends SwapEstimationDTO>> {
}
