/*
 * Routes a login response by its status to a LoginListener callback, to an MFA method check, or to
 * an error report; starts an activity that carries the state token plus bind and action types; and
 * finds a country code by regular expression and swaps it to the front of its list.
 */
package com.valletix.common.util;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.valletix.common.bean.BaseResponse;
import com.valletix.common.bean.rsp.CountryCode;
import com.valletix.common.bean.rsp.LoginRsp;
import com.valletix.common.callback.LoginListener;
import com.valletix.common.config.ActionType;
import com.valletix.common.config.SDKCodeType;
import com.valletix.common.config.SocialType;
import com.valletix.common.log.LogUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewUtils {

    /**
     * Any exception thrown inside the switch is caught and reported with the generic SDK error
     * code and description, plus a toast. This includes the NullPointerException from switching on
     * a null status.
     */
    public static void viewRoute(Context context, LoginRsp loginRsp, String bindType, LoginListener listener) {
        try {
            switch (loginRsp.getStatus()) {
                case "SUCCESS":
                    listener.success(SDKCodeType.SDK_SUCCESS.getCode(), loginRsp);
                    break;
                case "LOCKED_OUT":
                    listener.error(SDKCodeType.SDK_LOGIN_ERROR.getCode(), "用户账户被锁定");
                    ToastUtils.ShowToast(context, "用户账户被锁定");
                    break;
                case "MFA_AUTH":
                    // The MFA branch always passes ActionType.MFA_SMS as the action type.
                    mfaAUTH(context, loginRsp, bindType, ActionType.MFA_SMS, listener);
                    break;
                case "ACCESS_DENIED":
                    // ACCESS_DENIED reports the response data's string form as the message, not a
                    // fixed description.
                    listener.error(SDKCodeType.SDK_ERROE.getCode(), loginRsp.getData().toString());
                    break;
                default:
                    listener.error(SDKCodeType.SDK_ERROE.getCode(), SDKCodeType.SDK_ERROE.getDes());
                    break;
            }
        } catch (Exception e) {
            listener.error(SDKCodeType.SDK_ERROE.getCode(), SDKCodeType.SDK_ERROE.getDes());
            ToastUtils.ShowToast(context, String.format("%s %s", SDKCodeType.SDK_ERROE.getCode(), SDKCodeType.SDK_ERROE.getDes()));
        }
    }

    public static void goToActivity(Context context, BaseResponse loginRsp, Class<?> cls, String bindtype, String activityType) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(SocialType.STATETOKEN, loginRsp.getState_token());
        intent.putExtra(SocialType.BINDTYPE, bindtype);
        intent.putExtra(SocialType.ACTIONTYPE, activityType);
        // A new-task flag is needed when the context is not an Activity, such as an application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void mfaAUTH(Context context, LoginRsp loginRsp, String bindtype, String actionType, LoginListener listener) {
        // The response data must serialize to a JSON array of strings, such as ["A","B"]. If the
        // list holds SocialType.SMS, this method calls neither listener method.
        List<String> typeList = JSON.parseArray(loginRsp.getData().toString(), String.class);
        if (typeList != null && typeList.size() != 0) {
            if (typeList.size() == 0) {
                listener.error(SDKCodeType.SDK_ERROE.getCode(), SDKCodeType.SDK_ERROE.getDes());
                LogUtil.getInstance().ShowToast(context, SDKCodeType.SDK_ERROE.getDes());
            } else {
                if (!typeList.contains(SocialType.SMS)) {
                    // The message embeds the offered types as JSON text, so the caller sees every
                    // type that was returned.
                    String message = String.format("SDK暂不支持%s认证方式,请联系管理员修改。", JSON.toJSON(typeList));
                    listener.error(SDKCodeType.SDK_ERROE.getCode(), message);
                    ToastUtils.ShowToast(context, message);
                }
            }
        } else {
            // A null or empty parsed list ends here with the generic error.
            listener.error(SDKCodeType.SDK_ERROE.getCode(), SDKCodeType.SDK_ERROE.getDes());
            LogUtil.getInstance().ShowToast(context, SDKCodeType.SDK_ERROE.getDes());
        }
    }

    //按正则查找匹配的国家区号
    public static CountryCode searchList(String str, List<CountryCode> list) {
        // str is compiled as a regex, so an invalid pattern throws PatternSyntaxException.
        // matches() requires the whole country code to match, and the first match in list order
        // wins.
        Pattern p = Pattern.compile(str);
        Matcher m;
        for (CountryCode code : list) {
            m = p.matcher(code.getCountryCode());
            if (m.matches()) {
                return code;
            }
        }
        // Reached for an empty list or when nothing matches.
        return null;
    }

    //将匹配的区号移到列表首位
    public static List<CountryCode> setListIndex(String str, List<CountryCode> list) {
        // The list is changed in place and also returned. The match is swapped with element 0
        // rather than shifted, so [A, B, C] with C matching becomes [C, B, A]. A match already at
        // index 0 leaves the list unchanged.
        CountryCode countryCode = searchList(str, list);
        if (countryCode == null) {
            return list;
        }
        int index = list.indexOf(countryCode);
        CountryCode tempCode = list.get(0);
        list.set(0, countryCode);
        list.set(index, tempCode);
        return list;
    }
}
