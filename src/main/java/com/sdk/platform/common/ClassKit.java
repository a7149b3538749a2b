/*
 * Creates an object from a class name by calling its public no-argument constructor. Any failure,
 * such as a missing class or constructor, is logged and gives null. The cast to T is unchecked.
 */
package com.sdk.platform.common;

/**
 * classes.
 */
public class ClassKit {
    /**
     * empty constructor class.
     *
     * @param className class name
     */
    public static <T> T newInstance(String className) {
        Object o = null;
        try {
            o = Class.forName(className).getConstructor().newInstance();
        } catch (Exception e) {
            PlatformLog.e(e.toString());
        }
        return (T) o;
    }
}
