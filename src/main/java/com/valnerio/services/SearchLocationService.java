/*
 * Service that, on every start, fetches search locations on a background thread through
 * SearchLocationListParser. When the result holds at least one entry, it stores the list in the
 * InformationStorage singleton, broadcasts "SearchLocationBroadCast" with the extra "value" set to
 * 1000, and stops itself. A null or empty result stores nothing, sends nothing and leaves the
 * service running.
 */
package com.valnerio.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;

import com.valnerio.datamodels.SearchLocationListing;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.parser.SearchLocationListParser;

public class SearchLocationService extends Service {

    Context mContext;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // The fetch below starts at once in either case. This check only decides whether a
        // runnable is posted for 60000 ms (1000 * 60) later.
        if (InformationStorage.getInstance().getSearchLocationList() == null || InformationStorage.getInstance().getSearchLocationList().size() == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {


                }
            }, 1000 * 60);
        }
        new GetSearchLocationTask().execute();

        return super.onStartCommand(intent, flags, startId);
    }

    class GetSearchLocationTask extends AsyncTask<Void, Void, SearchLocationListing> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SearchLocationListing doInBackground(Void... arg0) {
            // mContext is set in onCreate, which runs before onStartCommand, so it is available
            // when the task starts.
            SearchLocationListParser categoryParser = new SearchLocationListParser("https://www.ordering-app.example/api/v1/common/locationsearch", mContext);
            SearchLocationListing listing = categoryParser.getParseData();
            return listing;
        }

        @Override
        protected void onPostExecute(SearchLocationListing result) {
            super.onPostExecute(result);
            // stopSelf is reached only on a non-empty result, so a failed or empty fetch keeps the
            // service alive until the next start.
            if (result != null) {
                if (result.getSearchLocationList() != null && result.getSearchLocationList().size() > 0) {
                    InformationStorage.getInstance().setSearchLocationList(result.getSearchLocationList());
                    Intent intent = new Intent("SearchLocationBroadCast");
                    intent.putExtra("value", 1000);
                    sendBroadcast(intent);
                    stopSelf();
                }
            }
        }
    }
}
