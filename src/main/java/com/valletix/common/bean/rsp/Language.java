/*
 * Only one language field exists, and its name zh_CN is also its JSON key.
 */
package com.valletix.common.bean.rsp;

import lombok.Data;

/**
 * A display name by language.
 */
@Data
public class Language {
    private String zh_CN;
}
