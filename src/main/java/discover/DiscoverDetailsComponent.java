package discover;

/** The injector Hilt_DiscoverDetailsFragment casts its component to (written in place of Hilt's generated one; nothing is injected). */
public interface DiscoverDetailsComponent {
}
