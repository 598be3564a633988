/*
 * Lists target platforms, each with a fixed number from 0 to 3 that getNumber returns; 0 marks an
 * unknown OS.
 */
package app.messaging;

import encoding.NumberedEnum;

public enum PlatformOs implements NumberedEnum {
    UNKNOWN_OS(0),
    ANDROID(1),
    IOS(2),
    WEB(3);

    @Override
    public int getNumber() {
        return number_;
    }

    private final int number_;

    PlatformOs(int number) {
        number_ = number;
    }
}
