/*
 * Replacement of PickerView's options picker: one to three linked columns (the second's entries depend on
 * the first's choice, the third's on both), confirming with the chosen indexes.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final NumberPicker wheel1, wheel2, wheel3;
    private List<T> options1 = Collections.emptyList();
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(Context context, String title, OnOptionsSelectListener listener) {
        super(context, title);
        this.listener = listener;
        wheel1 = addColumn();
        wheel2 = addColumn();
        wheel3 = addColumn();
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> linkColumns());
        wheel2.setOnValueChangedListener((picker, oldVal, newVal) -> linkColumns());
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        setPicker(options1, options2, null);
    }

    /** The entries of each column: options2.get(i) belongs to options1's i, options3.get(i).get(j) to both. */
    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        setColumn(wheel1, labels(options1));
        linkColumns();
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheel1.setValue(option1);
        linkColumns();
        wheel2.setValue(option2);
        linkColumns();
        wheel3.setValue(option3);
    }

    private void linkColumns() {
        int i = wheel1.getValue();
        List<T> second = options2 == null || i >= options2.size() ? null : options2.get(i);
        wheel2.setVisibility(options2 == null ? NumberPicker.GONE : NumberPicker.VISIBLE);
        setColumn(wheel2, labels(second));
        int j = wheel2.getValue();
        List<T> third = options3 == null || i >= options3.size() || j >= options3.get(i).size() ? null
                : options3.get(i).get(j);
        wheel3.setVisibility(options3 == null ? NumberPicker.GONE : NumberPicker.VISIBLE);
        setColumn(wheel3, labels(third));
    }

    private static String[] labels(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] labels = new String[items.size()];
        for (int k = 0; k < labels.length; k++) {
            // Each label is the item's toString, even for items that implement the library's
            // IPickerViewData, whose getPickerViewText the library's wheels show instead.
            labels[k] = String.valueOf(items.get(k));
        }
        return labels;
    }

    @Override
    public void returnData() {
        if (listener != null) {
            listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue(), confirm);
        }
    }
}
