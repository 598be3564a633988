package encoding;

/**
 * An enum whose constants carry the number they are encoded with (a push message's kind, platform and
 * event: app.messaging): the one member they override.
 */
public interface NumberedEnum {
    /** The constant's encoded number. */
    int getNumber();
}
