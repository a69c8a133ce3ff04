/*
 * Shows short or long toasts through the application context in mContext, so callers need no
 * context of their own.
 */
package org.dalrorix.blocknew.utils.common;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dalrorix.blocknew.BlockNewApplication;

public class ToastUtil {
    private static Context mContext = BlockNewApplication.getInstance();

    public static void show(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
    }


    public static void func(List<List<Integer>> listsName, List<Integer> listsSize) {
        // Creates one empty list per key "i,j", for each index i of listsSize and each j below its
        // value: sizes [2, 1] give keys 0,0, 0,1 and 1,0.
        Map<String, List<Integer>> combinationMap = new HashMap();
        for(int i = 0 ; i<listsSize.size();i++){
            int size = listsSize.get(i);
            for(int j = 0;j<size;j++){
                String key = "" + i+","+j;
                combinationMap.put(key,new ArrayList());
            }
        }
        Set<String> keys = combinationMap.keySet();
        for (String key : keys) {

        }
    }


}
