/*
 * Shows the shopping cart grouped by chef, keeps its subtotal and item badge current, and runs
 * checkout as a chain of background tasks. onCreate groups InformationStorage's selected products
 * per chef into the static mSelectListWithChef, drops zero-quantity entries, and binds the result
 * to a CartListAdapter that also receives this activity. Checkout runs GetCart, then one
 * DeleteProduct per server cart entry, then PostProduct. PostProduct starts GetMaxOrder and
 * GetUpdatedCart, and GetUpdatedCart starts CheckoutTask, which opens the address or login screen.
 * The mProgressDialog field opened by GetCart is shared along that chain, and CheckoutTask
 * forwards max_order_time, which GetMaxOrder fills. Continue shopping picks a chef id and opens
 * that chef's detail screen, loading the chef with DownloadVendors when the stored vendor list
 * lacks it.
 */
package com.valnerio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.valnerio.adapter.CartListAdapter;
import com.valnerio.datamodels.CartListing;
import com.valnerio.datamodels.CheffProductCategoryData;
import com.valnerio.datamodels.GetMaxOrderListing;
import com.valnerio.datamodels.VendorListing;
import com.valnerio.networkmgr.HttpDeleteConnector;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.parser.CarttListParser;
import com.valnerio.parser.GetMaxOrderListingParser;
import com.valnerio.parser.VendorListParser;
import com.valnerio.utils.Constants;
import com.valnerio.utils.ProgressHUD;
import com.valnerio.utils.Utility;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back arrow, both checkout buttons, continue shopping, the
 * header and the cart icon; clicks on views with no branch in onClick, such as the header or the
 * cart icon, do nothing.
 */
public class CartActivity extends BaseActivity implements View.OnClickListener {

	private final static String TAG = CartActivity.class.getSimpleName();

	private LinearLayout layoutHeader;

	private Context mContext;
	private ImageView mBackImageView;
	private TextView mTitleTextView;

	private SharedPreferences mLoginPref;
	/**
	 * Footer row inflated in onCreate and added under the list; it holds mTotalView and is hidden
	 * whenever the cart is empty. Being static, it is shared by every instance of this screen.
	 */
	static View footer;
	RelativeLayout mParentLayout;
	private static ExpandableListView mCartItemListView;
	private RelativeLayout mCheckoutBtn;
	private RelativeLayout mContinueShoppingBtn;
	private LinearLayout lin_cart_chekoutbtn;

	private ImageButton mCartBtn;
	private TextView mCartSizeTextView;
	static TextView emptyCartTextView;

	/**
	 * mTotalView sits in the list footer and mTotalView_new in the activity layout; updateSubtotal
	 * writes both.
	 */
	private static TextView mTotalView,mTotalView_new;

	private DownloadVendors downloadVendors;

	private ProgressHUD mProgressDialog;
	private Intent mIntent;
	private CartListAdapter newCartAdapter;
	/**
	 * Cart grouped by chef, rebuilt in onCreate from InformationStorage; updateSubtotal and the
	 * checkout tasks read it. It is public and static, so it outlives this activity and other
	 * classes can reach it.
	 */
	public static ArrayList<CheffProductCategoryData> mSelectListWithChef;
	/**
	 * Set by GetCart for the last server cart entry and cleared by DeleteProduct when it starts
	 * the upload, so each setting of the flag leads to one PostProduct.
	 */
	private boolean lastProduct;
	LayoutInflater inflater = null;
	/**
	 * Chef whose detail screen Continue shopping opens. It starts empty and keeps its last value
	 * when neither source in onClick supplies one; DownloadVendors builds its request from it.
	 */
	String chefid = "";
	/**
	 * Filled by GetMaxOrder and passed by CheckoutTask to the address or login screen.
	 */
	String max_order_time;
	LinearLayout mFooterLayout;
	CleverTapAPI cleverTap;

	Tracker t;
	FoodOrderingApp foodOrderingApp;
	String category="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart_new);

		mContext = CartActivity.this;
		// The tracker records one screen view per creation of this activity; the click handlers
		// reuse t for their events.
		foodOrderingApp=new FoodOrderingApp();
		 t = foodOrderingApp.getTracker(
				FoodOrderingApp.TrackerName.APP_TRACKER);
		t.setScreenName("Cart Screen");
		t.send(new HitBuilders.AppViewBuilder().build());

