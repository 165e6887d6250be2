/*
 * Holds the list of CountryCode entries. The list stays null if the JSON lacks the field.
 */
package com.valletix.common.bean.rsp;

import java.util.List;

import lombok.Data;

/**
 * The country codes that the server accepts mobile numbers from.
 */
@Data
public class CountryCodeInfoRsp {
    private List<CountryCode> phoneAreaCodeDefinitions;
}
