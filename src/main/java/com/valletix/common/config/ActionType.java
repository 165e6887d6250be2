/*
 * String constants naming the action types REGISTER, BIND, LOGIN and MFASMS.
 */
package com.valletix.common.config;

public  class ActionType {
    public final static String REGISTER="REGISTER";
    public final static String BIND="BIND";
    public final static String LOGIN="LOGIN";
    public final static String MFA_SMS="MFASMS";

}
