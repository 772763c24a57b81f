/*
 * Shows the partner-application page. On Android 6.0 and later it first asks for location
 * permission, then locates the device. The located area is posted to the server, and the returned
 * image and detail link are shown. LocationHelper drives two callbacks. The region callback stores
 * the province, city and county ids and then calls getPartnerInfo. The coordinate callback posts
 * latitude and longitude. The 1655 reply handled in respSuccess fills applyDetailUrl and
 * smallCompanyId, which the apply button reads later, so a tap before that reply arrives sees null
 * and 0. The button opens PartnerApplySubmitActivity only when neither the user nor the located
 * area already has a partner.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ImageLoader2;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.utils.EnumPermission;
import com.taldetor.haidiaoyouque.utils.LocationHelper;
import com.taldetor.haidiaoyouque.utils.PermissionUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_partner_apply)
public class PartnerApplyActivity extends AppBaseActivity {
    @ViewInject(R.id.btn_apply)
    private Button applyButton;
    @ViewInject(R.id.iv_img)
    private ImageView imageView;
    /**
     * These start empty and are set together by the region callback; getPartnerInfo reads cityId
     * and countyId to pick the areaid it sends.
     */
    private String provinceId = "",cityId = "",countyId="";
    private String applyDetailUrl;
    /**
     * Nonzero blocks the apply flow for this area. It stays 0 until the 1655 reply is parsed, and
     * fastjson's getIntValue also gives 0 when the key is missing.
     */
    private int smallCompanyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("合伙人申请");
        // Only the button label changes here; the click handler rechecks the same value and
        // returns before opening the submit page.
        int isPartner = HaidiaoyouqueApp.getInstance().getUserInfo().getIssmallcompanyid();
        if (isPartner != 0) {
            applyButton.setText("您已经是合伙人了");
        }
        // Below API 23 location starts at once. Otherwise it starts here only if
        // PermissionUtils.requestPermissions returns true; on false, location depends on
        // onRequestPermissionsResult being called with the same code 1001.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            HashMap<String, String> map = new HashMap<>();
            map.put(EnumPermission.LOCATION.getPermission(), EnumPermission.LOCATION.getLabel());
            if (PermissionUtils.requestPermissions(this, map, 1001)) {
                initLocation();
            }
        } else {
            initLocation();
        }
    }

    //定位
    private void initLocation() {
        LocationHelper.locate(this, new LocationHelper.LocationCallback() {
            @Override
            public void onRegionLocated(String pId,String cId,String cyId) {
                // These must be stored before getPartnerInfo runs, because that call reads cityId
                // and countyId.
                provinceId = pId;
                cityId = cId;
                countyId = cyId;
                getPartnerInfo();
            }

            @Override
            public void onAmapLocated(AMapLocation amapLocation) {
                // The coordinates go out separately from the region lookup, and respSuccess in
                // this class does not act on their reply code 117.
                uploadLocation(amapLocation.getLatitude(), amapLocation.getLongitude());
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            // Only grantResults[0] is checked, which matches the single location permission put in
            // the map. An empty array counts as denial and closes the page.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //权限获取成功，开始定位
                initLocation();
            } else {    //权限被拒绝，关闭页面
                showToast("地理信息权限已被拒绝，无法使用该功能");
                finish();
            }
        }
    }

    @Event(R.id.btn_apply)
    private void onbtn_applyClick(View v) {
        int isPartner = HaidiaoyouqueApp.getInstance().getUserInfo().getIssmallcompanyid();
        if (isPartner != 0) {
            showToast("您已经是合伙人了");
            return;
        }
        // Still 0 if the 1655 reply has not arrived or failed, so in that case this check lets the
        // user through.
        if (smallCompanyId != 0) {
            showToast("该城市已经有合伙人了");
            return;
        }
        Intent intent = new Intent(this, PartnerApplySubmitActivity.class);
        // This may be null before the 1655 reply; the submit page ignores the detail link when the
        // extra is empty.
        intent.putExtra("applydetail", applyDetailUrl);
        startActivity(intent);
    }

    private void uploadLocation(double lat, double lon) {
        Map<String, Object> params = new HashMap<>();
        // The coordinates are sent as strings built by concatenation, so a latitude of 31.5
        // becomes "31.5".
        params.put("m", "117");
        params.put("lon", lon + "");
        params.put("lat", lat + "");
        doPost(ServerUrls.plugUrl, params, 117);
    }

    public void getPartnerInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("m", 1655);
        // The county id is preferred. When the region callback gave an empty county, areaid falls
        // back to the city id.
        if(TextUtils.isEmpty(countyId)){
            params.put("areaid", cityId);
        }else{
            params.put("areaid", countyId);
        }
        doPost(ServerUrls.plugUrl, params, 1655, true);
    }

    @Override
    protected void respSuccess(int m, String result) {
        super.respSuccess(m, result);
        if (m == 1655) {
            // getString returns null for a missing key, so applyDetailUrl and imgurl can both be
            // null after this.
            JSONObject jsonObject = JSON.parseObject(result);
            applyDetailUrl = jsonObject.getString("url");
            String imgurl = jsonObject.getString("imgurl");
            smallCompanyId = jsonObject.getIntValue("smallcompanyid");
            ImageLoader2.displayImageNoRadius(imageView, imgurl);
        }
    }

}
