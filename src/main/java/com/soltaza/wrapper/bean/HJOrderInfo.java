package com.soltaza.wrapper.bean;

/**
 * The order a payment returns to the game.
 */
public class HJOrderInfo {
    private String orderId;
    private String payWayName;
    private float orderAmount;

    public String getOrderId() {
        return orderId;
    }

    public String getPayWayName() {
        return payWayName;
    }

    public float getOrderAmount() {
        return orderAmount;
    }
}
