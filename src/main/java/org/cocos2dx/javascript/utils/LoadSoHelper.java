/*
 * Loads native libraries in the order listed under "filesOrder" in a bundled JSON asset. Each
 * library is loaded from the app's writable lib directory if its file exists there, and otherwise
 * by bare name from the system library path. The result maps each library name to the file path
 * loaded, or "" for system loads. AppActivity must already provide its activity and context.
 */
package org.cocos2dx.javascript.utils;

import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.utis.Utils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadSoHelper {

    /**
     * 加载更新版so dex lib依赖关系
     */
    public static Vector<String> loadSoNameList() {

        // The Vector keeps the JSON order. A JSONException is caught, so names added before a
        // parse failure stay in the list.
        Vector<String> soNames = new Vector<>();

        //加载更新的so
        String soListPath = "res/raw-assets/resources/config/soList.json";
        String content = Utils.getContentByAsset(soListPath, AppActivity.getActivity());
        // An empty asset skips parsing and yields an empty list.
        if (!content.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                if (jsonObject != null && jsonObject.has("filesOrder")) {
                    JSONArray soList = jsonObject.getJSONArray("filesOrder");
                    for (int i = 0; i < soList.length(); i++) {
                        soNames.add(soList.getString(i));
                    }
                } else {
                    Log.e("cocos LoadSoHelper", "Can not find 'filesOrder' in soList file!!!");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return soNames;
    }

    /**
     * Libraries are loaded one at a time in list order, and a duplicate name overwrites the
     * earlier map entry. Load errors are not caught and escape this method.
     */
    public static HashMap<String, String> loadSoFiles() {
        HashMap<String, String> soPath = new HashMap<>();
        for (String soName : loadSoNameList()) {
            String so = loadSingleSoFile(soName);
            // The rename happens after loading, so the file is looked up as libmctocurl.so but
            // stored under the libcurl.so key.
            if (soName.equals("libmctocurl.so")) {
                soName = "libcurl.so";//cocos 检查so名字库： libcurl so
            }
            soPath.put(soName, so);
        }
        return soPath;
    }

    public static String loadSingleSoFile(String soName) {
        // The directory and name are joined without a separator, so the writable lib path must
        // already end with one.
        String so = Utils.getWritableLibPath(AppActivity.getContext()) + soName;
        boolean exists = new File(so).exists();
        if (exists) {
            Log.d("cocos LoadSoHelper", "Load_so_lib: soName >> " + soName + " " + so);
            System.load(so);
        } else {
            so = "";
            // Expects names shaped lib<name>.so; "libfoo.so" gives indexOf("lib") 0 plus 3 up to
            // index 6, which is "foo". A name without ".so" gives an end index of -1, and
            // substring throws.
            String libName = soName.substring(soName.indexOf("lib") + 3, soName.indexOf(".so"));
            Log.d("cocos LoadSoHelper", "Load_so_lib: " + libName);
            System.loadLibrary(libName);
        }
        return so;
    }

}
