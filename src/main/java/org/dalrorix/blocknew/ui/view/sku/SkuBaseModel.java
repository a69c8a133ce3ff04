package org.dalrorix.blocknew.ui.view.sku;

/**
 * One chosen combination of a product's attributes: its price, its price in points and how many
 * are in stock.
 */
public class SkuBaseModel {
    private String price;
    private String integral;
    private long stock;

    public SkuBaseModel(String price, String integral, long stock) {
        this.price = price;
        this.integral = integral;
        this.stock = stock;
    }

    public String getPrice() {
        return price;
    }

    public String getIntegral() {
        return integral;
    }

    public long getStock() {
        return stock;
    }
}
