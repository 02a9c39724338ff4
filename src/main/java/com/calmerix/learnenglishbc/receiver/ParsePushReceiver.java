/*
 * Shows a notification for Parse push broadcasts. After the base class handles the push, the JSON
 * in the "com.parse.Data" extra is parsed. Title, message and an optional url come from its "data"
 * object. They go into a notification whose intent opens NotificationActivity and carries the url
 * plus every original push extra. The push intent is held in a field between onPushReceive and
 * showNotification, so showNotification depends on onPushReceive having stored it first.
 */
package com.calmerix.learnenglishbc.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calmerix.learnenglishbc.NotificationActivity;
import com.calmerix.learnenglishbc.episodes.NotificationHelper;
import com.parse.ParseAnalytics;
import com.parse.ParsePushBroadcastReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class ParsePushReceiver extends com.parse.ParsePushBroadcastReceiver {
    private final String logTag = ParsePushReceiver.class.getSimpleName();
    private Intent pushIntent;
    private NotificationHelper notificationHelper;

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        super.onPushReceive(context, intent);
        // This check runs only after the base class has already handled the intent.
        if (intent == null) return;
        ParseAnalytics.trackAppOpenedInBackground(intent);
        try {

            // Malformed payload JSON is caught below and only logged, so no notification appears.
            String pushData = intent.getExtras().getString("com.parse.Data");
            JSONObject jsonObject = new JSONObject(pushData);

            Log.e(ParsePushReceiver.this.logTag, "Push received: " + jsonObject);
            // Kept so showNotification can copy all push extras onto the activity intent.
            pushIntent = intent;
            handlePushData(context, jsonObject);
        } catch (JSONException e) {
            Log.e(ParsePushReceiver.this.logTag, "Push message json exception: " + e.getMessage());
        }
    }

    @Override
    protected void onPushDismiss(Context context, Intent intent) {
        super.onPushDismiss(context, intent);
    }

    @Override
    protected void onPushOpen(Context context, Intent intent) {
        super.onPushOpen(context, intent);
    }

    private void handlePushData(Context context, JSONObject json) {
        Log.i("Parse", "Parse:" + json.toString());
        try {
            JSONObject data = null;
            // A payload without a "data" object produces no notification.
            if (json.has("data")) {
                data = json.getJSONObject("data");
            } else {
                return;
            }

            // Missing fields fall back to the title "News" and an empty message.
            String title = data.has("title") ? data.getString("title") : "News";
            String message = data.has("message") ? data.getString("message") : "";

            Intent intent = new Intent(context, NotificationActivity.class);
            if(data.has("url")){
                intent.putExtra("url", data.getString("url"));
            }
            showNotification(context, title, message, intent);
        } catch (JSONException e) {
            Log.e(ParsePushReceiver.this.logTag, "Push message json exception: " + e.getMessage());
        }
    }

    private void showNotification(Context context, String title, String message, Intent intent) {
        notificationHelper = new NotificationHelper(context);
        // NotificationActivity receives the Parse extras as well as the optional "url" extra.
        intent.putExtras(pushIntent.getExtras());
        // NEW_TASK is required to start an activity from a non-activity context, and CLEAR_TASK
        // replaces whatever task the activity would join.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.showNotification(title, message, intent);
    }
}
