/*
 * Mutable theme settings for the bind page. One shared instance is kept in a static volatile
 * field; Builder() creates it lazily with double-checked locking, and setBindThemeConfig can
 * replace it. Setters return this so calls can be chained on that shared instance. Colors come in
 * two forms: int fields, which default to Color.WHITE, and String fields, which stay null until
 * set.
 */
package com.valletix.common.config.theme;

import android.graphics.Color;

/**
 * bind页面配置
 */
public class BindThemeConfig {


    /**
     * 背景
     */
    private int backImg;

    /**
     * 返回图标类型
     */
    private String backFont;

    /**
     * 返回图标颜色
     */
    private String backFontColor;

    /**
     * 返回图标大小
     */
    private int backFontSize;


    /**
     * 区号是否显示
     */
    private boolean countryCodeVisibility = false;



    /**
     * bind绑定标题
     */
    private  String BindTitle;
    /**
     * bind绑定描述
     */
    private  String BindDes;


    /**
     * 发送按钮背景色
     */
    private int sendMsgBackground = Color.WHITE;


    /**
     * 发送按钮未激活背景色
     */
    private int sendMsgNoActiveBackground = Color.WHITE;

    /**
     * 发送按钮颜色
     */
    private String sendMsgColor;
    /**
     * 发送按钮未激活颜色
     */
    private String sendMsgNoActiviColor;

    /**
     * 输入框颜色
     */
    private  int intputColor=Color.WHITE;


    /**
     * 下一页按钮背景
     */
    private  int buttonBackground=Color.WHITE;

    /**
     * button 按钮文本color
     */
    private String BindButtonTextColor;
    /**
     * button 按钮文本默认color
     */
    private String BindButtonTextDefaultColor;
    /**
     * button 按钮文本按下color
     */
    private String BindButtonTextOnPressColor;

    /**
     * button 按钮文本
     */
    private String BindButtonText;

    /**
     * 弹出框标题
     */
    private String dialogTitle;

    /**
     * Dialog按钮颜色
     */
    private String dialogBtnConfirmColor;


    /**
     * Returns 0 until setBackImg is called, since the field has no initializer.
     */
    public int getBackImg() {
        return backImg;
    }

    /**
     * 背景图片
     */
    public  BindThemeConfig setBackImg(int backImg) {
        // Returning this allows chains such as Builder().setBackImg(x).setBindTitle(t), which all
        // write to the shared instance.
        this.backImg = backImg;
        return this;
    }

    /**
     * Null until set. Callers reading it must handle the unset case.
     */
    public String getBackFont() {
        return backFont;
    }

    public  BindThemeConfig setBackFont(String backFont) {
        this.backFont = backFont;
        return this;
    }

    public String getBackFontColor() {
        return backFontColor;
    }

    public  BindThemeConfig setBackFontColor(String backFontColor) {
        this.backFontColor = backFontColor;
        return this;
    }

    /**
     * Returns 0 until set.
     */
    public int getBackFontSize() {
        return backFontSize;
    }

    public  BindThemeConfig setBackFontSize(int backFontSize) {
        this.backFontSize = backFontSize;
        return this;
    }

    /**
     * Returns false unless setCountryCodeVisibility(true) was called.
     */
    public boolean getCountryCodeVisibility() {
        return countryCodeVisibility;
    }

    public  BindThemeConfig setCountryCodeVisibility(boolean countryCodeVisibility) {
        this.countryCodeVisibility = countryCodeVisibility;
        return this;
    }

    /**
     * Returns the shared instance without creating it. The result is null before the first
     * Builder() call, or after setBindThemeConfig(null).
     */
    public static BindThemeConfig getBindThemeConfig() {
        return bindThemeConfig;
    }

    /**
     * Replaces the shared instance through a volatile write, so other threads see it. Passing null
     * makes the next Builder() call create a fresh instance with default values.
     */
    public static void setBindThemeConfig(BindThemeConfig bindThemeConfig) {
        BindThemeConfig.bindThemeConfig = bindThemeConfig;
    }

    public String getBindTitle() {
        return BindTitle;
    }

    /**
     * Writes the capitalized field BindTitle. There is no "this." prefix because the parameter
     * name differs in case.
     */
    public  BindThemeConfig setBindTitle(String bindTitle) {
        BindTitle = bindTitle;
        return this;
    }

