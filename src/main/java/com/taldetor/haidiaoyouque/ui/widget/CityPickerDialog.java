package com.taldetor.haidiaoyouque.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.taldetor.haidiaoyouque.bean.Province;
import com.taldetor.haidiaoyouque.bean.ProvinceCity;

import java.util.List;

/**
 * A bottom dialog with two wheels, province and city, over the region tree (CityPickerDialog2 adds
 * the county). 确定 reports the two indexes and closes it; 取消 only closes it.
 */
public class CityPickerDialog extends Dialog {

    private ProvinceCity provinceCity;
    private OnCityChosenListener listener;
    private NumberPicker provincePicker, cityPicker;

    public CityPickerDialog(Context context, ProvinceCity provinceCity, OnCityChosenListener listener) {
        super(context);
        this.provinceCity = provinceCity;
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        LinearLayout buttons = new LinearLayout(context);
        TextView cancelButton = button(context, "取消");
        TextView confirmButton = button(context, "确定");
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        content.addView(buttons);

        LinearLayout wheels = new LinearLayout(context);
        provincePicker = new NumberPicker(context);
        cityPicker = new NumberPicker(context);
        for (NumberPicker picker : new NumberPicker[]{provincePicker, cityPicker}) {
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            picker.setWrapSelectorWheel(false);
            wheels.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        content.addView(wheels);
        setContentView(content);

        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(cityPicker, province().getList(), 0);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                CityPickerDialog.this.listener.onCityChosen(provincePicker.getValue(), cityPicker.getValue());
            }
        });
    }

    private static TextView button(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    private Province province() {
        return provinceCity.getList().get(provincePicker.getValue());
    }

    private static void fill(NumberPicker picker, List<Province> items, int selected) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getCityname();
        }
        // the old names must go before the range shrinks below their count
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(selected);
    }

    /**
     * Opens the dialog at the bottom of the screen with the given indexes selected.
     */
    public void setSelected(int provinceIndex, int cityIndex) {
        fill(provincePicker, provinceCity.getList(), provinceIndex);
        fill(cityPicker, province().getList(), cityIndex);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        show();
    }

    public interface OnCityChosenListener {
        void onCityChosen(int provinceIndex, int cityIndex);
    }
}
