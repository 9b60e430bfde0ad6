/*
 * Abstract preference dialog that lets the user tick several entries from a string array resource
 * and stores the ticked ones as one comma-separated string under a key the subclass supplies.
 * onCreateDialogView builds the multiple-choice list and onBindDialogView fills it and restores
 * the ticks from the stored string. onDialogClosed writes the result back, so the list and entries
 * fields are only set once those first two calls have run. Subclasses also decide whether a
 * selection of only the first entry may be stored.
 */
package com.alretix.ringschedulerbase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Arrays;

public abstract class MultiChoicePreference extends DialogPreference {
    private ListView listView;
    private String[] entries;

    public MultiChoicePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiChoicePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract String getPreferenceKey();
    protected abstract int getEntriesResourceId();
    protected abstract boolean allowsEmpty();

    @Override
    protected void onBindDialogView(View view) {
        Context context = getContext();

        // entries is kept in a field because onDialogClosed maps the checked positions back to
        // these strings.
        entries = context.getResources().getStringArray(getEntriesResourceId());

        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_multiple_choice, entries);

        listView.setAdapter(adapter);

        SharedPreferences prefs = PreferencesHelper.getMainPreferences(context);
        String selectedEntries = prefs.getString(getPreferenceKey(), null);

        if (selectedEntries != null) {
            String[] selections = splitCsv(selectedEntries);
            // Sorting lets each entry be found by binary search. For example, stored "A,C," splits
            // to [A, C], so entries A, B, C get ticks true, false, true.
            Arrays.sort(selections);

            for (int idx = 0; idx < entries.length; ++idx) {
                listView.setItemChecked(idx, Arrays.binarySearch(selections, entries[idx]) >= 0);
            }
        }

        super.onBindDialogView(view);
    }

    @Override
    protected View onCreateDialogView() {
        listView = new ListView(getContext());
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        return listView;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (!positiveResult) return;

        AppContext app = (AppContext) getContext().getApplicationContext();
        // If the application returns a dialog for this key, that dialog is shown instead and
        // nothing is saved.
        Dialog dialog = app.createDialog((Activity) getContext(), getPreferenceKey());

        if (dialog != null) {
            dialog.show();
            return;
        }

        // the first entry is always kept selected
        listView.setItemChecked(0, true);

        SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
        if (checkedItems == null) return;

        StringBuilder result = new StringBuilder();
        boolean neutralOnly = true;

        for (int idx = 0; idx < entries.length; ++idx) {
            if (checkedItems.get(idx)) {
                if (idx > 0) {
                    neutralOnly = false;
                }
                // Every chosen entry is followed by a comma, so the stored string ends in one:
                // ticks on A and C give "A,C,". neutralOnly turns false as soon as any position
                // past 0 is checked.
                result.append(entries[idx]).append(",");
            }
        }

        // When empties are not allowed and only the first entry is ticked, the key is removed
        // instead of being stored.
        if (!allowsEmpty() && neutralOnly) {
            PreferencesHelper.getMainPreferences(getContext())
                    .edit().remove(getPreferenceKey()).commit();
        } else {
            PreferencesHelper.getMainPreferences(getContext())
                    .edit().putString(getPreferenceKey(), result.toString()).commit();
        }
    }

    public static String[] splitCsv(String values) {
        return values.split(",");
    }
}