    public String getBindDes() {
        return BindDes;
    }

    public  BindThemeConfig setBindDes(String bindDes) {
        BindDes = bindDes;
        return this;
    }

    /**
     * Returns Color.WHITE until set, as do intputColor, buttonBackground and
     * sendMsgNoActiveBackground.
     */
    public int getSendMsgBackground() {
        return sendMsgBackground;
    }

    public  BindThemeConfig setSendMsgBackground(int sendMsgBackground) {
        this.sendMsgBackground = sendMsgBackground;
        return this;
    }

    public int getIntputColor() {
        return intputColor;
    }

    public  BindThemeConfig setIntputColor(int intputColor) {
        this.intputColor = intputColor;
        return this;
    }

    public int getButtonBackground() {
        return buttonBackground;
    }

    public  BindThemeConfig setButtonBackground(int buttonBackground) {
        this.buttonBackground = buttonBackground;
        return this;
    }

    /**
     * This is a String color, unlike the int sendMsgBackground, and it is null until set.
     */
    public String getSendMsgColor() {
        return sendMsgColor;
    }

    public  BindThemeConfig setSendMsgColor(String sendMsgColor) {
        this.sendMsgColor = sendMsgColor;
        return this;
    }

    public String getBindButtonTextColor() {
        return BindButtonTextColor;
    }

    /**
     * Like the other Bind* setters, this assigns to a capitalized field and returns this.
     */
    public  BindThemeConfig setBindButtonTextColor(String bindButtonTextColor) {
        BindButtonTextColor = bindButtonTextColor;
        return this;
    }

    public String getBindButtonTextDefaultColor() {
        return BindButtonTextDefaultColor;
    }

    public  BindThemeConfig setBindButtonTextDefaultColor(String bindButtonTextDefaultColor) {
        BindButtonTextDefaultColor = bindButtonTextDefaultColor;
        return this;
    }


    public String getBindButtonTextOnPressColor() {
        return BindButtonTextOnPressColor;
    }

    public  BindThemeConfig setBindButtonTextOnPressColor(String bindButtonTextOnPressColor) {
        BindButtonTextOnPressColor = bindButtonTextOnPressColor;
        return this;
    }

    public String getBindButtonText() {
        return BindButtonText;
    }

    public  BindThemeConfig setBindButtonText(String bindButtonText) {
        BindButtonText = bindButtonText;
        return this;
    }

    public int getSendMsgNoActiveBackground() {
        return sendMsgNoActiveBackground;
    }

    public  BindThemeConfig setSendMsgNoActiveBackground(int sendMsgNoActiveBackground) {
        this.sendMsgNoActiveBackground = sendMsgNoActiveBackground;
        return this;
    }

    /**
     * String partner of the int sendMsgNoActiveBackground; null until set.
     */
    public String getSendMsgNoActiviColor() {
        return sendMsgNoActiviColor;
    }

    public  BindThemeConfig setSendMsgNoActiviColor(String sendMsgNoActiviColor) {
        this.sendMsgNoActiviColor = sendMsgNoActiviColor;
        return this;
    }

    /**
     * Null until setDialogTitle is called.
     */
    public String getDialogTitle() {
        return dialogTitle;
    }

    public  BindThemeConfig setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
        return this;
    }

    public String getDialogBtnConfirmColor() {
        return dialogBtnConfirmColor;
    }

    /**
     * Stored as a String, like the other text colors here.
     */
    public  BindThemeConfig setDialogBtnConfirmColor(String dialogBtnConfirmColor) {
        this.dialogBtnConfirmColor = dialogBtnConfirmColor;
        return this;
    }

    /**
     * volatile makes a thread that sees a non-null value in Builder's unlocked check also see the
     * fully constructed object.
     */
    private static volatile BindThemeConfig bindThemeConfig = null;

    public  static BindThemeConfig Builder() {
            // This first check skips the lock on every call after the instance exists.
            if (bindThemeConfig == null){
                synchronized(BindThemeConfig.class) {
                    // This second check, inside the lock, stops two threads that both passed the
                    // first check from creating two instances.
                    if (bindThemeConfig == null){
                        bindThemeConfig = new BindThemeConfig();
                    }
                }
            }
        // Every caller gets the same object, so settings made through one reference persist for
        // all later Builder() calls.
        return bindThemeConfig;
    }


}
