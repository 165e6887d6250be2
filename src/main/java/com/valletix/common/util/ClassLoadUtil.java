/*
 * Loads classes by name at runtime and reports a success to the class it finds. noticeBindSuccess
 * picks the class name from PlatformPackage by channel, while noticeSuccess takes the name
 * directly. Both load the class with findClass, call its static no-argument Builder method, and
 * then invoke callBackOnSuccess(type, uid) on the object Builder returns. Any failure along the
 * way is logged through LogUtil and otherwise ignored.
 */
package com.valletix.common.util;

import android.text.TextUtils;

import com.valletix.common.config.PlatformPackage;
import com.valletix.common.config.SocialType;
import com.valletix.common.log.LogUtil;

import java.lang.reflect.Method;

public class ClassLoadUtil {
    public static Class<?> findClass(String className) {
        // Returns null for an empty name or when loading fails for any reason, errors included, so
        // callers need only a null check.
        try {
            if(TextUtils.isEmpty(className))
                return null;
            return Class.forName(className);
        } catch (Throwable t) {
            // ignore
        }
        return null;
    }

    public static void noticeBindSuccess(String type, String uid, String channel) {
        try {
            String className = "";
            // A channel that matches none of the cases leaves className empty, and the method
            // returns without loading anything. A null channel makes the string switch throw,
            // which the catch below logs.
            switch (channel){
                case SocialType.ZFB:
                    className = PlatformPackage.aliPayPackage;
                    break;
                case SocialType.WX:
                    className = PlatformPackage.weChatPayPackage;
                    break;
                case SocialType.USER:
                case SocialType.SMS:
                    className = PlatformPackage.loginackage;
                    break;
                case SocialType.YJDL:
                    className = PlatformPackage.oneKeyLogin;
                    break;
            }
            if(className==null||className.equals(""))
                return;
            Class<?> clazz = ClassLoadUtil.findClass(className);
            if (clazz != null) {
                Method methodBindSuccess = clazz.getMethod("callBackOnSuccess", String.class, String.class);
                // getMethod throws rather than returning null when a method is missing, so that
                // case also ends in the catch.
                if (null != methodBindSuccess) {
                    Method methodBuilder = clazz.getMethod("Builder");
                    // Builder is static, so it is invoked without a receiver. The returned
                    // object is the target of callBackOnSuccess.
                    Object builder = methodBuilder.invoke(null);
                    methodBindSuccess.invoke(builder, type, uid);
                }
            }
        } catch (Exception e) {
            LogUtil.getInstance().e(e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    public static void noticeSuccess(String type, String uid, String className) {
        try {
            if(className==null||className.equals(""))
                return;
            Class<?> clazz = ClassLoadUtil.findClass(className);
            if (clazz != null) {
                Method methodBindSuccess = clazz.getMethod("callBackOnSuccess", String.class, String.class);
                if (null != methodBindSuccess) {
                    Method methodBuilder = clazz.getMethod("Builder");
                    Object builder = methodBuilder.invoke(null);
                    methodBindSuccess.invoke(builder, type, uid);
                }
            }
        } catch (Exception e) {
            LogUtil.getInstance().e(e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

}
