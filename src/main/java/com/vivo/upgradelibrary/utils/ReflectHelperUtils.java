/*
 * Reads or writes a field by class name and field name, private fields included. Any failure
 * prints the stack trace; setProperty then changes nothing and getProperty returns null.
 */
package com.vivo.upgradelibrary.utils;

import java.lang.reflect.Field;

public class ReflectHelperUtils {

    private static Field getField(String className, String fieldName) throws Exception {
        // getDeclaredField finds only fields declared on that exact class, not inherited ones.
        Field field = Class.forName(className).getDeclaredField(fieldName);
        // Without this, access to a private field throws IllegalAccessException.
        field.setAccessible(true);
        return field;
    }

    public static void setProperty(Object target, String className, String fieldName, Object value) {
        try {
            getField(className, fieldName).set(target, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object getProperty(Object target, String className, String fieldName) {
        try {
            return getField(className, fieldName).get(target);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
