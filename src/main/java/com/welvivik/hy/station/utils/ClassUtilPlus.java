/*
 * Reads a bean's own fields by reflection, either as a list of names or as a map of names to
 * values. Neither sees fields inherited from superclasses, since getDeclaredFields covers only
 * obj's class.
 */
package com.welvivik.hy.station.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reflection over a bean's own fields: their names, or their names and values.
 */
public class ClassUtilPlus {

    /** Name to value of each instance field of obj's class. */
    public static HashMap<String, Object> getFieldNameValue(Object obj) {
        HashMap<String, Object> map = new HashMap<>();
        for (Field field : obj.getClass().getDeclaredFields()) {
            // Static and compiler-made fields are left out, so the map holds only the object's own
            // state.
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            try {
                map.put(field.getName(), field.get(obj));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /** The names of all fields declared by obj's class. */
    public static ArrayList<String> getStringFieldName(Object obj) {
        ArrayList<String> names = new ArrayList<>();
        for (Field field : obj.getClass().getDeclaredFields()) {
            // Unlike the map, this list also takes static and synthetic fields.
            names.add(field.getName());
        }
        return names;
    }
}
