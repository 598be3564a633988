/*
 * Immutable holder of four int values, each fixed at construction and returned through its own
 * getter; nothing validates them, so any int, zero included, is kept as given.
 */
package com.fenmetix.crypto.models_kt;

public final class LoyaltyOnboardingModel {
    private final int title;
    private final int description;
    private final int image1;
    private final int lottieJson;

    public LoyaltyOnboardingModel(int title, int description, int image1, int lottieJson) {
        this.title = title;
        this.description = description;
        this.image1 = image1;
        this.lottieJson = lottieJson;
    }

    public final int getDescription() {
        return description;
    }

    public final int getTitle() {
        return title;
    }

    public final int getImage1() {
        return image1;
    }

    public final int getLottieJson() {
        return lottieJson;
    }
}
