/*
 * Serves a fixed list of text options to a ListView-style popup, inflating one row layout per
 * option and reusing recycled rows.
 */
package com.obrenia.camera.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrenia.camera.photo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The text options of a QMUI list popup (which takes a ListView adapter), one line each.
 */
public class OptionAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> options;

    public OptionAdapter(Context context, List<String> options) {
        this.context = context;
        // The list is copied, so later changes to the caller's list cannot change the count or
        // rows the popup has already been given.
        this.options = new ArrayList<>(options);
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public String getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the options carry no ids of their own and this
        // adapter never reorders them.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only its text is replaced, so the row layout must
        // keep its text view under R.id.tv_option.
        View view = convertView != null ? convertView
            : LayoutInflater.from(context).inflate(R.layout.item_option, parent, false);
        ((TextView) view.findViewById(R.id.tv_option)).setText(getItem(position));
        return view;
    }
}
