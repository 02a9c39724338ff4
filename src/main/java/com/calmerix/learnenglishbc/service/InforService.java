/*
 * Fetches remote config items, saves them to a private file and broadcasts "_new_inf_apps_action"
 * locally. For the first config whose package name equals this app's, it fetches notifications and
 * shows at most one not yet shown, recording its id in the "config_le" preferences. A fetch starts
 * in onCreate and again on each "CH_NOTI" start command, and the fetching flag prevents
 * overlapping fetches. Both entry points compare the signing hash and throw on a mismatch. The
 * service stops itself on a null config list, when no config matches, or after handling a non-null
 * notification list.
 */
package com.calmerix.learnenglishbc.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.calmerix.learnenglishbc.MyApplication;
import com.calmerix.learnenglishbc.episodes.AppUtils;
import com.calmerix.learnenglishbc.strings.DatabaseHelper;
import com.calmerix.notification.NotificationBuilder;
import com.fn.utils.core.RemoteConfigManager;
import com.fn.utils.core.callback.ConfigCallback;
import com.fn.utils.core.callback.NotificationCallback;
import com.fn.utils.core.model.ConfigItem;
import com.fn.utils.core.model.NotificationItem;
import com.fn.utils.core.utils.TimeUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class InforService extends Service {
    /**
     * Request tags handed to the request manager, one per fetch type.
     */
    private static String notificationRequestTag = "nt_request_tag";
    private static String configRequestTag = "cf_request_tag";
    private RemoteConfigManager coreManager;
    private NotificationBuilder notifier;
    private SharedPreferences prefs;
    /**
     * Set in onCreate once the signature check has passed.
     */
    public static InforService instance;
    public static DatabaseHelper infoHolder;
    public static long lastFetchTime;
    /**
     * Guards against overlapping fetches; it is cleared in the notification callback, on a null
     * config response, or when no config matches this package.
     */
    private boolean fetching = false;
    private static final int codeMarker = 1231;

    public InforService() {
    }

    @Override
    public void onCreate() {
        // Refuse to run when the signing certificate hash doesn't match.
        String hash = AppUtils.getSignatureHash(this);
        // The check runs before super.onCreate. On mismatch it sends an analytics event carrying
        // the package name and current time, then throws, so no fetch ever starts.
        if (!hash.equals("KEVE+ByVKCfFuYBd6YGj+IJH4D8=")) {
            Tracker t = ((MyApplication) getApplication()).getTracker();
            t.send(new HitBuilders.EventBuilder("Illegal operation detected", "Illegal operation detected:" + getPackageName())
                    .setLabel(TimeUtils.getCurrentTime())
                    .build());
            throw new RuntimeException("Illegal operation detected");
        }
        super.onCreate();
        instance = this;
        // The manager is a process-wide singleton, and init rebinds it to this service's context
        // each time the service is created.
        coreManager = RemoteConfigManager.getInstance().init(this);
        // Mode 0 is MODE_PRIVATE. This file holds the "noti" id list and the "isVietnamese" flag.
        prefs = getSharedPreferences("config_le", 0);

        // A "CH_NOTI" start arriving while this fetch is running is ignored because fetching is
        // already true.
        fetchConfigs();
    }

    private void fetchConfigs() {
        if(!fetching) {
            fetching = true;
            coreManager.fetchConfigs(configRequestTag, new ConfigCallback() {
                @Override
                public void onConfigsLoaded(ArrayList<ConfigItem> response) {
                    // A non-empty list is saved and announced before matching, so listeners get
                    // the update even when no item matches this package.
                    if (response != null) {
                        if(response.size() > 0){
                            saveConfigurations(response);
                                LocalBroadcastManager.getInstance(InforService.this).sendBroadcast(new Intent("_new_inf_apps_action"));
                        }
                        // Only the first config matching this package triggers a notification
                        // fetch, then the loop breaks. If none matches, fetching is cleared and
                        // the service is stopped.
                        boolean matched = false;
                        for (int i = 0; i < response.size(); i++) {
                            if (response.get(i).packageName.equals(InforService.this.getPackageName())) {
                                matched = true;
                                // The notification key from the decrypted config metadata names
                                // the list to fetch, and an empty filter makes parsing start at
                                // index 0 of each message.
                                coreManager.fetchNotifications(notificationRequestTag, response.get(i).notificationKey, "", new NotificationCallback() {
                                    @Override
                                    public void onNotificationsLoaded(ArrayList<NotificationItem> response) {
                                        // Cleared first, so a later start command can begin a new
                                        // fetch.
                                        InforService.this.fetching = false;
                                        if (response != null) {
                                            Log.e("gotNotifications", "totalnoti:" + response.size());
                                            for (int j = 0; j < response.size(); j++) {
                                                Log.e("gotNotifications", "expires in:" + formatDate(millisToDate(Long.parseLong(response.get(j).expireTime))));
                                                Log.e("gotNotifications", response.get(j).toString());
                                                // "noti" holds the ids already shown, each preceded
                                                // by a comma; for example, ",a1,b2" after two
                                                // notifications.
                                                String noti = prefs.getString("noti", "");
                                                // Skip notifications that were already shown.
                                                if (noti.contains(response.get(j).id)) {
                                                    continue;
                                                }
                                                notifier = new NotificationBuilder(InforService.this);
                                                notifier.setBigImageUrl(response.get(j).imageUrl).setUrl(response.get(j).url);

                                                // With isVietnamese true the Vi title and text are
                                                // used, otherwise the En ones.
                                                String lang = prefs.getBoolean("isVietnamese", false) == true ? "vi" : "en";
                                                notifier.enableAutoCancel().setTitle(!TextUtils.isEmpty(lang) && lang.equalsIgnoreCase("vi") ? response.get(j).titleVi : response.get(j).titleEn);
                                                notifier.setText(!TextUtils.isEmpty(lang) && lang.equalsIgnoreCase("vi") ? response.get(j).textVi : response.get(j).textEn);
                                                // Only whether an image URL is present decides which
                                                // task mode runs.
                                                if (TextUtils.isEmpty(response.get(j).imageUrl)) {
                                                    notifier.new NotificationTask(0).execute();
                                                } else {
                                                    Log.e("gotNotifications", "photo:" + response.get(j).imageUrl);
                                                    notifier.new NotificationTask(4).execute();
                                                }
                                                // commit writes synchronously, so the id is stored
                                                // before the loop breaks and the service stops.
                                                prefs.edit().putString("noti", noti + "," + response.get(j).id).commit();

                                                // At most one new notification is shown per fetch,
                                                // and any others wait for later fetches.
                                                break;
                                            }
                                            Log.e("Info", "close as done");
                                            // Reached for any non-null list, even if every item
                                            // was already shown.
                                            InforService.this.stopSelf();
                                        } else {
                                            Log.e("gotNotifications", "gotNotification NULL!!!");
                                        }
                                    }
                                });
                                // Only the first matching config is used.
                                break;
                            }
                        }
                        if (!matched) {
                            fetching = false;
                            stopSelf();
                        }
                    } else {
                        Log.e("BSXService", "LEBigCitySmallWorld got configurations NULL");
                        fetching = false;
                        stopSelf();
                    }
                }
            });
        }
    }

    /**
     * Serializes the whole list with ObjectOutputStream into the private file "_cf_config",
     * replacing earlier contents. Every ConfigItem field must be serializable; otherwise the
     * resulting IOException is only printed. A failure to open the file is swallowed with no log.
     * Closing the object stream also closes the underlying file stream.
     */
    private void saveConfigurations(ArrayList<ConfigItem> response) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = openFileOutput("_cf_config", Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(response);
            Log.e("saveConfigurations", "saveConfigurations done.");
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; the service is used only through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The action match ignores case. Other actions and null intents start no fetch here.
        if (intent != null && intent.getAction() != null && intent.getAction().equalsIgnoreCase("CH_NOTI")) {
            if(!fetching) {
                Log.e("Network Listener Temp", "Network Connected so do connect..");
                fetchConfigs();
            }
        }
        // Checked on every start command as well, after any fetch it triggered has already begun.
        String hash = AppUtils.getSignatureHash(this);
        if (!hash.equals("KEVE+ByVKCfFuYBd6YGj+IJH4D8=")) {
            Tracker t = ((MyApplication) getApplication()).getTracker();
            t.send(new HitBuilders.EventBuilder("Illegal operation detected", "Illegal operation detected:" + getPackageName())
                    .setLabel(TimeUtils.getCurrentTime())
                    .build());

            throw new RuntimeException("Illegal operation detected");
        }
        // With START_STICKY the system may recreate the service and call this with a null intent.
        // In that case onCreate's fetch is the only one started.
        return START_STICKY;
    }


    private static InforService getInstance() {
        if (instance == null) {
            instance = new InforService();
        }
        return instance;
    }

    /**
     * Converts seconds to milliseconds; for example, 1500 becomes 1,500,000 ms.
     */
    private static Date secondsToDate(long serverUploadTime) {
        return new Date(serverUploadTime * 1000L);
    }

    /**
     * Used when logging expiry, where expireTime is read as milliseconds.
     */
    public static Date millisToDate(long time) {
        return new Date(time);
    }


    public static String formatDate(Date date) {
        // Formats time first, then day-month-year, with a 24-hour clock. A new formatter is built
        // on each call and uses the default locale and time zone.
        return new SimpleDateFormat("HH:mm:ss dd-MM-yyyy").format(date);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
