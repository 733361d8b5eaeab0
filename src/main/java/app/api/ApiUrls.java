/*
 * Builds the server addresses the app calls. Each address is joined anew on every call from one of
 * three bases: apiBaseUrl() on gameHost, advApiBaseUrl() on advHost, or the constant
 * downloadBaseUrl(). Callers reach the instance methods through getInstance(), which lazily
 * creates one shared object under a class lock. gameHost and advHost are mutable statics read at
 * call time, so reassigning either one moves every later address built on it. checkUrl and
 * advCheckUrl are plain strings fixed when the class loads and do not follow such changes.
 */
package app.api;

public class ApiUrls {
    /**
     * Shared object handed out by getInstance(). It is public and non-final, so other code can
     * replace or clear it, and after that getInstance() builds a new one.
     */
    public static ApiUrls instance;
    /**
     * apiBaseUrl() reads this on every call, so assigning a new host at runtime changes all
     * game-base addresses from then on.
     */
    public static String gameHost = "https://game.main-host.example";
    /**
     * Joined once when the class loads, so a later change to gameHost leaves this value on the old
     * host.
     */
    public static String checkUrl = gameHost + "/api/url/check";

    public static String advHost = "https://adv.ad-host.example";
    /**
     * Written out in full rather than built from advHost, so it stays the same even if advHost is
     * reassigned.
     */
    public static String advCheckUrl = "https://adv.ad-host.example/api/test/check";

    /**
     * The lock is taken on every call, not only the first, so threads that race on the first call
     * still get a single object.
     */
    public static ApiUrls getInstance() {
        synchronized (ApiUrls.class) {
            if (instance == null) {
                instance = new ApiUrls();
            }
            return instance;
        }
    }

    /**
     * Example: apiBaseUrl() returns gameHost plus "/api/", so this yields gameHost followed by
     * "/api/cpl/ad_last_visit".
     */
    public String adLastVisitUrl() {
        return apiBaseUrl() + "cpl/ad_last_visit";
    }

    public String adManyDaysTaskLabelUrl() {
        return apiBaseUrl() + "user/ad_many_days_task_label";
    }

    /**
     * Goes to advHost, not gameHost. The path text is sent exactly as written.
     */
    public String adTemplateUrl() {
        return advApiBaseUrl() + "ad/get_ad_templete";
    }

    public String receiveVideoAdUrl() {
        return apiBaseUrl() + "money/receive_video_ad";
    }

    public String timelineUrl() {
        return advApiBaseUrl() + "user/timeline";
    }

    public String showTaskAd7Url() {
        return apiBaseUrl() + "part_job/show_task_ad7";
    }

    /**
     * Uses the cpl/ route on advHost. The similarly named completeUrl() uses user/complete on the
     * same host.
     */
    public String cplCompleteUrl() {
        return advApiBaseUrl() + "cpl/complete";
    }

    public String reportFirstInterceptUrl() {
        return apiBaseUrl() + "money/report_first_intercept";
    }

    public String cplApiDetailOtherUrl() {
        return apiBaseUrl() + "cpl/cpl_api_detail_other";
    }

    public String reportMentorExpertButStatusUrl() {
        return apiBaseUrl() + "user/report_mentor_expert_but_status";
    }

    public String cplGrantUrl() {
        return advApiBaseUrl() + "cpl/grant";
    }

    public String reportNodeUrl() {
        return apiBaseUrl() + "user/report_node";
    }

    /**
     * Uses cpl/receive on advHost, which is distinct from receiveUrl() at user/receive on the same
     * host.
     */
    public String cplReceiveUrl() {
        return advApiBaseUrl() + "cpl/receive";
    }

    /**
     * On gameHost. reportPackageStateUrl() is a separate route on advHost.
     */
    public String reportPackageUrl() {
        return apiBaseUrl() + "user/report_package";
    }

    public String cplUserInfoUrl() {
        return advApiBaseUrl() + "cpl/getUserInfo";
    }

    public String settlementTemplateReceiveUrl() {
        return apiBaseUrl() + "settlement_template/receive";
    }

    public String cplUserStatusUrl() {
        return advApiBaseUrl() + "cpl/getUserStatus";
    }

