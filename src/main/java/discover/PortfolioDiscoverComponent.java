package discover;

/** The injector Hilt_PortfolioDiscoverFragment casts its component to (written in place of Hilt's generated one; nothing is injected). */
public interface PortfolioDiscoverComponent {
}
