package com.valletix.common.config;

/**
 * 发送短信类型
 */
public  interface SendSmsType {

    /**
     *   注册
    */
    String register="REGISTER_SMS";
    /**
     *   登录
     */
    String login="LOGIN_SMS";
    /**
     *   忘记密码
     */
    String reset="FORGET_PWD_SMS";
    /**
     *   绑定手机号
     */
    String bind="BIND_MOBILE_SMS";
    /**
     *  更新手机号
     */
    String update="UPDATE_MOBILE_SMS";
    /**
     *  otpSMS 认证
     */
    String otpsms="OTP_REST_SMS";


}
