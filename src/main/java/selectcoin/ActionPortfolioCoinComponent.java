package selectcoin;

/**
 * Injection entry point of ActionPortfolioCoinFragment (written from its caller, Hilt_ActionPortfolioCoinFragment,
 * which casts the fragment component to it on attach); di.activity.FragmentComponent implements it. Nothing is injected.
 */
public interface ActionPortfolioCoinComponent {
}
