package com.garterix.video902.model;

/**
 * One premium plan row. statusBtn: 1 can be bought, 2 is the member's own plan, 3 is another plan
 * of a member. sku is the product id the plan is bought with.
 */
public class PremiumModel {

    private final int id;
    private final String name;
    private final int resId;
    private final String price;
    private final String duration;
    private final int statusBtn;
    private final String sku;

    public PremiumModel(int id, String name, int resId, String price, String duration, int statusBtn,
                        String sku) {
        this.id = id;
        this.name = name;
        this.resId = resId;
        this.price = price;
        this.duration = duration;
        this.statusBtn = statusBtn;
        this.sku = sku;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }

    public String getPrice() {
        return price;
    }

    public String getDuration() {
        return duration;
    }

    public int getStatusBtn() {
        return statusBtn;
    }

    public String getSku() {
        return sku;
    }
}
