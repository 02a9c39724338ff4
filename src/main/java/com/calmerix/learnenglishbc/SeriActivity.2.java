package com.calmerix.learnenglishbc;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.calmerix.learnenglishbc.adapter.AppAdapter;
import com.calmerix.learnenglishbc.episodes.EpisodeCatalog;
import com.calmerix.learnenglishbc.episodes.StringKeys;
import com.calmerix.learnenglishbc.strings.DatabaseHelper;
import com.fn.utils.core.utils.TimeUtils;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class SeriActivity extends AppCompatActivity {

    private int currentSeries;
    private String currentTitle;
    private DatabaseHelper dbHelper;
    private AppAdapter adapter;
    private NiftyDialogBuilder dialog;

    public interface LessonDeleteListener {
        void onDelete(int lessonIndex, int seriesIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_seri_list);

        AdView mAdView = (AdView) findViewById(R.id.ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Toolbar toolbar = (Toolbar) findViewById(R.id.mToolbar);
        setupToolbar(toolbar);

        //analytics
        Tracker mTracker = ((MyApplication) getApplication()).getTracker();
        mTracker.setScreenName("LearnEnglish BigCity Seri Details");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // A missing "index" extra falls back to 0, the first series. It is zero-based here, and
        // the tracking label adds 1, so index 2 is reported as "Seri:<title> 3".
        currentSeries = getIntent().getIntExtra("index",0);
        currentTitle = getIntent().getStringExtra("title");
        //track
        Tracker tracker = (((MyApplication) getApplication()).getTracker());
        // If the "title" extra is absent, currentTitle is null and string concatenation puts the
        // text "null" into the event action.
        tracker.send(new HitBuilders.EventBuilder("OpenSeri", "Seri:"+currentTitle +" "+ (currentSeries+1))
                .setLabel(TimeUtils.getCurrentTime()+"@" + MyApplication.sourceTag).build());

        setTitle(currentTitle);
        ListView serieList = (ListView) findViewById(R.id.seri_list);



        AppAdapter.OnItemClickListener onItemClickListener = new AppAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                openLesson(position);
            }

        };

        dbHelper = new DatabaseHelper(this);
        // The series text is read in Vietnamese when MyApplication.language equals "vi" in any
        // letter case.
        adapter = new AppAdapter(this, getLayoutInflater(),
                EpisodeCatalog.getEpisodes(dbHelper.getText(StringKeys.SERIES_CONTENT, MyApplication.language.equalsIgnoreCase("vi")), currentSeries),
                onItemClickListener, dbHelper);
        // Saved flags, listeners and playing are all set up before setAdapter, so the first rows
        // the list binds already reflect them.
        adapter.loadSavedFlags(currentSeries);
        adapter.setPlayListener(new LessonDeleteListener() {
            @Override
            public void onDelete(final int lessonIndex, final int seriesIndex) {
                showDialog(getString(R.string.delete_audio),
                        getString(R.string.delete_audio_message),
                        getString(R.string.ok),
                        getString(R.string.cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteLesson(lessonIndex, seriesIndex);

                                // This dismisses whatever dialog the field holds, which is the one
                                // most recently built by showDialog.
                                if(dialog!=null){
                                    dialog.dismiss();
                                }
                            }
                        });
            }
        });
        adapter.enablePlaying(currentSeries);
        adapter.enableSavedIndicator();
        serieList.setAdapter(adapter);

    }

    /**
     * Each call builds a new dialog and replaces the field, so only the latest dialog can be
     * dismissed through it.
     */
    public final void showDialog(String title, String message, String okText, String cancelText, View.OnClickListener okListener){
        Log.i("seri","dialog");
        dialog = NiftyDialogBuilder.a(this);
        Effectstype effect = Effectstype.SlideBottom;
        // the casts pick the text overloads instead of the colour ones
        dialog.a((CharSequence) title)
                .a("#FFFFFF")
                .b()
                .a()
                .b((CharSequence) message)
                .b("#FFFFFFFF")
                .a(new ColorDrawable(Color.TRANSPARENT))
                .d()
                .c()
                .a(effect)
                .c(okText)
                .b(this)
                .a(okListener)
                .b(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        // TextUtils.isEmpty is true for both null and "", so either value leaves out the cancel
        // text.
        if(!TextUtils.isEmpty(cancelText)){
            dialog.d(cancelText);
        }

        dialog.show();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // There is no active network when this is null, and a connection still being set up counts
        // as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

}
