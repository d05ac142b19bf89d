package com.garterix.video902.ypylibs.utils;

import java.io.Reader;

import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtils {

    /**
     * GETs the url and returns a reader over the body; the caller closes it. Null when the request
     * fails or the answer is not a success.
     */
    public static Reader downloadReader(String url) {
        try {
            Request request = new Request.Builder().url(url).build();
            Response response = YPYOKHttpClient.build().newCall(request).execute();
            if (response.isSuccessful() && response.body() != null) {
                return response.body().charStream();
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
