// The rest of CoinsAdapter that waits for the coins' RSI values (Coin keeps no rsi_1h/4h/24h: the
// Realm migration drops them) and ColoredTextView.setTextRSI. Goes back into
// CoinsAdapter once those compile. enums.ColumnType has the RSI entries, but the column chooser lists
// only NAME..AVAILABILITY_SUPLY, so no built path shows an RSI column.

// sortBy(), after case CS_SCORE:
                case RSI_1H:
                    return sign * Double.compare(c1.getRsi_1h(), c2.getRsi_1h());
                case RSI_4H:
                    return sign * Double.compare(c1.getRsi_4h(), c2.getRsi_4h());
                case RSI_24H:
                    return sign * Double.compare(c1.getRsi_24h(), c2.getRsi_24h());

// CoinViewHolder.setLabelView(), after case CS_SCORE:
                case RSI_1H:
                    labelView.setTextRSI(percentFormatter(coin.getRsi_1h()), coin.getRsi_1h());
                    break;
                case RSI_4H:
                    labelView.setTextRSI(percentFormatter(coin.getRsi_4h()), coin.getRsi_4h());
                    break;
                case RSI_24H:
                    labelView.setTextRSI(percentFormatter(coin.getRsi_24h()), coin.getRsi_24h());
                    break;
