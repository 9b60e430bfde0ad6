/*
 * Spinner adapter over an array of VibrateMode choices. The closed view and the drop-down rows are
 * single TextViews that show each choice's label, while getItem returns the choice's int value,
 * not the object. The array can be swapped with setItems, which refreshes attached views only when
 * a different array is passed. Null is rejected both there and in the constructor.
 */
package com.alretix.ringschedulerbase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class VibrateModeAdapter extends BaseAdapter {
    private VibrateMode[] items;
    private LayoutInflater inflater;

    public VibrateModeAdapter(VibrateMode[] items) {
        if (items == null) {
            throw new IllegalArgumentException();
        }
        this.items = items;
    }

    public void setItems(VibrateMode[] values) {
        if (values == null) {
            throw new IllegalArgumentException();
        }
        // Passing the same array, even with changed contents, sends no notification, so callers
        // must pass a new array for the views to update.
        if (values != items) {
            items = values;
            notifyDataSetChanged();
        }
    }

    public VibrateMode[] getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView text;

        // A recycled view is reused only if it is a TextView; otherwise a new row is inflated.
        if (convertView != null && convertView instanceof TextView) {
            text = (TextView) convertView;
        } else {
            // The inflater is fetched from the application context the first time it is needed and
            // then cached.
            if (inflater == null) {
                inflater = (LayoutInflater) parent.getContext().getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            text = (TextView) inflater.inflate(
                    android.R.layout.simple_spinner_dropdown_item, parent, false);
        }

        text.setText(items[position].labelResId);

        return text;
    }

    @Override
    public Object getItem(int position) {
        return items[position].value;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as IDs, so an ID changes whenever setItems reorders the choices.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;

        if (convertView != null && convertView instanceof TextView) {
            text = (TextView) convertView;
        } else {
            text = (TextView) View.inflate(parent.getContext(), android.R.layout.simple_spinner_item, null);
        }

        text.setText(items[position].labelResId);

        return text;
    }
}
