/*
 * Displays the activity_search_location layout and adds no behaviour beyond BaseActivity.
 */
package com.valnerio;

import android.os.Bundle;

public class SearchLocationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_location);
    }
}
