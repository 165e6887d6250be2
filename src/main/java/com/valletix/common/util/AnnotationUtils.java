/*
 * Keeps a static registry that maps the pathName of an object's Autowired annotation to that
 * object, so other code can fetch it by path with getBean. init registers an object, getAllBean
 * exposes the live map, and destroy empties it.
 */
package com.valletix.common.util;

import com.valletix.common.callback.Autowired;

import java.util.HashMap;
import java.util.Map;

public class AnnotationUtils {
    private static Map<String, Object> map = new HashMap<String, Object>();
    public static void init(Object clazz) {
        Class<?> cls = clazz.getClass();
        // Objects whose class lacks Autowired are ignored. A second object with the same pathName
        // replaces the first.
        if (cls.isAnnotationPresent(Autowired.class)) {
            Autowired autowired = cls.getAnnotation(Autowired.class);
            if (autowired != null) {
                try {
                    map.put(autowired.pathName(), clazz);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public static <T> T getBean(String pathName, Class<T> tClass) {
        // The cast is unchecked, so a wrong tClass fails only where the result is used.
        return (T) map.get(pathName);
    }

    public static void destroy() {
        if (null != map && map.size() > 0)
            map.clear();
    }

    public static Map getAllBean(){
        return map;
    }
}
