package discoveritems;

/** The injector Hilt_DiscoverItemsByTypeFragment casts its component to (written in place of Hilt's generated one; nothing is injected). */
public interface DiscoverItemsByTypeComponent {
}
