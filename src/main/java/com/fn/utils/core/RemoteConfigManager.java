/*
 * Process-wide singleton that turns server JSON into config and notification item lists. Each
 * fetch passes a tag and Volley listeners to RequestManager. On success it walks the "data" array,
 * splits each "message" string on "@" and ":", and decrypts selected parts with SimpleCrypto. The
 * resulting list goes to the callback. init must run before any fetch, because it creates the
 * request manager reference. A null response or a network error is delivered as a null list.
 */
package com.fn.utils.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fn.utils.core.callback.ConfigCallback;
import com.fn.utils.core.callback.NotificationCallback;
import com.fn.utils.core.model.ConfigItem;
import com.fn.utils.core.model.NotificationItem;
import com.fn.utils.core.network.RequestManager;
import com.fn.utils.core.utils.SimpleCrypto;
import com.fn.utils.core.utils.TimeUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigManager {
    /**
     * Created lazily in getInstance under the class lock.
     */
    private static RemoteConfigManager instance;
    public static final String TAG = "FNCore";
    private RequestManager requestManager;
    private Context context;
    /**
     * Returns this for chaining. Calling it again replaces the stored context and the request
     * manager reference.
     */
    public final RemoteConfigManager init(Context context){
        this.context = context;
        requestManager = RequestManager.getInstance().init(context);
        return this;
    }
    public static RemoteConfigManager getInstance(){
        // Locking on the class object means concurrent first calls still create only one instance.
        synchronized (RemoteConfigManager.class) {
            if (instance == null) {
                instance = new RemoteConfigManager();
            }
        }
        return instance;
    }

    /**
     * Cancels pending requests carrying the tag. Before init there is no request manager and
     * nothing happens.
     */
    private void cancelByTag(String tag){
        if(requestManager != null){
            requestManager.cancel(tag);
        }
    }

    public final void fetchConfigs(String tag ,final ConfigCallback callback){
        requestManager.requestConfigs(tag, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // With a null callback the response is dropped.
                if(callback != null){
                    Log.e("Response Success", jsonObject == null ? "Response NULL": "Got Response.");
                    if(jsonObject != null){
                        ArrayList<ConfigItem> config = new ArrayList<>();
                        try {
                            // A missing "data" array or a malformed entry stops parsing, and the
                            // items parsed before it are still delivered below.
                            JSONArray arr = jsonObject.getJSONArray("data");
                            SimpleCrypto crypto = new SimpleCrypto("YOUR_CRYPTO_KEY", "YOUR_CRYPTO_IV");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject o = arr.getJSONObject(i);
                                ConfigItem item = new ConfigItem();
                                String ms = o.getString("message");
                                // Format: [cf]<encrypted meta>@<param>:<param>[@<image param>:<image param>]
                                if(ms.startsWith("[cf]")){
                                    String andMe = ms.substring("[cf]".length());
                                    String [] split = andMe.split("@");
                                    // Without an "@" there are no params, so the entry is skipped.
                                    if (split.length < 2) {
                                        continue;
                                    }
                                    String meta = split[0];
                                    String params = split[1];
                                    String imgParams = null;
                                    // The image part is optional, and any parts after the third
                                    // are ignored.
                                    if(split.length >= 3){
                                        imgParams = split[2];
                                    }
                                    String [] imParams = params.split(":");
                                    // The param part needs a key and a value; further ":" pieces
                                    // are ignored.
                                    if (imParams.length < 2) {
                                        continue;
                                    }
                                    item.paramKey = imParams[0];
                                    item.paramValue = imParams[1];
                                    try {
                                        // The decrypted meta needs at least four ":" parts:
                                        // package, meta name, notification key and extra. With
                                        // fewer, those fields stay unset, yet the item is still
                                        // added.
                                        byte[] encrypt = crypto.decrypt(meta);
                                        // Decodes with the platform default charset.
                                        String andMeStr = new String(encrypt);
                                        String [] metas = andMeStr.split(":");
                                        if (metas.length > 3) {
                                            item.packageName = metas[0];
                                            item.metaName = metas[1];
                                            item.notificationKey = metas[2];
                                            item.metaExtra = metas[3];
                                        }
                                        // Image params are read only if decryption succeeded,
                                        // because a decrypt exception jumps past this block.
                                        if(!TextUtils.isEmpty(imgParams)){
                                            String [] andImgParams = imgParams.split(":");
                                            if (andImgParams.length > 1) {
                                                item.imageKey = andImgParams[0];
                                                item.imageValue = andImgParams[1];
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    config.add(item);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                        // May be an empty list. InforService then saves and broadcasts nothing,
                        // finds no match and stops.
                        callback.onConfigsLoaded(config);
                    }else {
                        callback.onConfigsLoaded(null);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callback.onConfigsLoaded(null);
            }
        });
    }

    /**
     * Requests the notification list named by name and parses each message after stripping the
     * filter prefix. Unlike configs, the callback gets null for an empty result.
     */
    public final void fetchNotifications(String tag, String name, final String filter,final NotificationCallback callback){
        requestManager.requestNotifications(tag, name, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if(callback != null){
                    Log.i("Response Success", jsonObject == null ? "Response NULL": "Response Noti success");
                    if(jsonObject != null){
                        ArrayList<NotificationItem> notification = new ArrayList<>();
                        try {
                            JSONArray arr = jsonObject.getJSONArray("data");
                            Log.i("UtilC", arr.toString());
                            SimpleCrypto crypto = new SimpleCrypto("YOUR_CRYPTO_KEY", "YOUR_CRYPTO_IV");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject o = arr.getJSONObject(i);
                                NotificationItem item = new NotificationItem();
                                final String message = o.getString("message");
                                Log.i("Util", message);
                                // Drop the filter prefix and the two characters that follow it.
                                int start = TextUtils.isEmpty(filter) ? 0 : filter.length() + 2;
                                // A shorter message is skipped. One exactly as long becomes empty
                                // and is skipped by the next check.
                                if(message.length() < start){continue;}
                                String str = message.substring(start);
                                String [] split = str.split("@");
                                // Six "@" parts are required: id, titles, texts (held in
                                // colorParams), encrypted url, encrypted image url and expiry.
                                // Extra parts are ignored.
                                if(TextUtils.isEmpty(str) || split.length < 6){continue;}
                                String id = split[0];
                                String metaString = split[1];
                                String colorParams = split[2];
                                String encryptedImages = split[3];
                                String encryptedImagePerCountry = split[4];
                                String timeRemoveString = split[5];
                                // A message with a non-numeric expiry is skipped.
                                long timeRemove;
                                try {
                                    timeRemove = Long.parseLong(timeRemoveString);
                                } catch (NumberFormatException e) {
                                    continue;
                                }
                                // Items that TimeUtils reports as expired are logged and skipped.
                                if(TimeUtils.isExpired(timeRemove)){
                                    Log.i("Notification", "Got one expired :"+TimeUtils.formatDate(TimeUtils.toDate(timeRemove)));
                                    continue;
                                }
                                item.id = id;
                                // Titles come as "Vi:En". With fewer than two parts both stay
                                // unset.
                                String [] pms = metaString.split(":");
                                if(pms.length > 1){
                                    item.titleVi = pms[0];
                                    item.titleEn = pms[1];
                                }
                                try {
                                    // Decrypted URLs have all spaces removed. A failure decrypting
                                    // the url also skips the image URL, since both share one try
                                    // block.
                                    if(!TextUtils.isEmpty(encryptedImages)){
                                        item.url = new String(crypto.decrypt(encryptedImages));
                                        item.url = item.url.replace(" ", "");
                                    }
                                    if(!TextUtils.isEmpty(encryptedImagePerCountry)){
                                        item.imageUrl = new String(crypto.decrypt(encryptedImagePerCountry));
                                        item.imageUrl = item.imageUrl.replace(" ","");
                                    }
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                                // Texts come as "Vi:En", like the titles.
                                String [] colors = colorParams.split(":");
                                if(colors.length > 1){
                                    item.textVi = colors[0];
                                    item.textEn = colors[1];
                                }
                                item.expireTime = timeRemoveString;
                                notification.add(item);
                            }
                            // An empty result is reported as null. The return then prevents the
                            // second null callback below.
                            callback.onNotificationsLoaded(notification.size() ==0? null: notification);
                            // A JSONException skips this return, so the items parsed so far are
                            // discarded and the callback gets null.
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached on a null response or a JSON failure.
                    callback.onNotificationsLoaded(null);
                }
            }
        }, new Response.ErrorListener() {
            // Any network error is reported as a null notification list.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(callback != null){
                    callback.onNotificationsLoaded(null);
                }
            }
        });
    }


    /**
     * Cancels pending requests with this tag. It does nothing before init.
     */
    private void cancelRequest(String tag){
        if(requestManager != null){
            requestManager.cancel(tag);
        }
    }

}
