/*
 * Keeps one shared Volley queue. Each request method builds a JSON GET for its URL, tags it with
 * the caller's tag and turns caching off, so cancel(tag) drops every pending request made under
 * that tag.
 */
package com.fn.utils.core.network;

import android.content.Context;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

/**
 * Volley requests to the config server. init() must run before any request.
 */
public class RequestManager {
    public static final String CONFIG_URL = "http://media.example/configs";
    public static final String NOTIFICATION_URL = "http://media.example/notifications?name=";

    private static RequestManager instance;
    private RequestQueue queue;

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * Starts a new request queue for the given context, stopping the previous one.
     */
    public RequestManager init(Context context) {
        if (queue != null) {
            // Stopping the old queue first means that calling init again leaves only one set of
            // dispatcher threads running.
            queue.stop();
        }
        queue = Volley.newRequestQueue(context.getApplicationContext());
        return this;
    }

    public void requestConfigs(String tag, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        add(tag, CONFIG_URL, listener, errorListener);
    }

    public void requestNotifications(String tag, String name, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The name is percent-encoded, e.g. "my app" becomes "my%20app".
        add(tag, NOTIFICATION_URL + Uri.encode(name), listener, errorListener);
    }

    public void cancel(String tag) {
        if (queue != null) {
            // Does nothing before init.
            queue.cancelAll(tag);
        }
    }

    private void add(String tag, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // A null body with this constructor makes a GET.
        JsonObjectRequest request = new JsonObjectRequest(url, null, listener, errorListener);
        request.setTag(tag);
        // Each call reaches the server instead of getting a cached reply.
        request.setShouldCache(false);
        queue.add(request);
    }
}
