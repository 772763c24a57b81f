/*
 * The home screen after login. It hosts five tab fragments, switches between them by showing and
 * hiding, and acts as the network hub for them. The fragments call its public request methods, and
 * respSuccess and respFail send each reply to the right fragment by request code. In onCreate it
 * also starts the push SDK and registers a local broadcast that shows the message badge. It shows
 * the red-bag dialog when the login passed a nonzero amount and uploads one location fix after a
 * delay. onResume reloads the user info each time. onDestroy unregisters the receiver, clears the
 * ShopCart table and clears the location.
 */
package com.taldetor.haidiaoyouque.ui.act;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.amap.api.location.AMapLocation;
import com.igexin.sdk.PushManager;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.basezkkj.common.AppManager;
import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.ShopCart;
import com.taldetor.haidiaoyouque.bean.UserInfo;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.receiver.DemoIntentService;
import com.taldetor.haidiaoyouque.receiver.DemoPushService;
import com.taldetor.haidiaoyouque.receiver.PushDemoReceiver;
import com.taldetor.haidiaoyouque.ui.fragment.HomeFragment;
import com.taldetor.haidiaoyouque.ui.fragment.JishouFragment;
import com.taldetor.haidiaoyouque.ui.fragment.MallFragment;
import com.taldetor.haidiaoyouque.ui.fragment.MatchFragment;
import com.taldetor.haidiaoyouque.ui.fragment.MineFragment;
import com.taldetor.haidiaoyouque.utils.LocationHelper;
import com.taldetor.haidiaoyouque.utils.ShareUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.activity_main)
public class MainActivity extends AppBaseActivity {

    /**
     * Public and static. setMessageNumVisible checks it for null, and onDestroy sets it to null.
     */
    public static ImageView ivMessageNum;

    private HomeFragment homeFragment;
    private JishouFragment jishouFragment;
    private MallFragment imFragment;
    private MineFragment mineFragment;
    private MatchFragment matchFragment;
    /**
     * Indexed like tabButtons and the indexes in onTabClicked: 0 home, 1 match, 2 jishou, 3
     * MallFragment, 4 mine.
     */
    private Fragment[] fragments;

    private Button[] tabButtons;
    /**
     * Index of the visible fragment and the selected tab. It starts at 0 because onCreate adds and
     * shows only homeFragment.
     */
    private int currentIndex;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime;