    public String shareApprenticeDetailedUrl() {
        return apiBaseUrl() + "user/share_apprentice_detailed";
    }

    public String gameListUrl() {
        return apiBaseUrl() + "cps/get_game_list";
    }

    public String showActivityAdUrl() {
        return apiBaseUrl() + "user/show_activity_ad";
    }

    public String myGameUrl() {
        return apiBaseUrl() + "cps/get_my_game";
    }

    public String versionLogUrl() {
        return apiBaseUrl() + "statistics_log/version_log";
    }

    public String indexMsgUrl() {
        return apiBaseUrl() + "message/index_msg";
    }

    public String myGameNumUrl() {
        return apiBaseUrl() + "user/get_my_game_num";
    }

    public String newMsgUrl() {
        return apiBaseUrl() + "message/new_msg";
    }

    public String taskIndexUrl() {
        return apiBaseUrl() + "task/index";
    }

    public String reportMsgStatusUrl() {
        return apiBaseUrl() + "message/report_msg_status";
    }

    public String receiveRewardUrl() {
        return apiBaseUrl() + "task/receive_reward";
    }

    public String dailyCheckHistoryUrl() {
        return apiBaseUrl() + "user/daily_check_history";
    }

    public String topDayMoneyUrl() {
        return apiBaseUrl() + "user/top_day_money";
    }

    public String exchangeCoinUrl() {
        return apiBaseUrl() + "user/exchange_coin";
    }

    public String topMoneyDetailedUrl() {
        return apiBaseUrl() + "user/top_money_detailed";
    }

    public String exchangeCoinPageUrl() {
        return apiBaseUrl() + "user/exchange_coin_page";
    }

    public String bindShareUrl() {
        return apiBaseUrl() + "user/bind_share";
    }

    /**
     * Uses the ad base, so changing gameHost does not move it.
     */
    public String getOssTokenUrl() {
        return advApiBaseUrl() + "user/getosstoken";
    }

    public String bindWeixinPayUrl() {
        return apiBaseUrl() + "user/bind_weixinpay";
    }

    public String followAdUrl() {
        return apiBaseUrl() + "user/follow_ad";
    }

    public String bindWeixinPayNoPhoneUrl() {
        return apiBaseUrl() + "user/bind_weixinpay_nonephone";
    }

    public String gameTryListUrl() {
        return apiBaseUrl() + "user/get_game_try_list";
    }

    public String checkMobileUrl() {
        return apiBaseUrl() + "user/check_mobile";
    }

    public String searchAdUrl() {
        return apiBaseUrl() + "user/search_ad";
    }

    public String indexConfigUrl() {
        return apiBaseUrl() + "user/index_config";
    }

    public String cplTypeListUrl() {
        return apiBaseUrl() + "cpl/get_type_list";
    }

    /**
     * The "_4_0" suffix is part of the route text and is sent as is.
     */
    public String dailyCheckInDetailUrl() {
        return apiBaseUrl() + "user/daily_check_in_detail_4_0";
    }

    public String followAdListUrl() {
        return apiBaseUrl() + "user/get_follow_ad";
    }

    public String dailyCheckInDoneUrl() {
        return apiBaseUrl() + "user/daily_check_in_done";
    }

    public String willCplUrl() {
        return apiBaseUrl() + "user/get_will_cpl";
    }

    public String dailyTaskUrl() {
        return apiBaseUrl() + "user/daily_task";
    }

    public String indexTopActivityUrl() {
        return apiBaseUrl() + "activity/index_top_activity";
    }

    public String exchangeAccountUrl() {
        return apiBaseUrl() + "user/exchange_account";
    }

    public String kefuInfoUrl() {
        return apiBaseUrl() + "user/kefu_info";
    }

    public String exchangeAccountAutoUrl() {
        return apiBaseUrl() + "user/exchange_account_auto";
    }

    /**
     * Has the same last segment as gameTryListUrl(), but sits under cpl/ instead of user/, so the
     * two are different routes.
     */
    public String cplGameTryListUrl() {
        return apiBaseUrl() + "cpl/get_game_try_list";
    }

