package loyalty;

/**
 * RewardSource's companion (RewardSource creates it): finds the source a reward's text names, as
 * the server writes it.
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
