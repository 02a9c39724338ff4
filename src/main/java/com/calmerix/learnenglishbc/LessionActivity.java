/*
 * Shows a lesson's subtitles as a list and keeps them in step with audio played by the
 * LessionsPlayer service, whose static MediaPlayer this screen reads rather than owning one.
 * onCreate reads the lesson from the launching intent, builds the list through loadSubtitles, then
 * either attaches to a player already on the same series and lesson through setupPlayer or asks
 * the service to start it while a progress dialog is shown. Three receivers bring service events
 * back: ready, pause and close; download percent; and a switch to a new lesson. After setupPlayer,
 * progressUpdater re-posts itself on the shared handler about every second to move the seek bar,
 * the time label and the highlighted subtitle, until onDestroy removes it.
 */
package com.calmerix.learnenglishbc;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calmerix.learnenglishbc.adapter.LessonAdapter;
import com.calmerix.learnenglishbc.model.AudioInfo;
import com.calmerix.learnenglishbc.episodes.AppUtils;
import com.calmerix.learnenglishbc.episodes.FileUtils;
import com.calmerix.learnenglishbc.episodes.LessonParser;
import com.calmerix.learnenglishbc.episodes.StringKeys;
import com.calmerix.learnenglishbc.service.LessionsPlayer;
import com.calmerix.learnenglishbc.strings.DatabaseHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A lesion detail display a lession subtitles. Class play lession's audio
 * and subtitle synchronisaly
 * <p/>
 */
public class LessionActivity extends AppCompatActivity {
    /**
     * Subtitle timestamp w/ content. Data source from Lession Data
     */
    private ArrayList<AudioInfo> subtitles;

    /**
     * Current playing subtitle index.
     */
    private int currentIndex;

    /**
     * handler use for update progress bar & subtitle automatic
     */
    private Handler handler = new Handler();

    /**
     * Adapter of lession display list
     */
    private LessonAdapter subtitleAdapter;

    /**
     * Name of current play Lession
     */
    private String lessonTitle;

    /**
     * Data of lession for parsing subtitle&timestamp
     */
    private String lessonData;

    /**
     * Current playing audio file name
     */
    private String audioName;

    /**
     * List display content of lession
     */
    private ListView seriList;

    /**
     * TextView display time song has been play. Display as short time format (ex:
     * 05:45)
     */
    private TextView currentTimeView;

    /**
     * TextView display total song time. Display as short time format (ex: 05:45)
     */
    private TextView totalTimeView;

    /**
     * Button for pause/play audio
     */
    private TextView playPauseView;

    /**
     * SeekBar present audio progress. Support audio forward/backward
     */
    private SeekBar progressSeekBar;

    // Current playing series of lession
    private int seriIndex;

    // Current audio of lession in current series
    private int lessionIndex;

    /**
     * broadcast for check audio is ready for work with player
     */
    private WaitAudioReady audioReadyReceiver = new WaitAudioReady();

    /**
     * broadcast for update download audio progress. Use to present audio
     * download progressing to user
     */
    private DownloadProgress downloadProgressReceiver = new DownloadProgress();

    // Receiver of new audio update
    private NewDataUpdateReceiver newDataReceiver = new NewDataUpdateReceiver();

    /**
     * When true, the list does not scroll to the current subtitle automatically.
     */
    private boolean spanOff = false;

    /**
     * Toggle image make user can turn on/off subtitle auto scroll feature
     */
    private ImageView spanToggleButton;

    /**
     * Dialog display information of audio download progress status
     */
    private ProgressDialog progressDialog;

    /**
     * List offset from itemlist's top when scroll current select subtitle.<br>
     * Default offset in px
     */
    private int scrollOffset = 100;

    /**
     * Helper reading localized texts
     */
    private DatabaseHelper localizer;

    /**
     * Text of loading while user view download progress of audio
     */
    private String loadingText = "Loading..";

    /**
     * When false, the main screen is opened again when this screen is destroyed
     */
    private boolean loadNormal = false;

    /**
     * Advertising variable for load vdieo ads
     */
    private InterstitialAd interstitialAd;

