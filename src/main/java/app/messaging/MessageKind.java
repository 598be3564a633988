/*
 * Lists message kinds, each with a fixed number from 0 to 3 that getNumber returns; 0 marks an
 * unknown kind.
 */
package app.messaging;

import encoding.NumberedEnum;

public enum MessageKind implements NumberedEnum {
    UNKNOWN(0),
    DATA_MESSAGE(1),
    TOPIC(2),
    DISPLAY_NOTIFICATION(3);

    @Override
    public int getNumber() {
        return number_;
    }

    private final int number_;

    MessageKind(int number) {
        number_ = number;
    }
}
