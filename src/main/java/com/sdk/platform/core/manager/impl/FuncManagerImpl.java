/*
 * Supplies the built-in feature plugins plus two optional ones loaded by name, then routes each
 * feature call to the matching plugin. Most calls look the plugin up by type on every call and
 * silently do nothing when it is absent, while the Midas and appsflyer plugins are cached in
 * fields at construction. The CD key dialog is built in onCreate from the current activity, so
 * cdKey does nothing before that.
 */
package com.sdk.platform.core.manager.impl;

import android.app.Application;
import android.os.Bundle;
import android.widget.Toast;

import com.sdk.platform.base.Base;
import com.sdk.platform.base.BaseTemplate;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.core.function.BaseMidasFun;
import com.sdk.platform.core.function.EventFun;
import com.sdk.platform.core.function.LoggerFun;
import com.sdk.platform.core.function.PlacardFun;
import com.sdk.platform.core.function.SurveyFun;
import com.sdk.platform.core.function.TermsFun;
import com.sdk.platform.core.function.TripartiteFun;
import com.sdk.platform.core.function.WebViewFun;
import com.sdk.platform.core.function.impl.EventFunImpl;
import com.sdk.platform.core.function.impl.LoggerFunImpl;
import com.sdk.platform.core.function.impl.PlacardFunImpl;
import com.sdk.platform.core.function.impl.SurveyFunImpl;
import com.sdk.platform.core.function.impl.TermsFunImpl;
import com.sdk.platform.core.function.impl.WebViewFunImpl;
import com.sdk.platform.core.impl.CallbackImpl;
import com.sdk.platform.core.manager.FuncManager;
import com.sdk.platform.model.bean.OrderPay;
import com.sdk.platform.model.ui.CdKeyDialog;
import com.sdk.platform.widget.Toaster;

import java.util.List;
import java.util.Map;

public class FuncManagerImpl extends BaseManagerImpl implements FuncManager {

    /**
     * Null until onCreate runs.
     */
    private CdKeyDialog cdKeyDialog;
    /**
     * Set from initializeBases while the superclass constructor runs; with no field initializer
     * the values survive, while an explicit null initializer would wipe them once that constructor
     * returns.
     */
    private BaseMidasFun midasFun;
    private TripartiteFun tripartiteFun;

    public FuncManagerImpl(Application application, PlatformInfo platformInfo, GameInfo gameInfo, CallbackImpl callback) {
        // The same CallbackImpl serves as both the SdkCallback and the CoreCallback.
        super(application, platformInfo, gameInfo, callback, callback);
    }

    @Override
    protected void initializeBases(List<Base> bases){
        // Addition order sets dispatch order: the six built-ins come first, then the optional
        // plugins.
        bases.add(new TermsFunImpl(platformInfo,gameInfo,coreCallback));
        bases.add(new SurveyFunImpl(platformInfo,gameInfo,coreCallback));
        bases.add(new PlacardFunImpl(platformInfo,gameInfo,coreCallback));
        bases.add(new EventFunImpl(platformInfo, gameInfo, coreCallback));
        bases.add(new LoggerFunImpl(platformInfo, gameInfo, coreCallback));
        bases.add(new WebViewFunImpl(platformInfo, gameInfo, coreCallback));

        Base appsflyerFun = createBaseClass("com.sdk.plugin.appsflyer.AppsflyerPlugin",platformInfo,gameInfo,coreCallback);
        if(appsflyerFun!=null) {
            bases.add(appsflyerFun);
            // tripartiteFun is set only when the appsflyer plugin both loads and implements
            // TripartiteFun; otherwise the version, server and ad revenue calls become no-ops.
            if(appsflyerFun instanceof TripartiteFun) tripartiteFun = (TripartiteFun) appsflyerFun;
        }
        Base midasBase = createBaseClass("com.sdk.platform.midas.MidasFun",platformInfo,gameInfo,coreCallback);
        // A null result casts to null, so an absent Midas plugin leaves midasFun null and nothing
        // is added.
        midasFun = (BaseMidasFun) midasBase;
        if(midasFun!=null) bases.add(midasBase);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plugins see onCreate before the dialog exists; each activity creation replaces the
        // dialog with one bound to the activity PlatformHolder holds at that moment.
        cdKeyDialog = new CdKeyDialog(getActivity());
    }

    @Override
    public void eventClient(String eventName, String eventData) {
        EventFun eventFun = getBaseClass(EventFun.class);
        if (eventFun != null) {
            eventFun.event(eventName,eventData);
        }
    }

    @Override
    public void logger(String level, String tag, String message) {
        LoggerFun loggerFun = getBaseClass(LoggerFun.class);
        if (loggerFun != null) {
            loggerFun.logger(level,tag,message);
        }
    }

    @Override
    public void webview(String url, String params) {
        // Looked up by the concrete WebViewFunImpl class, and opened only when available reports
        // true for this URL; otherwise nothing happens.
        WebViewFun webViewFun = getBaseClass(WebViewFunImpl.class);
        if(webViewFun!=null&&webViewFun.available(url)){
            webViewFun.open(url, params);
        }
    }

    @Override
    public boolean webviewAvailable(String url) {
        WebViewFun webViewFun = getBaseClass(WebViewFunImpl.class);
        return webViewFun!=null&&webViewFun.available(url);
    }

