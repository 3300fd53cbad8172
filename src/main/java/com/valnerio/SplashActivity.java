package com.valnerio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.google.android.gcm.GCMRegistrar;
import com.valnerio.GCMHandler.CommonUtilities;
import com.valnerio.adapter.TutorialPageAdapter;
import com.valnerio.datamodels.HomeMenuListing;
import com.valnerio.dbmanager.SetupTable;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.parser.HomeMenuListParser;
import com.valnerio.parser.ProductCategoryParser;
import com.valnerio.services.SearchLocationService;
import com.valnerio.utils.Utility;

/**
 * The launcher. It loads the home banners, and the cuisine list when the setup table holds none,
 * starts the location suggestions and registers for push when no registration id is stored.
 * Until a tutorial page has saved prefTutorialStatus it shows the tutorial, whose buttons lead on;
 * otherwise, once the banners are loaded, it goes on to MainActivity when logged in, else to
 * StartActivity.
 */
public class SplashActivity extends BaseActivity {

    private Context mContext;
    private Intent mIntent;
    private SharedPreferences mLoginPref;
    private boolean tutorialSeen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mContext = SplashActivity.this;
        mLoginPref = getSharedPreferences("loginPref", MODE_PRIVATE);
        tutorialSeen = Utility.getValueFromPrefrence(mContext, "prefTutorialStatus").equalsIgnoreCase("true");

        new GetHomeMenuTask().execute();
        startService(new Intent(mContext, SearchLocationService.class));
        if (GCMRegistrar.getRegistrationId(mContext).equals("")) {
            GCMRegistrar.register(mContext, CommonUtilities.SENDER_ID);
        }

        if (!tutorialSeen) {
            ViewPager pager = (ViewPager) findViewById(R.id.splash_viewPager);
            pager.setAdapter(new TutorialPageAdapter(getSupportFragmentManager()));
        }
    }

    /**
     * Stores the cuisine list as CuisineActivity does, then fills InformationStorage's home menu
     * list (the parser itself sets minOrderTime), which the home screen reads when it is built.
     */
    class GetHomeMenuTask extends AsyncTask<Void, Void, HomeMenuListing> {

        @Override
        protected HomeMenuListing doInBackground(Void... params) {
            SetupTable setup = new SetupTable(mContext);
            if (setup.getSetupInfo("cuisine").equals("")) {
                String response = new HttpGetConnector("https://www.foodordering.example/api/v1/product/category", mContext).getResponseData();
                if (new ProductCategoryParser(null, mContext).getParsedCategoryData(response).getCategorylist() != null) {
                    setup.insertSetupInfo("cuisine", response);
                }
            }
            HomeMenuListParser parser = new HomeMenuListParser(
                    "https://www.foodservice.example/api/v1/module/festivalimages", mContext);
            return parser.getParseData();
        }

        @Override
        protected void onPostExecute(HomeMenuListing result) {
            super.onPostExecute(result);
            if (result != null) {
                InformationStorage.getInstance().setHomeMenuList(result.getHomeMenuList());
            }
            // During the tutorial its pages lead on.
            if (tutorialSeen) {
                if (mLoginPref.getBoolean("loginStatus", false)) {
                    mIntent = new Intent(mContext, MainActivity.class);
                } else {
                    mIntent = new Intent(mContext, StartActivity.class);
                }
                startActivity(mIntent);
                finish();
            }
        }
    }
}
