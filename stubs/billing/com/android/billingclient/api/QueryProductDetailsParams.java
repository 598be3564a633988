/* Stand-in for Google Play Billing (see BillingClient.java): the products whose details to query. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class QueryProductDetailsParams {
    private final List<Product> productList;

    private QueryProductDetailsParams(List<Product> productList) {
        this.productList = productList;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<Product> productList;

        public Builder setProductList(List<Product> productList) {
            this.productList = new ArrayList<>(productList);
            return this;
        }

        public QueryProductDetailsParams build() {
            // Products of different types pass here, while Play Billing rejects a list that mixes
            // product types.
            if (productList == null || productList.isEmpty()) {
                throw new IllegalArgumentException("Product list must be set to a non empty list.");
            }
            return new QueryProductDetailsParams(productList);
        }
    }

    public static final class Product {
        private final String productId;
        private final String productType;

        private Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductType() {
            return productType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String productId;
            private String productType;

            public Builder setProductId(String productId) {
                this.productId = productId;
                return this;
            }

            public Builder setProductType(String productType) {
                this.productType = productType;
                return this;
            }

            public Product build() {
                if (productId == null) throw new IllegalArgumentException("Product id must be provided.");
                if (productType == null) throw new IllegalArgumentException("Product type must be provided.");
                return new Product(productId, productType);
            }
        }
    }
}
