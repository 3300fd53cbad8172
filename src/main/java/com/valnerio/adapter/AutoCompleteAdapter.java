/*
 * Filters a list of names for an auto-complete view. The adapter's own items start empty and are
 * replaced on each filter pass. performFiltering builds a new list on the filter's worker thread
 * from getNames, which subclasses may override. publishResults then swaps that list into the
 * adapter on the main thread.
 */
package com.valnerio.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggests the names that contain the typed text, ignoring case (all of them for no text).
 */
public class AutoCompleteAdapter extends ArrayAdapter<String> {

    private final List<String> names;

    public AutoCompleteAdapter(Context context, int resource, int textViewResourceId, List<String> names) {
        // Starts with an empty item list. A null names list works only if getNames is overridden,
        // because the filter loop iterates it.
        super(context, resource, textViewResourceId, new ArrayList<String>());
        this.names = names;
    }

    /**
     * The names to suggest from, read each time the typed text changes.
     */
    protected List<String> getNames() {
        return names;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<String> found = new ArrayList<String>();
                // A null constraint becomes "", which every name contains, so all names match.
                String typed = constraint == null ? "" : constraint.toString().toLowerCase();
                for (String name : getNames()) {
                    // Both sides are lowered, so typed "AN" matches "Andheri".
                    if (name.toLowerCase().contains(typed)) {
                        found.add(name);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Clearing first makes each pass replace the suggestions rather than add to them.
                clear();
                addAll((List<String>) results.values);
            }
        };
    }
}
