/*
 * Holds the relative request paths used by the network layer. Each path is grouped by its first
 * segment, which names the user, order, log or OMS service that handles it. NetPlatform uses them
 * either as they are or with a query string appended.
 */
package com.sdk.platform.model.network;

@SuppressWarnings("SpellCheckingInspection")
public interface PlatformUrl {
    String SDK_DEVICE_LAUNCH = "/service-user/client/device/launch";
    String SDK_USER_LOGIN_BEFORE = "/service-user/client/login/before";
    String SDK_USER_LOGIN_AFTER = "/service-user/client/login/after";
    /**
     * clientRestrict appends "?token=...&restrictCode=..." to this path, and SDK_DEVICE_SERVER and
     * SDK_DEVICE_SHARE get their own query strings in the same way.
     */
    String SDK_USER_RESTRICT = "/service-user/client/restrict";
    String SDK_DEVICE_SERVERS = "/service-user/client/device/servers";
    String SDK_DEVICE_SERVER = "/service-user/client/device/server";
    String SDK_DEVICE_SHARE = "/service-user/client/device/share";
    String SDK_ROLE_LIST = "/service-user/client/role/list";
    String SDK_ORDER_PRODUCTS = "/service-order/client/products";
    String SDK_ORDER_CREATE = "/service-order/client/create";
    String SDK_ORDER_PAY = "/service-order/client/pay";
    String SDK_ORDER_PAY_TEST = "/service-order/client/method/paypal";
    String SDK_ORDER_PAY_THIRD_METHOD = "/service-order/client/cashRegister/method";
    String SDK_ORDER_PURCHASE = "/service-order/client/purchase";
    String SDK_ORDER_STATUS = "/service-order/client/status";
    String SDK_LOGGER_UPLOAD = "/service-log/client/logger/upload";

    String OMS_PLACARD_LIST = "/service-oms/client/placard/list";
    String OMS_ACTIVITY_WEBVIEWS = "/service-oms/client/activity/webviews";
    String OMS_LOGIN_AFTER = "/service-oms/client/query/login/after";
    String OMS_LOGIN_BEFORE = "/service-oms/client/query/login/before";
    String OMS_CD_KEY = "/service-oms/client/cd-key/redeem";
    String OMS_SURVEY_AWARD = "/service-oms/client/survey/award";

    String SDK_EVENT_REPORT = "/service-log/client/event/report";
    String SDK_EVENT_ONLINE = "/service-log/client/event/online";
    String SDK_EVENT_OFFLINE = "/service-log/client/event/offline";

    /**
     * This path sits under the user service, unlike the other event paths. It is used by
     * reportEvent, while eventReport posts to SDK_EVENT_REPORT.
     */
    String SDK_REPORT_EVENT = "/service-user/client/report/event";
}
