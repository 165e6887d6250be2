package com.valletix.common.config;

/**
 * http设置
 */
public class HttpConfig {

    /**
     * 连接超时
     */
    public final static int CONNECT_TIME_OUT = 20;
    /**
     * 读取超时
     */
    public final static int READ_TIME_OUT = 20;

    /**
     * 写入超时
     */
    public final static int WRITE_TIME_OUT = 20;

}
