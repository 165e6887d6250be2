/*
 * Pairs each SDK result with a string code and a description. getDes(String) finds a description
 * by scanning every constant. Codes are compared as exact strings, so access denied must be looked
 * up as "100011".
 */
package com.valletix.common.config;

/**
 * 错误状态码
 *
 */
public enum SDKCodeType {


    /**
     * 表示 AuthCenter服务器错误
     */
    SDK_ERROE("10001","AuthCenter服务器错误"),
    /**
     * 成功
     */
    SDK_SUCCESS("10002","成功"),
    /**
     * 第一次登录 需要绑定用户
     */
    SDK_BIND("10003","需要绑定用户"),

    /**
     * 需要注册用户
     */
    SDK_REGISTER("10004","需要注册用户"),

    /**
     * 需要二次认证
     */
    SDK_MFA("10005","需要进行二次认证"),

    /**
     * 密码已过期
     */
    SDK_PASSWORD_EXPIRED("10006","密码已过期"),

    /**
     * 密码即将过期
     */
    SDK_PASSWORD_WARN("10007","密码即将过期"),


    /**
     * 拒绝访问
     */
    SDK_ACCESS_DENIED("100011","拒绝访问"),

    /**
     * 登录失败
     */
    SDK_LOGIN_ERROR("10008","登录失败"),


    /**
     * 需要短信认证
     */
    SDK_MSG("10009","需要短信认证"),


    /**
     * jwt
     */
    SDK_JWT_MSG("10010","验签错误超时,请从新获取"),





    ;

    private String code;
    private String des;

    SDKCodeType(String code, String des) {
        this.code=code;
        this.des = des;
    }

    public String getCode() {
        return code;
    }

    /**
     * Each enum constant is a single process-wide instance. This setter, like setDes, changes the
     * value that every caller and every getDes lookup sees.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getDes(String code){
        for (SDKCodeType c : SDKCodeType.values()) {
            // c.code.equals(code) is false when the argument is null, so getDes(null) returns
            // null. If two constants shared a code, the first in declaration order would win.
            if (c.code.equals(code)){
                return c.des;
            }
        }
        return null;
    }




}