    public String lockWithdrawAutoUrl() {
        return apiBaseUrl() + "user/lock_withdraw_auto";
    }

    public String findAccountUrl() {
        return apiBaseUrl() + "user/find_account";
    }

    public String cplWeekUrl() {
        return apiBaseUrl() + "cpl/week";
    }

    public String loginUrl() {
        return apiBaseUrl() + "user/login";
    }

    public String newbieTaskIndexUrl() {
        return apiBaseUrl() + "user/newbie_task_index";
    }

    public String showActivityUrl() {
        return apiBaseUrl() + "user/show_activity";
    }

    /**
     * Built on downloadBaseUrl(), a constant, so neither gameHost nor advHost affects it.
     * upLogsFileUrl() names a different file on the same base.
     */
    public String logsFileUrl() {
        return downloadBaseUrl() + "llzlogs.json";
    }

    public String personalCenterTipsUrl() {
        return apiBaseUrl() + "user/personal_center_tips";
    }

    public String cpaReportStateUrl() {
        return apiBaseUrl() + "user/cpa_report_state";
    }

    public String upLogsFileUrl() {
        return downloadBaseUrl() + "llzupadlogs.json";
    }

    public String refreshRecommendUrl() {
        return apiBaseUrl() + "user/refresh_recommend";
    }

    public String cpaTaskStateUrl() {
        return apiBaseUrl() + "user/cpa_task_state";
    }

    public String versionUpgradeErrorUrl() {
        return apiBaseUrl() + "log_control/receive_version_upgrade_error";
    }

    public String reportAdditionalAdUrl() {
        return apiBaseUrl() + "user/report_additional_ad";
    }

    public String cpaTaskReceiveUrl() {
        return apiBaseUrl() + "user/cpa_task_receive";
    }

    public String mentorExpertRewardApplyUrl() {
        return apiBaseUrl() + "user/mentor_expert_reward_apply";
    }

    public String shareMakePackageUrl() {
        return apiBaseUrl() + "user/share_make_package";
    }

    public String refreshAdUrl() {
        return apiBaseUrl() + "user/refresh_ad";
    }

    public String mentorExpertApplyUrl() {
        return apiBaseUrl() + "user/mentor_expert_apply";
    }

    public String sharePageUrl() {
        return apiBaseUrl() + "user/share_page";
    }

    public String reportPositionInfoUrl() {
        return apiBaseUrl() + "ad/report_position_info";
    }

    public String detailListUrl() {
        return apiBaseUrl() + "money/detail_list";
    }

    public String verificationToutiaoUrl() {
        return apiBaseUrl() + "user/verification_toutiao";
    }

    public String sendFangYuanMsgUrl() {
        return apiBaseUrl() + "cpl/send_fang_yuan_msg";
    }

    public String couponReceiveUrl() {
        return apiBaseUrl() + "money/coupon_receive";
    }

    public String videoConfigUrl() {
        return apiBaseUrl() + "user/video_config";
    }

    public String appConfigUrl() {
        return apiBaseUrl() + "user/app_config";
    }

    public String exchangeCouponRecordUrl() {
        return apiBaseUrl() + "money/exchange_coupon_record";
    }

    public String sendSmsUrl() {
        return apiBaseUrl() + "user/send_sms";
    }

    public String appInitializationUrl() {
        return apiBaseUrl() + "user/app_initialization";
    }

    public String withdrawalsRecordUrl() {
        return apiBaseUrl() + "money/withdrawals_record";
    }

    public String versionCompareUrl() {
        return apiBaseUrl() + "user/version_compare";
    }

    public String autoLoginUrl() {
        return apiBaseUrl() + "user/auto_login";
    }

    /**
     * A separate route from withdrawalsRecordUrl(), not an alias for it.
     */
    public String withdrawalsRecord2Url() {
        return apiBaseUrl() + "money/withdrawals_record2";
    }

    public String visitTopActivityUrl() {
        return apiBaseUrl() + "activity/visit_top_activity";
    }

    public String bindAlipayUrl() {
        return apiBaseUrl() + "user/bind_alipay";
    }

    public String withDraw2Url() {
        return apiBaseUrl() + "money/with_draw_2";
    }

