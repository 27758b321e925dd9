/*
 * Checks, by name, whether a class can be loaded from the app's class path.
 */
package com.dalviria.easyandroid.utils;

public class ClassUtils {

    /** Whether the class is in the build, e.g. a third-party SDK's entry class. */
    public static boolean isClassPresent(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
