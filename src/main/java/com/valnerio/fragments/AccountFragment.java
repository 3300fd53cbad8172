/*
 * Account menu screen. After inflation, and once the host activity exists, it sends a screen-view
 * hit to an analytics tracker and wires six rows to one click handler. Each row click sends a
 * Click event labelled for that row under the screen's category, then opens a matching activity.
 * onActivityCreated must finish before any click arrives, because it sets the tracker, the
 * category and the listeners that onClick relies on.
 */
package com.valnerio.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import com.valnerio.FoodCloudCreditActivity;
import com.valnerio.FoodOrderingApp;
import com.valnerio.MyAccountActivity;
import com.valnerio.MyOrdersActivity;
import com.valnerio.MyWishlistActivity;
import com.valnerio.R;
import com.valnerio.RateTheChefActivity;
import com.valnerio.ReferAFrndActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AccountFragment extends Fragment implements View.OnClickListener {
	private LinearLayout layoutMyAccount;
	private LinearLayout layoutMyOrders;
	private LinearLayout layoutMyWishlist;
	private LinearLayout layoutFoodCloudCredits;
	private LinearLayout layoutRateTheChef;
	private LinearLayout layoutShareAndEarn;
	private Fragment fragment;
	/**
	 * The tag is taken from LoveUsFragment, so this class's log lines appear under that class's
	 * name.
	 */
	private static final String TAG = LoveUsFragment.class.getSimpleName();
	private Context mContext;
	private Intent mIntent;
	private Activity mReferenceActivity;
	private LinearLayout mParentLayout;
	private FoodOrderingApp foodOrderingApp;
	private Tracker t;
	/**
	 * Starts empty and is set in onActivityCreated before any listener is attached, so every event
	 * carries the real category.
	 */
	private String category = "";

	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false: the container only supplies layout parameters, and the fragment
		// machinery adds the returned view itself.
		return inflater
				.inflate(R.layout.fragment_account_new, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The views are looked up through the activity, so the searches cover the whole activity
		// hierarchy, not just this fragment's view.
		mReferenceActivity = getActivity();
		mContext = mReferenceActivity;
		
		 foodOrderingApp = new FoodOrderingApp();
		    t = foodOrderingApp.getTracker(
		        FoodOrderingApp.TrackerName.APP_TRACKER);
		    // The screen name is set before sending, so the AppView hit is recorded against
		    // "Account Screen".
		    t.setScreenName("Account Screen");
		    t.send(new HitBuilders.AppViewBuilder().build());
		    
		    category = "category_account_Screen"; 

		// permitAll removes the StrictMode checks on the calling thread, so disk or network work
		// done on it is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
		
		// Called last, after t and category are assigned, so no click can reach onClick with a
		// null tracker.
		initUI();

	}
	

	private void initUI() {
		Log.d(TAG, "inside initUI()");

		TextView mHeaderTitle = (TextView) mReferenceActivity
				.findViewById(R.id.header_title);
		ImageButton mHeaderTitleImage = (ImageButton) mReferenceActivity
				.findViewById(R.id.header_titleimg);
		// Swaps the header from its text title to its image title while this screen is shown.
		mHeaderTitle.setVisibility(View.GONE);
		mHeaderTitleImage.setVisibility(View.VISIBLE);

		mParentLayout = (LinearLayout) mReferenceActivity
				.findViewById(R.id.account_layoutParent);
		layoutMyAccount = (LinearLayout) mReferenceActivity
				.findViewById(R.id.account_linearLayoutMyAccount);
		layoutMyOrders = (LinearLayout) mReferenceActivity
				.findViewById(R.id.account_linearLayoutMyOrders);

		layoutMyWishlist = (LinearLayout) mReferenceActivity
				.findViewById(R.id.account_layoutMyWishlist);

		layoutFoodCloudCredits = (LinearLayout) mReferenceActivity
				.findViewById(R.id.account_layoutFoodCloudCredits);

		layoutRateTheChef = (LinearLayout) mReferenceActivity
				.findViewById(R.id.account_layoutRateTheChef);

		layoutShareAndEarn = (LinearLayout) mReferenceActivity
				.findViewById(R.id.account_layoutShareAndEarn);

		// All six rows share this listener; onClick tells them apart by reference.
		layoutMyAccount.setOnClickListener(this);
		layoutMyOrders.setOnClickListener(this);
		layoutMyWishlist.setOnClickListener(this);
		layoutFoodCloudCredits.setOnClickListener(this);
		layoutRateTheChef.setOnClickListener(this);
		layoutShareAndEarn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Each branch compares v by identity with a stored row. A view that is not one of the six
		// matches no branch, so the click does nothing.
		if (v == layoutMyAccount) {
			// The screen name is set again before every event, so each hit carries "Account
			// Screen" whatever the tracker held before.
			t.setScreenName("Account Screen");
		    t.send(new HitBuilders.EventBuilder()
		        .setCategory(category)
		        .setAction("Click")
		        .setLabel("User clicked on My Account tab.")
		        .build());
			// mIntent is rebuilt on every click; the field only holds the most recent intent.
			mIntent = new Intent(mContext, MyAccountActivity.class);
			startActivity(mIntent);
		} else if (v == layoutMyOrders) {
			t.setScreenName("Account Screen");
		    t.send(new HitBuilders.EventBuilder()
		        .setCategory(category)
		        .setAction("Click")
		        .setLabel("User clicked on My Order tab.")
		        .build());
			mIntent = new Intent(mContext, MyOrdersActivity.class);
			startActivity(mIntent);
		} else if (v == layoutMyWishlist) {
			t.setScreenName("Account Screen");
		    t.send(new HitBuilders.EventBuilder()
		        .setCategory(category)
		        .setAction("Click")
		        .setLabel("User clicked on My Wishlist tab.")
		        .build());
			mIntent = new Intent(mContext, MyWishlistActivity.class);
			startActivity(mIntent);
		} else if (v == layoutFoodCloudCredits) {
			t.setScreenName("Account Screen");
		    t.send(new HitBuilders.EventBuilder()
		        .setCategory(category)
		        .setAction("Click")
		        .setLabel("User clicked on FoodCloud Credit tab.")
		        .build());
			mIntent = new Intent(mContext, FoodCloudCreditActivity.class);
			startActivity(mIntent);
		} else if (v == layoutRateTheChef) {
			t.setScreenName("Account Screen");
		    t.send(new HitBuilders.EventBuilder()
		        .setCategory(category)
		        .setAction("Click")
		        .setLabel("User clicked on Rate The Chef tab.")
		        .build());
			mIntent = new Intent(mContext, RateTheChefActivity.class);
			startActivity(mIntent);
		} else if (v == layoutShareAndEarn) {
			t.setScreenName("Account Screen");
		    t.send(new HitBuilders.EventBuilder()
		        .setCategory(category)
		        .setAction("Click")
		        .setLabel("User clicked Share & Earn tab.")
		        .build());
			// The Share & Earn row opens ReferAFrndActivity.
			mIntent = new Intent(mContext, ReferAFrndActivity.class);
			startActivity(mIntent);
		}
	}

}
