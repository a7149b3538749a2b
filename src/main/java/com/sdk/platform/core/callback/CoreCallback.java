package com.sdk.platform.core.callback;

import com.sdk.platform.api.PlatformCallback;
import com.sdk.platform.model.bean.OrderPay;
import com.sdk.platform.model.bean.launch.Launch;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 初始化SDK接口及回调
 */
public interface CoreCallback extends BaseCallback {

    /**
     * 初始化平台
     *
     * @param launch   配置参数
     * @param callback 回调事件
     */
    void initialize(Launch launch, PlatformCallback callback);

    /**
     * 分配服务器
     *
     * @param server 服务器信息
     */
    void server(JSONObject server);

    /**
     * 服务器列表
     *
     * @param servers 服务器列表
     */
    void servers(JSONArray servers);

    /**
     * 公告
     *
     * @param placards 公告列表
     */
    void placard(JSONArray placards);

    /**
     * 角色列表
     *
     * @param roles 角色列表
     */
    void roles(JSONArray roles);

    /**
     * 问卷调查
     */
    void survey();

    /**
     * 支付成功
     *
     * @param orderId 订单号
     */
    void paySuccess(String orderId);

    /**
     * 支付失败
     *
     * @param msg 失败信息
     */
    void payFailed(String msg);

    /**
     * 取消支付
     */
    void payCancel();

    /**
     * 取消支付
     *
     * @param msg 取消信息
     */
    void payCancel(String msg);

    /**
     * 切换原生支付
     *
     * @param orderPay 订单
     */
    void switchNativePay(OrderPay orderPay);

    /**
     * Admob加载完成
     *
     * @param admobs Admob
     */
    void admobLoadFinished(JSONArray admobs);

    /**
     * Admob展示成功
     *
     * @param context 展示数据
     * @param admob   Admob名称
     */
    void admobShowSuccess(JSONObject context, String admob);

    /**
     * Admob展示失败
     *
     * @param admob Admob名称
     */
    void admobShowFailed(String admob);

    /**
     * Admob关闭
     *
     * @param admob Admob名称
     */
    void admobShowDismiss(String admob);

    /**
     * Admob收益
     *
     * @param adUnitId    Admob广告位
     * @param valueMicros 收益
     * @param currency    币种
     */
    void admobPaid(String adUnitId, double valueMicros, String currency);

}