    /**
     * Current playing position
     */
    private long currentPosition;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Puts the current subtitle a little above mid-screen: half the screen height minus 100
        // scaled-density units. For example, a 1920 px tall screen with scaledDensity 3 gives 960
        // - 300 = 660 px. It is recomputed here because the height changes with rotation.
        scrollOffset = (getResources().getDisplayMetrics().heightPixels) / 2;
        scrollOffset -= (int) (100 * getResources().getDisplayMetrics().scaledDensity);
        Log.e("OnConfigChange", "onConfigChange offset:" + scrollOffset);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_lession_detail);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.mToolbar);
        setSupportActionBar(mToolbar);

        // Reports one screen view to the analytics tracker each time the screen is created.
        Tracker t = ((MyApplication) getApplication()).getTracker();
        t.setScreenName("LearnEnglish BigCity Lession Screen");
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // Only sends the next action to the service. The activity's own lesson fields change only
        // if NewDataUpdateReceiver later gets a "nt_nda_l" broadcast.
        TextView playNextButton = (TextView) findViewById(R.id.playNextButton);
        playNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LessionActivity.this, LessionsPlayer.class)
                        .setAction("play_lession_next_action");
                startService(i);
            }
        });

        TextView videoAdsLabel = (TextView) findViewById(R.id.videoAdsLabel);
        // Fades the label from fully visible to invisible over 10 seconds. setFillAfter keeps it
        // invisible after the animation ends.
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setFillAfter(true);
        anim.setDuration(10000);
        videoAdsLabel.startAnimation(anim);

        // Starts loading the interstitial at once, so that showVideoAds may find it already
        // loaded.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        // Same offset formula as onConfigurationChanged, split around the localizer setup. The
        // subtraction happens on the line further down.
        scrollOffset = (getResources().getDisplayMetrics().heightPixels) / 2;
        localizer = new DatabaseHelper(this);
        // The boolean argument is true only when MyApplication.language equals "vi", ignoring
        // case. The same check picks the language for every localized toast below.
        loadingText = localizer.getText(StringKeys.LOADING,
                MyApplication.language.equalsIgnoreCase("vi"));
        scrollOffset -= (int) (100 * getResources().getDisplayMetrics().scaledDensity);
        Log.e("Offset", "Offset:" + scrollOffset);
        lessonData = getIntent().getStringExtra("data");
        // loadNormal defaults to false. With false, onDestroy opens MainActivity again.
        loadNormal = getIntent().getBooleanExtra("load_normal", false);

        lessonTitle = getIntent().getStringExtra("title");
        // Both indices default to 0 and are zero-based. The tracker event adds 1, so series index
        // 0 is logged as "Seri:1".
        seriIndex = (getIntent().getIntExtra("currentSeriIndex", 0));
        lessionIndex = (getIntent().getIntExtra("currentLessionIndex", 0));
        ((MyApplication) getApplication()).getTracker()
                .send(new HitBuilders.EventBuilder("OpenLession", "Seri:"
                + (seriIndex + 1)).setLabel(
                "Lession:" + lessonTitle + " ,ep:" + (lessionIndex + 1)).build());
        audioName = getIntent().getStringExtra("audioName");

        seriList = (ListView) findViewById(R.id.seri_list);
        currentTimeView = (TextView) findViewById(R.id.currentTime);
        totalTimeView = (TextView) findViewById(R.id.totalTime);
        playPauseView = (TextView) findViewById(R.id.playPauseButton);
        progressSeekBar = (SeekBar) findViewById(R.id.progressAudio);
        ImageView playModeImg = (ImageView) findViewById(R.id.playMode);

        spanToggleButton = (ImageView) findViewById(R.id.spanToogle);
        spanToggleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // spanOff is only read by progressUpdater before it scrolls, so the change takes
                // effect on the next subtitle change.
                spanOff = !spanOff;
                if (spanOff) {
                    Toast.makeText(
                            LessionActivity.this,
                            localizer.getText(StringKeys.AUTOSCROLL_OFF,
                                    MyApplication.language.equalsIgnoreCase("vi")),
                            Toast.LENGTH_SHORT).show();
                    spanToggleButton.setImageResource(R.drawable.span_off);
                } else {
                    Toast.makeText(
                            LessionActivity.this,
                            localizer.getText(StringKeys.AUTOSCROLL_ON,
                                    MyApplication.language.equalsIgnoreCase("vi")),
                            Toast.LENGTH_SHORT).show();
                    spanToggleButton.setImageResource(R.drawable.span_on);
                }
            }
        });

        ((ImageView) findViewById(R.id.videoAds))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showVideoAds();
                    }
                });

        // The play mode flag lives in LessionsPlayer, not in this activity. The icon is set from
        // it here and flipped together with it on click.
        if (LessionsPlayer.isPlayAll()) {
            playModeImg.setImageResource(R.drawable.play_all);
        } else {
            playModeImg.setImageResource(R.drawable.play_one);
        }

        playModeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LessionsPlayer.setPlayAll(!LessionsPlayer.isPlayAll());
                if (LessionsPlayer.isPlayAll()) {
                    ((ImageView) v).setImageResource(R.drawable.play_all);
                    Toast.makeText(
                            LessionActivity.this,
                            localizer.getText(StringKeys.LISTEN_ALL,
                                    MyApplication.language.equalsIgnoreCase("vi")),
                            Toast.LENGTH_SHORT).show();
                } else {
                    ((ImageView) v).setImageResource(R.drawable.play_one);
                    Toast.makeText(
                            LessionActivity.this,
                            localizer.getText(StringKeys.LISTEN_SINGLE,
                                    MyApplication.language.equalsIgnoreCase("vi")),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Stays disabled until the duration is known, from setupPlayer or from
        // NewDataUpdateReceiver, so the user cannot seek without a player.
        progressSeekBar.setEnabled(false);
        // Must run before any progressUpdater tick, because the updater walks subtitles and calls
        // subtitleAdapter.
        loadSubtitles();
        // The dialog is created before the branch below uses it. Its message is replaced there,
        // and later by DownloadProgress.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(true);

        // If service is playing, update ui, else start play the service...
        if (LessionsPlayer.getMediaPlayer() != null
                && LessionsPlayer.isCurrentLesson(seriIndex, lessionIndex)) {
            // Update Ui
            progressDialog.dismiss();
            // The service already has this series and lesson loaded. No start request is sent; the
            // UI just attaches to the running player.
            setupPlayer(LessionsPlayer.getMediaPlayer());
        } else {
            // Start play require lession
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }

            // FileUtils.isDownloaded(audioName) picks the network or local loading text.
            // DownloadProgress overwrites it with a percentage once progress broadcasts arrive.
            if (!FileUtils.isDownloaded(audioName)) {
                progressDialog.setMessage("Load audio from network.. Please wait");
            } else {
                progressDialog.setMessage("Load audio from local..");
            }

            // Extras use the keys "audioName", "title", "currentSeriIndex" and
            // "currentLessionIndex". startLessionPlayback and the play button build the same
            // request.
            Intent lessonServiceIntent = new Intent(LessionActivity.this,
                    LessionsPlayer.class);
            lessonServiceIntent.setAction("play_lession_action");
            lessonServiceIntent.putExtra("audioName", audioName);
            lessonServiceIntent.putExtra("title", lessonTitle);
            lessonServiceIntent.putExtra("currentSeriIndex", seriIndex);
            lessonServiceIntent.putExtra("currentLessionIndex", lessionIndex);
            startService(lessonServiceIntent);
        }

        // Registered through Context, not LocalBroadcastManager, so only global broadcasts of
        // these actions reach it. The play button in setupPlayer sends "player_pause" globally, so
        // this receiver also gets the activity's own pause broadcasts.
        IntentFilter filter = new IntentFilter();
        filter.addAction("audio_ready");
        filter.addAction("player_pause");
        filter.addAction("player_close");
        registerReceiver(audioReadyReceiver, filter);

        // These two receivers are local, so only LocalBroadcastManager broadcasts from this
        // process reach them.
        IntentFilter dlPgFilter = new IntentFilter("dl_pg");
        LocalBroadcastManager.getInstance(this).registerReceiver(
                downloadProgressReceiver, dlPgFilter);

        IntentFilter newDataFilter = new IntentFilter("nt_nda_l");
        LocalBroadcastManager.getInstance(this).registerReceiver(
                newDataReceiver, newDataFilter);
    }

    /**
     * Logs the click, then shows the interstitial only if it has loaded and its unit id equals the
     * one set in onCreate. Otherwise it logs a not-ready event, shows a toast and starts a new
     * load through reloadVideoAds.
     */
    public final void showVideoAds() {
        Tracker t = ((MyApplication) getApplication()).getTracker();

        t.send(new HitBuilders.EventBuilder("ClickVideoAds", "Click Video Ads")
                .setLabel(MyApplication.sourceTag).build());

        if (interstitialAd.isLoaded()
                && interstitialAd.getAdUnitId().equals(
                "ca-app-pub-0000000000000000/0000000000")) {
            ((MyApplication) getApplication())
                    .getTracker()
                    .send(new HitBuilders.EventBuilder("ClickVideoAds",
                            "Click Video Ads & Ads is ready!").setLabel(
                            MyApplication.sourceTag).build());
            // This listener is attached before show(). Its onAdLoaded only matters for a later
            // load.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (LessionActivity.this != null
                            && !LessionActivity.this.isFinishing()) {
                        interstitialAd.show();
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }
            });
            interstitialAd.show();
        } else {
            ((MyApplication) getApplication())
                    .getTracker()
                    .send(new HitBuilders.EventBuilder("ClickVideoAds",
                            "Click Video Ads & Ads is NOT ready.").setLabel(
                            MyApplication.sourceTag).build());
            Toast.makeText(LessionActivity.this, "Loading.. ^_^",
                    Toast.LENGTH_SHORT).show();
            reloadVideoAds();
        }
    }

    /**
     * Requests a new ad with a listener that shows it as soon as it loads, as long as the activity
     * is not finishing. When the ad is closed, onAdClosed calls this method again, so another
     * request starts.
     */
    private void reloadVideoAds() {
        final AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (LessionActivity.this != null
                        && !LessionActivity.this.isFinishing()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                reloadVideoAds();
            }
        });
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Class for handle audio ready and open player progress when player is
     * ready
     */
    public class WaitAudioReady extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null && intent.getAction() != null
                    && intent.getAction().equals("audio_ready")) {
                // Nothing happens unless "done" is true. "immediate" chooses a 10 ms delay,
                // otherwise 1500 ms, before the UI is attached to the service's player.
                boolean ready = intent.getBooleanExtra("done", false);
                boolean immediate = intent.getBooleanExtra("immediate", false);
                if (ready) {
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // setupPlayer posts progressUpdater itself, so the subtitle sync
                            // starts from here.
                            setupPlayer(LessionsPlayer.getMediaPlayer());
                            if (progressDialog != null
                                    && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }, immediate ? 10 : 1500);
                }
            } else if (intent != null && intent.getAction() != null
                    && intent.getAction().equals("player_pause")) {
                // The player state is read 800 ms after the broadcast. The label and the updater
                // follow whatever isPlaying reports at that moment.
                if (LessionsPlayer.getMediaPlayer() != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (LessionsPlayer.getMediaPlayer().isPlaying()) {
                                playPauseView.setText("Playing");
                                playPauseView.setTextColor(Color
                                        .parseColor("#24962a"));
                                // The callback is removed before posting again. Without this, each
                                // pause broadcast while playing would start an extra updater
                                // chain, and the view would update several times a second.
                                handler.removeCallbacks(progressUpdater);
                                handler.postDelayed(progressUpdater, 1000);
                            } else {
                                playPauseView.setText("Paused");
                                playPauseView.setTextColor(Color
                                        .parseColor("#999999"));
                                handler.removeCallbacks(progressUpdater);
                            }
                        }
                    }, 800);
                }
            } else if (intent != null && intent.getAction() != null
                    && intent.getAction().equals("player_close")) {
                // Resets the view to the start of the lesson.
                playPauseView.setText("Stopped");
                playPauseView.setTextColor(Color.parseColor("#999999"));
                // Resetting currentIndex makes the next updater tick compare against row 0, so the
                // highlight is redrawn if the position is past the first subtitle.
                currentIndex = 0;
                seriList.smoothScrollToPosition(0);
                currentTimeView.setText("00:00");
                progressSeekBar.setProgress(0);
            }
        }

    }

    /**
     * Class handle download progress information
     */
    public class DownloadProgress extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null
                    && intent.getAction().equals("dl_pg")) {
                // A missing extra reads as 0. The message looks like "Loading.. : 45%".
                int progress = intent.getIntExtra("progress", 0);
                // The isFinishing check keeps a dialog from being shown for an activity that is
                // closing.
                if (progressDialog != null && !isFinishing()) {
                    progressDialog.setMessage(loadingText + " : " + progress
                            + "%");
                    // A hidden dialog is reopened for any value except 100. At 100 it is not
                    // reopened, but it is not dismissed here either; the audio_ready handler
                    // closes it.
                    if (progress != 100 && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                }
            }
        }
    }

    /**
     * Class handle new audio update from service
     */
    public class NewDataUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null
                    && intent.getAction().equals("nt_nda_l")) {
                // Note that the title key here is "lessionTitle", while the start intents use
                // "title".
                String audioName = intent.getStringExtra("audioName");
                String title = intent.getStringExtra("lessionTitle");
                String data = intent.getStringExtra("data");
                int currentSeriIndex = intent.getIntExtra("currentSeriIndex", 0);
                int currentLessionIndex = intent.getIntExtra(
                        "currentLessionIndex", 0);
                // Replacing these fields makes later start requests, from the play button with no
                // player or from startLessionPlayback, ask for the new lesson.
                LessionActivity.this.audioName = audioName;
                LessionActivity.this.lessonTitle = title;
                LessionActivity.this.seriIndex = currentSeriIndex;
                LessionActivity.this.lessionIndex = currentLessionIndex;
                currentIndex = 0;

                LessionActivity.this.lessonData = data;

                // Reads the duration from the service's current player, so the seek bar range
                // matches the new audio.
                progressSeekBar.setMax(LessionsPlayer.getMediaPlayer().getDuration());
                progressSeekBar.setEnabled(true);
                totalTimeView.setText(AppUtils.formatTime(LessionsPlayer.getMediaPlayer()
                        .getDuration()));
                // Rebuilds the list for the new lesson. With currentIndex reset to 0, the next
                // tick re-highlights from the start.
                loadSubtitles();
            }
        }
    }

    /**
     * Sets the screen title, parses lessonData as JSON and builds a new adapter over the parsed
     * subtitles. If parsing fails, the stack trace is printed and null is passed on to
     * LessonParser.parseLessons.
     */
    private void loadSubtitles() {
        setTitle(lessonTitle);
        JSONObject parsed = null;
        try {
            parsed = new JSONObject(lessonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        subtitles = LessonParser.parseLessons(parsed);

        // A new adapter is made on each call, replacing the list contents and any selection made
        // by the old adapter.
        subtitleAdapter = new LessonAdapter(this, getLayoutInflater(), subtitles);
        seriList.setAdapter(subtitleAdapter);

    }

    /**
     * Shows the loading dialog with a network or local message, then asks the service to play the
     * lesson held in audioName, lessonTitle, seriIndex and lessionIndex. It does the same as the
     * start branch in onCreate.
     */
    private void startLessionPlayback() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }

        if (!FileUtils.isDownloaded(audioName)) {
            progressDialog.setMessage("Load audio from network.. Please wait");
        } else {
            progressDialog.setMessage("Load audio from local..");
        }

        Intent lessonServiceIntent = new Intent(LessionActivity.this,
                LessionsPlayer.class);
        lessonServiceIntent.setAction("play_lession_action");
        lessonServiceIntent.putExtra("audioName", audioName);
        lessonServiceIntent.putExtra("title", lessonTitle);
        lessonServiceIntent.putExtra("currentSeriIndex", seriIndex);
        lessonServiceIntent.putExtra("currentLessionIndex", lessionIndex);
        startService(lessonServiceIntent);
    }

    @Override
    public void onDestroy() {
        // Removed first so that no queued tick touches views after the activity is gone.
        handler.removeCallbacks(progressUpdater);
        // Unregistering a receiver that is not registered throws. Any exception is ignored, so
        // onDestroy still reaches the loadNormal check and super.onDestroy.
        try {
            unregisterReceiver(audioReadyReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    downloadProgressReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    newDataReceiver);
        } catch (Exception e) {
        }
        // Unless the launching intent set "load_normal" to true, MainActivity is started as this
        // screen closes.
        if (!loadNormal) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onDestroy();
    }

    /**
     * Setup player when audio ready
     *
     * @param mp player of the current lession
     */
    private void setupPlayer(MediaPlayer mp) {
        // With a null player, the controls stay as they are and no updater is posted.
        if (mp != null) {
            if (mp.isPlaying()) {
                playPauseView.setText("Playing");
                playPauseView.setTextColor(Color.parseColor("#24962a"));
            } else {
                playPauseView.setText("Paused");
                playPauseView.setTextColor(Color.parseColor("#999999"));
            }

            // The click reads LessionsPlayer.getMediaPlayer() each time, not mp, so it follows a
            // player the service has replaced. Pause and resume are both requested by the same
            // "player_pause" broadcast, and the label is set at once. WaitAudioReady corrects it
            // 800 ms later.
            playPauseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (LessionsPlayer.getMediaPlayer() != null) {
                        if (LessionsPlayer.getMediaPlayer().isPlaying()) {
                            playPauseView.setText("Paused");
                            playPauseView.setTextColor(Color
                                    .parseColor("#999999"));
                            handler.removeCallbacks(progressUpdater);
                            Intent i = new Intent("player_pause");
                            sendBroadcast(i);
                        } else {
                            playPauseView.setText("Playing");
                            handler.postDelayed(progressUpdater, 1000);
                            playPauseView.setTextColor(Color
                                    .parseColor("#24962a"));
                            Intent i = new Intent("player_pause");
                            sendBroadcast(i);
                        }
                    } else {
                        // Start play require lession
                        Intent lessonServiceIntent = new Intent(
                                LessionActivity.this, LessionsPlayer.class);
                        lessonServiceIntent.setAction("play_lession_action");
                        lessonServiceIntent.putExtra("audioName",
                                audioName);
                        lessonServiceIntent.putExtra("title", lessonTitle);
                        lessonServiceIntent.putExtra("currentSeriIndex",
                                seriIndex);
                        lessonServiceIntent.putExtra("currentLessionIndex",
                                lessionIndex);
                        startService(lessonServiceIntent);
                        handler.removeCallbacks(progressUpdater);
                        playPauseView.setText("Initing..");
                        handler.postDelayed(progressUpdater, 1000);
                    }
                }
            });

            progressSeekBar.setEnabled(true);
            // The maximum is the duration in milliseconds, so a progress value can be passed
            // straight to seekTo. For example, dragging to 30000 seeks to 30 s.
            progressSeekBar.setMax(mp.getDuration());
            totalTimeView.setText(AppUtils.formatTime(mp.getDuration()));
            progressSeekBar
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress,
                                                      boolean fromUser) {
                            // progressUpdater's setProgress also triggers this callback. Without
                            // the fromUser check, every tick would seek the player to its own
                            // position.
                            if (LessionsPlayer.getMediaPlayer() != null && fromUser) {
                                LessionsPlayer.getMediaPlayer().seekTo(progress);
                            }
                        }
                    });

            // First tick after 100 ms; each tick then re-posts itself at 1000 ms.
            handler.postDelayed(progressUpdater, 100);
        }
    }

    // Updates the audio progress and the current subtitle
    private Runnable progressUpdater = new Runnable() {

        // Each tick copies the player position to the time label and the seek bar, resyncs the
        // seek bar range while playing, and highlights the subtitle being spoken. It stops
        // re-posting once the service has no player, so only the places that post progressUpdater
        // can start the chain again.
        @SuppressLint("NewApi")
        @Override
        public void run() {
            if (LessionsPlayer.getMediaPlayer() != null) {
                currentTimeView.setText(AppUtils.formatTime(LessionsPlayer.getMediaPlayer()
                        .getCurrentPosition()));
                progressSeekBar.setProgress(LessionsPlayer.getMediaPlayer()
                        .getCurrentPosition());
                currentPosition = LessionsPlayer.getMediaPlayer().getCurrentPosition();
                if (LessionsPlayer.getMediaPlayer().isPlaying()) {
                    // While playing, if the seek bar range differs from the player's duration (for
                    // example, it was set before new audio was ready), the range and the total
                    // time label are brought up to date.
                    if (progressSeekBar.getMax() != LessionsPlayer.getMediaPlayer()
                            .getDuration()) {
                        progressSeekBar.setEnabled(true);
                        progressSeekBar.setMax(LessionsPlayer.getMediaPlayer().getDuration());
                        totalTimeView.setText(AppUtils.formatTime(progressSeekBar
                                .getMax()));
                    }
                }

                // viewPos ends as the last index whose timestamp is below the current position.
                // With timestamps 0, 4000 and 9000 at position 5000: index 0 and index 1 pass,
                // index 2 breaks, so viewPos is 1. At position 0, or with an empty list, it stays
                // 0.
                int viewPos = 0;

                // Find the last subtitle starting before the current position
                for (int i = 0; i < subtitles.size(); i++) {
                    if (subtitles.get(i).timestamp >= currentPosition) {
                        break;
                    }
                    viewPos = i;
                }

                // The list is redrawn and scrolled only when the highlighted row changes, not on
                // every tick.
                if (viewPos != currentIndex) {
                    subtitleAdapter.setSelectedPosition(viewPos);
                    subtitleAdapter.notifyDataSetChanged();
                    currentIndex = viewPos;
                    if (!spanOff) {

                        // On API 11 and later, the row is placed scrollOffset pixels from the top
                        // over 1000 ms. Older versions only bring the row into view.
                        if (Build.VERSION.SDK_INT >= 11) {
                            seriList.smoothScrollToPositionFromTop(viewPos,
                                    scrollOffset, 1000);
                        } else {
                            seriList.smoothScrollToPosition(currentIndex);
                        }
                    }
                }
                // Re-posts itself while a player exists, even when paused, so the view keeps
                // following seeks made while paused.
                handler.postDelayed(this, 1000);
            }
        }
    };
}
