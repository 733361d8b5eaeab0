package com.dravalia.dedicated.activity.bean;

/**
 * A received red packet or video reward: the money got and the new coupon total.
 */
public class NewbiesRedReceiveBean {
    public String money;
    public String exchange_coupon;

    public String getMoney() {
        return money;
    }

    public String getExchange_coupon() {
        return exchange_coupon;
    }
}
