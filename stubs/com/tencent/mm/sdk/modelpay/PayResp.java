// Stand-in for the WeChat SDK's payment response (com.tencent.mm.sdk, not served): the result of a
// PayReq as delivered to the app's WXPayEntryActivity (type 5).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;
    public String extData;

    @Override
    public int getType() {
        return PayReq.TYPE;
    }
}
