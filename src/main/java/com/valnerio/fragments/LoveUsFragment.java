/*
 * Social links screen. Once the host activity exists, it sends a screen-view hit and wires five
 * image buttons to one click handler. Four buttons send a Click event and open a fixed web link
 * with ACTION_VIEW. The email button sends its event and opens a chooser for a message with preset
 * subject and text. onStart and onStop report activity start and stop to GoogleAnalytics, using
 * the context and activity stored in onActivityCreated.
 */
package com.valnerio.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.valnerio.FoodOrderingApp;
import com.valnerio.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class LoveUsFragment extends Fragment implements View.OnClickListener {

	private ImageButton mFbShareBtn;
	private ImageButton mTwitterShareBtn;
	private ImageButton mEmailShareBtn;
	private ImageButton mInstagramShareBtn;
	private ImageButton mPinterestShareBtn;

	private static final String TAG = LoveUsFragment.class.getSimpleName();
	private LinearLayout mParentLayout;
	private Context mContext;
	private Activity mReferenceActivity;

	/**
	 * Set in onActivityCreated; onClick uses the tracker and category to build every event.
	 */
	FoodOrderingApp foodOrderingApp;
	Tracker t;
	String category = "";

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_love_us, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mReferenceActivity = getActivity();
		mContext = mReferenceActivity;

		foodOrderingApp = new FoodOrderingApp();
		t = foodOrderingApp.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
		t.setScreenName("Love Us Screen");
		t.send(new HitBuilders.AppViewBuilder().build());

		category = "category_Love_Us_Screen";

		// Lifts the StrictMode checks on the calling thread, as the account screen also does.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// Runs after the tracker and category are set, so button clicks always find them assigned.
		initUI();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Refreshes mContext from the current host activity each time the fragment resumes.
		mContext = getActivity();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initUI() {
		Log.d(TAG, "inside initUI()");
		// Looks up views through the activity, so the ids are found anywhere in its hierarchy, not
		// only inside this fragment's view.
		mParentLayout = (LinearLayout) mReferenceActivity
				.findViewById(R.id.loveus_parentlayout);
		mFbShareBtn = (ImageButton) mReferenceActivity
				.findViewById(R.id.share_facebooksharebtn);
		mTwitterShareBtn = (ImageButton) mReferenceActivity
				.findViewById(R.id.share_twittersharebtn);
		mEmailShareBtn = (ImageButton) mReferenceActivity
				.findViewById(R.id.share_emailsharebtn);
		mInstagramShareBtn = (ImageButton) mReferenceActivity
				.findViewById(R.id.share_instagramsharebtn);
		mPinterestShareBtn = (ImageButton) mReferenceActivity
				.findViewById(R.id.share_pinterestsharebtn);

		mFbShareBtn.setOnClickListener(this);
		mTwitterShareBtn.setOnClickListener(this);
		mEmailShareBtn.setOnClickListener(this);
		mInstagramShareBtn.setOnClickListener(this);
		mPinterestShareBtn.setOnClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// onActivityCreated runs before onStart in the fragment lifecycle, so mContext and
		// mReferenceActivity are already assigned here.
		GoogleAnalytics.getInstance(mContext).reportActivityStart(
				mReferenceActivity);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Pairs with reportActivityStart in onStart, so each start report gets a matching stop.
		GoogleAnalytics.getInstance(mContext).reportActivityStop(
				mReferenceActivity);
	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by reference; a view that is not one of the five matches no branch
		// and is ignored.
		if (v == mFbShareBtn) {
			t.setScreenName("Love Us Screen");
			t.send(new HitBuilders.EventBuilder().setCategory(category)
					.setAction("Click").setLabel("User clicked on Facebook button.")
					.build());
			loveUsOn("https://www.facebook.com/examplebrand");
		} else if (v == mTwitterShareBtn) {
			t.setScreenName("Love Us Screen");
			t.send(new HitBuilders.EventBuilder().setCategory(category)
					.setAction("Click").setLabel("User clicked on Twitter button.")
					.build());
			loveUsOn("https://twitter.com/examplebrand");
		} else if (v == mEmailShareBtn) {
			t.setScreenName("Love Us Screen");
			t.send(new HitBuilders.EventBuilder().setCategory(category)
					.setAction("Click").setLabel("User clicked on Email button.")
					.build());
			Intent result = new Intent(Intent.ACTION_SEND);
			// The EXTRA_EMAIL array is empty, so no recipient is pre-filled. createChooser shows
			// the app picker each time instead of going to a default app.
			result.setType("plain/text");
			result.putExtra(android.content.Intent.EXTRA_EMAIL, new String[0]);
			result.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"Food Cloud App Link.");
			result.putExtra(android.content.Intent.EXTRA_TEXT,
					"Food Cloud Application link will go here.");
			startActivity(Intent.createChooser(result, "Send Email"));
		} else if (v == mInstagramShareBtn) {
			t.setScreenName("Love Us Screen");
			t.send(new HitBuilders.EventBuilder().setCategory(category)
					.setAction("Click").setLabel("User clicked on Intsgram button.")
					.build());
			loveUsOn("https://www.instagram.com/examplebrand/");
		} else if (v == mPinterestShareBtn) {
			t.setScreenName("Love Us Screen");
			t.send(new HitBuilders.EventBuilder().setCategory(category)
					.setAction("Click").setLabel("User clicked on Pinterest button.")
					.build());
			loveUsOn("https://in.pinterest.com/examplebrand/exampleboard/");
		}
	}

	/**
	 * Parses link into a Uri and starts ACTION_VIEW for it. startActivity throws
	 * ActivityNotFoundException when no installed app can handle the Uri, and nothing in this
	 * method catches it.
	 */
	private void loveUsOn(String link) {
		Uri uri = Uri.parse(link);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
}
