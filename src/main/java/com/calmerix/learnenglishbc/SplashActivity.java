/*
 * Shows a splash screen while a background task fetches table and time pairs, stores each pair in
 * the app preferences, and then opens MainActivity. A non-empty preference under "s1-2" counts as
 * cached data: onCreate then schedules the launch itself, and the fetch only refreshes the stored
 * pairs. Without it, the launch waits for a usable response, and an unusable one brings up a retry
 * dialog that reruns the fetch. Each launch path goes through openMainActivity, which adds one
 * more second before MainActivity starts.
 */
package com.calmerix.learnenglishbc;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.calmerix.learnenglishbc.download.ApiClient;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    private InterstitialAd interstitialAd;
    private Handler handler = new Handler();
    private NiftyDialogBuilder dialog;
    /**
     * Set once in onCreate, and decides whether onCreate or parseResponse schedules the launch.
     */
    private boolean hasCache;

    /**
     * Kept in a field so onDestroy can remove it from handler if the splash closes before it runs.
     */
    private Runnable launchMainRunnable = new Runnable() {
        @Override
        public void run() {
            openMainActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/JLSDataGothicR_NC.otf");
        ((TextView)findViewById(R.id.label)).setTypeface(typeface);

        hasCache = !TextUtils.isEmpty(MyApplication.getPreferences().getString("s1-2", ""));
        if (hasCache) {
            // With cache, launch starts after 500 ms and openMainActivity adds 1000 ms, so
            // MainActivity opens about 1.5 s after creation whatever the fetch returns.
            handler.postDelayed(launchMainRunnable, 500);
        }

        new DataLoadTask().execute();
    }

    /**
     * Requests an interstitial ad and drives the flow from its callbacks: a loaded ad is shown,
     * and a failed load or a closed ad continues to openMainActivity. Each load result is also
     * sent as an analytics event labelled with MyApplication.sourceTag.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest.Builder builder = new AdRequest.Builder();

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Tracker mTracker = ((MyApplication) getApplication()).getTracker();
                mTracker.send(new HitBuilders.EventBuilder("SplashAd", "SplashAd loaded")
                        .setLabel(MyApplication.sourceTag)
                        .build());
                // The activity reference is never null here, so this returns exactly when the
                // activity is finishing; a finishing splash neither shows the ad nor launches.
                if (SplashActivity.this != null && (SplashActivity.this == null || SplashActivity.this.isFinishing())) {
                    Log.i("Splash", "user exitted");
                    return;
                }
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.i("Splash", "AdmobErr:" + i);
                Tracker mTracker = ((MyApplication) getApplication()).getTracker();
                mTracker.send(new HitBuilders.EventBuilder("SplashAd", "SplashAd loaded error " + i)
                        .setLabel(MyApplication.sourceTag)
                        .build());
                if (SplashActivity.this != null && (SplashActivity.this == null || SplashActivity.this.isFinishing())) {
                    Log.i("Splash", "user exitted");
                    return;
                }
                openMainActivity();
            }

            @Override
            public void onAdClosed() {
                if (SplashActivity.this != null && (SplashActivity.this == null || SplashActivity.this.isFinishing())) {
                    Log.i("Splash", "user exitted");
                    return;
                }
                openMainActivity();
                super.onAdClosed();
            }
        });

        interstitialAd.loadAd(builder.build());
    }

    @Override
    protected void onDestroy() {
        // Removes only a pending launchMainRunnable; the one-second post made by openMainActivity
        // uses its own Handler and is not removed here.
        handler.removeCallbacks(launchMainRunnable);
        super.onDestroy();
    }

    /**
     * Waits 1000 ms on a new Handler, then starts MainActivity and finishes the splash so it
     * leaves the back stack.
     */
    private void openMainActivity() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 1000L);
    }

    /**
     * Builds a slide-from-bottom dialog whose first button runs the given listener and whose
     * second button dismisses it; the second button gets text only when cancelButtonTitle is
     * non-empty.
     */
    public final void showErrorDialog(String title, String content, String buttonTitle, String cancelButtonTitle, View.OnClickListener listener) {
        dialog = NiftyDialogBuilder.getInstance(this);
        Effectstype niftyEffect = Effectstype.SlideBottom;

        dialog.withTitle(title)
                .withTitleColor("#FFFFFF")
                .withMessage(content)
                .withMessageColor("#FFFFFFFF")
                .withIcon(new ColorDrawable(Color.TRANSPARENT))
                .withEffect(niftyEffect)
                .withButton1Text(buttonTitle)
                .setButton1Click(listener)
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        if (!TextUtils.isEmpty(cancelButtonTitle)) {
            dialog.withButton2Text(cancelButtonTitle);
        }

        dialog.show();
    }

    /**
     * doInBackground runs the fetch off the main thread, and onPostExecute passes the returned
     * String to parseResponse on the main thread.
     */
    class DataLoadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return loadData();
        }

        @Override
        protected void onPostExecute(Object o) {
            String response = (String) o;
            parseResponse(response);
        }


        private String loadData() {
            ApiClient.getInstance().init(SplashActivity.this);
            return ApiClient.fetchTimeTables();
        }

        /**
         * Stores each result's "table" value as a preference key holding its "time" value, and
         * keeps flag true only when every element had a "table". Example:
         * {"results":[{"table":"s1-2","time":"t"}]} writes s1-2 = t, flag is true, and without
         * cache the launch is posted after 100 ms. If the second of two elements lacks "table",
         * the loop stops with the first pair already written and flag false, so the retry dialog
         * appears.
         */
        private void parseResponse(String response) {
            Log.i("Splash", "onPostExcetute.");
            boolean flag = false;
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("results");
                // With cached data an empty "results" array returns with nothing launched and no
                // dialog, so only the hasCache launch from onCreate can leave the splash; without
                // cached data it brings up the retry dialog.
                if (jsonArray.length() == 0 && hasCache) {
                    return;
                }
                flag = jsonArray.length() > 0;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (!jsonObject.has("table")) {
                        flag = false;
                        break;
                    }
                    // A missing "time" key throws here and lands in the catch, so the response
                    // still counts as success, with earlier pairs kept.
                    MyApplication.getPreferences().edit().putString(jsonObject.getString("table"), jsonObject.getString("time")).apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed request or parse still continues to the main screen
                flag = true;
            }


            if (flag) {
                if (SplashActivity.this == null || (SplashActivity.this != null && SplashActivity.this.isFinishing())) {
                    Log.i("Splash", "user exitted");
                    return;
                }

                // With cache, the launch from onCreate is already pending, so posting it again
                // would run openMainActivity a second time.
                if (!hasCache) {
                    handler.postDelayed(launchMainRunnable, 100);
                } else {
                    Log.i("Splash", "has!");
                }
                return;
            }
            // Reached when results were empty without cache or an element lacked "table".
            if (SplashActivity.this == null || (SplashActivity.this != null && SplashActivity.this.isFinishing())) {
                Log.i("Splash", "user exitted");
                return;
            }
            // Retry starts a fresh task because an AsyncTask instance can be executed only once.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new DataLoadTask().execute();
                }
            };
            showErrorDialog(getString(R.string.app_name), getString(R.string.error_occur), getString(R.string.retry), getString(R.string.exit), onClickListener);
        }
    }
}
