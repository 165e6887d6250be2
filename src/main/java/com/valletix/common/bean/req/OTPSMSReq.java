/*
 * Body shared by otpSms, register and socialBind. ApiTest fills it the same way for all three.
 */
package com.valletix.common.bean.req;

import lombok.Data;

/**
 * Mobile number and the SMS code sent to it.
 */
@Data
public class OTPSMSReq {
    private String mobile;
    private String sms_code;
}
