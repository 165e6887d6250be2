/*
 * Validates arguments and cuts the body out of a multi-line public key, reporting bad input by
 * throwing NullPointerException with a given message.
 */
package com.valletix.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.valletix.common.config.SDKCodeType;

public class InPutTextUtils {

    public static void checkStr(String str, String error_msg) {
        if (TextUtils.isEmpty(str)) {
            throw new NullPointerException(error_msg);
        }
    }

    /**
     * pretreatment publickey
     *
     * @param publicKey
     * @return
     */
    public static String pretreatmentPublicKey(String publicKey) {
        try {
            //Remove the format of string and extra space
            publicKey = publicKey.trim();
            // The body runs from the first line break to the last, dropping the first and last
            // lines. Text with no line break gives -1 here, so substring throws, and that is
            // rethrown as a NullPointerException.
            int start = publicKey.indexOf("\n");
            int end = publicKey.lastIndexOf("\n");
            String publicKeyNew = publicKey.substring(start, end).trim();
            return publicKeyNew;
        } catch (StringIndexOutOfBoundsException e) {
            throw new NullPointerException(SDKCodeType.SDK_ERROE.getDes());
        }
    }

    public static void checkParameter(Context context, Object callBack) {
        if(null==context||callBack==null)
            throw new NullPointerException("参数不能为空");
    }

    public static void checkParameter(Object callBack,String des) {
        if(callBack==null)
            throw new NullPointerException(des);
    }
}
