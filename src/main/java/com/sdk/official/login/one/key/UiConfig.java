/*
 * Builds the LoginUIConfig for the one-key authorisation page, shown as a dialog. It loads
 * platform drawables and creates three custom views (back arrow, brand logo and "other login"
 * text) with RelativeLayout params. It then chooses the logo from brandType and feeds everything,
 * plus the two agreement links, into the library's builder. It holds no state; OneKeyLogin.login
 * calls it each time the page opens.
 */
package com.sdk.official.login.one.key;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.platform.common.DisplayKit;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.common.ResKit;
import com.shlogin.sdk.tool.LoginUIConfig;

public class UiConfig {
    /**
     * context must resolve the platform drawables, since getResources().getDrawable throws when an
     * id is missing. A null brandType is absorbed by the catch below and leaves the logo empty.
     */
    public static LoginUIConfig config(final Context context, String termsOfUseUrl, String privacyPolicyUrl, String brandType) {
        //授权页按钮背景
        Drawable btnConfirm = context.getResources().getDrawable(com.sdk.platform.R.drawable.platform_selector_btn_confirm);
        //授权页背景图
        Drawable authPageBackground = context.getResources().getDrawable(com.sdk.platform.R.drawable.platform_shape_background);
        // Images for the agreement tick box, which starts unticked through setPrivacyState(false).
        Drawable checkBoxSelected = context.getResources().getDrawable(com.sdk.platform.R.drawable.ic_platform_checkbox_checked);
        Drawable checkBoxUnSelected = context.getResources().getDrawable(com.sdk.platform.R.drawable.ic_platform_checkbox_uncheck);

        /*自定义模块*/
        final ImageView logoImage = new ImageView(context);
        // Created blank and positioned below, then handed to the builder as extra views with no
        // click listener passed (null).
        final TextView otherLogin = new TextView(context);
        final ImageView back = new ImageView(context);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margins here go through DisplayKit.dip2px, while the numeric values in the builder chain
        // are passed to the builder directly.
        params.setMargins(0, DisplayKit.dip2px(20), 0, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        logoImage.setLayoutParams(params);
        logoImage.setScaleType(ImageView.ScaleType.MATRIX);
        PlatformLog.d("start one key logog type:" + brandType);
        try {
            // Matching is on the upper-cased brand, so "hulai", "Hulai" and "HULAI" all pick the
            // HULAI logo. Any other value, including OneKeyLogin's "default", uses
            // ic_header_logo_onekey.
            switch (brandType.toUpperCase()) {
                case "HULAI":
                    PlatformLog.d("one key HULAI");
                    // Drawables are looked up by name through ResKit; a lookup failure is caught
                    // and logged, leaving the logo empty.
                    logoImage.setImageResource(ResKit.getDrawable("ic_header_logo_onekey_hl"));
                    break;
                case "WANDA":
                    PlatformLog.d("one key WANDA");
                    logoImage.setImageResource(ResKit.getDrawable("ic_header_logo_onekey_wd"));
                    break;
                case "HIDE":
                    // HIDE sets no image, but the empty logo view is still added to the page.
                    PlatformLog.d("one key HIDE");
                    break;
                default:
                    PlatformLog.d("one key logo use default");
                    logoImage.setImageResource(ResKit.getDrawable("ic_header_logo_onekey"));
                    break;
            }
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        backParams.setMargins(DisplayKit.dip2px(20), DisplayKit.dip2px(18), 0, 0);
        back.setImageResource(com.sdk.platform.R.drawable.ic_platform_back);
        back.setLayoutParams(backParams);


        // The label is fixed in code rather than read from string resources, and size 14 is in dp
        // via COMPLEX_UNIT_DIP.
        otherLogin.setText("其他方式登录");
        otherLogin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        RelativeLayout.LayoutParams otherParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        otherParams.setMargins(0, DisplayKit.dip2px(190), 0, 0);
        otherParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherLogin.setLayoutParams(otherParams);
        // Vertical offsets rise in step (number 65, slogan 102, button 130), so the three stack
        // top to bottom in that order. The library's own logo is hidden so that logoImage takes
        // its place. The agreement box starts unticked, with a custom prompt text for that state.
        // The two app agreements link to termsOfUseUrl and privacyPolicyUrl, which are null if
        // initOneKeyUrl was not called.
        LoginUIConfig loginUIConfig = new LoginUIConfig.Builder()
                /*弹窗授权页*/
                .setDialogTheme(true, 340, 290, 0, 0, false)
                /*授权页面背景图*/
                .setAuthBGImgPath(authPageBackground)
                /*隐藏授权页导航栏*/
                .setAuthNavHidden(true)
                /*返回按钮*/
                .addCustomView(back, true, false, null)
                /*logo*/
                .addCustomView(logoImage, false, false, null)
                /*是否隐藏logo*/
                .setLogoHidden(true)
                /*认证号码偏移*/
                .setNumFieldOffsetY(65)
                /*认证号码字体是否加粗*/
                .setNumberBold(true)
                /*textsize单位为dp*/
                .setTextSizeIsdp(true)
                /*认证号码字体大小*/
                .setNumberSize(24)
                /*认证slogan偏移*/
                .setSloganOffsetY(102)
                /*认证slogan字体颜色*/
                .setSloganTextColor(Color.parseColor("#999999"))
                /*认证slogan字体大小*/
                .setSloganTextSize(12)
                /*登陆按钮偏移*/
                .setLogBtnOffsetY(130)
                /*登陆按钮宽度*/
                .setLogBtnWidth(288)
                /*登陆按钮文字*/
                .setLogBtnText("本机号码一键登录")
                /*登陆按钮文字大小*/
                .setLogBtnTextSize(16)
                /*登陆按钮背景图*/
                .setLogBtnImgPath(btnConfirm)
                /*其他方式登录*/
                .addCustomView(otherLogin, true, false, null)
                /*设置隐私条款默认是否为勾选状态*/
                .setPrivacyState(false)
                /*选择框选中图片*/
                .setCheckedImgPath(checkBoxSelected)
                /*选择框未选中图片*/
                .setUncheckedImgPath(checkBoxUnSelected)
                /*单选框大小*/
                .setCheckBoxWH(20, 20)
                /*隐私条款横向偏移*/
                .setPrivacyOffsetX(20)
                /*选择框偏移dp*/
                .setcheckBoxOffsetXY(10, 5)
                .setCheckBoxMargin(0, 0, 0, 0)
                /*隐私条款距底部偏移*/
                .setPrivacyOffsetBottomY(20)
                .setPrivacyOffsetGravityLeft(true)
                /*隐私条款文字大小*/
                .setPrivacyTextSize(13)
                /*运营商协议放在最后*/
                .setOperatorPrivacyAtLast(true)
                .setPrivacySmhHidden(true)
                /*隐私条款textColor 协议名称、超链接 */
                .setAppPrivacyColor(Color.parseColor("#999999"), Color.parseColor("#DCA832"))
                /*隐私条款Toast提示文案*/
                .setPrivacyCustomToastText("请先阅读并同意隐私协议")
                /*app协议一（name、url）*/
                .setAppPrivacyOne("《用户协议》", termsOfUseUrl)
                /*app协议二（name、url）*/
                .setAppPrivacyTwo("《隐私政策》", privacyPolicyUrl)
                .setPrivacyText("我已详细阅读和同意", "", "和", "", "")
                .build();
        // A new config is built on every call; nothing is cached between calls.
        return loginUIConfig;
    }
}
