package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat OpenSDK's request from WeChat (a billing service). Nothing sends one.
 */
public class BaseReq {
}
