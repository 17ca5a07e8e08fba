/*
 * sendRequest posts through ApiSender. parse takes the rows from readRows, copies each imageurl
 * into a new SliderImage, and replaces FieldRegistry.sliderList with the new list.
 */
package app.api.request;

import android.content.Context;

import app.api.network.ApiSender;
import app.billing.SliderImage;
import app.core.data.FieldRegistry;
import app.core.listener.ResponseListener;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the home screen's banners: the answer is a list of {imageurl} (absolute image addresses),
 * kept in FieldRegistry.sliderList and reported as "899", also when the list is empty (the home
 * screen then shows the logo).
 */
public class ApiClient extends ApiSender {

    public static ApiClient instance = null;

    public ApiClient(Context context) {
        super(context);
    }

    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        JSONArray rows = readRows(response);
        // A refused call has already been reported with its own statuscode, and the previous
        // banner list stays in place.
        if (rows == null) {
            return;
        }
        List<SliderImage> sliders = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            SliderImage slider = new SliderImage();
            // A row without imageurl throws, so the whole answer becomes "ERROR" and no list is
            // stored.
            slider.imageUrl = rows.getJSONObject(i).getString("imageurl");
            sliders.add(slider);
        }
        FieldRegistry.sliderList = sliders;
        // "899" goes out whatever the row count, unlike senders that use reportRows.
        callback.onResult("899", "Load");
    }
}
