/*
 * Shows one food image full screen and closes when the image is tapped. onCreate sends a
 * screen-view hit, reads the image address from the intent's "url" extra and loads it with
 * Picasso, using the same default image as placeholder and error image. onStart and onStop report
 * the activity to Google Analytics.
 */
package com.valnerio;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

public class FullImageViewActivity extends BaseActivity {
    /**
     * TAG for logging purpose
     */
    private static final String TAG = FullImageViewActivity.class.getSimpleName();

    private Context mContext;

    FoodOrderingApp foodOrderingApp;

    /**
     * Image to show on screen
     */

    private ImageView mProductFullImageView;




    Tracker t;
    String url = "";
    String category = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image_view);
        mContext = this;

        Log.d(TAG,"inside onCreate()");

        foodOrderingApp = new FoodOrderingApp();
// Obtain the Tracker instance.
        t = foodOrderingApp.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);

        t.setScreenName("Food Image Screen");
        t.send(new HitBuilders.AppViewBuilder().build());
        category = "category_Food_Image_Screen";


        mProductFullImageView = (ImageView) findViewById(R.id.productfullimage);

        url = getIntent().getStringExtra("url");
        // The "url" extra is required. If it is absent, imgurl is null and the contains check
        // below throws.
        String imgurl= getIntent().getStringExtra("url");
        System.out.println("inside if means https exist :: "+imgurl);

        if(imgurl.contains("http")||imgurl.contains("https")) {
            Picasso.with(mContext).load(imgurl).placeholder(R.drawable.food_defaul_image_rect).error(R.drawable.food_defaul_image_rect).into(mProductFullImageView);
            System.out.println("inside if means https exist :: "+imgurl);
        }else
        {
            System.out.println("inside else means https not exist :: "+ "https://www.orders.example/"+imgurl);
            Picasso.with(mContext).load("https://www.orders.example/"+imgurl.replace(" ","%20")).placeholder(R.drawable.food_defaul_image_rect).error(R.drawable.food_defaul_image_rect).into(mProductFullImageView);
        }


        // The whole image acts as the close control, and no separate back button is set up.
        mProductFullImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(mContext).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(mContext).reportActivityStop(this);
    }


}
