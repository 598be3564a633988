/*
 * Immutable holder of a title, a description and two int values named image1 and image2. The
 * constructor throws through Kotlin's Intrinsics if title or description is null, before any field
 * is set, while the two ints are stored as given with no check.
 */
package com.fenmetix.crypto.models_kt;

import kotlin.jvm.internal.Intrinsics;

public final class WalletIntroModel {

    private final String title;
    private final String description;
    private final int image1;
    private final int image2;

    public WalletIntroModel(String title, String description, int image1, int image2) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(description, "description");
        this.title = title;
        this.description = description;
        this.image1 = image1;
        this.image2 = image2;
    }

    public final String getDescription() {
        return description;
    }

    public final int getImage1() {
        return image1;
    }

    public final int getImage2() {
        return image2;
    }

    public final String getTitle() {
        return title;
    }
}
