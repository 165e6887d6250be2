/*
 * Fastjson reads this Lombok bean. Its fields are camelCase, unlike the snake_case beans, and
 * displayMapping nests a Language.
 */
package com.valletix.common.bean.rsp;

import lombok.Data;

/**
 * One country: its area code, ISO code, display names and the regex a mobile number must match.
 */
@Data
public class CountryCode {
    private String areaCode;
    private String countryCode;
    private Language displayMapping;
    private String mobileRegex;
}
