/*
 * Implements ky5 by turning each call into an HTTP request through s3b.h.L, or s3b.h.x for gas
 * prices. Each request gets a response callback wired to a zbb built from the caller's
 * continuation, and the method returns whatever zbbVar.a() gives. The callbacks resume that zbb
 * with mapped models, or with an exception when something fails. The repository shares state with
 * its callbacks: PortfoliosCallback fills portfolioDtos, TokenBalancesCallback sets
 * cachedPortfolioDto, and o refreshes walletSessions. c and i answer from that state without a
 * request, and h clears the portfolio part of it.
 */
package com.fenmetix.crypto.defi.repository;

import com.fenmetix.crypto.defi.model.DefiCoinModel;
import com.fenmetix.crypto.models_kt.DefiApproveDetailInfo;
import com.fenmetix.crypto.models_kt.DefiTransactionDetails;
import com.fenmetix.crypto.models_kt.DefiTransactionInfo;
import com.fenmetix.crypto.models_kt.GasPriceItem;
import com.fenmetix.crypto.models_kt.WalletConnectClientSession;
import com.fenmetix.crypto.models_kt.WalletTransactionItem;
import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel;
import com.walletconnect.an9;
import com.walletconnect.b3b;
import com.walletconnect.b6e;
import com.walletconnect.bg2;
import com.walletconnect.bzc;
import com.walletconnect.c8d;
import com.walletconnect.c98;
import com.walletconnect.dld;
import com.walletconnect.dtd;
import com.walletconnect.e6b;
import com.walletconnect.eod;
import com.walletconnect.ey5;
import com.walletconnect.g20;
import com.walletconnect.gr1;
import com.walletconnect.gz3;
import com.walletconnect.huc;
import com.walletconnect.iuc;
import com.walletconnect.juc;
import com.walletconnect.jvc;
import com.walletconnect.k4f;
import com.walletconnect.ky5;
import com.walletconnect.m43;
import com.walletconnect.mf6;
import com.walletconnect.my9;
import com.walletconnect.n06;
import com.walletconnect.n43;
import com.walletconnect.n73;
import com.walletconnect.ns2;
import com.walletconnect.op1;
import com.walletconnect.oy9;
import com.walletconnect.ps7;
import com.walletconnect.q43;
import com.walletconnect.s3b;
import com.walletconnect.s43;
import com.walletconnect.t43;
import com.walletconnect.tsa;
import com.walletconnect.tvc;
import com.walletconnect.uc9;
import com.walletconnect.ud2;
import com.walletconnect.v36;
import com.walletconnect.voc;
import com.walletconnect.yg5;
import com.walletconnect.zbb;
import com.walletconnect.zs2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SyviNixRepository implements ky5 {

    // region ==================== Properties ===============================

    public final yg5 gson;

    public final ps7 settingsProvider;
    /**
     * Maps each q43 token DTO to a DefiCoinModel in convertTokenLists; its boolean argument is
     * true only for the recent-token list.
     */
    public final dld coinMapper;
    /**
     * Maps each my9 DTO in portfolioDtos to a PortfolioModel inside emitPortfolioModels.
     */
    public final oy9 portfolioMapper;
    /**
     * Read only in m, where its a field is cast to gr1, whose b, c and a_4 fields feed the price
     * conversion and the rate texts.
     */
    public final an9 estimationMapper;

    /**
     * The most recent token-balances reply, set by TokenBalancesCallback and read by i. It is null
     * before the first balances reply and again after h.
     */
    public s43 cachedPortfolioDto;

    /**
     * DTOs from the latest portfolio reply. PortfoliosCallback refills it and emitPortfolioModels
     * maps it, which lets c re-emit models without a new request.
     */
    public final ArrayList<my9> portfolioDtos;
    /**
     * Sessions that refreshConnectedFlags matches child portfolios against; o reloads the list
     * from b6e.f().
     */
    public final ArrayList<WalletConnectClientSession> walletSessions;

    // endregion


    // region ==================== Initializing ============================================

    public SyviNixRepository(yg5 gson,
                                   dld coinMapper,
                                   oy9 portfolioMapper,
                                   an9 estimationMapper,
                                   ps7 settingsProvider) {
        this.gson = gson;
        this.coinMapper = coinMapper;
        this.portfolioMapper = portfolioMapper;
        this.estimationMapper = estimationMapper;
        this.settingsProvider = settingsProvider;
        // Both lists start empty and are only ever cleared and refilled in place, so callbacks
        // holding this repository always work on the same instances.
        portfolioDtos = new ArrayList<>();
        walletSessions = new ArrayList<>();
    }

    // endregion


    // region ==================== Interface Overridden Methods ============================

    @Override
    public void h() {
        // After this, c emits an empty list and i returns an empty t43 until new replies arrive.
        portfolioDtos.clear();
        cachedPortfolioDto = null;
    }

    @Override
    public void o() {
        walletSessions.clear();
        // Clear-then-addAll replaces the sessions as a whole. Flags computed earlier stay as they
        // were until portfolios are emitted again through emitPortfolioModels.
        walletSessions.addAll(b6e.f());
    }

    @Override
    public Object a(String userId, ud2<? super List<PortfolioModel>> continuation) {
        // The same pattern runs through every request method here: wrap the continuation from
        // uc9.c0 in a zbb, hand the zbb to a response callback, and return zbbVar.a().
        zbb zbbVar = new zbb(uc9.c0(continuation));
        // The user id goes into the path; for example, user id u1 gives s3b.d +
        // "v3/defi/u1/portfolios".
        String url = s3b.d + "v3/defi/" + userId + "/portfolios";
        s3b.h.L(url, s3b.b.GET, s3b.h.j(), null, new PortfoliosCallback(zbbVar, this));
        return zbbVar.a();
    }

    @Override
    public Object c(ud2<? super List<PortfolioModel>> continuation) {
        zbb zbbVar = new zbb(uc9.c0(continuation));
        // Maps the already loaded portfolioDtos with no network call; the list is empty if nothing
        // has been loaded or h has cleared it.
        emitPortfolioModels(zbbVar);
        return zbbVar.a();
    }

    @Override
    public Object d(String blockchain, String walletAddress, ud2<? super t43> continuation) {
        zbb zbbVar = new zbb(uc9.c0(continuation));
        String url = s3b.d + "v4/defi/token/balances/";
        // With a null address the URL ends at "balances/" with no address segment.
        if (walletAddress != null) {
            url += walletAddress;
        }
        HashMap<String, String> params = s3b.h.j();
        // The chain is sent as a "blockchain" entry in the params map from s3b.h.j(), not in the
        // URL.
        params.put("blockchain", blockchain);
        s3b.h.L(url, s3b.b.GET, params, null, new TokenBalancesCallback(zbbVar, this));
        return zbbVar.a();
    }

    @Override
    public Object i(ud2<? super t43> continuation) {
        zbb zbbVar = new zbb(uc9.c0(continuation));
        try {
            // Served only from the balances cache. With no cached reply the caller gets three
            // empty lists rather than an error.
            if (cachedPortfolioDto != null) {
                convertTokenLists(cachedPortfolioDto, zbbVar);
            } else {
                zbbVar.resumeWith(new t43(new ArrayList<>(), new ArrayList<>(), new ArrayList<>()));
            }
        } catch (Exception e) {
            String expc = e.getLocalizedMessage();
            zbbVar.resumeWith(e6b.a(new Exception(expc == null ? null : expc)));
        }

        return zbbVar.a();
    }

    @Override
    public Object g(String blockchain,
                    String coinId,
                    String fromAddress,
                    String contractToApprove,
                    BigDecimal amount,
                    Boolean max,
                    ud2<? super WalletTransactionItem> continuation) {
        zbb zbbVar = new zbb(uc9.c0(continuation));
        // BigDecimal.toString can use exponent notation, e.g. new BigDecimal("1E+3") is sent as
        // "1E+3".
        String amountStr = amount != null ? amount.toString() : null;
        String url = s3b.d + "v3/defi/transaction/approve?";
        // Each parameter is appended only when non-null, in a fixed order. Example:
        // contractToApprove c1, coinId eth, a null fromAddress, amount 1.5 and max true give
        // "approve?contractToApprove=c1&coinId=eth&amount=1.5&max=true".
        if (contractToApprove != null) {
            url += "contractToApprove=" + contractToApprove;
        }
        if (coinId != null) {
            url += "&coinId=" + coinId;
        }
        if (fromAddress != null) {
            url += "&walletAddress=" + fromAddress;
        }
        if (amountStr != null) {
            url += "&amount=" + amountStr;
        }
        if (max != null) {
            url += "&max=" + max;
        }
        HashMap<String, String> params = s3b.h.j();
        params.put("blockchain", blockchain);
        // WalletTransactionCallback resumes the caller with the WalletTransactionItem parsed from
        // the reply.
        s3b.h.L(url, s3b.b.GET, params, null, new WalletTransactionCallback(zbbVar));
        return zbbVar.a();
    }

    @Override
    public Object f(DefiApproveDetailInfo info, ud2<? super eod> continuation) {
        zbb zbbVar = new zbb(uc9.c0(continuation));
        String url = s3b.d + "v3/defi/transaction/approve?";
        JSONObject body = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so null fields are left out of the
            // body rather than sent as JSON null.
            body.put("txHash", info.getTxHash());
            body.put("walletAddress", info.getWalletAddress());
            body.put("coinId", info.getCoinId());
            body.put("contractToApprove", info.getProtocolContractAddress());
        } catch (JSONException e) {
            // The exception is only printed, and the request still goes out with whatever fields
            // were added before it.
            e.printStackTrace();
        }
        b3b requestBody = b3b.create(body.toString(), s3b.e);
        HashMap<String, String> params = s3b.h.j();
        // The chain comes from info and travels as a request parameter, not in the JSON body.
        params.put("blockchain", info.getBlockchain());
        s3b.h.L(url, s3b.b.POST, params, requestBody, new ApproveCallback(zbbVar));
        Object result = zbbVar.a();
        // When the call suspends, the suspension marker is passed back to the caller; otherwise
        // the value is replaced by eod.a.
        if (result == bg2.COROUTINE_SUSPENDED) {
            return result;
        }
        return eod.a;
    }

    @Override
    public Object e(boolean isCombined, n43 request, ud2<? super m43> continuation) {
        zbb zbbVar = new zbb(uc9.c0(continuation));
        // The request is serialized by gson.k, and s3b.h.E's output from that JSON is appended to
        // the URL, so the request's fields travel with the GET rather than in a body.
        String requestJson = gson.k(request);
        String url = s3b.d + "v3/defi/approve/allowance";
        // isCombined only adds "/combined" to the path. AllowanceCallback also receives the
        // request, which it uses to name the token in the result.
        if (isCombined) {
            url += "/combined";
        }
        url += s3b.h.E(requestJson);
        s3b.h.L(url, s3b.b.GET, s3b.h.j(), null, new AllowanceCallback(zbbVar, this, request));
        return zbbVar.a();
    }

    @Override
    public Object b(tvc request, String blockchain, ud2<? super DefiTransactionDetails> continuation) {
        zbb zbbVar = new zbb(uc9.c0(continuation));
        String requestJson = gson.k(request);
        // Same encoding as the allowance call: the serialized request is appended through s3b.h.E,
        // and the chain goes in the params.
        String url = s3b.d + "v4/defi/swap/transaction" + s3b.h.E(requestJson);
        HashMap<String, String> params = s3b.h.j();
        params.put("blockchain", blockchain);
        s3b.h.L(url, s3b.b.GET, params, null, new TransactionDetailsCallback(zbbVar));
        return zbbVar.a();
    }

    @Override
    public Object m(juc request, String blockchain, ud2<? super List<iuc>> continuation) {
        zbb zbbVar = new zbb(uc9.c0(continuation));
        String requestJson = gson.k(request);
        s3b.c callback = new s3b.c() {

            @Override
            public void a(String expc) {
                bzc.p(expc, zbbVar);
            }

            @Override
            public void b(String response) {
                // Gson needs the type from EstimationListTypeToken to read the JSON array as a
                // list of huc rather than of untyped maps.
                List<huc> estimationDTO = gson.f(response, new EstimationListTypeToken().getType());
                ArrayList<iuc> estimationModels = new ArrayList<>();
                // Each estimation becomes a rate model, a swap model and formatted exchange rate texts
                for (huc est : estimationDTO) {
                    // The mapper's a field is cast to gr1, and its c and b fields are cast to n06
                    // and op1 and used below for the string resource and for converting the fee
                    // and price maps.
                    gr1 rateMapper = (gr1) estimationMapper.a;
                    tsa rateDto = est.b();
                    String rateId = rateDto.e();
                    String rateTitle = rateDto.f();
                    String rateIcon = rateDto.d();
                    String rateSubtitle = rateDto.b();
                    Map<String, Double> priceMap = rateDto.g();
                    Map<String, Double> gasFeeMap = rateDto.c();
                    Double fenmeTixFee = rateDto.a();
                    double rateValue = rateDto.h();
                    n06 resourceProvider = (n06) rateMapper.c;
                    op1 priceConverter = (op1) rateMapper.b;
                    Map gasFees = rateDto.c();
                    // Null fee or price maps fall back to gz3.a only for the formatted texts; jvc
                    // still receives the raw maps from rateDto, which may be null.
                    if (gasFees == null) {
                        gasFees = gz3.a;
                    }
                    // The converted gas fee is formatted by k4f.Z, using the value v36.o derives
                    // from a_4, and then placed into the swap_rates_page_gas_fee string.
                    String gasFeeText = resourceProvider.a(R.string.swap_rates_page_gas_fee,
                            new Object[]{k4f.Z(priceConverter.a(gasFees),
                                    v36.o((ey5) rateMapper.a_4, null, 1, null))});
                    Map prices = rateDto.g();
                    if (prices == null) {
                        prices = gz3.a;
                    }
                    String priceText = k4f.Z(priceConverter.a(prices),
                            v36.o((ey5) rateMapper.a_4, null, 1, null));
                    jvc rate = new jvc(rateId, rateTitle, rateIcon, false, false, rateSubtitle, priceMap,
                            gasFeeMap, gasFeeText, priceText, fenmeTixFee, rateValue);

                    ns2 swap = est.a();
                    // Each side of the swap copies four fields, from the a side and the d side of
                    // ns2, into its own c8d.
                    c8d fromCoin = new c8d(swap.a().c(), swap.a().d(), swap.a().b(), swap.a().a());
                    c8d toCoin = new c8d(swap.d().c(), swap.d().d(), swap.d().b(), swap.d().a());
                    c98 swapInfo = new c98(swap.c().b(), swap.c().a());
                    zs2 swapModel = new zs2(fromCoin, toCoin, swapInfo, swap.b());

                    // The two rate texts divide the sides' a() values in opposite directions, so
                    // fromRate prices one a-side unit in d-side terms and toRate does the reverse.
                    String fromRate = String.format("1 %s = %s", est.a().a().d(),
                            k4f.c0(est.a().d().a() / est.a().a().a(), est.a().d().d()));
                    String toRate = String.format("1 %s = %s", est.a().d().d(),
                            k4f.c0(est.a().a().a() / est.a().d().a(), est.a().a().d()));
                    // With a null rate.k the percent text is built from 0.0 and showFee is false;
                    // a present fee is also hidden whenever dtd.K() is true.
                    String feePercent = k4f.P(rate.k != null ? rate.k.doubleValue() : 0.0);
                    boolean showFee = rate.k != null && !dtd.K();
                    estimationModels.add(new iuc(rate, swapModel, fromRate, toRate, rate.a, showFee, feePercent));
                }
                zbbVar.resumeWith(estimationModels);
            }
        };
        String url = s3b.d + "v4/defi/swap/estimate" + s3b.h.E(requestJson);
        HashMap<String, String> params = s3b.h.j();
        params.put("blockchain", blockchain);
        s3b.h.L(url, s3b.b.GET, params, null, callback);
        return zbbVar.a();
    }

    @Override
    public Object p(String network, String walletAddress, ud2<? super GasPriceItem> continuation) {

        zbb zbbVar = new zbb(uc9.c0(continuation));
        // The gas price call uses s3b.h.x instead of building a URL; GasPriceCallback resumes the
        // caller with the fast price.
        s3b.h.x(network, null, walletAddress, new GasPriceCallback(zbbVar));
        return zbbVar.a();
    }

    @Override
    public Object n(String network, String address, ud2<? super t43> continuation) {
        zbb zbbVar = new zbb(uc9.c0(continuation));
        String url = s3b.d + "v4/defi/token/list";
        // The address is sent as the keyword filter; a null address calls the list endpoint
        // without one.
        if (address != null) {
            url += "?keyword=" + address;
        }
        HashMap<String, String> params = s3b.h.j();
        params.put("blockchain", network);
        // TokenListCallback does not touch cachedPortfolioDto, so searches leave the cached
        // balances that i returns unchanged.
        s3b.h.L(url, s3b.b.GET, params, null, new TokenListCallback(zbbVar, this));
        return zbbVar.a();
    }

    @Override
    public Object j(DefiTransactionDetails transactionInfo, ud2<? super String> continuation) {
        zbb zbbVar = new zbb(uc9.c0(continuation));
        String url = s3b.d + "v3/defi/transaction/save";
        JSONObject body = new JSONObject();
        try {
            JSONObject infoJson = new JSONObject();
            DefiTransactionInfo info = transactionInfo.getInfo();
            infoJson.put("userId", info.getUserId());
            infoJson.put("action", info.getAction());
            infoJson.put("type", info.getType());
            infoJson.put("poolId", info.getPoolId());
            infoJson.put("walletAddress", info.getWalletAddress());
            infoJson.put("txHash", info.getTxHash());
            infoJson.put("coinId", info.getCoinId());
            infoJson.put("amount", info.getAmount());
            infoJson.put("blockchain", info.getBlockchain());
            infoJson.put("aggregator", info.getAggregator());
            infoJson.put("fromCoinId", info.getFromCoinId());
            infoJson.put("toCoinId", info.getToCoinId());
            infoJson.put("fromCoinAmount", info.getFromCoinAmount());
            infoJson.put("toCoinAmount", info.getToCoinAmount());
            // token is the only field checked for null before put; the other puts rely on put
            // dropping null values.
            if (info.getToken() != null) {
                infoJson.put("token", info.getToken());
            }
            // The server receives the fields nested one level, as {"info": {...}}.
            body.put("info", infoJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        b3b requestBody = b3b.create(body.toString(), s3b.e);
        // This request sends no blockchain parameter; the chain travels inside the info object.
        s3b.h.L(url, s3b.b.POST, s3b.h.j(), requestBody, new SaveTransactionCallback(zbbVar, this));
        return zbbVar.a();
    }

    @Override
    public Object k(String txHash, String network, ud2<? super g20> continuation) {
        zbb zbbVar = new zbb(uc9.c0(continuation));
        String url = s3b.d + "v3/defi/transaction/status";
        // Without a txHash the URL has no query, and the status endpoint is still called.
        if (txHash != null) {
            url += "?txHash=" + txHash;
        }
        HashMap<String, String> params = s3b.h.j();
        params.put("blockchain", network);
        s3b.h.L(url, s3b.b.GET, params, null, new StatusCallback(zbbVar));
        return zbbVar.a();
    }

    @Override
    public Object l(BigDecimal amount, ud2 continuation) {
        zbb zbbVar = new zbb(uc9.c0(continuation));
        // The amount is concatenated through BigDecimal.toString, so 12.5 gives
        // "...?type=DEFI_SWAP&amount=12.5".
        String url = s3b.d + "v2/loyalty/spark-amount?type=" + "DEFI_SWAP" + "&amount=" + amount;
        s3b.h.L(url, s3b.b.GET, s3b.h.j(), null, new n73(zbbVar));
        return zbbVar.a();
    }

    // endregion


    // region ==================== Helper Methods =========================================

    public final void convertTokenLists(s43 resourcesDTO, ud2<? super t43> continuation) {
        try {
            List<DefiCoinModel> personalTokens = new ArrayList<>();
            List<DefiCoinModel> popularTokens = new ArrayList<>();
            List<DefiCoinModel> recentTokens = new ArrayList<>();

            // The b() and a() lists are null-checked and feed the personal and popular lists, both
            // mapped with the flag false.
            if (resourcesDTO.b() != null) {
                for (q43 personalToken : resourcesDTO.b()) {
                    personalTokens.add(coinMapper.b(personalToken, false));
                }
            }

            if (resourcesDTO.a() != null) {
                for (q43 popularToken : resourcesDTO.a()) {
                    popularTokens.add(coinMapper.b(popularToken, false));
                }
            }

            // Recent tokens are the only ones mapped with the flag true.
            for (q43 recentToken : resourcesDTO.c()) {
                recentTokens.add(coinMapper.b(recentToken, true));
            }

            // t43 takes the lists in the order personal, popular, recent, which matches the empty
            // t43 built in i.
            continuation.resumeWith(new t43(personalTokens, popularTokens, recentTokens));
        } catch (Exception e) {
            String expc = e.getLocalizedMessage();
            continuation.resumeWith(e6b.a(new Exception(expc == null ? null : expc)));
        }
    }

    /**
     * Maps each entry of portfolioDtos in order and refreshes its connected flags. It resumes the
     * continuation once with the whole list; a mapper error instead resumes it with e6b.a of the
     * message, so no partial list is sent.
     */
    public final void emitPortfolioModels(ud2<? super List<PortfolioModel>> continuation) {
        try {
            List<PortfolioModel> portfolios = new ArrayList<>();
            for (my9 portfolioDTO : portfolioDtos) {
                PortfolioModel portfolioModel = portfolioMapper.a(portfolioDTO);
                refreshConnectedFlags(portfolioModel);
                portfolios.add(portfolioModel);
            }
            continuation.resumeWith(portfolios);
        } catch (Exception e) {
            String expc = e.getLocalizedMessage();
            continuation.resumeWith(e6b.a(new Exception(expc == null ? null : expc)));
        }
    }

    /**
     * A child's G0 comes from whether any session passes mf6.d on package id against H0 and on
     * chain id against I0, and voc.G2 on address against k0 with true. The parent's G0 is true
     * when any child's G0 equals Boolean.TRUE.
     */
    public final void refreshConnectedFlags(PortfolioModel parentPortfolio) {

        // A null child list leaves the parent's G0 untouched.
        if (parentPortfolio.g0 != null) {
            for (PortfolioModel portfolio : parentPortfolio.g0) {
                if (walletSessions.isEmpty()) {
                    portfolio.G0 = false;
                }
                portfolio.G0 = walletSessions.stream().anyMatch(item ->
                        mf6.d(item.getPackageId(), portfolio.H0) && mf6.d(item.getChainId(), portfolio.I0) && voc.G2(item.getAddress(), portfolio.k0, true));

                List<PortfolioModel> tempList = parentPortfolio.g0;
                parentPortfolio.G0 = tempList != null && !tempList.isEmpty() && tempList.stream().anyMatch(item -> mf6.d(item.G0, Boolean.TRUE));
            }
        }
    }

    // endregion
}