    public String walkIndexUrl() {
        return apiBaseUrl() + "walk/index";
    }

    public String bindDeviceUrl() {
        return apiBaseUrl() + "user/bind_device";
    }

    public String withDrawCouponUrl() {
        return apiBaseUrl() + "money/with_draw_coupon";
    }

    public String walkReceiveRewardUrl() {
        return apiBaseUrl() + "walk/receive_reward";
    }

    public String bindMobileUrl() {
        return apiBaseUrl() + "user/bind_mobile";
    }

    /**
     * The numbered part_job routes (index5, index7, receive7 and the like) are each distinct paths
     * chosen by the method called.
     */
    public String partJobIndex5Url() {
        return apiBaseUrl() + "part_job/index5";
    }

    public String reportWalkUrl() {
        return apiBaseUrl() + "walk/report_walk";
    }

    public String cardPageUrl() {
        return apiBaseUrl() + "user/card_page";
    }

    public String reportTask5Url() {
        return apiBaseUrl() + "part_job/report_task5";
    }

    public String applicationTabsUrl() {
        return apiBaseUrl() + "user/get_application_tabs";
    }

    /**
     * Sits on advHost under user/. It is unrelated to the static checkUrl, which is on gameHost.
     */
    public String checkStatusUrl() {
        return advApiBaseUrl() + "user/check_status";
    }

    public String reportRedEnvelopes5Url() {
        return apiBaseUrl() + "part_job/report_red_envelopes5";
    }

    /**
     * Always ends in "/api/", and every path joined after it starts without a slash. advHost must
     * therefore carry no trailing slash, or the result holds a double slash.
     */
    public String advApiBaseUrl() {
        return advHost + "/api/";
    }

    public String checkAnswerUrl() {
        return advApiBaseUrl() + "user/check_answer";
    }

    public String receiveFirstLoginRedEnvelopesUrl() {
        return apiBaseUrl() + "user/receive_first_login_red_envelopes";
    }

    /**
     * Counterpart of advApiBaseUrl() for gameHost, rebuilt on each call from the current gameHost
     * value.
     */
    public String apiBaseUrl() {
        return gameHost + "/api/";
    }

    public String detailUrl() {
        return advApiBaseUrl() + "user/get_detail";
    }

    public String showTaskAd5Url() {
        return apiBaseUrl() + "part_job/show_task_ad5";
    }

    public String completeUrl() {
        return advApiBaseUrl() + "user/complete";
    }

    public String newGameAdUrl() {
        return apiBaseUrl() + "user/new_game_ad";
    }

    /**
     * Returns a fixed string, unlike the two api bases. It ends with a slash so file names append
     * directly.
     */
    public String downloadBaseUrl() {
        return "https://cdn.file-host.example/";
    }

    public String incompleteUrl() {
        return advApiBaseUrl() + "user/incomplete";
    }

    public String reportSystemSettingUrl() {
        return apiBaseUrl() + "user/report_system_setting";
    }

    public String joinUrl() {
        return advApiBaseUrl() + "user/join";
    }

    public String opMyTaskUrl() {
        return apiBaseUrl() + "ad/op_my_task";
    }

    public String nextTaskUrl() {
        return apiBaseUrl() + "user/next_task";
    }

    public String partJobIndex7Url() {
        return apiBaseUrl() + "part_job/index7";
    }

    public String ongoingUrl() {
        return advApiBaseUrl() + "user/ongoing";
    }

    public String partJobReceive7Url() {
        return apiBaseUrl() + "part_job/receive7";
    }

    /**
     * On advHost, while reportPackageUrl() is on gameHost.
     */
    public String reportPackageStateUrl() {
        return advApiBaseUrl() + "user/report_package_state";
    }

    public String personalCenterUrl() {
        return apiBaseUrl() + "user/personal_center";
    }

    /**
     * Uses user/receive on advHost. Compare cplReceiveUrl() at cpl/receive.
     */
    public String receiveUrl() {
        return advApiBaseUrl() + "user/receive";
    }

    public String adLabelUrl() {
        return apiBaseUrl() + "user/ad_label";
    }
}
