// Stand-in for the WeChat SDK's callback interface (com.tencent.mm.sdk, not served): implemented by
// the app's wxapi entry activities and given to IWXAPI.handleIntent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
