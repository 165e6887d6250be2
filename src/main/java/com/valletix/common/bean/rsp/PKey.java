/*
 * The field names match the JWK member names, so fastjson maps them without any renaming.
 */
package com.valletix.common.bean.rsp;

import lombok.Data;

/**
 * One RSA key of the JWK set: key id, modulus and exponent in base64url.
 */
@Data
public class PKey {
    private String kid;
    private String n;
    private String e;
}
