/*
 * Shows an about screen with a header title, a back button and five text links, all looked up in
 * initUI after the layout is set and all using this activity as their click listener. onClick
 * compares the clicked view by reference against the stored fields. It then either finishes the
 * activity or starts one of five info activities.
 */
package com.valnerio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Display information about the app
 */

public class AboutFoodCloudActivity extends BaseActivity implements View.OnClickListener
{
    //constants
    private final String TAG = AboutFoodCloudActivity.class.getSimpleName();

    // UIs
    private ImageButton imgbtnbBack;
    private TextView txtTitle;
    /**
     * Each link opens its own activity; initUI must assign these before any click, since onClick
     * matches views by identity.
     */
    private TextView txtPressCoverage,txtFaqs,txtPrivacyPolicy,txtCancellationPolicy,txtTermCondition;
    // Other
    private Context mContext;
    /**
     * Reused for every navigation, so it only holds the most recently started intent.
     */
    private Intent mIntent;


        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // Must come before initUI, because findViewById searches the view hierarchy this
            // layout creates.
            setContentView(R.layout.activity_about_food_cloud);

            // Initializing
            mContext = AboutFoodCloudActivity.this;

            //Initialize UI
            initUI();
        }
        /**
         * Initialize UI Component
         */
        private void initUI()
        {
            //Get reference to header
            txtTitle = (TextView)findViewById(R.id.otherheader_title);
            txtTitle.setText("About Mealbox");

            //back button
            imgbtnbBack = (ImageButton)findViewById(R.id.otherheader_imgbtnBack);
            // One listener serves every view, so onClick has to tell the views apart by comparing
            // references.
            imgbtnbBack.setOnClickListener(this);

            txtPressCoverage =(TextView)findViewById(R.id.aboutfoodcloud_txtPressCoverage);
            txtFaqs          =(TextView)findViewById(R.id.aboutfoodcloud_txtFaqs);
            txtPrivacyPolicy =(TextView)findViewById(R.id.aboutfoodcloud_txtPrivacyPolicy);
            txtCancellationPolicy =(TextView)findViewById(R.id.aboutfoodcloud_txtCancellationPolicy);
            txtTermCondition =(TextView)findViewById(R.id.aboutfoodcloud_txtTermCondition);

            //set on click listener
            txtPressCoverage.setOnClickListener(this);
            txtFaqs.setOnClickListener(this);
            txtPrivacyPolicy.setOnClickListener(this);
            txtCancellationPolicy.setOnClickListener(this);
            txtTermCondition.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // These are separate if blocks, but a view can equal at most one field, so at most one
            // branch runs per click.
            if(v == imgbtnbBack)
            {
               finish();
            }
            if(v== txtPressCoverage)
            {
                // mContext is this activity, so the new screen opens on top of it and back returns
                // here.
                mIntent = new Intent(mContext, PressActivity.class);
                startActivity(mIntent);
            }
            if(v==txtFaqs)
            {
                mIntent = new Intent(mContext, FaqsActivity.class);
                startActivity(mIntent);
            }
            if(v==txtPrivacyPolicy)
            {
                mIntent = new Intent(mContext, PrivacyPolicyActivity.class);
                startActivity(mIntent);
            }
            if(v==txtCancellationPolicy)
            {
                mIntent = new Intent(mContext, CancellationPolicyActivity.class);
                startActivity(mIntent);
            }
            if(v==txtTermCondition)
            {
                mIntent = new Intent(mContext, TermConditionActivity.class);
                startActivity(mIntent);
            }
        }
}
