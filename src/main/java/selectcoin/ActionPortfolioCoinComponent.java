package selectcoin;

/**
 * Injection entry point of ActionPortfolioCoinFragment (Hilt_ActionPortfolioCoinFragment casts the fragment component
 * to it on attach); di.activity.FragmentComponent implements it. Nothing is injected.
 */
public interface ActionPortfolioCoinComponent {
}
