/*
 * Receives the outcome of a portfolio network call and resumes a waiting coroutine continuation
 * with it. On success, the JSON body is parsed by the converter's Gson into ConnectionPortfolioDTO
 * objects. Each DTO is copied field by field into a ConnectionPortfolio2, and the resulting list
 * resumes the continuation. On failure, the error text is passed to the continuation instead.
 */
package com.fenmetix.crypto.onboarding.repository;

import com.walletconnect.CollectionUtils;
import com.walletconnect.ConnectionPortfolio2;
import com.walletconnect.ConnectionPortfolioDTO;
import com.walletconnect.Continuation;
import com.walletconnect.CoroutineUtils;
import com.walletconnect.KotlinIntrinsics;
import com.walletconnect.NetworkCall;
import com.walletconnect.PortfolioConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class OnBoardingPortfoliosRepository$getPortfolios$2$1 extends NetworkCall.ResponseCallback {
    public final Continuation<List<ConnectionPortfolio2>> continuation;

    public final PortfolioConverter converter;

    public OnBoardingPortfoliosRepository$getPortfolios$2$1(Continuation<? super List<ConnectionPortfolio2>> continuation, PortfolioConverter portfolioConverter) {
        // The cast drops the wildcard so that resumeWith can take the list built in onResponse.
        this.continuation = (Continuation<List<ConnectionPortfolio2>>) (Continuation) continuation;
        converter = portfolioConverter;
    }

    @Override
    public final void onFailure(String error) {
        CoroutineUtils.resumeWithError(error, this.continuation);
    }

    @Override
    public final void onResponse(String response) {
            KotlinIntrinsics.checkNotNullParameter(response, "response");
        Continuation<List<ConnectionPortfolio2>> continuation = this.continuation;
        // The TypeToken subclass carries the generic list type, which a plain class literal would
        // lose to erasure.
        Object parsed = converter.gson.fromJson(response, new OnBoardingPortfoliosRepository$getPortfolios$2$1$onResponse$$inlined$fromJson$1().getType());
            // Gson returns null for empty input, so this check comes before the cast to Iterable
            // below.
            KotlinIntrinsics.checkNotNullExpressionValue(parsed, "gson.fromJson<List<Conne\u2026nPortfolioDTO>>(response)");
        Iterable iterable = (Iterable) parsed;
        PortfolioConverter portfolioConverter = converter;
        // The initial capacity comes from collectionSizeOrDefault, with 10 passed as its default.
        Collection arrayList = new ArrayList(CollectionUtils.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            ConnectionPortfolioDTO connectionPortfolioDTO = (ConnectionPortfolioDTO) it.next();

            // Only the presence of the mapper is checked; the mapping itself is written out
            // directly in the constructor call below.
            Objects.requireNonNull(portfolioConverter.mapper);
                KotlinIntrinsics.checkNotNullParameter(connectionPortfolioDTO, "connectionPortfolioDTO");

            // The arguments are positional, so the 17 getters must follow the ConnectionPortfolio2
            // constructor order; swapping two fields of the same type here would still compile but
            // mix up the values.
            arrayList.add(new ConnectionPortfolio2(connectionPortfolioDTO.getId(), connectionPortfolioDTO.getName(), connectionPortfolioDTO.getConnectionId(), connectionPortfolioDTO.getConnectionType(), connectionPortfolioDTO.getPlatform(), connectionPortfolioDTO.getIcon(), connectionPortfolioDTO.getCurrency(), connectionPortfolioDTO.getOrderIndex(), connectionPortfolioDTO.getTotal(), connectionPortfolioDTO.getProfit(), connectionPortfolioDTO.getAddress(), connectionPortfolioDTO.getLastSyncTime(), connectionPortfolioDTO.getPortfolioType(), connectionPortfolioDTO.getBalance(), connectionPortfolioDTO.getCost(), connectionPortfolioDTO.getParentId(), connectionPortfolioDTO.getCoinCount()));
        }
        // The list is passed to resumeWith directly rather than wrapped, and an empty JSON array
        // resumes with an empty list.
        continuation.resumeWith(arrayList);
    }
}
