package com.sdk.platform.core.callback;

import android.os.Bundle;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SDK回调接口
 */
public interface SdkCallback extends BaseCallback {

    /**
     * 商品列表
     *
     * @param products 商品
     */
    void products(JSONArray products);

    /**
     * 绑定账号
     *
     * @param data 绑定信息
     */
    void bind(String data);

    /**
     * 构建订单
     *
     * @param showLoading 是否显示加载框
     * @param content     订单参数
     * @param then        后续工作
     */
    void payPurchase(boolean showLoading, JSONObject content, @Nullable Runnable then);

    /**
     * 登录成功
     */
    void loginSuccess(Bundle params);

    /**
     * 上传交易失败
     *
     * @param msg 失败信息
     */
    void payFailed(String msg);

    /**
     * 交易取消
     */
    void payCancel();

    /**
     * 登录取消
     */
    void loginCancel();

    /**
     * 登录失败
     *
     * @param msg 失败信息
     */
    void loginFailed(String msg);

    /**
     * 上传交易成功
     *
     * @param orderId 订单
     */
    void paySuccess(String orderId);

    /**
     * 登出账号
     */
    void logout();

    /**
     * 初始化成功
     */
    void initSuccess();

}
