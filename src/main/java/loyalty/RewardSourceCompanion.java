package loyalty;

/**
 * RewardSource's companion (missing from the first commit; written from RewardSource, which creates
 * it): finds the source a reward's text names, as the server writes it.
 */
public final class RewardSourceCompanion {
    public final RewardSource fromText(String text) {
        for (RewardSource source : RewardSource.values()) {
            if (source.getText().equalsIgnoreCase(text)) {
                return source;
            }
        }
        return null;
    }
}
