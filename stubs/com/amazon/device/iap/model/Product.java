// Stand-in for the Amazon in-app purchasing SDK's product.
package com.amazon.device.iap.model;

public class Product {
    private final String sku;
    /**
     * A plain string here, where Amazon's Product returns a ProductType enum.
     */
    private final String productType;
    private final String title;
    private final String description;
    private final String price;

    public Product(String sku, String productType, String title, String description, String price) {
        this.sku = sku;
        this.productType = productType;
        this.title = title;
        this.description = description;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getProductType() {
        return productType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }
}
