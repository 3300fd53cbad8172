/*
 * Common base for the app's activities. On create it installs a default uncaught-exception
 * handler, hides the action bar and opens the "loginPref" preferences. The shared
 * Constants.appRunning flag stays true only while an activity is resumed. Subclasses also get a
 * keyboard-hiding helper and addToFav, which adds or removes a wishlist item over HTTP on a
 * background task.
 */
package com.valnerio;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valnerio.networkmgr.HttpDeleteConnector;
import com.valnerio.networkmgr.HttpPostConnector;
import com.valnerio.utils.Constants;

/**
 * Base Activity
 */

public class BaseActivity extends AppCompatActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();
    boolean sliderPage = false;
    private Context mContext;
    private SharedPreferences mLoginPref = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default handler each time any subclass is created, so the most
        // recently created activity is the one passed to ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        mContext = BaseActivity.this;
        getSupportActionBar().hide();
        mLoginPref = mContext.getSharedPreferences("loginPref", Context.MODE_PRIVATE);
    }

    @Override
    protected void onResume() {
        // Set before super here and cleared after super in onPause; when switching screens the old
        // activity pauses before the new one resumes, so the flag ends up true.
        Constants.appRunning = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Constants.appRunning = false;

    }

    public void hideKeyBoard()
    {
        try
        {
            View target = this.getCurrentFocus();
            // getCurrentFocus returns null when no view has focus, and then there is no window
            // token to pass; any exception is swallowed so the caller never sees a failure.
            if (target != null)
            {
                InputMethodManager mgr = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

                mgr.hideSoftInputFromWindow(target.getWindowToken(), 0);
            }
        }catch (Exception e){}
    }
    public void addToFav(String id, boolean addFav) {
        System.out.println("addToFav id :: " + id);
        // Each call starts a new task, and AsyncTask.execute must be called from the UI thread.
        new AddToFavTask(id, addFav).execute();
    }

    /**
     * Non-static inner class, so it reads the enclosing activity's mContext for the connectors.
     */
    class AddToFavTask extends AsyncTask<Void, Void, String> {
        String id = "";
        boolean addFav = false;

        AddToFavTask(String id, boolean addFav) {
            this.id = id;
            this.addFav = addFav;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... params) {
            String resp;

            // True sends a POST with null as the second argument to the wishlist path for this id;
            // false sends a DELETE to the same path.
            if(addFav) {
                HttpPostConnector con = new HttpPostConnector("https://www.mealbox.example/api/v1/account/wishlist/" + id, null, mContext);
                resp = con.getResponseData();

            } else{
                HttpDeleteConnector con = new HttpDeleteConnector("https://www.mealbox.example/api/v1/account/wishlist/" + id, mContext);
                resp = con.getResponseData();
            }

            System.out.println("add to wish list response :: " + resp);

            // The response is only printed, and onPostExecute receives null in both cases.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);


        }

    }
}
