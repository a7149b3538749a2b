/*
 * Adds plugin-level calls to the base contract: a version string, availability checks for customer
 * service, third-party pay and AdMob, and related actions.
 */
package com.sdk.platform.core.manager;

public interface PluginManager extends BaseManager {

    String getPluginVersions();

    boolean customerAvailable();

    void customer(String url);

    boolean thirdPayAvailable();

    boolean admobAvailable();

    void eventTripartite(String eventName, String eventParams);
}
