/*
 * Holds the absolute endpoint URLs the API helpers call, each made by joining the server base with
 * a path; the nested H5Urls does the same for web pages.
 */
package app.net;

/**
 * Interface fields are implicitly public static final, so each URL is computed once when the
 * interface is first loaded; changing the base afterwards does not affect them.
 */
public interface ApiUrls {
    /**
     * smsSessionUrl and smsLoginUrl hold the same string, as do circlesUrl and circleCreateUrl,
     * circleUrl and circleDetailUrl, and circleMembersUrl and circleMemberAddUrl.
     */
    public String smsSessionUrl = BaseUrls.apiBaseUrl() + "api/rest/common/session/sms";
    public String smsLoginUrl = BaseUrls.apiBaseUrl() + "api/rest/common/session/sms";
    public String thirdPartySessionUrl = BaseUrls.apiBaseUrl() + "api/rest/common/session/third";
    public String authSessionUrl = BaseUrls.apiBaseUrl() + "api/rest/auth/session";

    /**
     * Templates with %1$d or %2$d need integer arguments in String.format; passing a String throws
     * IllegalFormatConversionException.
     */
    public String userPushUrl = BaseUrls.apiBaseUrl() + "api/rest/auth/user/%1$d/push";
    public String userUrl = BaseUrls.apiBaseUrl() + "api/rest/auth/user/%1$d";
    public String usersUrl = BaseUrls.apiBaseUrl() + "api/rest/auth/user";
    public String initUrl = BaseUrls.apiBaseUrl() + "api/rest/common/init";
    public String upgradeUrl = BaseUrls.apiBaseUrl() + "api/rest/common/init/upgrade";

    public String circlesUrl = BaseUrls.apiBaseUrl() + "api/rest/auth/circle";
    public String circleUrl = BaseUrls.apiBaseUrl() + "api/rest/auth/circle/%1$d";
    public String circleDetailUrl = BaseUrls.apiBaseUrl() + "api/rest/auth/circle/%1$d";
    public String circleCreateUrl = BaseUrls.apiBaseUrl() + "api/rest/auth/circle";

    /**
     * Uses %1$s, so any argument is formatted with its toString.
     */
    public String circleJoinByCodeUrl = BaseUrls.apiBaseUrl() + "api/rest/auth/circle/code/%1$s/member";
    public String circleInviteUrl = BaseUrls.apiBaseUrl() + "api/rest/auth/circle/%1$s/invite";

    public String circleMembersUrl = BaseUrls.apiBaseUrl() + "api/rest/auth/circle/%1$d/member";
    public String circleInviteRecordUrl = BaseUrls.apiBaseUrl() + "api/rest/auth/circle/invite/record";
    public String circleMemberAddUrl = BaseUrls.apiBaseUrl() + "api/rest/auth/circle/%1$d/member";
    /**
     * Takes two integer ids in order: first the circle, then the member.
     */
    public String circleLeaveUrl = BaseUrls.apiBaseUrl() + "api/rest/auth/circle/%1$d/member/%2$d/leave";
    public String circleMemberUrl = BaseUrls.apiBaseUrl() + "api/rest/auth/circle/%1$d/member/%2$d";
    public String circleMembersRemoveUrl = BaseUrls.apiBaseUrl() + "api/rest/auth/circle/%1$d/member/removeBatch";

    public String userToolUrl = BaseUrls.apiBaseUrl() + "api/rest/auth/user/tool";
    /**
     * Read by MessageApi.fetchMessages.
     */
    public String noticeUrl = BaseUrls.apiBaseUrl() + "api/rest/auth/notice";

    public String vipGoodsUrl = BaseUrls.apiBaseUrl() + "api/rest/common/goods/vip";
    public String orderCreateUrl = BaseUrls.apiBaseUrl() + "api/rest/auth/order";
    /**
     * Filled with the order id by VipApi.checkOrder.
     */
    public String orderCheckUrl = BaseUrls.apiBaseUrl() + "api/rest/auth/order/%1$s/check";

    public String fenceUrl = BaseUrls.apiBaseUrl() + "api/rest/auth/fence";
    public String fenceAccessUrl = BaseUrls.apiBaseUrl() + "api/rest/auth/fence/access";
    public String fenceSwitchReceiveUrl = BaseUrls.apiBaseUrl() + "api/rest/auth/fence/switch/receive";
    public String fenceSwitchSendUrl = BaseUrls.apiBaseUrl() + "api/rest/auth/fence/switch/send";
    public String fenceSwitchUrl = BaseUrls.apiBaseUrl() + "api/rest/auth/fence/switch";
    public String userReportUrl = BaseUrls.apiBaseUrl() + "api/rest/auth/user/report";

    public String feedbackUrl = BaseUrls.apiBaseUrl() + "api/rest/auth/feedback";

    public String fenceRemindUrl = BaseUrls.apiBaseUrl() + "api/rest/auth/fence/remind";
    public String uploadAuthUrl = BaseUrls.apiBaseUrl() + "api/rest/auth/ufile/applyAuth";

    public String batteryReportUrl = BaseUrls.apiBaseUrl() + "api/rest/auth/user/battery/report";


    /**
     * Each page URL ends with a question mark, so callers can append query parameters directly.
     */
    public interface H5Urls {
        public String privacyUrl = BaseUrls.h5BaseUrl() + "privacy.html?";
        public String agreementUrl = BaseUrls.h5BaseUrl() + "agreement.html?";
        public String helpUrl = BaseUrls.h5BaseUrl() + "help.html?";
        public String contactUrl = BaseUrls.h5BaseUrl() + "contact.html?";
        public String settingGuideUrl = BaseUrls.h5BaseUrl() + "setting_guide.html?";
    }

}
