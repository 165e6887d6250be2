/*
 * Body for checkCaptcha. ApiTest sends a wrong code first, then the stub's answer.
 */
package com.valletix.common.bean.req;

import lombok.Data;

/**
 * The captcha's id from GetCaptcha and the user's answer.
 */
@Data
public class CheckCaptchaReq {
    private String captcha_id;
    private String captcha_code;
}
