// The rest of app.callbacks2.SortComparator: its kinds over library internals and classes in no file (asset.AssetItem 1-5,
// indexing.IndexedItem 6, ranking.ScoredItem 20, keyed.KeyedItem 21, weights.WeightedItem 25, ordinals.RankedItem 26,
// com.fentavio.peltedor.data.i0_2 27, viewsupport.ViewCompatState/ViewDepth 28 (androidx ViewCompat's view depth) and the
// default (androidx.viewpager.widget.c_2, ViewPager's ItemInfo)). Each goes back into SortComparator.java's switch once a
// built caller needs it and its classes compile (MathUtils.compareValues there is kotlin ComparisonsKt.compareValues).
package app.callbacks2;

            /**
             * Kinds 1, 3 and 5 order AssetItem values: 1 by label and 3 by rank ascending, 5 by
             * rank descending because the arguments are swapped.
             */
            case 1:
                return MathUtils.compareValues(((AssetItem) obj).getLabel(),
                        ((AssetItem) obj2).getLabel());
            case 2: {
                // Kind 2 sorts by USD price ascending; a missing price map or USD entry counts as
                // 0.0, so an unpriced asset comes before one priced at 5.0.
                Map prices = ((AssetItem) obj).getPrices();
                Double usdPrice = prices != null ? (Double) prices.get("USD") : null;
                Double firstPrice = usdPrice != null ? usdPrice : 0.0d;
                Map otherPrices = ((AssetItem) obj2).getPrices();
                Double otherUsdPrice = otherPrices != null ? (Double) otherPrices.get("USD") : null;
                return MathUtils.compareValues(firstPrice,
                        otherUsdPrice != null ? otherUsdPrice.doubleValue() : 0.0d);
            }
            case 3:
                return MathUtils.compareValues(((AssetItem) obj).getRank(),
                        ((AssetItem) obj2).getRank());
            case 4: {
                // Kind 4 is kind 2 with the two items swapped, so USD prices run descending with
                // the same 0.0 default.
                Map prices = ((AssetItem) obj2).getPrices();
                Double usdPrice = prices != null ? (Double) prices.get("USD") : null;
                Double firstPrice = usdPrice != null ? usdPrice : 0.0d;
                Map otherPrices = ((AssetItem) obj).getPrices();
                Double otherUsdPrice = otherPrices != null ? (Double) otherPrices.get("USD") : null;
                return MathUtils.compareValues(firstPrice,
                        otherUsdPrice != null ? otherUsdPrice.doubleValue() : 0.0d);
            }
            case 5:
                return MathUtils.compareValues(((AssetItem) obj2).getRank(),
                        ((AssetItem) obj).getRank());
            case 6:
                IndexedItem indexedItem = (IndexedItem) obj;
                IndexedItem indexedItem2 = (IndexedItem) obj2;
                /**
                 * Ascending by index through subtraction: indexes 3 and 7 give -4, placing the
                 * first item ahead.
                 */
                return indexedItem.index - indexedItem2.index;
            case 20:
                ScoredItem scoredItem = (ScoredItem) obj;
                ScoredItem scoredItem2 = (ScoredItem) obj2;
                /**
                 * Kind 20 sorts by score descending: the higher score returns -1 and so comes
                 * first; equal scores return 0.
                 */
                if (scoredItem.getScore() > scoredItem2.getScore()) {
                    return -1;
                }
                return scoredItem.getScore() < scoredItem2.getScore() ? 1 : 0;
            case 21:
                /**
                 * Kind 21 compares keys ascending; Kotlin's compareValues puts a null key before
                 * any non-null one.
                 */
                return MathUtils.compareValues(((KeyedItem) obj).key, ((KeyedItem) obj2).key);
            case 25:
                WeightedItem weightedItem = (WeightedItem) obj;
                WeightedItem weightedItem2 = (WeightedItem) obj2;
                /**
                 * Weight ascending by difference, as in kind 6: weights 10 and 4 give 6, so the
                 * heavier item goes after.
                 */
                return weightedItem.weight - weightedItem2.weight;
            case 26:
                RankedItem rankedItem = (RankedItem) obj;
                RankedItem rankedItem2 = (RankedItem) obj2;
                /**
                 * Kind 26 gives the same ascending order by rank through Integer.compare instead
                 * of subtraction.
                 */
                return Integer.compare(rankedItem.rank, rankedItem2.rank);
            case 27:
                return MathUtils.compareValues(((com.fentavio.peltedor.data.i0_2) obj).A,
                        ((com.fentavio.peltedor.data.i0_2) obj2).A);
            case 28:
                // Reads the shared view map so its holder is loaded before the depths are read.
                WeakHashMap weakHashMap = ViewCompatState.viewMap;
                /**
                 * Kind 28 puts the view with the greater depth first, the same descending pattern
                 * as kind 20.
                 */
                float m = ViewDepth.getDepth((View) obj);
                float m2 = ViewDepth.getDepth((View) obj2);
                if (m > m2) {
                    return -1;
                }
                return m < m2 ? 1 : 0;
            default:
                /**
                 * The default case treats both items as ViewPager pages and orders them ascending
                 * by b through subtraction.
                 */
                androidx.viewpager.widget.c_2 page = (androidx.viewpager.widget.c_2) obj;
                androidx.viewpager.widget.c_2 page2 = (androidx.viewpager.widget.c_2) obj2;
                return page.b - page2.b;
