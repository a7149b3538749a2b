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
     * @param reseller 绑定信息
     */
    void bind(String reseller);

    /**
     * 构建订单
     *
     * @param status  订单
     * @param content 订单参数
     * @param then    后续工作
     */
    void payPurchase(boolean status, JSONObject content, @Nullable Runnable then);

    /**
     * 登录成功
     */
    void loginSuccess(Bundle params);

    /**
     * 上传交易失败
     *
     * @param code 返回代码
     */
    void payFailed(String code);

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
     * @param code 返回代码
     */
    void loginFailed(String code);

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
