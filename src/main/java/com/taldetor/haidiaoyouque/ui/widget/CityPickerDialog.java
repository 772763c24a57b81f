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
 * the county). 确定 reports the chosen indexes and closes it; 取消 only closes it.
 */
public class CityPickerDialog extends Dialog {

    private ProvinceCity provinceCity;
    private OnCityChosenListener listener;
    /** One wheel a level of the tree, province first. */
    protected final NumberPicker[] wheels;

    public CityPickerDialog(Context context, ProvinceCity provinceCity, OnCityChosenListener listener) {
        // Two wheels, province and city. Only this constructor sets the listener that onChosen
        // uses.
        this(context, provinceCity, 2);
        this.listener = listener;
    }

    /** Builds the dialog with the given number of wheels; turning one refills the wheels after it. */
    protected CityPickerDialog(Context context, ProvinceCity provinceCity, int levels) {
        super(context);
        this.provinceCity = provinceCity;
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

        LinearLayout wheelRow = new LinearLayout(context);
        // One wheel for each level. onChosen reads wheels 0 and 1, so there must be at least two
        // levels.
        wheels = new NumberPicker[levels];
        for (int i = 0; i < levels; i++) {
            final int level = i;
            wheels[i] = new NumberPicker(context);
            // This stops the wheel's text field from taking focus and opening the keyboard.
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // The ends do not wrap, so scrolling past the last name does not jump back to the
            // first.
            wheels[i].setWrapSelectorWheel(false);
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Each wheel after this one is reset to its first item, because its list
                    // depends on this choice. Filling in increasing order matters: fill(j) reads
                    // the new value of wheel j-1.
                    for (int j = level + 1; j < wheels.length; j++) {
                        fill(j, 0);
                    }
                }
            });
            wheelRow.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        content.addView(wheelRow);
        setContentView(content);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the indexes are reported, so the listener can open
                // another screen.
                dismiss();
                onChosen();
            }
        });
    }

    /** Reports the chosen indexes, once 确定 has closed the dialog. */
    protected void onChosen() {
        listener.onCityChosen(wheels[0].getValue(), wheels[1].getValue());
    }

    private static TextView button(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        // 12dp converted to pixels; at density 2.0 that is 24px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    /** Fills the wheel of this level with the children of the items chosen above it. */
    private void fill(int level, int selected) {
        List<Province> items = provinceCity.getList();
        // Walks down the tree through the values of the wheels above, so those wheels must already
        // be filled.
        for (int i = 0; i < level; i++) {
            items = items.get(wheels[i].getValue()).getList();
        }
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getCityname();
        }
        NumberPicker picker = wheels[level];
        // the old names must go before the range shrinks below their count
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // An item with no children would make this -1, so every item at a shown level needs at
        // least one child.
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(selected);
    }

    /**
     * Opens the dialog at the bottom of the screen with the given indexes selected, one a wheel.
     */
    protected void showAt(int... indexes) {
        // Filled top down, because each fill reads the values of the wheels above it. indexes
        // needs one entry per wheel.
        for (int i = 0; i < wheels.length; i++) {
            fill(i, indexes[i]);
        }
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full-width and stuck to the bottom edge of the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        show();
    }

    public void setSelected(int provinceIndex, int cityIndex) {
        showAt(provinceIndex, cityIndex);
    }

    public interface OnCityChosenListener {
        void onCityChosen(int provinceIndex, int cityIndex);
    }
}