    private BroadcastReceiver messageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarColor(false, getResources().getColor(R.color.top_bar_index_bg));

        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        // The push SDK is set up on the application context, so it does not depend on this
        // activity's lifecycle.
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);

        //注册广播，接收android 接口信息
        registerMessageReceiver();

        // Tabs are set up before the fragments, and tab 0 is marked selected to match the home
        // fragment shown below.
        initTabs();
        homeFragment = new HomeFragment();
        matchFragment = new MatchFragment();
        jishouFragment = new JishouFragment();
        imFragment = new MallFragment();
        mineFragment = new MineFragment();
        fragments = new Fragment[]{homeFragment, matchFragment, jishouFragment, imFragment, mineFragment};
        // Only the home fragment is added now. setCurrentFragment adds the others the first time
        // they are selected.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, homeFragment)
                .show(homeFragment)
                .commit();
        currentIndex = 0;

        // The extra defaults to 0 when it is missing, and then no dialog is shown.
        float todaysignredbagrmb = getIntent().getFloatExtra("todaysignredbagrmb",0);
        if(todaysignredbagrmb != 0){
            showRedBagDialog(todaysignredbagrmb);
        }

        //3秒后定位并上传一次地理位置信息
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only message 0 is sent, once, so a single location is taken and uploaded. The
                // region callback is left empty.
                if (msg.what == 0) {
                    LocationHelper.locate(MainActivity.this, new LocationHelper.LocationCallback() {
                        @Override
                        public void onRegionLocated(String provinceId, String cityId, String countyId) {
                        }

                        @Override
                        public void onAmapLocated(AMapLocation amapLocation) {
                            uploadLatLon(amapLocation.getLatitude(), amapLocation.getLongitude());
                        }
                    });
                }
                return true;
            }
        }).sendEmptyMessageDelayed(0, 3000);
    }

    private void showRedBagDialog(float todaysignredbagrmb) {
        // Read from the same Intent that LoginActivity filled.
        float totalredbagrmb = getIntent().getFloatExtra("totalredbagrmb",0);
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_redbag);
        final ImageView ivClose = (ImageView) dialog.findViewById(R.id.iv_close);
        final TextView tv_redrmb = (TextView) dialog.findViewById(R.id.tv_redrmb);
        final TextView tv_total_redrmb = (TextView) dialog.findViewById(R.id.tv_total_redrmb);
        final Button btn_shared = (Button) dialog.findViewById(R.id.btn_shared);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_shared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text is the user's share content followed by their invitation code in
                // brackets, and the link is their QR-code URL.
                ShareUtils.share(MainActivity.this,false,null,
                        HaidiaoyouqueApp.getInstance().getUserInfo().getWxsharetitel(),
                        HaidiaoyouqueApp.getInstance().getUserInfo().getWxsharecontent()
                                +"【邀请码："+HaidiaoyouqueApp.getInstance().getUserInfo().getUserqrcode()+"】",
                        "",HaidiaoyouqueApp.getInstance().getUserInfo().getQrcodeurl());
            }
        });

        tv_redrmb.setText("登录成功，今日获得"+todaysignredbagrmb+"元红包");
        tv_total_redrmb.setText("累计获得红包总额"+totalredbagrmb+"元");

        // show comes first here, before the window attributes are changed.
        dialog.show();
        //以下代码获取dialog的属性，并修改宽度和位置，最后在设置回dialog
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 300 dp is converted to pixels for this device's density.
        lp.width = AppUtils.dpToPx(this, 300);
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
    }

    private void initTabs() {
        tabButtons = new Button[5];
        tabButtons[0] = (Button) findViewById(R.id.btn_first);
        tabButtons[1] = (Button) findViewById(R.id.btn_second);
        tabButtons[2] = (Button) findViewById(R.id.btn_third);
        tabButtons[3] = (Button) findViewById(R.id.btn_four);
        tabButtons[4] = (Button) findViewById(R.id.btn_five);

        tabButtons[0].setSelected(true);
    }

    public void onTabClicked(View view) {
        // An unknown view id falls back to index 0, the home tab.
        int index = 0;
        switch (view.getId()) {
            case R.id.btn_first:
                index = 0;
                break;
            case R.id.btn_five:
                index = 4;
                break;
            case R.id.btn_four:
                index = 3;
                break;
            case R.id.btn_second:
                index = 1;
                break;
            case R.id.btn_third:
                index = 2;
                break;
        }
        setCurrentFragment(index);
    }

    public void setCurrentFragment(int index) {
        // When the same tab is picked again, no transaction runs and only the button states are
        // reset. For example, going from 0 to 3 the first time hides home, adds the MallFragment
        // to the container, then shows it.
        if (currentIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fragment_container, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }
        // The old tab is cleared before the new one is set, so this also works when index equals
        // currentIndex.
        tabButtons[currentIndex].setSelected(false);
        tabButtons[index].setSelected(true);
        currentIndex = index;
    }

    @Override
    public void onBackPressed() {
        // From any other tab, back first returns to home instead of leaving.
        if (currentIndex != 0) {
            setCurrentFragment(0);
        } else {
            // Two presses within 2000 ms close every activity. For example, a press at t shows the
            // toast, a press at t+1500 exits, and a press at t+2500 would show the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            } else {
                AppManager.getInstance().finishAll();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The user info is fetched again on every resume, and the reply under code 200 refreshes
        // MineFragment.
        doPostUserInfo();
    }

    public void logout() {
        Map<String, Object> map = new HashMap<>();
        map.put("m", "61");
        map.put("platform", "1");
        // The fourth doPost argument is false here, as in most of the fetches below.
        doPost(ServerUrls.plugUrl, map, 61, false);
    }

    public void doPostUserInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("m", "200");
        doPost(ServerUrls.plugUrl, map, 200, false);
    }

    public void getInformations() {
       /* {
            "m":2620,
                "curpage":1,
                "cateid":1
        }*/
        Map<String, Object> map = new HashMap<>();
        map.put("m", "2620");
        map.put("curpage", 1);
        map.put("cateid", 1);
        // Always asks for page 1 of category 1.
        doPost(ServerUrls.loginUrl, map, 2620, false);
    }

    public void getAds() {
       /* {
            "m":222
        }*/
        Map<String, Object> map = new HashMap<>();
        map.put("m", "222");
        doPost(ServerUrls.loginUrl, map, 222, false);
    }

    public void getTypes() {
       /* {
            "m":225
        }*/
        Map<String, Object> map = new HashMap<>();
        map.put("m", "225");
        doPost(ServerUrls.loginUrl, map, 225, false);
    }

    public void getRecomend(int pagenum) {
       /* {
            "m":226,
                "curpage":1
        }*/
        Map<String, Object> map = new HashMap<>();
        map.put("m", 226);
        map.put("curpage", pagenum);
        doPost(ServerUrls.loginUrl, map, 226, false);
    }

    public void getJishouTypes(boolean isShowPd) {
        /*{
            "m":3340
        }*/
        Map<String, Object> map = new HashMap<>();
        map.put("m", "3340");
        // The caller's flag becomes doPost's fourth argument.
        doPost(ServerUrls.plugUrl, map, 3340, isShowPd);
    }

    public void getIMAds() {
       /* {
            "m":1751
        }*/
        Map<String, Object> map = new HashMap<>();
        map.put("m", "1751");
        doPost(ServerUrls.loginUrl, map, 1751, false);
    }

    public void getTeaTreeList() {
        /*{
            "m":2001
        }*/
        Map<String, Object> map = new HashMap<>();
        map.put("m", "2001");
        // Uses the three-argument doPost, like uploadLatLon.
        doPost(ServerUrls.plugUrl, map, 2001);
    }

    /**
     * 上传经纬度信息
     */
    public void uploadLatLon(double latitude, double longitude) {
           /* {
                "m":117,
                    "lon":100.1111111,
                    "lat":30.2222222
            }*/
        Map<String, Object> map = new HashMap<>();
        map.put("m", "117");
        // Values are sent as strings, and longitude goes before latitude. For example, a latitude
        // of 30.2222222 is sent as "30.2222222".
        map.put("lon", "" + longitude);
        map.put("lat", "" + latitude);
        doPost(ServerUrls.plugUrl, map, 117);
    }

    @Override
    protected void respSuccess(int code, String result) {
        super.respSuccess(code, result);
        switch (code) {
            case 200://获取用户基本信息返回
                RespData<UserInfo> respData = JSON.parseObject(result, new TypeReference<RespData<UserInfo>>() {
                });
                // The app's user info, the stored user id and MineFragment change only when the
                // reply carries an object.
                if (respData.getObj() != null) {
                    HaidiaoyouqueApp.getInstance().setUserInfo(respData.getObj());
                    HaidiaoyouqueApp.getInstance().writeUserid(respData.getObj().getUserid());
                    mineFragment.refreshUserInfo();
                }
                break;
            case 222:
                homeFragment.onAdsLoaded(result);
                break;
            case 225:
                homeFragment.onCatesLoaded(result);
                break;
            case 226:
                homeFragment.onCrowdsLoaded(result);
                break;
            case 1751:
                // The null checks on these fragments cannot fail after onCreate, since every
                // fragment is created there.
                if (imFragment != null) {
                    imFragment.handleAdsResponse(code, result);
                }
                break;
            case 2001:
                if (jishouFragment != null) {
                    jishouFragment.handleResponse(code, result);
                }
                break;
            case 2620:
                homeFragment.onNewsLoaded(result);
                break;
            case 2710:
                matchFragment.handleResult(result);
                break;
            case 3010:
                if (jishouFragment != null) {
                    jishouFragment.handleResponse(code, result);
                }
                break;
            case 3340:
                if (jishouFragment != null) {
                    jishouFragment.handleResponse(code, result);
                }
                break;
            case 302001:
                if (jishouFragment != null) {
                    jishouFragment.handleResponse(code, result);
                }
                break;
            case 302002:
                if (jishouFragment != null) {
                    jishouFragment.handleResponse(code, result);
                }
                break;
        }
    }


    @Override
    protected void respFail(int code, String errorMsg) {
        super.respFail(code, errorMsg);
        switch (code) {
            case 222:
                // On failure the home callbacks get an empty string in place of the response body,
                // except 226, which has its own failure method.
                homeFragment.onAdsLoaded("");
                break;
            case 225:
                homeFragment.onCatesLoaded("");
                break;
            case 226:
                homeFragment.onCrowdsFailed();
                break;
            case 2620:
                homeFragment.onNewsLoaded("");
                break;
            case 302001:
                if (jishouFragment != null) {
                    jishouFragment.resetFragment(code);
                }
                break;
            case 302002:
                if (jishouFragment != null) {
                    jishouFragment.resetFragment(code);
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set to 1 while this activity exists. onDestroy sets it back to 0.
        PushDemoReceiver.systemMsgShowing = 1;
    }

    @Override
    protected void onDestroy() {
        ivMessageNum = null;
        PushDemoReceiver.systemMsgShowing = 0;
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        // Removes the receiver registered in onCreate.
        broadcastManager.unregisterReceiver(messageReceiver);
        DbManager db = x.getDb(HaidiaoyouqueApp.getInstance().getDaoConfig());
        try {
            // The ShopCart rows are deleted when the main screen is destroyed, so the cart does
            // not outlive it.
            db.delete(ShopCart.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        LocationHelper.clearLocation();
        super.onDestroy();
    }

    private void registerMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.taldetor.haidiaoyouque.action.receiver_msg");
        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The action is checked again even though the filter allows only this action.
                if ("com.taldetor.haidiaoyouque.action.receiver_msg".equals(action)) {
                    setMessageNumVisible(true);
                }
            }
        };
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(messageReceiver, filter);
    }

    private void setMessageNumVisible(boolean isVisible) {
        if (ivMessageNum != null) {
            if (isVisible) {
                ivMessageNum.setVisibility(View.VISIBLE);
            } else {
                ivMessageNum.setVisibility(View.GONE);
            }
        }
    }
}
