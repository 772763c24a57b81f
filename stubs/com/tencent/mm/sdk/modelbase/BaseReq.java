// Stand-in for the WeChat SDK's request base (com.tencent.mm.sdk, not served): what an app sends
// through IWXAPI.sendReq; getType says which command it is.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();
}
