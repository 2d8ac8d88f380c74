package com.tencent.mm.opensdk.constants;

/**
 * Stand-in for the WeChat OpenSDK's constants (a billing service): the pay response type.
 */
public class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;
}
