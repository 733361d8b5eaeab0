package com.selveria.stepcount.bean;

/**
 * A received task reward: the settlement template the reward screen shows.
 */
public class ReceiveRewardBean {
    public String settlement_template;

    public String getSettlement_template() {
        return settlement_template;
    }
}
