/*
 * Activity that, after BaseActivity's onCreate runs, only inflates the activity_search_location
 * layout.
 */
package com.valnerio.utils;

import android.os.Bundle;

import com.valnerio.BaseActivity;
import com.valnerio.R;

public class SearchLocationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_location);
    }
}
