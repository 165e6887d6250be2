/*
 * Wraps the list of PKey entries found under the JSON key "keys".
 */
package com.valletix.common.bean.rsp;

import java.util.List;

import lombok.Data;

/**
 * The sign-in server's JWK set.
 */
@Data
public class KeysRsp {
    private List<PKey> keys;
}