		category="category_Cart_Screen";
 


		 // Either exception is only printed, which leaves cleverTap unset; PostProduct later
		 // pushes its events through this field.
		 try {
			cleverTap =   CleverTapAPI.getInstance(getApplicationContext());
			CleverTapAPI.setDebugLevel(1);

		} catch (CleverTapMetaDataNotFoundException e) {
			e.printStackTrace();
		} catch (CleverTapPermissionsNotSatisfied e) {
			e.printStackTrace();
		}
		mLoginPref = getSharedPreferences("loginPref",
				Context.MODE_PRIVATE);
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated before initUI because initUI looks up the footer's views and attaches the
		// footer to the list.
		footer = inflater.inflate(R.layout.cart_list_footer, null);

		initUI();

		// The cart is rebuilt only when the shared selected-product list has entries. Otherwise
		// the list is hidden, the empty message is shown, and no adapter is set.
		if (InformationStorage.getInstance().getmSelectedProductList() != null
				&& InformationStorage.getInstance()
				.getmSelectedProductList().size() > 0) {

			mSelectListWithChef = Utility
					.getCartList(InformationStorage
							.getInstance()
							.getmSelectedProductList());

			Log.d(TAG,
					"new  cart list size :: "
							+ mSelectListWithChef.size());

			// drop products with zero quantity, then chefs left without products
			if (mSelectListWithChef != null
					&& mSelectListWithChef.size() > 0) {
				for (int i = 0; i < mSelectListWithChef
						.size(); i++) {
					if (mSelectListWithChef.get(i)
							.getProductList() != null
							&& mSelectListWithChef.get(i)
							.getProductList()
							.size() > 0) {
						for (int k = 0; k < mSelectListWithChef
								.get(i)
								.getProductList()
								.size(); k++) {
							if (mSelectListWithChef
									.get(i)
									.getProductList()
									.get(k)
									.getSelectedQuantity() == 0) {
								mSelectListWithChef.get(i)
								.getProductList()
								.remove(k);
								// Steps back after a removal so the element that shifted into slot
								// k is checked too. For [qty 0, qty 2], the removal at k=0 takes k
								// to -1, and the next pass checks the quantity-2 item now at 0.
								k--;
							}
						}
					}
				}

				// Runs after the product pass, so a chef whose products were all zero-quantity now
				// has an empty list and is removed; j-- rechecks the shifted entry the same way.
				for (int j = 0; j < mSelectListWithChef
						.size(); j++) {
					if (mSelectListWithChef.get(j)
							.getProductList().size() == 0) {
						mSelectListWithChef.remove(j);
						j--;
					}
				}
			}
			setAdapterOnList();
		} else {
			mCartItemListView.setVisibility(View.GONE);

			emptyCartTextView.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * onCreate depends on these lookups: mCartItemListView, emptyCartTextView and the footer's
	 * views must exist before it fills or hides the list.
	 */
	private void initUI() {
		mParentLayout = (RelativeLayout) findViewById(R.id.cartactivity_parentLayout);

		mCartSizeTextView = (TextView) findViewById(R.id.secondryheader_cartsizetext);
		mCartBtn = (ImageButton) findViewById(R.id.secondryheader_carticon);
		mCartBtn.setOnClickListener(CartActivity.this);


		layoutHeader = (LinearLayout) findViewById(R.id.cart_layoutHeader);
		layoutHeader.setOnClickListener(this);

		lin_cart_chekoutbtn = (LinearLayout) findViewById(R.id.lin_cart_chekoutbtn);
		lin_cart_chekoutbtn.setOnClickListener(this);
		
		emptyCartTextView = (TextView) findViewById(R.id.cart_emptycarttextview);

		mTitleTextView = (TextView) findViewById(R.id.textViewTitle);
		mTitleTextView.setText(" " + "Cart");

		mBackImageView = (ImageView) findViewById(R.id.imageViewBack);
		mBackImageView.setOnClickListener(this);

		mCheckoutBtn = (RelativeLayout) findViewById(R.id.cart_chekoutbtn);
		mCheckoutBtn.setOnClickListener(this);

		mContinueShoppingBtn = (RelativeLayout) findViewById(R.id.cart_continueshoppingbtn);
		mContinueShoppingBtn.setOnClickListener(this);

		mFooterLayout = (LinearLayout) footer
				.findViewById(R.id.cartfooter_parentLayout);

		mCartItemListView = (ExpandableListView) findViewById(R.id.cart_itemlist);
		mCartItemListView
				.setDescendantFocusability(ExpandableListView.FOCUS_BEFORE_DESCENDANTS);
		// The footer is attached before setAdapterOnList sets an adapter, which ListView requires
		// on platform versions before KitKat.
		mCartItemListView.addFooterView(footer);

		mTotalView = (TextView) footer.findViewById(R.id.cart_totalView);
		mTotalView_new=(TextView) findViewById(R.id.mTotalView_new);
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

	/**
	 * Refreshes the badge with the count of selected products whenever the screen comes to the
	 * front, and hides it when the count is 0.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (InformationStorage.getInstance().getmSelectedProductList()
				.size() > 0) {
			mCartSizeTextView.setVisibility(View.VISIBLE);
			mCartSizeTextView
					.setText(""
							+ InformationStorage
									.getInstance()
									.getmSelectedProductList()
									.size());
		} else {
			mCartSizeTextView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Removes shared selected-product entries whose id equals Id, ignoring case, then refreshes
	 * the totals and switches between the list and the empty-cart views. updateSubtotal computes
	 * the total from mSelectListWithChef, which this method leaves as it is; the badge and the
	 * empty state follow the size of the shared list.
	 */
	public void deleteProduct(String Id) {
		for (int i = 0; i < InformationStorage.getInstance()
				.getmSelectedProductList().size(); i++) {
			if (InformationStorage.getInstance()
					.getmSelectedProductList().get(i).getProduct_id()
					.equalsIgnoreCase(Id)) {
				InformationStorage.getInstance()
						.getmSelectedProductList().remove(i);

			}
		}
		updateSubtotal();
		// The footer is hidden first and shown again only when items remain, so an emptied cart
		// ends with no footer, header or checkout button.
		footer.setVisibility(View.GONE);

		if (InformationStorage.getInstance().getmSelectedProductList()
				.size() != 0) {
			footer.setClickable(false);
			footer.setVisibility(View.VISIBLE);
			updateSubtotal();
			emptyCartTextView.setVisibility(View.GONE);
			mCartItemListView.setVisibility(View.VISIBLE);
			layoutHeader.setVisibility(View.VISIBLE);
			mCheckoutBtn.setVisibility(View.VISIBLE);
		} else {
			emptyCartTextView.setVisibility(View.VISIBLE);
			mCartItemListView.setVisibility(View.GONE);
			layoutHeader.setVisibility(View.GONE);
			mCheckoutBtn.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		if (v == mBackImageView) {
			goToBackScreen();
		} else if (v == mCheckoutBtn) {
			// checkout proceeds only when every chef's minimum order amount is met

			if (mSelectListWithChef != null
					&& mSelectListWithChef.size() > 0) {
				
				t.setScreenName("Cart Screen");
				t.send(new HitBuilders.EventBuilder()
						.setCategory(category).setAction("Click")
						.setLabel("User clicked on Checkout button.")
						.build());

				// When there is no adapter, or any flag in the array from
				// CartListAdapter.isMinAmountNotMatched is true, this click starts nothing and
				// shows no message; otherwise GetCart begins the checkout chain.
				if (newCartAdapter != null) {
					boolean[] mismatch = CartListAdapter
							.isMinAmountNotMatched();

					boolean flag = false;
					for (int i = 0; i < mismatch.length; i++) {
						if (mismatch[i] == true) {
							flag = true;
						}
					}
					if (!flag) {
						new GetCart().execute();
					}
				}

			} else {
				
				Utility.showMessageDialog(mContext,
						"No items in the cart.", this);
			}

		} else if (v == mContinueShoppingBtn) {
			
			if (newCartAdapter != null) {
				
				t.setScreenName("Cart Screen");
				t.send(new HitBuilders.EventBuilder()
						.setCategory(category).setAction("Click")
						.setLabel("User clicked on Continue Shopping button.")
						.build());

				// The chef id comes first from the chef that CartListAdapter reports as below its
				// minimum order, and otherwise from the last chef a product was picked from; when
				// both are empty, chefid keeps its previous value.
				if (!CartListAdapter
						.getChefIdforMinOrderNoMatching()
						.equalsIgnoreCase("")) {
					chefid = CartListAdapter
							.getChefIdforMinOrderNoMatching();
				} else if (!InformationStorage
						.getInstance()
						.getmLastSelectedProductChefId()
						.equalsIgnoreCase("")) {
					chefid = InformationStorage
							.getInstance()
							.getmLastSelectedProductChefId();
				}

				// A chef id of 648 goes to PartyPageActivity, with flags that clear the activities
				// above it, instead of to a chef detail screen.
				if (chefid
						.equalsIgnoreCase("648")) {
					mIntent = new Intent(mContext,
							PartyPageActivity.class);

					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(mIntent);
					finish();
				} else if (InformationStorage.getInstance()
						.getmVendorList() != null
						&& InformationStorage.getInstance()
								.getmVendorList().size() > 0) {
					// flag records whether the stored vendor list holds chefid; when it does not,
					// DownloadVendors fetches the chef. Only the branch with no stored vendor list
					// checks connectivity first.
					boolean flag = false;
					for (int i = 0; i < InformationStorage
							.getInstance().getmVendorList()
							.size(); i++) {

						if (chefid
								.equalsIgnoreCase(InformationStorage
										.getInstance()
										.getmVendorList().get(i)
										.getVendor_id())) {
							flag = true;
							mIntent = new Intent(mContext,
									ChefDetailActivity.class);

							mIntent.putExtra(
									"Vendor",
									InformationStorage.getInstance()
											.getmVendorList().get(i));


							mIntent.putExtra(
									"chefofmonth",
									false);
							mIntent.putExtra("chefdetail", true);
							startActivity(mIntent);
							finish();

						}
					}
					if (!flag) {
						downloadVendors = new DownloadVendors();
						downloadVendors
								.execute();
					}
				} else {
					if (Utility.isConnectiongToInternet(mContext)) {
						downloadVendors = new DownloadVendors();
						downloadVendors
								.execute();
					} else {
						Utility.showMessageDialog(mContext,
								"No intenet connection, Please check our network.", this);
					}
				}
			}
		}else if(v == lin_cart_chekoutbtn){
			// Same checkout path as mCheckoutBtn, for the second checkout control in the layout.
			if (mSelectListWithChef != null
					&& mSelectListWithChef.size() > 0) {
				
				t.setScreenName("Cart Screen");
				t.send(new HitBuilders.EventBuilder()
						.setCategory(category).setAction("Click")
						.setLabel("User clicked on Checkout button.")
						.build());

				if (newCartAdapter != null) {
					boolean[] mismatch = CartListAdapter
							.isMinAmountNotMatched();

					boolean flag = false;
					for (int i = 0; i < mismatch.length; i++) {
						if (mismatch[i] == true) {
							flag = true;
						}
					}
					if (!flag) {
						new GetCart().execute();
					}
				}

			} else {
				
				Utility.showMessageDialog(mContext,
						"No items in the cart.", this);
			}
		}

	}

	/**
	 * An empty or null response means checkout may continue: to the address screen when logged in,
	 * otherwise to login with fromCart set. A response with "errors" shows the first message. Any
	 * other response leaves the screen as it is, and a parse failure shows a general message.
	 */
	class CheckoutTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(Void... params) {
			// Any body from HttpGetConnector, including an empty one, goes straight to
			// onPostExecute, where an empty body means checkout can go on.
			String response = "";

			HttpGetConnector con = new HttpGetConnector(
					"https://www.foodordering.example/api/v1/checkout/checkout", mContext);

			response = con.getResponseData();

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// Login state comes from the loginStatus flag in the loginPref preferences, which is
			// false when the flag is absent.
			if (result == null || result.equalsIgnoreCase("")) {

				if (mLoginPref.getBoolean(
						"loginStatus", false)) {
					mIntent = new Intent(mContext,
							AddAddressActivity.class);

					mIntent.putExtra("guest", false);
					mIntent.putExtra(
							"max_order_time",
							max_order_time);
					mContext.startActivity(mIntent);
					finish();

				} else {
					mIntent = new Intent(mContext,
							LoginActivity.class);

					mIntent.putExtra("fromCart", true);
					mIntent.putExtra(
							"max_order_time",
							max_order_time);
					mContext.startActivity(mIntent);
					finish();

				}
			} else {
				try {
					JSONObject jsonresponse = new JSONObject(
							result);
					// Only the first entry of errors is shown. If that array is empty, or its
					// entry has no message, the exception lands in the catch below.
					if (jsonresponse.has("errors")) {
						JSONArray errorarray = jsonresponse
								.getJSONArray("errors");

						JSONObject errorobj = errorarray
								.getJSONObject(0);
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}
						
						Utility.showMessageDialog(
								mContext,
								errorobj.getString("message"),
								null);
					}
				} catch (Exception exc) {
					Log.e(TAG, "checkout response could not be read", exc);
					Utility.showMessageDialog(
							mContext,
							"Unable to process checkout. Please try again.",
							null);
				}
			}
		}

	}

	/**
	 * Binds mSelectListWithChef to a new CartListAdapter, which also receives the list view and
	 * this activity, and then shows the footer and subtotal if any chef remains. A cart whose
	 * products were all zero-quantity reaches this method with an empty list after onCreate's
	 * filtering, and shows the empty message.
	 */
	private void setAdapterOnList() {
		mCartItemListView.setVisibility(View.VISIBLE);
		emptyCartTextView.setVisibility(View.GONE);
		newCartAdapter = new CartListAdapter(mContext,
				getLayoutInflater(), mSelectListWithChef,
				mCartItemListView, this);
		mCartItemListView.setAdapter(newCartAdapter);
		footer.setVisibility(View.GONE);

		if (mSelectListWithChef.size() != 0) {
			footer.setClickable(false);
			footer.setVisibility(View.VISIBLE);
			updateSubtotal();
			emptyCartTextView.setVisibility(View.GONE);
			mCartItemListView.setVisibility(View.VISIBLE);
		} else {
			emptyCartTextView.setVisibility(View.VISIBLE);
			mCartItemListView.setVisibility(View.GONE);

		}
	}

	private void goToBackScreen() {
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Only DownloadVendors is cancelled when the screen pauses; the checkout tasks keep
		// running.
		if (downloadVendors != null) {
			if (downloadVendors.getStatus() == AsyncTask.Status.RUNNING) {
				downloadVendors.cancel(true);
			}
		}

	}

	@Override
	public void onBackPressed() {
		goToBackScreen();
	}

	/**
	 * Sums quantity times unit price over every product with a positive quantity in
	 * mSelectListWithChef, shows the result in both total views, and stores it with
	 * InformationStorage.setCartTotal. For example, quantities 2 and 1 with prices reading "1,250"
	 * and "300" after the prefix give 2×1250 + 1×300 = 2800. An empty or null cart gives 0.
	 */
	public void updateSubtotal() {
		Log.d(TAG, "Inside cart subtotal");
		int subtotal = 0;

		if (mSelectListWithChef != null
				&& mSelectListWithChef.size() > 0) {

			for (int i = 0; i < mSelectListWithChef.size(); i++) {
				if (mSelectListWithChef.get(i).getProductList() != null) {
					for (int j = 0; j < mSelectListWithChef.get(i)
							.getProductList().size(); j++) {
						if (mSelectListWithChef.get(i)
								.getProductList().get(j).getSelectedQuantity() > 0) {

							// price text starts with a two-character currency prefix
							String price = mSelectListWithChef.get(i)
									.getProductList().get(j).getPrice()
									.substring(2);
							// Commas are removed before parsing so that thousands separators are
							// accepted; the text left must be a whole number for Integer.parseInt.
							int value = Integer.parseInt(price.replace(
									",", ""));

							subtotal += mSelectListWithChef.get(i)
									.getProductList().get(j)
									.getSelectedQuantity() * value;
						}
					}
				}
			}

		}
		Log.d(TAG, "Inside cart subtotal" + subtotal);
		mTotalView.setText("Total"+ "  :  "+mContext.getString(R.string.Rs) + " " + subtotal);
		mTotalView_new.setText(mContext.getString(R.string.Rs) + " "
				+ subtotal);
		InformationStorage.getInstance().setCartTotal(subtotal);

		if (InformationStorage.getInstance()
				.getmSelectedProductList().size() > 0) {
			mCartSizeTextView.setVisibility(View.VISIBLE);
			mCartSizeTextView
					.setText(""
							+ InformationStorage
									.getInstance()
									.getmSelectedProductList()
									.size());
		} else {
			mCartSizeTextView.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Sends a DELETE for one server cart entry, named by the key that GetCart read. The response
	 * is only printed, so success or failure does not change what onPostExecute does.
	 */
	class DeleteProduct extends AsyncTask<Void, Void, Void> implements
			DialogInterface.OnCancelListener {
		String Id = "";
		ProgressDialog mProgressDialog = null;

		public DeleteProduct(String Id) {
			this.Id = Id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			String responsedata = "";
			HttpDeleteConnector loginParser = new HttpDeleteConnector(
					"https://www.foodordering.example/api/v1/cart/product/" + Id, mContext);
			responsedata = loginParser.getResponseData();
			System.out.println("delete product response ::: "
					+ responsedata);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// once the last server cart entry is removed, upload the local cart
			if (lastProduct) {
				// Cleared before PostProduct starts, so a delete that finishes later does not
				// upload the cart again.
				lastProduct = false;
				new PostProduct().execute();
			}

		}

		@Override
		public void onCancel(DialogInterface dialog) {

		}

	}

	/**
	 * Uploads each local product in its own request, then records an analytics event per product
	 * and continues checkout.
	 */
	class PostProduct extends AsyncTask<Void, Void, CartListing> implements
			DialogInterface.OnCancelListener {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected CartListing doInBackground(Void... params) {
			ArrayList<NameValuePair> nameValueParams = new ArrayList<NameValuePair>();
			CartListing loginData = null;
			if (mSelectListWithChef != null
					&& mSelectListWithChef.size() > 0) {
				for (int i = 0; i < mSelectListWithChef.size(); i++) {

					for (int j = 0; j < mSelectListWithChef.get(i)
							.getProductList().size(); j++) {
						String option = "";

						if (mSelectListWithChef.get(i).getProductList()
								.get(j).getOptionList() != null
								&& mSelectListWithChef.get(i)
										.getProductList().get(j)
										.getOptionList().size() > 0) {
							// The option field's key uses the id of the product's first option, so
							// id 12 gives option[12]; its value is the product's special
							// instruction.
							option = "option["
									+ mSelectListWithChef
											.get(i)
											.getProductList()
											.get(j)
											.getOptionList()
											.get(0)
											.getProduct_option_id()
									+ "]";
						}

						// Cleared for each product, so each request carries only that product's
						// id, quantity and optional option field. loginData ends up holding only
						// the response to the last request.
						nameValueParams.clear();
						nameValueParams.add(new BasicNameValuePair(
								"product_id", mSelectListWithChef
										.get(i).getProductList()
										.get(j).getProduct_id()));
						nameValueParams.add(new BasicNameValuePair(
								"quantity", String
										.valueOf(mSelectListWithChef
												.get(i)
												.getProductList()
												.get(j)
												.getSelectedQuantity())));

						if (!option.equalsIgnoreCase("")) {
							nameValueParams.add(new BasicNameValuePair(
									option, mSelectListWithChef
											.get(i).getProductList()
											.get(j)
											.getSpecial_instruction()));
						}

						CarttListParser loginParser = new CarttListParser(
								"https://www.foodordering.example/api/v1/cart/product",
								mContext);
						loginData = loginParser
								.getParseData(nameValueParams);
					}
				}
			}

			return loginData;
		}

		@Override
		protected void onPostExecute(CartListing result) {
			super.onPostExecute(result);

			// A null result, which is also returned when mSelectListWithChef is empty, ends the
			// chain here.
			if (result != null) {

				for (int i = 0; i < mSelectListWithChef.size(); i++) {
					for (int j = 0; j < mSelectListWithChef.get(i)
							.getProductList().size(); j++) {
						final HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();

						prodViewedAction.put("Product Name",mSelectListWithChef
										.get(i).getProductList()
										.get(j).getName());

						prodViewedAction.put("Vendor Name",mSelectListWithChef
										.get(i)
										.getProductList()
										.get(j)
										.getVendor_name());

						prodViewedAction.put("Quantity", mSelectListWithChef
										.get(i).getProductList()
										.get(j)
										.getSelectedQuantity());

						prodViewedAction.put("Price/Unit",mSelectListWithChef
										.get(i).getProductList().get(j)
										.getPrice());

						String price = mSelectListWithChef
								.get(i)
								.getProductList()
								.get(j)
								.getPrice()
								.substring(2);
						// Total Price uses the same parsing as updateSubtotal: quantity 3 with a
						// price reading "250" after the two-character prefix gives 750.
						int value = Integer.parseInt(price.replace(
								",", ""));

						prodViewedAction.put("Total Price",Integer
										.parseInt(String.valueOf(mSelectListWithChef
												.get(i).getProductList()
												.get(j)
												.getSelectedQuantity()))
										* value);

						prodViewedAction.put(
								"Currency",
								"INR");

						cleverTap.event.push("Added To Cart",
								prodViewedAction);

					}
				}

				// GetMaxOrder starts whatever the errors flag on the last response says;
				// GetUpdatedCart, and checkout with it, starts only when that flag is false. Under
				// AsyncTask's default serial executor, GetMaxOrder finishes before GetUpdatedCart
				// starts, so a returned max_order_time is set before CheckoutTask reads it.
				new GetMaxOrder().execute();
				if (!result.isErrors()) {
					new GetUpdatedCart().execute();
				}
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {

		}
	}

	/**
	 * Reads the server cart again after the upload. A non-empty cart is saved to
	 * InformationStorage both as the whole listing and as its entry list, and then CheckoutTask
	 * runs; an error response closes the progress dialog.
	 */
	class GetUpdatedCart extends AsyncTask<Void, Void, CartListing> implements
			DialogInterface.OnCancelListener {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected CartListing doInBackground(Void... params) {

			CartListing result1 = null;

			CarttListParser loadingsignupparser = new CarttListParser(
					"https://www.foodordering.example/api/v1/cart/cart", mContext);
			result1 = loadingsignupparser.getParseData(null);

			return result1;
		}

		@Override
		protected void onPostExecute(CartListing result) {
			super.onPostExecute(result);

			if (result != null) {

				System.out.println("result :: " + result.isErrors());
				if (result.isErrors()) {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
				} else {
					if (result.getCartlist() != null
							&& result.getCartlist().size() > 0) {

						InformationStorage.getInstance()
								.setmCartListing(result);
						InformationStorage
								.getInstance()
								.setmCartList(
										result.getCartlist());

						new CheckoutTask().execute();

					}
				}
			}

		}

		@Override
		public void onCancel(DialogInterface dialog) {

		}
	}

	/**
	 * Reads the current server cart before anything is uploaded. The progress dialog it opens
	 * stays up until CheckoutTask, an error response or a failed fetch closes it.
	 */
	class GetCart extends AsyncTask<Void, Void, CartListing> implements
			DialogInterface.OnCancelListener {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Kept in the activity field rather than a local so that later tasks in the chain can
			// dismiss it.
			mProgressDialog = ProgressHUD.show(mContext,
					"Processing Cart...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected CartListing doInBackground(Void... params) {

			CartListing result1 = null;

			CarttListParser loadingsignupparser = new CarttListParser(
					"https://www.foodordering.example/api/v1/cart/cart", mContext);
			result1 = loadingsignupparser.getParseData(null);

			return result1;
		}

		@Override
		protected void onPostExecute(CartListing result) {
			super.onPostExecute(result);
			if (result != null) {
				System.out.println("result :: " + result.isErrors());

				if (result.isErrors()) {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}

				} else {
					// clear the server cart first; the last delete triggers the upload
					if (result.getCartlist() != null
							&& result.getCartlist().size() > 0) {

						InformationStorage
								.getInstance()
								.setmCartList(
										result.getCartlist());

						Log.d(TAG, "cart list size :: "
								+ result.getCartlist().size());
						for (int i = 0; i < result.getCartlist()
								.size(); i++) {
							// lastProduct is set once the loop reaches the final entry; one
							// DeleteProduct starts for each entry.
							if (i == result.getCartlist().size() - 1) {
								lastProduct = true;
							}
							new DeleteProduct(result.getCartlist()
									.get(i).getKey()).execute();
						}

					} else {
						// With no server cart entries there is nothing to delete, so the upload
						// starts at once.
						new PostProduct().execute();
					}

				}
			} else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {

		}
	}

	/**
	 * Loads the detail of chefid and opens ChefDetailActivity with the first vendor returned. Its
	 * own mProgressDialog field hides the activity field of the same name, so this task never
	 * touches the checkout dialog.
	 */
	private class DownloadVendors extends
			AsyncTask<String, String, VendorListing> implements
			DialogInterface.OnCancelListener {

		VendorListParser vlistParser;
		ProgressHUD mProgressDialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext,
					"Loading Chef...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();

		}

		@Override
		protected VendorListing doInBackground(String... f_url) {
			vlistParser = new VendorListParser(
					"https://www.foodordering.example/api/v1/module/chefdetail/" + chefid,
					mContext);

			Log.d(TAG, "chef id :: " + chefid);

			VendorListing listData = vlistParser.getParseData();
			return listData;

		}

		@Override
		protected void onPostExecute(VendorListing listData) {
			super.onPostExecute(listData);
			// After the dialog closes, a null listData leaves the user on the cart with no
			// message, and an empty vendor list shows an alert.
			if (mProgressDialog != null) {
				if (mProgressDialog != null
						&& mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
			if (listData != null) {
				if (listData.getVendorList() != null
						&& listData.getVendorList().size() > 0) {
					mIntent = new Intent(mContext,
							ChefDetailActivity.class);
					mIntent.putExtra("Vendor",
							listData.getVendorList().get(0));
					mIntent.putExtra(
							"chefofmonth", false);

					mIntent.putExtra("chefdetail", true);
					startActivity(mIntent);
					finish();
				} else {
					Constants.showAlertDialog("Chef detail not found",
							mContext);
				}
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
		}
	}

	/**
	 * Asks the server for a maximum order time for the cart's products, sending one products[]
	 * pair for each product id across all chefs. The answer is stored in max_order_time and
	 * InformationStorage. An empty cart sends no request, and a null result keeps the previous
	 * value.
	 */
	class GetMaxOrder extends AsyncTask<Void, Void, GetMaxOrderListing>
			implements DialogInterface.OnCancelListener {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected GetMaxOrderListing doInBackground(Void... params) {
			ArrayList<NameValuePair> nameValueParams = new ArrayList<NameValuePair>();
			GetMaxOrderListing loginData = null;
			if (mSelectListWithChef != null
					&& mSelectListWithChef.size() > 0) {
				for (int i = 0; i < mSelectListWithChef.size(); i++) {

					for (int j = 0; j < mSelectListWithChef.get(i)
							.getProductList().size(); j++) {

						nameValueParams
								.add(new BasicNameValuePair(
										"products[]", mSelectListWithChef
												.get(i)
												.getProductList()
												.get(j)
												.getProduct_id()));
					}
				}

				GetMaxOrderListingParser loginParser = new GetMaxOrderListingParser(
						"https://www.foodordering.example/api/v1/account/maxordtime",
						mContext);
				loginData = loginParser
						.getParseData(nameValueParams);
			}

			return loginData;
		}

		@Override
		protected void onPostExecute(GetMaxOrderListing result) {
			super.onPostExecute(result);

			if (result != null) {
				max_order_time = result.getMax_order_time();

				InformationStorage.getInstance()
						.setMaxOrderTime(max_order_time);

			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {

		}
	}

}
