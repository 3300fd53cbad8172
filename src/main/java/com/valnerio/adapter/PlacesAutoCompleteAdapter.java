package com.valnerio.adapter;

import android.content.Context;

import com.valnerio.datamodels.SearchLocation;
import com.valnerio.networkmgr.InformationStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggests delivery locations from the backend's location list that SearchLocationService keeps
 * in InformationStorage (none until it has arrived).
 */
public class PlacesAutoCompleteAdapter extends AutoCompleteAdapter {

    public PlacesAutoCompleteAdapter(Context context, int resource) {
        super(context, resource, 0, null);
    }

    @Override
    protected List<String> getNames() {
        ArrayList<String> names = new ArrayList<String>();
        if (InformationStorage.getInstance().getSearchLocationList() != null) {
            for (SearchLocation location : InformationStorage.getInstance().getSearchLocationList()) {
                names.add(location.getName());
            }
        }
        return names;
    }
}