    @Override
    public void cdKey() {
        if(cdKeyDialog!=null) cdKeyDialog.show();
    }

    @Override
    public void termsOpen(String termsType) {
        TermsFun termsFun = getBaseClass(TermsFun.class);
        if(termsFun!=null)  termsFun.openTerms(termsType);
    }

    @Override
    public boolean surveyAvailable(String code) {
        SurveyFun surveyFun = getBaseClass(SurveyFun.class);
        if(surveyFun!=null) return surveyFun.available(code);
        return false;
    }

    @Override
    public void surveyOpen(String code) {
        // Unlike most lookups, an unavailable survey is logged as an error; a missing plugin is
        // still silent.
        SurveyFun surveyFun = getBaseClass(SurveyFun.class);
        if(surveyFun!=null){
            if(surveyFun.available(code)){
                surveyFun.open(code);
            }else{
                PlatformLog.e("Survey Not Available");
            }
        }
    }

    @Override
    public boolean placardUpdated() {
        PlacardFun placardFun = getBaseClass(PlacardFun.class);
        if(placardFun!=null) return placardFun.updated();
        return false;
    }

    @Override
    public boolean placardAvailable() {
        PlacardFun placardFun = getBaseClass(PlacardFun.class);
        if(placardFun!=null) return placardFun.available();
        return false;
    }

    @Override
    public void placardList() {
        PlacardFun placardFun = getBaseClass(PlacardFun.class);
        if(placardFun!=null){
            if(placardFun.available()){
                placardFun.list();
            }else{
                PlatformLog.e("Placard Not Available");
            }
        }
    }

    @Override
    public boolean midasAvailable(){
        // Decides from remote parameters alone, not from whether the Midas plugin loaded;
        // parseBoolean treats a missing key as false. Example: midas_enable "true", channel
        // "common" and midas_common_shielded "TRUE" give false; with channel "NPPA" the common
        // flag is ignored and only midas_nppa_shielded counts.
        Map<String, String> params = platformInfo.getRemoteParams();
        boolean midasOpen = Boolean.parseBoolean(params.get("midas_enable"));
        if(!midasOpen){
            return false;
        }
        if("COMMON".equalsIgnoreCase(platformInfo.getChannelId())){
            if(Boolean.parseBoolean(params.get("midas_common_shielded"))){
                return false;
            }
        }
        if("NPPA".equalsIgnoreCase(platformInfo.getChannelId())){
            if(Boolean.parseBoolean(params.get("midas_nppa_shielded"))){
                return false;
            }
        }
        PlatformLog.d("Midas available");
        return true;
    }

    @Override
    public void midasPay(BaseTemplate baseTemplate,OrderPay orderPay) {
        // Because availability ignores the plugin, this branch covers remote config enabling Midas
        // while the plugin is absent; the user sees a long toast and no payment starts.
        if(midasFun==null){
            Toaster.makeText(getActivity(),"The midas function is enabled, but the midas plugin is not found on the client." , Toast.LENGTH_LONG).show();
            return;
        }
        midasFun.pay(baseTemplate,orderPay);
    }

    @Override
    public void midasPaySuccess() {
        if(midasFun==null){
            Toaster.makeText(getActivity(),"The midas function is enabled, but the midas plugin is not found on the client." , Toast.LENGTH_LONG).show();
            return;
        }
        midasFun.midasPaySuccess();
    }

    @Override
    public void midasPayFailed(String msg) {
        if(midasFun==null){
            Toaster.makeText(getActivity(),"The midas function is enabled, but the midas plugin is not found on the client." , Toast.LENGTH_LONG).show();
            return;
        }
        midasFun.midasPayFailed(msg);
    }

    @Override
    public void midasPayCancel() {
        if(midasFun==null){
            Toaster.makeText(getActivity(),"The midas function is enabled, but the midas plugin is not found on the client." , Toast.LENGTH_LONG).show();
            return;
        }
        midasFun.midasPayCancel();
    }

    @Override
    public String midasVersionInfo() {
        // Empty when the plugin is absent; otherwise the plugin's version prefixed with "midas/".
        if(midasFun==null)  return "";
        return "midas/"+midasFun.midasVersion();
    }

    @Override
    public String appsflyerVersionInfo() {
        if(tripartiteFun==null) return "";
        return "appsflyer/"+tripartiteFun.appsFlyerVersion();
    }

    @Override
    public void eventTripartite(String eventName, String eventData) {
        // Searches the plugin list for any TripartiteFun on each call rather than using the cached
        // field, so it picks the first match in list order.
        TripartiteFun tripartiteFun = getBaseClass(TripartiteFun.class);
        if (tripartiteFun != null) {
            tripartiteFun.eventTripartite(eventName,eventData);
        }
    }

    @Override
    public void server(int serverId) {
        // Uses the field cached at construction; a missing appsflyer plugin makes this a no-op.
        if(tripartiteFun!=null){
            tripartiteFun.server(serverId);
        }
    }

    @Override
    public void adMobPaid(String adSourceName,double valueMicros, String currencyCode) {
        if(tripartiteFun!=null){
            tripartiteFun.admobPaid(adSourceName,valueMicros,currencyCode);
        }
    }
}
