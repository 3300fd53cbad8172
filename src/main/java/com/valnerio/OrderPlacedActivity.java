/*
 * Shows the order summary once an order has been placed, and reports the purchase to Google
 * Analytics and CleverTap. onCreate sets up the analytics tracker and CleverTap instance and then
 * calls initUI. initUI reads the delivery address, payment method and cart from the shared
 * InformationStorage singleton. If the cart listing has items, it sends the ecommerce hits, then
 * the CleverTap "Charged" event, and then draws the item rows and the totals rows. Every way out
 * of the screen (back arrow, OK button, system back) sets Constants.isOrderPlace to true before
 * the activity closes.
 */
package com.valnerio;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.clevertap.android.sdk.exceptions.InvalidEventNameException;
import com.valnerio.datamodels.Cart;
import com.valnerio.datamodels.Total;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.utils.Constants;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderPlacedActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = OrderPlacedActivity.class.getSimpleName();
	private Button okBtn;
	private TextView mTitleTextView;
	private Context mContext;
	LayoutInflater inflater = null;
	ArrayList<Total> totalList = null;
	RelativeLayout mParentLayout;
	TextView mThanxTextView;
	private ImageView mBackImageView;
	LinearLayout containerInvites;
	View footer;
	private TextView textViewAddress;
	private ImageView imgPaymentIcon;
	private TextView textViewPaymentMethod;
	FoodOrderingApp foodOrderingApp;
	CleverTapAPI cleverTap;
	/**
	 * Filled in by initUI from the selected payment method and sent as "Payment Mode" in the
	 * CleverTap charge, so initUI must set it before updateChargedForCleverTap runs.
	 */
	String paymentMode = "";
	String orderid = "";
	/**
	 * Written twice. updateChargedForCleverTap sets it from the totals' values and parses it as
	 * the charge amount. addListFooter, which runs later, then sets it again from the totals'
	 * display text.
	 */
	String order_amount = "";
	/**
	 * Both collections are created once per activity instance, and updateChargedForCleverTap adds
	 * to them without clearing them first.
	 */
	HashMap<String, Object> chargeDetails = new HashMap<String, Object>();
	ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();

	// Google Analytics
	String category = "";
	Tracker t;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_placed_new);
		mContext = OrderPlacedActivity.this;

		// Get tracker.
		foodOrderingApp = new FoodOrderingApp();
		t = foodOrderingApp.getTracker(
				FoodOrderingApp.TrackerName.APP_TRACKER);

		// Set screen name.
		t.setScreenName("Order Summary Screen");
		// "&cu" is the analytics currency parameter; setting it on the tracker makes every later
		// hit from t carry INR, including the purchase hits.
		t.set("&cu", "INR"); // Set Currency
		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());

		// Used as the event category for the OK button click hit in onClick.
		category = "category_Order_Summary_Screen";

		// Get the CleverTap Default Instance
		try {
			cleverTap = CleverTapAPI.getInstance(getApplicationContext());
			CleverTapAPI.setDebugLevel(1);
		} catch (CleverTapMetaDataNotFoundException e) {
			e.printStackTrace();
		} catch (CleverTapPermissionsNotSatisfied e) {
			e.printStackTrace();
		}

		// initUI runs after the tracker is ready, because the analytics methods it calls send
		// through t.
		initUI();
	}

	private void initUI() {
		Log.d(TAG, "inside initUI()");
		mParentLayout = (RelativeLayout) findViewById(R.id.orderplaced_parentlayout);

		// Hide the cart icon and cart size
		TextView mCartSizeTextView = (TextView) findViewById(R.id.secondryheader_cartsizetext);
		ImageButton mCartBtn = (ImageButton) findViewById(R.id.secondryheader_carticon);
		// The cart icon and its count are hidden on this screen, since the order has already been
		// placed.
		mCartBtn.setVisibility(View.GONE);
		mCartSizeTextView.setVisibility(View.GONE);

		containerInvites = (LinearLayout) findViewById(R.id.orderplaced_cartitem);
		mTitleTextView = (TextView) findViewById(R.id.textViewTitle);
		mTitleTextView.setText(" Order Summary");
		mBackImageView = (ImageView) findViewById(R.id.imageViewBack);
		mBackImageView.setOnClickListener(this);
		mThanxTextView = (TextView) findViewById(R.id.orderplaced_thanxtext);

		// Get the address and display on the screen...
		textViewAddress = (TextView) findViewById(R.id.orderplaced_addressview);
		textViewAddress.setText(InformationStorage.getInstance()
				.getmDeliveryAddress());

		// Get Payment method and display...
		textViewPaymentMethod = (TextView) findViewById(R.id.orderplaced_paymentMethod);
		imgPaymentIcon = (ImageView) findViewById(R.id.orderplaced_imgIcon);
		imgPaymentIcon.setVisibility(View.GONE);
		// With no selected payment method, paymentMode stays "" and the payment text and icon keep
		// their layout defaults, apart from the icon hidden just above.
		if (InformationStorage.getInstance().getSelectedPaymentMethod() != null) {
			// Codes are trimmed and compared ignoring case, so " PayTM " counts as "paytm". Only
			// the Paytm branch sets an icon image; the PayU branch makes the icon visible without
			// setting one here.
			if (InformationStorage.getInstance().getSelectedPaymentMethod()
					.getCode().trim().equalsIgnoreCase("paytm")) {
				paymentMode = "Paytm";
				imgPaymentIcon.setVisibility(View.VISIBLE);
				imgPaymentIcon.setImageResource(R.drawable.paytm);
				textViewPaymentMethod.setText(InformationStorage.getInstance()
						.getSelectedPaymentMethod().getTitle());
			} else if (InformationStorage.getInstance()
					.getSelectedPaymentMethod().getCode().trim()
					.equalsIgnoreCase("payu")) {
				paymentMode = "PayU";
				imgPaymentIcon.setVisibility(View.VISIBLE);
				textViewPaymentMethod.setText(InformationStorage.getInstance()
						.getSelectedPaymentMethod().getTitle());
			} else {
				// For any other code, the method's display title also serves as the analytics
				// payment mode.
				paymentMode = InformationStorage.getInstance()
						.getSelectedPaymentMethod().getTitle();
				imgPaymentIcon.setVisibility(View.GONE);
				textViewPaymentMethod.setText(InformationStorage.getInstance()
						.getSelectedPaymentMethod().getTitle());
			}
		}
		okBtn = (Button) findViewById(R.id.orderplaced_OkBtn);
		okBtn.setOnClickListener(this);

		// orderid and totalList are read only when a cart listing exists. Otherwise both stay at
		// their initial values, and nothing is tracked or drawn.
		if (InformationStorage.getInstance().getmCartListing() != null) {
			totalList = InformationStorage.getInstance().getmCartListing()
					.getTotalList();
			orderid = InformationStorage.getInstance().getmCartListing()
					.getOrder_id();

			if (InformationStorage.getInstance().getmCartListing().getCartlist() != null
					&& InformationStorage.getInstance().getmCartListing()
							.getCartlist().size() > 0) {

				// Send the CheckOut information
				updateEcommerceAnalytics();
				// Order matters: the CleverTap charge reads order_amount before addCartItem →
				// addListFooter overwrites it with display text.
				updateChargedForCleverTap();

				addCartItem();
			}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop so Google Analytics sees when this activity is
		// visible.
		GoogleAnalytics.getInstance(mContext).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(mContext).reportActivityStop(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mBackImageView) {
			// The same flag is set on all three exit paths before the activity finishes.
			Constants.isOrderPlace = true;
			finish();
		} else if (v == okBtn) {
			// Send the event For Back to Home button
			t.setScreenName("Order Summary Screen");
			t.send(new HitBuilders.EventBuilder()
					.setCategory(category)
					.setAction("Click")
					.setLabel("User clicked on Back To Home button.")
					.build());

			Constants.isOrderPlace = true;
			finish();

		}
	}

	void addCartItem() {
		// The local layout hides the containerInvites field. Rows are collected in a new vertical
		// layout and swapped into the field's container only once all of them are built.
		LinearLayout containerInvites = new LinearLayout(mContext);
		containerInvites.setOrientation(LinearLayout.VERTICAL);
		// Item rows come from getmCartList(), which is separate from the cart listing that the
		// analytics methods read.
		for (int i = 0; i < InformationStorage.getInstance().getmCartList()
				.size(); i++) {

			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View footerview = inflater.inflate(
					R.layout.checkout_item_list_row, null);
			TextView textViewTitle = (TextView) footerview
					.findViewById(R.id.checkoutitemlistrow_productname);
			TextView textViewPrice = (TextView) footerview
					.findViewById(R.id.checkoutlistitemrow_totalprice);
			textViewTitle.setText(InformationStorage.getInstance()
					.getmCartList().get(i).getName());
			textViewPrice.setText(InformationStorage.getInstance()
					.getmCartList().get(i).getTotal());
			containerInvites.addView(footerview);

		}
		// The container is cleared before the new block goes in, so items that were already drawn
		// are not shown twice.
		this.containerInvites.removeAllViews();
		this.containerInvites.addView(containerInvites);
		// The totals go in after the items, as a second block below them in the same container.
		addListFooter();

	}

	void addListFooter() {
		LinearLayout containerInvites = new LinearLayout(mContext);
		containerInvites.setOrientation(LinearLayout.VERTICAL);

		View v = new View(mContext);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		v.setBackground(getResources().getDrawable(R.drawable.devider));
		// Each total's text is rendered with Html.fromHtml, so markup in the text shows formatted
		// instead of literally.
		for (int i = 0; i < totalList.size(); i++) {

			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View footerview = inflater.inflate(
					R.layout.checkout_item_list_row, null);
			TextView textViewTitle = (TextView) footerview
					.findViewById(R.id.checkoutitemlistrow_productname);
			TextView textViewPrice = (TextView) footerview
					.findViewById(R.id.checkoutlistitemrow_totalprice);
			textViewTitle.setText(totalList.get(i).getTitle());
			textViewPrice.setText(Html.fromHtml(totalList.get(i).getText()));
			// Overwritten on every pass, so after the loop it holds the display text of the last
			// total.
			order_amount = totalList.get(i).getText() + "";
			containerInvites.addView(footerview);

		}
		this.containerInvites.addView(containerInvites);
	}

	private void updateEcommerceAnalytics() {
		// Both lists must be non-empty. The revenue comes from the last total, and at least one
		// product is needed for a hit.
		if (InformationStorage.getInstance().getmCartListing() != null
				&& InformationStorage.getInstance().getmCartListing()
						.getTotalList() != null
				&& InformationStorage.getInstance().getmCartListing()
						.getTotalList().size() > 0
				&& InformationStorage.getInstance().getmCartListing()
						.getCartlist() != null
				&& InformationStorage.getInstance().getmCartListing()
						.getCartlist().size() > 0) {
			// The last entry in the totals list is treated as the order's revenue. Its text loses
			// its first two characters and its commas before parsing. For example, "X 1,250.00"
			// becomes "1,250.00", then "1250.00", then 1250.0.
			int size = InformationStorage.getInstance().getmCartListing()
					.getTotalList().size();
			// Making the transaction...
			ProductAction productAction = new ProductAction(
					ProductAction.ACTION_PURCHASE)
					.setCheckoutOptions(InformationStorage.getInstance()
							.getmPaymentMethod())
					.setTransactionAffiliation(
							InformationStorage.getInstance()
									.getmPaymentMethod())
					.setTransactionRevenue(
							Double.parseDouble(InformationStorage
									.getInstance().getmCartListing()
									.getTotalList().get(size - 1).getText()
									.substring(2).replace(",", "")));

			// Prices go through the same cleanup: the first two characters are dropped and commas
			// removed. The quantity string is parsed as a whole number.
			for (int i = 0; i < InformationStorage.getInstance()
					.getmCartListing().getCartlist().size(); i++) {
				// Get the CartListItem values...
				Product product = new Product()
						.setId(
								InformationStorage.getInstance()
										.getmCartListing().getCartlist()
										.get(i).getKey())
						.setName(
								InformationStorage.getInstance()
										.getmCartListing().getCartlist()
										.get(i).getName())
						.setPrice(
								Double.parseDouble(InformationStorage
										.getInstance().getmCartListing()
										.getCartlist().get(i).getPrice()
										.substring(2).replace(",", "")))
						.setQuantity(
								Integer.parseInt(InformationStorage
										.getInstance().getmCartListing()
										.getCartlist().get(i).getQuantity()));

				// Each product is sent as its own screen-view hit, and each of those hits carries
				// the same purchase action and revenue.
				HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
						.addProduct(product).setProductAction(productAction);
				// Send the event
				t.send(builder.build());

			}

		}
	}

	/**
	 * Sends one CleverTap "Charged" event for the whole order, with one map per cart line in
	 * items.
	 */
	private void updateChargedForCleverTap() {
		if (InformationStorage.getInstance().getmCartListing() != null
				&& InformationStorage.getInstance().getmCartListing()
						.getTotalList() != null
				&& InformationStorage.getInstance().getmCartListing()
						.getTotalList().size() > 0) {
			// Quantity and Price are stored as the raw strings from the cart, not parsed numbers.
			if (InformationStorage.getInstance().getmCartListing()
					.getCartlist() != null
					&& InformationStorage.getInstance().getmCartListing()
							.getCartlist().size() > 0) {
				for (int i = 0; i < InformationStorage.getInstance()
						.getmCartListing().getCartlist().size(); i++) {
					HashMap<String, Object> item1 = new HashMap<String, Object>();
					item1.put(
							"Product Name",
							InformationStorage.getInstance().getmCartListing()
									.getCartlist().get(i).getName());
					item1.put(
							"Quantity",
							InformationStorage.getInstance().getmCartListing()
									.getCartlist().get(i).getQuantity());
					item1.put(
							"Price",
							InformationStorage.getInstance().getmCartListing()
									.getCartlist().get(i).getPrice());
					item1.put("Currency", "INR");
					items.add(item1);
				}
			}
			// Every pass overwrites order_amount, so the last total's value wins. With totals
			// Subtotal, Tax and Grand Total, the amount is the Grand Total's value.
			if (totalList != null && totalList.size() > 0) {
				for (int i = 0; i < totalList.size(); i++) {
					order_amount = totalList.get(i).getValue() + "";
				}
			}

			// The amount goes into the charge details as a Float parsed from order_amount, so it
			// holds the string form of the last total's value.
			Log.d("Order placed activity", "order_amount :: " + order_amount);
			Log.d("Order placed activity", "orderid :: " + orderid);
			// Adding the charge related information....
			chargeDetails.put("Amount", Float.parseFloat(order_amount));
			chargeDetails.put("Currency", "INR");
			chargeDetails.put("Payment Mode", paymentMode);
			chargeDetails.put("Charged ID", orderid);

			try {
				// Sends the order-level details and the per-item list together. An invalid event
				// name is only printed and does not stop the screen.
				cleverTap.event.push("Charged", chargeDetails, items);
			} catch (InvalidEventNameException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onBackPressed() {
		// The flag is set before the normal back handling finishes the activity.
		Constants.isOrderPlace = true;
		super.onBackPressed();
	}

}
