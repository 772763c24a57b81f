/*
 * Turns the device's province, city and district into region IDs from the app's region tree, and
 * caches the IDs in static fields that every call shares. locate runs one AMap high-accuracy fix
 * only while the province or city ID is empty. The listener first passes the raw fix to
 * onAmapLocated. It then walks the tree from SplashActivity.getProvinceCity() by name and reports
 * the IDs through onRegionLocated. Later calls reuse the cached IDs until clearLocation empties
 * them.
 */
package com.taldetor.haidiaoyouque.utils;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.taldetor.basezkkj.util.LogUtils;
import com.taldetor.haidiaoyouque.bean.Province;
import com.taldetor.haidiaoyouque.ui.act.SplashActivity;

import java.util.List;

public class LocationHelper {

    /**
     * These are the cached region IDs. A null or empty province or city ID makes the next locate
     * call ask AMap again. countyId is not checked, so a missing district still counts as cached.
     */
    private static String provinceId;
    private static String cityId;
    private static String countyId;

    public static void locate(Context context, final LocationCallback callback) {
        if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId)) {
            //初始化客户端
            AMapLocationClient locationClient = new AMapLocationClient(context);
            //声明AMapLocationClientOption对象
            AMapLocationClientOption locationOption;
            //初始化定位参数
            locationOption = new AMapLocationClientOption();
            //设置返回地址信息
            locationOption.setNeedAddress(true);
            //设置定位监听
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation amapLocation) {
                    if (amapLocation != null) {
                        if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                            String province = amapLocation.getProvince();//获取省
                            String city = amapLocation.getCity();//获取市
                            String county = amapLocation.getDistrict();//获取区
                            LogUtils.logInfo("locationClient", province + city + county);

                            // This runs before the IDs below are resolved, so during this callback
                            // the static fields still hold their earlier values.
                            if (callback != null) {
                                callback.onAmapLocated(amapLocation);
                            }

                            // Names are matched one level at a time: the province, then the city
                            // among its children, then the district among the city's children, and
                            // each break stops at the first match. For example, if the province
                            // and city match but no district does, provinceId and cityId are set
                            // and countyId keeps its earlier value.
                            List<Province> listProvince = SplashActivity.getProvinceCity().getList();
                            for (Province p : listProvince) {
                                if (province.equals(p.getCityname())) {
                                    provinceId = p.getId();
                                    List<Province> listCity = p.getList();
                                    for (Province pc : listCity) {
                                        if (city.equals(pc.getCityname())) {
                                            cityId = pc.getId();
                                            List<Province> listCounty = pc.getList();
                                            for (Province pd : listCounty) {
                                                if (pd.getCityname().equals(county)) {
                                                    countyId = pd.getId();
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }
                        } else {
                            //定位失败
                            LogUtils.logError("AmapError", "location Error, ErrCode:"
                                    + amapLocation.getErrorCode() + ", errInfo:"
                                    + amapLocation.getErrorInfo());
                            // A failed fix empties all three IDs, so onRegionLocated gets empty
                            // strings and the next locate call tries again.
                            provinceId = "";
                            cityId = "";
                            countyId = "";
                        }
                    } else {
                        provinceId = "";
                        cityId = "";
                        countyId = "";
                    }

                    // This runs on every path through the listener, so callers get region IDs even
                    // when locating failed.
                    if (callback != null) {
                        callback.onRegionLocated(provinceId, cityId, countyId);
                    }
                }
            });
            //设置定位模式为高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // setOnceLocation(true) asks for a single fix, so the listener is expected to report
            // once for each locate call.
            locationOption.setInterval(2000);//设置定位间隔,单位毫秒
            locationOption.setOnceLocation(true);//单次定位
            locationClient.setLocationOption(locationOption);
            //启动定位
            locationClient.startLocation();
        } else {
            // On the cached path the callback fires at once with the stored IDs, and onAmapLocated
            // is not called.
            if (callback != null) {
                callback.onRegionLocated(provinceId, cityId, countyId);
            }
        }
    }

    /**
     * Empties the cache so the next locate call makes a fresh fix.
     */
    public static void clearLocation() {
        provinceId = "";
        cityId = "";
        countyId = "";
    }

    /**
     * onAmapLocated receives only successful fixes. onRegionLocated is called on every locate,
     * with empty strings after a failure.
     */
    public interface LocationCallback {
        void onRegionLocated(String provinceId, String cityId, String countyId);
        void onAmapLocated(AMapLocation amapLocation);
    }
}
