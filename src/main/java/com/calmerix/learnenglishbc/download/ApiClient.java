/*
 * Offers a lazily created singleton that keeps an application context, and a static blocking GET
 * of TIMETABLE_URL that returns the body as one UTF-8 string, or null on a non-200 status or an
 * I/O error. fetchTimeTables reads no instance state, so it gives the same result whether or not
 * getInstance() and init() ran.
 */
package com.calmerix.learnenglishbc.download;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the media server for the timetable of the lesson audio:
 * {"results":[{"table":<audio name>,"time":<its time>}, ...]}.
 */
public final class ApiClient {
    public static final String TIMETABLE_URL = "http://media.example/timetables";

    private static ApiClient instance;
    private Context context;

    /**
     * Synchronized so threads racing on the first call still share one instance.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public ApiClient init(Context context) {
        // Keeps the application context, so passing an Activity here does not keep that Activity
        // alive.
        this.context = context.getApplicationContext();
        return this;
    }

    /**
     * The response body, or null when the request fails. Blocks: call it off the main thread.
     */
    public static String fetchTimeTables() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(TIMETABLE_URL).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any other status, e.g. 404 or 500, gives null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
