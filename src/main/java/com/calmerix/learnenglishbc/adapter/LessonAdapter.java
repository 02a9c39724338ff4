/*
 * Binds AudioInfo labels into lesson rows and gives the row at the selected position a green
 * background.
 */
package com.calmerix.learnenglishbc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmerix.learnenglishbc.R;
import com.calmerix.learnenglishbc.model.AudioInfo;

import java.util.ArrayList;

public final class LessonAdapter extends ArrayAdapter<AudioInfo> {

    private ArrayList<AudioInfo> items;
    private LayoutInflater inflater;
    /**
     * Starts at 0, so the first row is highlighted until a caller selects another.
     */
    private int selectedPosition = 0;

    public LessonAdapter(Context context, LayoutInflater inflater, ArrayList<AudioInfo> items) {
        super(context, android.R.layout.simple_list_item_1, items);
        this.items = items;
        this.inflater = inflater;
    }

    /**
     * Only stores the index and triggers no redraw; the highlight moves when rows are next bound,
     * for example after notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        if (position == selectedPosition) return;

        selectedPosition = position;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lession_item_row, null);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.row_content);
            viewHolder.rowLayout = (LinearLayout) convertView.findViewById(R.id.rowID);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Both branches set the colour, so a recycled row that was highlighted gets cleared.
        if (position == selectedPosition) {
            viewHolder.rowLayout.setBackgroundColor(Color.parseColor("#aae037"));
        } else {
            viewHolder.rowLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        viewHolder.textView.setText(items.get(position).label);
        return convertView;
    }

    /**
     * getItemId is not overridden, so ArrayAdapter's version returns the position as the id.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    private class ViewHolder {
        private TextView textView;
        private LinearLayout rowLayout;
    }
}
