/*
 * Reads sdk_platform.properties from the application's assets, through the Application held by
 * PlatformHolder, and exposes it whole or as the single oversea flag.
 */
package com.sdk.platform.common;

import com.sdk.platform.core.other.PlatformHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesKit {

    private static final String PROPERTIES = "sdk_platform.properties";

    public static boolean isOverseaFromProperties() {
        try {
            Properties pro = loadAssetsProperties(PROPERTIES);
            // A missing key reads as "false", and any text other than "true" in any case also
            // parses as false.
            String value = pro.getProperty("oversea", "false");
            return Boolean.parseBoolean(value);
        } catch (IOException | IllegalStateException ex) {
            PlatformLog.e("Load " + PROPERTIES + "error : " + ex.getMessage());
            return false;
        }
    }

    public static Properties loadPlatformProperties() {
        try {
            return loadAssetsProperties(PROPERTIES);
        } catch (IOException ex) {
            throw new IllegalStateException(ex.getMessage());
        }
    }

    /**
     * Open or load failures are rethrown as IllegalStateException with the original message, so
     * callers see an unchecked exception.
     */
    public static Properties loadAssetsProperties(String fileName) throws IOException {
        try {
            InputStream input = PlatformHolder.getApplication().getAssets().open(fileName);
            Properties sdkPro = new Properties();
            sdkPro.load(input);
            input.close();
            return sdkPro;
        } catch (IOException ex) {
            throw new IllegalStateException(ex.getMessage());
        }
    }

}
