/*
 * Binds ConfigItem rows into app_item_info views, choosing Vietnamese or English text by the
 * language read at construction. Callers can switch on two modes: enableSavedIndicator shows a
 * saved label and a delete button for lessons whose audio file exists in the current series, and
 * enablePlaying marks the lesson LessionsPlayer reports as current. Row taps and delete taps are
 * passed to the listeners set on the adapter.
 */
package com.calmerix.learnenglishbc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmerix.learnenglishbc.MyApplication;
import com.calmerix.learnenglishbc.R;
import com.calmerix.learnenglishbc.SeriActivity;
import com.calmerix.learnenglishbc.episodes.AppUtils;
import com.calmerix.learnenglishbc.episodes.StringKeys;
import com.calmerix.learnenglishbc.service.LessionsPlayer;
import com.calmerix.learnenglishbc.strings.DatabaseHelper;
import com.fn.utils.core.model.ConfigItem;

import java.util.ArrayList;

public final class AppAdapter extends ArrayAdapter<ConfigItem> {

    private OnItemClickListener clickListener;
    private LayoutInflater inflater;

    private boolean showSaved = false;
    private ArrayList<ConfigItem> items;
    private boolean showPlaying = false;
    /**
     * Series used for file checks, delete callbacks and playing checks; only enablePlaying sets
     * it, so it stays 0 otherwise.
     */
    private int currentSeries = 0;

    private SeriActivity.LessonDeleteListener deleteListener;
    /**
     * Filled by loadSavedFlags; getView reads only its size, not its values.
     */
    private ArrayList<Boolean> savedFlags = new ArrayList<Boolean>();
    private boolean vietnamese = false;

    private DatabaseHelper translator;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public AppAdapter(Context context
            , LayoutInflater inflater
            , ArrayList<ConfigItem> items
            , OnItemClickListener clickListener
            , DatabaseHelper translator) {
        super(context, android.R.layout.simple_list_item_1, items);
        this.items = items;
        this.clickListener = clickListener;
        this.inflater = inflater;
        this.translator = translator;
        // Read once, so a later change to MyApplication.language does not reach this adapter.
        vietnamese = MyApplication.language.equalsIgnoreCase("vi");
    }

    public void enableSavedIndicator() {
        showSaved = true;
    }

    public void enablePlaying(int series) {
        showPlaying = true;
        currentSeries = series;
    }

    /**
     * Appends 12 flags per call for lesson indexes 0 to 11 of the given series; a second call
     * grows the list instead of replacing it.
     */
    public void loadSavedFlags(int series) {
        for (int i = 0; i < 12; i++) {
            boolean hasFile = AppUtils.audioFileExists(series, i);
            savedFlags.add(hasFile);
        }
    }

    public void setDeleteListener(SeriActivity.LessonDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public long getItemId(int position) {
        // The item id string must parse as a long or this throws NumberFormatException; these ids
        // back hasStableIds.
        return Long.parseLong(items.get(position).id);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder appViewHolder;
        if (convertView == null) {
            // Inflated without a parent; the holder tagged on each new row lets recycled rows skip
            // the view lookups.
            convertView = inflater.inflate(R.layout.app_item_info, null);
            appViewHolder = new AppViewHolder();
            appViewHolder.title = (TextView) convertView.findViewById(R.id.app_title);
            appViewHolder.description = (TextView) convertView.findViewById(R.id.app_desciption);
            appViewHolder.savedIndicator = (TextView) convertView.findViewById(R.id.savedIndicator);
            appViewHolder.playingIcon = (ImageView) convertView.findViewById(R.id.playing_icon);
            appViewHolder.deleteButton = (TextView) convertView.findViewById(R.id.deleteAudioBtn);
            convertView.setTag(appViewHolder);
        } else {
            appViewHolder = (AppViewHolder) convertView.getTag();
        }
        if (vietnamese) {
            appViewHolder.title.setText(items.get(position).titleVi);
            appViewHolder.description.setText(items.get(position).descriptionVi);
        } else {
            appViewHolder.title.setText(items.get(position).titleEn);
            appViewHolder.description.setText(items.get(position).descriptionEn);
        }

        if (showSaved) {
            // In saved mode the Vietnamese title and description replace the text chosen above,
            // whatever the language.
            appViewHolder.title.setText(items.get(position).titleVi);
            appViewHolder.description.setText(items.get(position).descriptionVi);
            // The size check passes while position is at most the flag count, so 12 flags admit
            // positions 0 to 12; the indicator then follows a fresh audioFileExists check on
            // currentSeries, not the stored flag.
            if ((savedFlags.size() >= position) && AppUtils.audioFileExists(currentSeries, position)) {
                appViewHolder.savedIndicator.setVisibility(View.VISIBLE);
                appViewHolder.savedIndicator.setText(translator.getText(StringKeys.SAVED, vietnamese));
                appViewHolder.savedIndicator.setBackgroundColor(Color.parseColor("#aae037"));
                appViewHolder.deleteButton.setVisibility(View.VISIBLE);
                // A new listener on each bind, so a recycled row reports its current position;
                // currentSeries is read when the button is tapped.
                appViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (deleteListener != null) {
                            deleteListener.onDelete(currentSeries, position);
                        }
                    }
                });
            } else {
                appViewHolder.savedIndicator.setVisibility(View.GONE);
                appViewHolder.deleteButton.setVisibility(View.GONE);
            }
        } else {
            appViewHolder.savedIndicator.setVisibility(View.GONE);
        }

        // With playing mode off, the icon's visibility is left as it was.
        if (showPlaying) {
            if (LessionsPlayer.isCurrentLesson(currentSeries, position)) {
                appViewHolder.playingIcon.setVisibility(View.VISIBLE);
            } else {
                appViewHolder.playingIcon.setVisibility(View.GONE);
            }
        }

        // Replaced on every bind so a recycled row reports the position it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Replaces only this class's list, so getCount, getView and getItemAt follow it, while
     * ArrayAdapter.getItem still reads the list given to the constructor.
     */
    public void setItems(ArrayList<ConfigItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public ConfigItem getItemAt(int position) {
        return items.get(position);
    }

    private class AppViewHolder {
        private TextView title;
        private TextView description;
        private TextView savedIndicator;
        private TextView deleteButton;
        private ImageView playingIcon;
    }

}
