/*
 * Immutable profile of a device: its code, type, name and RAM, plus manufacturer, SoC, GPU, level
 * and ES version strings. Instances come only from parserJson, which needs all ten keys. toJSON
 * writes them back under the same keys. toString builds a JSON-like string of its own that is
 * wrapped in an outer "ModelDevice" key, so its shape differs from toJSON.
 */
package com.sdk.platform.model.bean.launch;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelDevice {

    private final String deviceCode;
    private final String deviceType;
    private final String deviceName;
    /**
     * Boxed, but parserJson fills it from getInt, so it is never null in instances built here.
     */
    private final Integer deviceRam;
    private final String manufacturer;
    private final String socModel;
    private final String socName;
    private final String socGpu;
    private final String socLevel;
    private final String esVersion;

    /**
     * Private, so parserJson is the only way to get an instance.
     */
    private ModelDevice(String deviceCode, String deviceType, String deviceName, Integer deviceRam,
                        String manufacturer, String socModel, String socName, String socGpu, String socLevel, String esVersion) {
        this.deviceCode = deviceCode;
        this.deviceType = deviceType;
        this.deviceName = deviceName;
        this.deviceRam = deviceRam;
        this.manufacturer = manufacturer;
        this.socModel = socModel;
        this.socName = socName;
        this.socGpu = socGpu;
        this.socLevel = socLevel;
        this.esVersion = esVersion;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public Integer getDeviceRam() {
        return deviceRam;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getSocModel() {
        return socModel;
    }

    public String getSocName() {
        return socName;
    }

    public String getSocGpu() {
        return socGpu;
    }

    public String getSocLevel() {
        return socLevel;
    }

    public String getEsVersion() {
        return esVersion;
    }

    /**
     * Uses the same ten keys as parserJson. deviceRam is stored as a number here.
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceCode", deviceCode);
            jsonObject.put("deviceType", deviceType);
            jsonObject.put("deviceName", deviceName);
            jsonObject.put("deviceRam", deviceRam);
            jsonObject.put("manufacturer", manufacturer);
            jsonObject.put("socModel", socModel);
            jsonObject.put("socName", socName);
            jsonObject.put("socGpu", socGpu);
            jsonObject.put("socLevel", socLevel);
            jsonObject.put("esVersion", esVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Every key is required: a missing key, or a deviceRam that cannot be read as a number, throws
     * JSONException before any object exists.
     */
    public static ModelDevice parserJson(JSONObject jsonObject) throws JSONException {
        String deviceCode = jsonObject.getString("deviceCode");
        String deviceType = jsonObject.getString("deviceType");
        String deviceName = jsonObject.getString("deviceName");
        Integer deviceRam = jsonObject.getInt("deviceRam");
        String manufacturer = jsonObject.getString("manufacturer");
        String socModel = jsonObject.getString("socModel");
        String socName = jsonObject.getString("socName");
        String socGpu = jsonObject.getString("socGpu");
        String socLevel = jsonObject.getString("socLevel");
        String esVersion = jsonObject.getString("esVersion");
        return new ModelDevice(deviceCode, deviceType, deviceName, deviceRam, manufacturer,
                socModel, socName, socGpu, socLevel, esVersion);
    }

    /**
     * Values are joined in as they are, without escaping, and deviceRam appears quoted as text.
     * The result is therefore not the same as toJSON().toString(); use toJSON when real JSON is
     * needed.
     */
    @Override public String toString() {
        return "{" +
                "\"ModelDevice\":{" +
                "\"deviceCode\":\"" + deviceCode + "\", " +
                "\"deviceType\":\"" + deviceType + "\", " +
                "\"deviceName\":\"" + deviceName + "\", " +
                "\"deviceRam\":\"" + deviceRam + "\", " +
                "\"manufacturer\":\"" + manufacturer + "\", " +
                "\"socModel\":\"" + socModel + "\", " +
                "\"socName\":\"" + socName + "\", " +
                "\"socGpu\":\"" + socGpu + "\", " +
                "\"socLevel\":\"" + socLevel + "\", " +
                "\"esVersion\":\"" + esVersion + "\"" +
                "}}";
    }
}
