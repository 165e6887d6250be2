/*
 * ApiTest decodes captcha_image to a bitmap 40 pixels wide and sends captcha_id back.
 */
package com.valletix.common.bean.rsp;

import lombok.Data;

/**
 * A new captcha: its id and the image as base64 (ImageUtil.base64ToBitmap).
 */
@Data
public class GetCaptcha {
    private String captcha_id;
    private String captcha_image;
}
