/*
 * Stateless supplier that, on each invoke, returns the result of AttributeCollectorCard's
 * parameterless helper a.
 */
package io.intercom.android.sdk.views.compose;

import bn.Function0;

public final class AttributeCollectorCardSupplier implements Function0 {
    @Override // bn.Function0
    public final Object invoke() {
        return AttributeCollectorCardKt$AttributeCollectorCard$2.a();
    }
}
