package com.dravalia.dedicated.activity.bean;

/**
 * The answer to a part-job claim (part_job/receive7): the settlement to show and what follows it.
 */
public class PartRewardBean {
    public SettlementTemplateBean settlement_template;

    public SettlementTemplateBean getSettlement_template() { return settlement_template; }

    public static class SettlementTemplateBean {
        /** The money the claim added. */
        public String money;
        /** The user's total after the claim. */
        public String my_coin;
        public String txt;
        public String complete_task_100;
        public String settlement_prompt_window;

        public String getMoney() { return money; }
        public String getMy_coin() { return my_coin; }
        public String getTxt() { return txt; }
        public String getComplete_task_100() { return complete_task_100; }
        public String getSettlement_prompt_window() { return settlement_prompt_window; }
    }
}
