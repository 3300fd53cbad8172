/*
 * Shows the party menu as a grid with a banner header. The listing is cached in the
 * InformationStorage singleton: when a cached copy has products it is shown at once, and otherwise
 * GetPartyPageMenuTask fetches it. The task caches and displays only a result that has no errors
 * and a non-empty product list. onDestroy cancels any running task and closes its progress dialog.
 */
package com.valnerio;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valnerio.adapter.PartyPageListAdapter;
import com.valnerio.datamodels.PartyPageListing;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.parser.PartyPageListParser;
import com.valnerio.utils.GridViewWithHeaderFooter;
import com.valnerio.utils.ProgressHUD;
import com.squareup.picasso.Picasso;

public class PartyPageActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private Intent mIntent;
	private GridViewWithHeaderFooter gridviewDish;
	private View viewHeader;
	private ImageView imgBanner;
	private ImageButton imgbtnBack;
	RelativeLayout layoutHeader;
	/**
	 * Set only when a fetch starts, so onDestroy can cancel it.
	 */
	private GetPartyPageMenuTask mMenuTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_party_page);
		mContext = this;
		initUI();
	}

	private void initUI() {
		gridviewDish = (GridViewWithHeaderFooter) findViewById(R.id.partypage_gridview);
		viewHeader = getLayoutInflater().inflate(R.layout.header_party_page, null);
		gridviewDish.addHeaderView(viewHeader);

		// The banner and back button live in the header view, so they are looked up there rather
		// than in the activity layout.
		imgBanner = (ImageView) viewHeader.findViewById(R.id.partypage_imgBanner);
		imgbtnBack = (ImageButton) viewHeader.findViewById(R.id.partypage_imgbtnBack);
		imgbtnBack.setOnClickListener(this);

		// Cache hit: a stored listing with at least one product skips the network entirely.
		if (InformationStorage.getInstance().getPartyPageListing() != null
				&& InformationStorage.getInstance().getPartyPageListing().getProductList() != null
				&& InformationStorage.getInstance().getPartyPageListing().getProductList().size() > 0) {
			PartyPageListing result = InformationStorage.getInstance().getPartyPageListing();
			if (result.getProductList() != null && result.getProductList().size() > 0) {
				// Same URL rule as the product screens: spaces become %20, and values without
				// "http" are treated as paths on the site root.
				String imgurl = result.getParty_banner().replaceAll(" ", "%20");
				if (imgurl.contains("http") || imgurl.contains("https"))
					Picasso.with(mContext).load(imgurl).placeholder(R.drawable.food_defaul_image_rect)
							.error(R.drawable.food_defaul_image_rect).into(imgBanner);
				else {
					Picasso.with(mContext).load("https://www.dishes.example/" + imgurl.replace(" ", "%20"))
							.placeholder(R.drawable.food_defaul_image_rect)
							.error(R.drawable.food_defaul_image_rect).into(imgBanner);
				}

				gridviewDish.setAdapter(
						new PartyPageListAdapter(mContext, R.layout.row_party_page, result.getProductList()));
			}
		} else {
			mMenuTask = new GetPartyPageMenuTask();
			mMenuTask.execute();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == imgbtnBack) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the task and closes its dialog so no progress window stays attached to a
		// destroyed activity.
		if (mMenuTask != null) {
			mMenuTask.cancel(true);
			if (mMenuTask.mProgressDialog != null) {
				mMenuTask.mProgressDialog.dismiss();
				mMenuTask.mProgressDialog = null;
			}
			mMenuTask = null;
		}
		super.onDestroy();
	}

	class GetPartyPageMenuTask extends AsyncTask<Void, Void, PartyPageListing> implements DialogInterface.OnCancelListener {

		ProgressHUD mProgressDialog = null;

		String link;
		String url = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext, "Loading...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected PartyPageListing doInBackground(Void... params) {
			url = "https://www.dishes.example/api/v1/product/search/?" + link;
			PartyPageListParser parser = new PartyPageListParser("https://www.dishes.example/api/v1/common/links",
					mContext);
			PartyPageListing listing = parser.getParseData();

			return listing;
		}

		@Override
		protected void onPostExecute(PartyPageListing result) {
			super.onPostExecute(result);

			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			// An error result or an empty list is not cached and leaves the grid empty, with no
			// message shown.
			if (result != null && !result.isErrors() && result.getProductList() != null
					&& result.getProductList().size() > 0) {
				InformationStorage.getInstance().setPartyPageListing(result);

				String imgurl = result.getParty_banner().replaceAll(" ", "%20");
				if (imgurl.contains("http") || imgurl.contains("https"))
					Picasso.with(mContext).load(imgurl).placeholder(R.drawable.food_defaul_image_rect)
							.error(R.drawable.food_defaul_image_rect).into(imgBanner);
				else {
					Picasso.with(mContext).load("https://www.dishes.example/" + imgurl.replace(" ", "%20"))
							.placeholder(R.drawable.food_defaul_image_rect)
							.error(R.drawable.food_defaul_image_rect).into(imgBanner);
				}

				// The adapter takes the fresh product list; the same listing is now in the cache,
				// so a later visit takes the cache-hit path in initUI.
				gridviewDish.setAdapter(
						new PartyPageListAdapter(mContext, R.layout.row_party_page, result.getProductList()));

			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {

		}

	}
}
