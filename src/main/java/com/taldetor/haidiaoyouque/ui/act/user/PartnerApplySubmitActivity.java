/*
 * Collects a partner application (company name, contact name, phone and a province/city/county
 * choice) and posts it to the server under request code 1656. The region comes from
 * CityPickerDialog2 over the list from SplashActivity.getProvinceCity(). The chosen indexes are
 * kept so that reopening the picker starts at the last choice, and the chosen Province objects
 * supply the ids for the request. The detail link opens the path that arrived as the applydetail
 * extra. A 1656 success reply shows a toast and closes the page.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taldetor.basezkkj.util.LogUtils;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.Province;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.act.SplashActivity;
import com.taldetor.haidiaoyouque.ui.act.WebActivity;
import com.taldetor.haidiaoyouque.ui.widget.CityPickerDialog2;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_partner_apply_submit)
public class PartnerApplySubmitActivity extends AppBaseActivity {
    @ViewInject(R.id.et_company_name)
    private EditText companyNameInput;
    @ViewInject(R.id.et_name)
    private EditText nameInput;
    @ViewInject(R.id.et_mobile)
    private EditText mobileInput;
    @ViewInject(R.id.tv_sheng_name)
    private TextView provinceTextView;
    /**
     * All three are set together in onCityChosen. While any is null no region has been picked, and
     * submission is refused.
     */
    private Province province, city, county;
    /**
     * These index the province list, that province's city list and that city's county list. 0, 0,
     * 0 opens the picker at the first entry before any choice.
     */
    private int provinceIndex = 0, cityIndex = 0, countyIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("合伙人申请");
    }

    @Event(R.id.tv_detail)
    private void ontv_detailClick(View view){
        // The extra is a path appended to ServerUrls.apiBaseUrl; when it is null or empty the tap
        // does nothing.
        String applyDetailUrl  = getIntent().getStringExtra("applydetail");
        if(!TextUtils.isEmpty(applyDetailUrl)){
            Intent intent = new Intent(PartnerApplySubmitActivity.this, WebActivity.class);
            intent.putExtra("link", ServerUrls.apiBaseUrl + applyDetailUrl);
            intent.putExtra("title", "合作细节");
            startActivity(intent);
        }
    }

    @Event(R.id.tv_sheng_name)
    private void ontv_sheng_nameClick(View view) {
        CityPickerDialog2 cityPickerDialog = new CityPickerDialog2(PartnerApplySubmitActivity.this, SplashActivity.getProvinceCity(), new CityPickerDialog2.OnCityChosenListener() {
            @Override
            public void onCityChosen(int chosenProvince, int chosenCity, int chosenCounty) {
                LogUtils.logInfo("chosecity", SplashActivity.getProvinceCity().getList().get(chosenProvince).getCityname() + "--" + SplashActivity.getProvinceCity().getList().get(chosenProvince).getList().get(chosenCity).getCityname());
                // Lookups go through the nested getList() chain, so the three indexes must be
                // valid for the same list that was given to the dialog.
                province = SplashActivity.getProvinceCity().getList().get(chosenProvince);
                city = province.getList().get(chosenCity);
                county = city.getList().get(chosenCounty);
                // Names are joined with no separator into one label, province first, then city,
                // then county.
                provinceTextView.setText(province.getCityname()+city.getCityname()+county.getCityname());
                // Remembered so the next showWithSelection opens at this choice.
                provinceIndex = chosenProvince;
                cityIndex = chosenCity;
                countyIndex = chosenCounty;
            }
        });
        cityPickerDialog.showWithSelection(provinceIndex, cityIndex, countyIndex);
    }

    @Event(R.id.btn_apply)
    private void onbtn_applyClick(View view) {
        String companyName = companyNameInput.getText().toString();
        String name = nameInput.getText().toString();
        String mobile = mobileInput.getText().toString();
        // Checks run in form order and stop at the first failure. Only emptiness is tested, so
        // input made only of spaces passes.
        if (TextUtils.isEmpty(companyName)) {
            showToast("请填写公司名称");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            showToast("请填写联系姓名");
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            showToast("请填写联系电话");
            return;
        }
        if (city == null || province == null || county == null) {
            showToast("请选择省份城市");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("m", 1656);
        params.put("smallcompanyname", companyName);
        params.put("realname", name);
        params.put("tel", mobile);
        // The ids come from the Province objects picked in the dialog, not from the displayed
        // label text.
        params.put("shengid", province.getId());
        params.put("cityid", city.getId());
        params.put("areaid", county.getId());
        doPost(ServerUrls.plugUrl, params, 1656,true);
    }

    @Override
    protected void respSuccess(int m, String result) {
        super.respSuccess(m, result);
        if (m == 1656) {
            showToast(1,"申请成功");
            // The page closes only on success, so the form stays filled when the request fails.
            finish();
        }
    }
}
