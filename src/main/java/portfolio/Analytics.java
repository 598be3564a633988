/*
 * Converts portfolio trees into PortfolioPreselectionModel trees, recursing through sub-portfolios
 * and keeping each kept node's identifier, converted children and type. fromPortfolioKt maps every
 * non-null node of a PortfolioKt tree, turning the raw type value back into a PortfolioType.
 * toPreselectionModel and toSwapPreselectionModel filter a PortfolioModel tree instead: a node is
 * kept when it is non-manual and supports earn (or swap), or when it is a parent with at least one
 * non-manual direct child that does; rejected nodes return null and are dropped from their
 * parent's list.
 */
package portfolio;

import app.media2.ImageCodecHelper;

import com.fenmetix.crypto.defi.model.PortfolioPreselectionModel;
import com.fenmetix.crypto.models_kt.PortfolioKt;
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType;
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel;

import portfolioutils.MathUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;

public final class Analytics {
    public final ImageCodecHelper portfolioTypeMapper;

    public Analytics(ImageCodecHelper portfolioTypeMapper) {
        this.portfolioTypeMapper = portfolioTypeMapper;
    }

    /**
     * Null input gives null; each child is converted depth-first and any null result is skipped,
     * so the list can be shorter than getSubPortfolios().
     */
    public final PortfolioPreselectionModel fromPortfolioKt(PortfolioKt portfolio) {
        PortfolioPreselectionModel result;
        if (portfolio != null) {
            String identifier = portfolio.getIdentifier();
            Iterable<PortfolioKt> subPortfolios = portfolio.getSubPortfolios();
            List<PortfolioPreselectionModel> list = new ArrayList<>();

            for (PortfolioKt subPortfolio : subPortfolios) {
                PortfolioPreselectionModel preselectionModel = fromPortfolioKt(subPortfolio);
                if (preselectionModel != null) {
                    list.add(preselectionModel);
                }
            }

            Integer typeValue = portfolio.getPortfolioType().getValue();
            PortfolioType portfolioType = ImageCodecHelper.toPortfolioType(typeValue);
            result = new PortfolioPreselectionModel(identifier, list, portfolioType);
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Example: a PARENT_PORTFOLIO whose children are one MANUAL portfolio supporting earn and one
     * non-manual portfolio without earn finds no qualifying child, since the manual one is
     * filtered out first, and so is judged by its own flags at the check further down.
     */
    public PortfolioPreselectionModel toPreselectionModel(PortfolioModel portfolio) {
        PortfolioPreselectionModel result = null;
        PortfolioModel portfolioModel;
        // The labelled block only chooses portfolioModel: each break selection keeps the input,
        // while falling out of the block sets it to null, which makes the method return null.
        selection: {
            if (portfolio != null) {
                if (portfolio.getType() == PortfolioType.PARENT_PORTFOLIO) {
                    List<PortfolioModel> subPortfolios = portfolio.getSubPortfolios();
                    // A parent qualifies when any non-manual child supports earn
                    boolean hasEarnSupportedChild = false;
                    // A null child list leaves the flag false, so such a parent is judged only by
                    // its own earn flag and type.
                    if (subPortfolios != null) {
                        List<PortfolioModel> eligible = new ArrayList<>();
                        for (PortfolioModel subPortfolio : subPortfolios) {
                            if (subPortfolio.getType() != PortfolioType.MANUAL) {
                                eligible.add(subPortfolio);
                            }
                        }

                        if (!eligible.isEmpty()) {
                            Iterator<PortfolioModel> iterator = eligible.iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().getEarnSupported()) {
                                    hasEarnSupportedChild = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (hasEarnSupportedChild) {
                        portfolioModel = portfolio;
                        break selection;
                    }
                }

                // Reached by non-parents and by parents without a qualifying child; a MANUAL
                // portfolio never passes here, even if it supports earn.
                if (portfolio.getEarnSupported() && portfolio.getType() != PortfolioType.MANUAL) {
                    portfolioModel = portfolio;
                    break selection;
                }
            }

            portfolioModel = null;
        }
        // Children of a kept node go through the same rule recursively and rejected ones are
        // omitted; a null child list becomes an empty list, never null. Because a qualifying child
        // also passes its own check, a parent kept for its children gets at least one entry.
        if (portfolioModel != null) {
            String identifier = portfolioModel.getId();
            List<PortfolioModel> subPortfolios = portfolioModel.getSubPortfolios();
            List list;
            if (subPortfolios != null) {
                List<PortfolioPreselectionModel> destination = new ArrayList<>();

                for (PortfolioModel subPortfolio : subPortfolios) {
                    PortfolioPreselectionModel preselectionModel = toPreselectionModel(subPortfolio);

                    if (preselectionModel != null) {
                        destination.add(preselectionModel);
                    }
                }
                list = destination;
            } else {
                list = EmptyList.INSTANCE;
            }
            PortfolioType portfolioType = portfolioModel.getType();
            result = new PortfolioPreselectionModel(identifier, list, portfolioType);
        }
        return result;
    }

    /**
     * Mirrors toPreselectionModel with swap support in place of earn, except that a parent is
     * recognised by MathUtils.isParentPortfolio rather than by comparing the type to
     * PARENT_PORTFOLIO.
     */
    public PortfolioPreselectionModel toSwapPreselectionModel(PortfolioModel portfolio) {
        PortfolioPreselectionModel result = null;
        PortfolioModel portfolioModel;
        selection: {
            if (portfolio != null) {
                if (MathUtils.isParentPortfolio(portfolio)) {
                    List<PortfolioModel> subPortfolios = portfolio.getSubPortfolios();
                    // A parent qualifies when any non-manual child supports swap
                    boolean hasSwapSupportedChild = false;
                    if (subPortfolios != null) {
                        List<PortfolioModel> eligible = new ArrayList<>();
                        for (PortfolioModel subPortfolio : subPortfolios) {
                            if (subPortfolio.getType() != PortfolioType.MANUAL) {
                                eligible.add(subPortfolio);
                            }
                        }

                        if (!eligible.isEmpty()) {
                            Iterator<PortfolioModel> iterator = eligible.iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().getSwapSupported()) {
                                    hasSwapSupportedChild = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (hasSwapSupportedChild) {
                        portfolioModel = portfolio;
                        break selection;
                    }
                }

                // Fallback for non-parents and for parents with no swap-supporting non-manual
                // child; MANUAL portfolios are always rejected here.
                if (portfolio.getSwapSupported() && portfolio.getType() != PortfolioType.MANUAL) {
                    portfolioModel = portfolio;
                    break selection;
                }
            }

            portfolioModel = null;
        }

        if (portfolioModel != null) {
            String identifier = portfolioModel.getId();
            List<PortfolioModel> subPortfolioList = portfolioModel.getSubPortfolios();
            List list;
            if (subPortfolioList != null) {
                List<PortfolioPreselectionModel> destination = new ArrayList<>();

                for (PortfolioModel subPortfolio : subPortfolioList) {
                    PortfolioPreselectionModel preselectionModel = toSwapPreselectionModel(subPortfolio);
                    if (preselectionModel != null) {
                        destination.add(preselectionModel);
                    }
                }

                list = destination;
            } else {
                list = EmptyList.INSTANCE;
            }

            PortfolioType portfolioType = portfolioModel.getType();
            result = new PortfolioPreselectionModel(identifier, list, portfolioType);
        }

        return result;
    }
}
