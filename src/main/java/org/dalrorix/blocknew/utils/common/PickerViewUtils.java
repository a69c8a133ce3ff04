/*
 * Builds Android-PickerView dialogs: a one-column list, a date-time wheel bounded to a range, and
 * a three-level region picker. The region picker parses province.json on every call into four
 * parallel nested lists (provinces, their cities, each city's districts, and those districts'
 * codes), all indexed the same way. It hands the three name lists to the picker, and on selection
 * uses the three wheel indices to read the same slot from every list. These methods only build the
 * views; callers show them.
 */
package org.dalrorix.blocknew.utils.common;

import android.app.Activity;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;

/**
 * The app's pickers: a list of choices, a date, and the region of an address (province, city,
 * district, from assets/province.json).
 */
public class PickerViewUtils {

    /**
     * The chosen region as text ("广东省 深圳市 南山区") and the district's code.
     */
    public interface OnAddressSelectListener {
        void onAddressSelect(String region, String code);
    }

    /**
     * The listener receives the index of the chosen entry in options.
     */
    public static OptionsPickerView<String> createOptionsPickerView(Activity activity, String title, List<String> options, OnOptionsSelectListener listener) {
        OptionsPickerView<String> pickerView = new OptionsPickerBuilder(activity, listener)
                .setTitleText(title)
                .build();
        pickerView.setPicker(options);
        return pickerView;
    }

    /**
     * type: which of year, month, day, hour, minute, second the picker shows.
     */
    public static TimePickerView createTimePickerView(Activity activity, boolean[] type, Calendar date, Calendar start, Calendar end, OnTimeSelectListener listener) {
        // setRangDate bounds the wheels to start..end, and date is the position shown when the
        // picker opens.
        return new TimePickerBuilder(activity, listener)
                .setType(type)
                .setDate(date)
                .setRangDate(start, end)
                .build();
    }

    public static OptionsPickerView<String> startProvincePicker(Activity activity, OnAddressSelectListener listener) {
        final List<String> provinces = new ArrayList<>();
        final List<List<String>> cities = new ArrayList<>();
        final List<List<List<String>>> areas = new ArrayList<>();
        final List<List<List<String>>> codes = new ArrayList<>();
        // try-with-resources closes the asset stream even when parsing fails.
        try (InputStream in = activity.getAssets().open("province.json")) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // file as one string.
            JSONArray provinceArray = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < provinceArray.length(); i++) {
                JSONObject province = provinceArray.getJSONObject(i);
                JSONArray cityArray = province.getJSONArray("city");
                List<String> cityNames = new ArrayList<>();
                List<List<String>> areaNames = new ArrayList<>();
                List<List<String>> areaCodes = new ArrayList<>();
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject city = cityArray.getJSONObject(j);
                    JSONArray areaArray = city.getJSONArray("area");
                    List<String> names = new ArrayList<>();
                    List<String> cityCodes = new ArrayList<>();
                    // names and cityCodes grow together, so a district's name and its code share
                    // index k.
                    for (int k = 0; k < areaArray.length(); k++) {
                        names.add(areaArray.getJSONObject(k).getString("name"));
                        cityCodes.add(areaArray.getJSONObject(k).getString("code"));
                    }
                    cityNames.add(city.getString("name"));
                    areaNames.add(names);
                    areaCodes.add(cityCodes);
                }
                // A province is added to all four lists only after all its cities have parsed. A
                // parse error mid-file therefore leaves the lists equal in length, holding only
                // the provinces read so far.
                provinces.add(province.getString("name"));
                cities.add(cityNames);
                areas.add(areaNames);
                codes.add(areaCodes);
            }
        } catch (IOException | JSONException e) {
            // The picker is still built after a failure, with whatever provinces were read,
            // possibly none.
            Logger.e("PickerViewUtils", "province.json: " + e.getMessage());
        }
        OptionsPickerView<String> pickerView = new OptionsPickerBuilder(activity, (options1, options2, options3, v) -> {
            // With no provinces loaded, wheel index 0 fails this check and the listener is not
            // called. Otherwise indices (2, 0, 1) read provinces[2], cities[2][0] and
            // areas[2][0][1] for the text, and codes[2][0][1] for the code.
            if (options1 < provinces.size()) {
                listener.onAddressSelect(provinces.get(options1) + " " + cities.get(options1).get(options2) + " " + areas.get(options1).get(options2).get(options3),
                        codes.get(options1).get(options2).get(options3));
            }
        }).setTitleText("所在地区").build();
        pickerView.setPicker(provinces, cities, areas);
        return pickerView;
    }
}
