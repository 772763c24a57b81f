/*
 * Edits a shipping address and returns it to the caller. An optional "address" extra fills the
 * form: its province and city ids are looked up in SplashActivity.getProvinceCity(), and the
 * "province name + city name" prefix is cut from the stored text, so the edit field shows only the
 * street part. The picker dialog and the form-filling step share the selected Province objects and
 * their list indices. Confirm checks the fields, joins the prefix back onto the street text,
 * writes everything into the same Address object and finishes with RESULT_OK.
 */
package com.taldetor.haidiaoyouque.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taldetor.basezkkj.common.AppManager;
import com.taldetor.basezkkj.util.LogUtils;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.Address;
import com.taldetor.haidiaoyouque.bean.Province;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.ui.widget.CityPickerDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_address)
public class AddressActivity extends AppBaseActivity {

	@ViewInject(R.id.address)
	private EditText addressEdit;
	@ViewInject(R.id.mobile)
	private EditText mobileEdit;
	@ViewInject(R.id.name)
	private EditText nameEdit;
	@ViewInject(R.id.btn_sheng)
	private TextView provinceText;
	@ViewInject(R.id.btn_city)
	private TextView cityText;

	/**
	 * The Address being edited. It comes from the intent, or is a fresh instance when there is
	 * none. It is changed in place and sent back as the result.
	 */
	private Address address;

	/**
	 * Both stay null until an id match or a picker choice sets them, and confirm refuses to
	 * proceed while either is null. A city is a Province taken from its parent's getList().
	 */
	private Province selectedProvince;
	private Province selectedCity;

	/**
	 * Positions in the top-level province list and in that province's sub-list. They start at 0
	 * and are handed to the picker as its starting selection.
	 */
	private int provinceIndex = 0;
	private int cityIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActTitle("填写收货地址");
		addressEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// setText fires afterTextChanged again, but the new text has no "_" left, so the
				// second pass does nothing and there is no loop.
				if(s.toString().contains("_")) {
					addressEdit.setText(s.toString().replace("_", ""));
					// The cursor goes to the end of the new text, for example "ab_" becomes "ab" with
					// the cursor at 2.
					addressEdit.setSelection(addressEdit.getText().length());
				}
			}
		});
		// getSerializableExtra gives null when the caller sent no address, which leaves the form
		// empty.
		address = (Address) getIntent().getSerializableExtra("address");
		fillAddressForm();
	}

	private void fillAddressForm() {
		if (address == null) {
			address = new Address();
		} else {
			// Without province data nothing matches, so both selections stay null and the user
			// must pick before confirming.
			if (SplashActivity.getProvinceCity() != null) {
				for (int i = 0; i < SplashActivity.getProvinceCity().getList().size(); i++) {
					Province p = SplashActivity.getProvinceCity().getList().get(i);
					// provinceIndex is set on an id match even if no city matches, but the
					// selections and labels are set only when both the province and the city
					// match.
					if (p.getId().equals(address.getShengid())) {
						provinceIndex = i;
						if (p.getList() != null && p.getList().size() > 0) {
							for (int j = 0; j < p.getList().size(); j++) {
								Province city = p.getList().get(j);
								if (city.getId().equals(address.getCityid())) {
									cityIndex = j;
									selectedProvince = p;
									selectedCity = city;
									provinceText.setText(p.getCityname());
									cityText.setText(city.getCityname());
									break;
								}
							}
						}

						// The search stops at the first province whose id matches, whether or not
						// a city was found.
						break;
					}
				}
			}
			// This reverses the join done on confirm. Example: province "Guangdong", city
			// "Guangzhou", stored "GuangdongGuangzhouTianhe Rd 5" becomes "Tianhe Rd 5". Text
			// without that prefix is kept unchanged.
			if (selectedProvince != null && selectedCity != null) {
				String prefix = selectedProvince.getCityname() + selectedCity.getCityname();
				String addressText = address.getAddress();
				if (addressText.startsWith(prefix)) {
					addressText = addressText.substring(prefix.length(), addressText.length());
					address.setAddress(addressText);
				}
			}
			addressEdit.setText(address.getAddress());
			nameEdit.setText(address.getPerson_name());
			mobileEdit.setText(address.getTel());
		}
	}

	@Event(R.id.btn_sheng)
	private void onBtnShengClick(View v) {
		showCityPicker();
	}

	@Event(R.id.btn_city)
	private void onBtnCityClick(View v) {
		showCityPicker();
	}

	private void showCityPicker() {
		// The listener gets two indices and resolves them against the same SplashActivity list,
		// then saves both the objects and the indices for the next time the dialog opens.
		CityPickerDialog choseCityDialog = new CityPickerDialog(this, SplashActivity.getProvinceCity(), new CityPickerDialog.OnCityChosenListener() {
			@Override
			public void onCityChosen(int provinceIndex, int cityIndex) {
				LogUtils.logInfo("chosecity", SplashActivity.getProvinceCity().getList().get(provinceIndex).getCityname() + "--" + SplashActivity.getProvinceCity().getList().get(provinceIndex).getList().get(cityIndex).getCityname());
				selectedProvince = SplashActivity.getProvinceCity().getList().get(provinceIndex);
				selectedCity = selectedProvince.getList().get(cityIndex);

				provinceText.setText(selectedProvince.getCityname());
				cityText.setText(selectedCity.getCityname());

				AddressActivity.this.provinceIndex = provinceIndex;
				AddressActivity.this.cityIndex = cityIndex;
			}
		});
		// Passes the current indices, which are 0 and 0 until a match or a pick changes them.
		choseCityDialog.setSelected(provinceIndex, cityIndex);
	}

	@Event(R.id.btn_confirm)
	private void onbtn_confirmClick(View v) {
		String addressStr = addressEdit.getText().toString();
		String mobile = mobileEdit.getText().toString();
		String name = nameEdit.getText().toString();
		// The checks run in order, and only the first failure is shown as a toast.
		if (selectedProvince == null || selectedCity == null) {
			showToast("请选择省市");
		} else if (TextUtils.isEmpty(name)) {
			showToast("请输入姓名");
		} else if (TextUtils.isEmpty(mobile)) {
			showToast("请输入联系电话");
		} else if(TextUtils.isEmpty(addressStr)) {
			showToast("请输入详细收货地址");
		} else {
			AppManager.hideSoftKeyboard(v);
			address.setCityid(selectedCity.getId());
			address.setShengid(selectedProvince.getId());
			// The stored address is province name + city name + street text, the form that
			// fillAddressForm strips again on the next edit.
			address.setAddress(selectedProvince.getCityname() + selectedCity.getCityname() + addressStr);
			address.setPerson_name(name);
			address.setTel(mobile);
			Intent intent = new Intent();
			intent.putExtra("address", address);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
}
