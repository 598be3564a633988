/*
 * Lists message event types, each with a fixed number from 0 to 2 that getNumber returns; 0 marks
 * an unknown event.
 */
package app.messaging;

import encoding.NumberedEnum;

public enum MessageEventType implements NumberedEnum {
     UNKNOWN_EVENT(0),
     MESSAGE_DELIVERED(1),
     MESSAGE_OPEN(2);

    @Override
    public int getNumber() {
        return number_;
    }

    private final int number_;

    MessageEventType(int number) {
        number_ = number;
    }
}
