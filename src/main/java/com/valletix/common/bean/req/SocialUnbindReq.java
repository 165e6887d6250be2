/*
 * A Lombok bean with a single field, which fastjson writes as a JSON object with the key id.
 */
package com.valletix.common.bean.req;

import lombok.Data;

/**
 * The id of the bound social account to remove.
 */
@Data
public class SocialUnbindReq {
    private String id;
}
