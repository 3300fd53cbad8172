/*
 * Runs the checkout screen: it loads the cart from the server, shows one row per item and one row
 * per total, lets the user pick a delivery method, and places the order. Placing an order chains
 * background tasks. GetConfirm posts any chosen shipping method and confirms the order. If the
 * server asks for payment now, it starts a Paytm transaction. Otherwise GetPay and then GetSuccess
 * run, and the flow ends on OrderPlacedActivity. State is shared through the InformationStorage
 * singleton (cart list, amount to pay, coupon code, selected products) and through the
 * mProgressDialog field, which one task may show and a later one dismiss.
 */
package com.valnerio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnerio.datamodels.CartListing;
import com.valnerio.datamodels.ShippingMethod;
import com.valnerio.datamodels.Total;
import com.valnerio.networkmgr.HttpDeleteConnector;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.networkmgr.HttpPostConnector;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.parser.CarttListParser;
import com.valnerio.utils.Constants;
import com.valnerio.utils.ProgressHUD;
import com.valnerio.utils.Utility;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckoutActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnCancelListener {
	
    private static final String TAG = CheckoutActivity.class.getSimpleName();
	private Context mContext;
	private TextView mTitleTextView;
	private ImageView mBackImageView;
	RelativeLayout mParentLayout;;
	LinearLayout containerInvites;
	private RelativeLayout placeOrderBtn;
	private Button applyPromoCodeBtn;
	private TextView textViewAddress,textViewDeliverMethod,textViewPaymentMethod;
	private CartListing mCartListing;
	/**
	 * strDMCode stays empty until the user picks from the delivery dialog, and GetConfirm posts a
	 * shipping method only when it is non-empty.
	 */
	String strDMCode="",strPMCode="";
	boolean deleteCartFlag = false;
	ProgressHUD mProgressDialog;
	/**
	 * Holds the totals rows from the last successful cart load and is null before that.
	 * addListFooter reads it directly, so it may only run after GetCart has assigned it.
	 */
	ArrayList<Total> totalList = null;
	FoodOrderingApp foodOrderingApp;
	/**
	 * order_before holds, as text, the largest order_before value found among cart items by
	 * addCartItem.
	 */
	String month = "",day = "", dateTosend = "",order_before = "";
	int yyear = 0,mmonth = 0,dday = 0,hhour=0,mminute = 0;
	Date selectDateObj ;
	boolean isTesting = false;
	private ImageView imgPaymentIcon  ;

	private Intent mIntent;

	Tracker t;
	
	String category = "";
	
	/**
	 * Read by GetConfirm once the server says payment is due; "paytm" starts the in-app
	 * transaction, and onCreate always ends with that value.
	 */
	String payMethod = "";

	/**
	 * Checksum generator and validator endpoints handed to PaytmMerchant when a transaction
	 * starts.
	 */
	private static final String PAYTM_CHECKSOME_GENERATOR = "https://www.shop.example/pbill/billGenerator.php";
	private static final String PAYTM_CHECKSOME_VALIDATOR = "https://www.shop.example/pbill/redirectURL.php";

	/**
	 * Sets up the analytics tracker and sends a screen-view hit before building the UI, so every
	 * later event call on t has a tracker to use.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkout_new);
		mContext = this;
		foodOrderingApp = new FoodOrderingApp();
		t = foodOrderingApp.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
		t.setScreenName("Checkout Screen");
        t.send(new HitBuilders.AppViewBuilder().build());
        category = "category_Checkout_Screen";
		isTesting = getIntent().getBooleanExtra("testOrder", false);
		
		if(getIntent() != null){
			payMethod = getIntent().getStringExtra("paymethod");
			// Paytm is always used, whatever the intent asked for
			payMethod = "paytm";
			System.out.println("payment method :: "+payMethod);
		}
		
		// initUI ends by starting the cart load, so no other setup may follow it that depends on
		// the cart.
		initUI();
	}
	
	
	
	/**
	 * Binds the header, address, delivery and payment views and wires clicks. The delivery method
	 * label is tappable, but the payment label is only filled from the stored selection.
	 */
	private void initUI() {
		mParentLayout = (RelativeLayout) findViewById(R.id.checkout_parentlayout);
		TextView mCartSizeTextView = (TextView) findViewById(R.id.secondryheader_cartsizetext);
		ImageButton mCartBtn = (ImageButton) findViewById(R.id.secondryheader_carticon);
		mCartBtn.setVisibility(View.GONE);
		mCartSizeTextView.setVisibility(View.GONE);
		containerInvites = (LinearLayout) findViewById(R.id.checkout_cartitemlayout);
		mTitleTextView = (TextView) findViewById(R.id.textViewTitle);
		mTitleTextView.setText("Place Order");
		mBackImageView = (ImageView) findViewById(R.id.imageViewBack);
		mBackImageView.setOnClickListener(this);

		textViewAddress = (TextView) findViewById(R.id.checkout_addressview);
		textViewAddress.setText(InformationStorage.getInstance().getmDeliveryAddress());
		textViewDeliverMethod = (TextView) findViewById(R.id.checkout_deliverymethod);
		textViewPaymentMethod = (TextView) findViewById(R.id.checkout_paymentmethod);
		imgPaymentIcon = (ImageView)  findViewById(R.id.checkout_imgIcon);
		imgPaymentIcon.setVisibility(View.GONE);

		textViewDeliverMethod.setOnClickListener(this);

		// With no stored payment method, the label keeps its layout text. For "paytm" the icon
		// gets its image, for "payu" the icon is shown with whatever image the layout gives it,
		// and any other code hides it.
		if(InformationStorage.getInstance().getSelectedPaymentMethod()!= null){
			if(InformationStorage.getInstance().getSelectedPaymentMethod().getCode().trim().equalsIgnoreCase("paytm")){
				imgPaymentIcon.setVisibility(View.VISIBLE);
				imgPaymentIcon.setImageResource(R.drawable.paytm);
				textViewPaymentMethod.setText(InformationStorage.getInstance().getSelectedPaymentMethod().getTitle());
			} else 	if(InformationStorage.getInstance().getSelectedPaymentMethod().getCode().trim().equalsIgnoreCase("payu")){
				imgPaymentIcon.setVisibility(View.VISIBLE);
				textViewPaymentMethod.setText(InformationStorage.getInstance().getSelectedPaymentMethod().getTitle());
			} else {
				imgPaymentIcon.setVisibility(View.GONE);
				textViewPaymentMethod.setText(InformationStorage.getInstance().getSelectedPaymentMethod().getTitle());
			}
		}
		
		
		
		placeOrderBtn = (RelativeLayout) findViewById(R.id.checkout_placeorderbtn);
		applyPromoCodeBtn = (Button) findViewById(R.id.checkout_applypromoBtn);
		applyPromoCodeBtn.setOnClickListener(this);
		
		placeOrderBtn.setOnClickListener(this);
		
		textViewAddress.setTextColor(getResources().getColor(R.color.black_color));
		textViewDeliverMethod.setTextColor(getResources().getColor(R.color.black_color));
		textViewPaymentMethod.setTextColor(getResources().getColor(R.color.black_color));
			
	
		// The HUD cannot be cancelled by the user; it stays up until GetCart or addListFooter
		// dismisses it.
		mProgressDialog = ProgressHUD.show(mContext, "Loading Cart items...", true, true, this);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
		
		new GetCart().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the static order-placed flag whenever this screen comes back to the foreground.
		if(Constants.isOrderPlace){
			Constants.isOrderPlace = false;
		}
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	     // Paired with reportActivityStop in onStop so analytics sees matching start and stop
	     // calls for this activity.
	     GoogleAnalytics.getInstance(mContext).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
	    super.onStop();
	    GoogleAnalytics.getInstance(mContext).reportActivityStop(this);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields bound in initUI; any other clicked view
		// is ignored.
		if (v == mBackImageView) {
			goToBackScreen();
		} else if (v == textViewDeliverMethod) {
			openDeliverMethodSpiner();
		} else if (v == placeOrderBtn) {
			t.setScreenName("Checkout Screen");

			t.send(new HitBuilders.EventBuilder()
			.setCategory(category)
			.setAction("Click")
			.setLabel("User clicked on Place Order button.")
			.build());
			// Starts the order chain. Nothing blocks repeat taps before GetConfirm's HUD appears.
			new GetConfirm().execute();
		}
	}

	/**
	 * Attached only to coupon total rows in addListFooter; a tap sends the coupon delete request.
	 */
	View.OnClickListener removecouponListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			new RemoveCouponTask().execute();
		};
	};
	
	/**
	 * Rebuilds the item part of the list from the stored cart list, then appends the totals
	 * through addListFooter, while also tracking the largest order_before.
	 */
	void addCartItem() {
		
		// This local layout shadows the field; rows go here first and the whole block is placed
		// into the field's container afterwards.
		LinearLayout containerInvites = new LinearLayout(mContext);
		containerInvites.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < InformationStorage.getInstance().getmCartList().size(); i++) {
			View footerview;
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			footerview = layoutInflater.inflate(R.layout.checkout_item_list_row, null);
			TextView textViewTitle = (TextView) footerview.findViewById(R.id.checkoutitemlistrow_productname);
			TextView textViewPrice = (TextView) footerview.findViewById(R.id.checkoutlistitemrow_totalprice);
			
			ImageView imgRemove = (ImageView) footerview.findViewById(R.id.checkoutlistitemrow_imgremove);
			textViewTitle.setText(InformationStorage.getInstance().getmCartList().get(i).getName());
			textViewPrice.setText(InformationStorage.getInstance().getmCartList().get(i).getTotal());
		
			imgRemove.setVisibility(View.INVISIBLE);
			
			// Keep the largest order_before value of the cart items
			if(InformationStorage.getInstance().getmCartList().get(i).getOrder_before() != null){
				 if(!InformationStorage.getInstance().getmCartList().get(i).getOrder_before().equalsIgnoreCase("")){
					 Log.d(TAG, "order_bfore in list :: "+InformationStorage.getInstance().getmCartList().get(i).getOrder_before());
					 
					 // Item 0, or the first item with a value, sets order_before outright. Later
					 // items replace it only if numerically larger: values "30", "", "45" give
					 // "45". Integer.valueOf throws NumberFormatException on non-numeric text.
					 if(i == 0 || order_before.equalsIgnoreCase("")){
						 order_before = InformationStorage.getInstance().getmCartList().get(i).getOrder_before();	
					 } else if(Integer.valueOf(order_before)<Integer.valueOf(InformationStorage.getInstance().getmCartList().get(i).getOrder_before())){
						order_before = InformationStorage.getInstance().getmCartList().get(i).getOrder_before();
					 }
				 }
			}
			
			containerInvites.addView(footerview);
		}

		// Clearing first makes a reload, such as after coupon removal, replace the old rows
		// instead of stacking a second copy.
		this.containerInvites.removeAllViews();
		this.containerInvites.addView(containerInvites);
		
		// Must follow the item rows so the totals block is added below them in the same container.
		addListFooter();
	}

	/**
	 * Appends a divider and one row per totals entry to the container that addCartItem has just
	 * filled, then dismisses the loading HUD.
	 */
	void addListFooter() {
		LinearLayout containerInvites = new LinearLayout(mContext);
		containerInvites.setOrientation(LinearLayout.VERTICAL);
		//add view
		View v=new View(mContext);
		// A full-width view one pixel tall, drawn with the divider drawable.
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		v.setBackground(getResources().getDrawable(R.drawable.devider));
		containerInvites.addView(v);
		
		for (int i = 0; i < totalList.size(); i++) {
			View footerview;
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			footerview = layoutInflater.inflate(R.layout.checkout_item_list_row, null);
			TextView textViewTitle = (TextView) footerview.findViewById(R.id.checkoutitemlistrow_productname);
			TextView textViewPrice = (TextView) footerview.findViewById(R.id.checkoutlistitemrow_totalprice);
			
			ImageView imgRemove = (ImageView) footerview.findViewById(R.id.checkoutlistitemrow_imgremove);
			// Any code containing "coupon" in any case, such as "Coupon", gets a visible remove
			// icon. Other totals rows keep the icon invisible so row widths stay aligned.
			if(totalList.get(i).getCode().toLowerCase().contains("coupon")){
				textViewTitle.setText(totalList.get(i).getTitle());
				textViewPrice.setText(totalList.get(i).getText());
					imgRemove.setVisibility(View.VISIBLE);
					imgRemove.setOnClickListener(removecouponListener);
			} else {
				textViewTitle.setText(totalList.get(i).getTitle());
				textViewPrice.setText(totalList.get(i).getText());
				imgRemove.setVisibility(View.INVISIBLE);
			}
			
			// The row titled "Total" sets the amount that onStartTransaction later sends as
			// TXN_AMOUNT. If no such row exists, the stored amount keeps its earlier value.
			if(totalList.get(i).getTitle().equalsIgnoreCase("Total")){
				Log.d(TAG, "total value in text :: "+totalList.get(i).getText()+" :: total value :: "+totalList.get(i).getValue());
				InformationStorage.getInstance().setmAmoutToPay(totalList.get(i).getValue());
			}
			
			containerInvites.addView(footerview);
		}
		
		
		this.containerInvites.addView(containerInvites);
		
		// Dismisses the HUD here as well, so the load completes on success even if the caller did
		// not dismiss it.
		if(mProgressDialog != null){
			mProgressDialog.dismiss();
		}
		
	}

	/**
	 * Shows the shipping methods stored in InformationStorage as a pick list. With a null or empty
	 * list, no dialog appears and strDMCode keeps its value.
	 */
	private void openDeliverMethodSpiner()  {

		final ArrayList<ShippingMethod> clist = InformationStorage.getInstance().getmShippingMethodList();
		if (clist != null && clist.size() > 0) {
			int expcount = clist.size();
			String[] arr = new String[(int) clist.size()];
			for (int i = 0; i < expcount; i++) {
				arr[i] = clist.get(i).getTitle();
			}
			DialogInterface.OnClickListener expDialogListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the index into arr, and arr was filled in clist order, so it picks
					// the matching method: choosing the second title stores
					// clist.get(1).getCode().
					strDMCode = clist.get(which).getCode();
					System.out.println("dm code :: "+strDMCode);
					textViewDeliverMethod.setText(clist.get(which).getTitle());
				}
			};

			AlertDialog.Builder expbuilder = new AlertDialog.Builder(this);
			expbuilder.setTitle("Select Delivery Method");
			expbuilder.setItems(arr, expDialogListener);
			final AlertDialog expdialog = expbuilder.create();
			expdialog.show();
		}
	}

	/**
	 * Confirms the order on a background thread and picks the next step from the server's reply.
	 */
	class GetConfirm extends AsyncTask<Void, Void, CartListing> implements DialogInterface.OnCancelListener {

		protected void onPreExecute() {
			super.onPreExecute();
			// Stores the HUD in the shared field; on the no-payment path it stays up until GetPay
			// or GetSuccess dismisses it.
			mProgressDialog = ProgressHUD.show(mContext, "Placing Order...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();

			
		};

		protected CartListing doInBackground(Void... params) {
			Log.d(TAG, "Inside GetConfirm");
			Log.d(TAG, "Inside doInBackground");
			
			// A delivery method picked on this screen is sent before the order is confirmed.
			if (!strDMCode.equalsIgnoreCase("")) {
				ArrayList<NameValuePair> namevalueparam = new ArrayList<NameValuePair>();
				namevalueparam.add(new BasicNameValuePair("shipping_method", strDMCode));
				new HttpPostConnector("https://www.shop.example/api/v1/checkout/shipping_method", namevalueparam, mContext).getResponseData();
			}
			CartListing cartlist = null;
			// The confirm reply is parsed into a CartListing whose flags drive onPostExecute.
			CarttListParser parser = new CarttListParser("https://www.shop.example/api/v1/checkout/confirm", mContext);
			cartlist = (CartListing) parser.getParseData(null);
			return cartlist;

		}

		@Override
		protected void onPostExecute(CartListing result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.isErrors()) {
					if(mProgressDialog != null){
						mProgressDialog.dismiss();
					}
					// Server errors are shown with the activity as the dialog's cancel listener,
					// and the user stays on this screen.
					Utility.showMessageDialog(mContext, result.getMessage(),CheckoutActivity.this);
				} else {
					// The confirmed listing is stored before payment, so later screens see the
					// confirmed order.
					InformationStorage.getInstance().setmCartListing(result);
					
					// When payment is due, the HUD is dismissed here, because the Paytm screen or
					// another activity takes over.
					if(result.isNeeds_payment_now()){
						if(mProgressDialog != null){
							mProgressDialog.dismiss();
						}
						if(payMethod != null && payMethod.equalsIgnoreCase("paytm")){
							onStartTransaction(result.getOrder_id());
						} else if(payMethod != null && payMethod.equalsIgnoreCase("payu")){
							// Nothing is started for payu here
						} else {
							mIntent = new Intent(mContext, UserInfoForPaymentActivity.class);
							startActivity(mIntent); 
							finish();
						}
					} else {
					
						
						// No payment due: the pay and success calls run next, reusing the HUD that
						// is still showing.
						new GetPay().execute();
					}
				}
			} else {
				// A null parse result (no usable reply) only dismisses the HUD, with no message to
				// the user.
				if(mProgressDialog != null){
					mProgressDialog.dismiss();
				}
			}
		}

		/**
		 * Empty because the HUD is made non-cancelable in onPreExecute.
		 */
		@Override
		public void onCancel(DialogInterface dialog) {
		}
	}
	
	/**
	 * Calls the pay endpoint. Only a null reply stops the chain; any non-null body, including an
	 * error body, moves on to GetSuccess.
	 */
	class GetPay extends AsyncTask<Void, Void, String> {

		protected void onPreExecute() {
			super.onPreExecute();
		};

		protected String doInBackground(Void... params) {
			Log.d(TAG, "Inside GetPay");
			Log.d(TAG, "Inside doInBackground");
			
			HttpGetConnector conn = new HttpGetConnector("https://www.shop.example/api/v1/checkout/pay", mContext);
			String result = conn.getResponseData();
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.d(TAG, "pay result"+result);
			if (result != null) {
					new GetSuccess().execute();
			} else {
				// On a null reply the chain stops here, so the HUD left by GetConfirm must be
				// dismissed.
				if(mProgressDialog != null){
					mProgressDialog.dismiss();
				}
			}
		}
	}
	
	/**
	 * Calls the success endpoint and dismisses the HUD left from GetConfirm whatever the outcome.
	 */
	class GetSuccess extends AsyncTask<Void, Void, String> implements DialogInterface.OnCancelListener {

		protected void onPreExecute() {
			super.onPreExecute();
		};

		protected String doInBackground(Void... params) {
			Log.d(TAG, "Inside GetSuccess");
			Log.d(TAG, "Inside doInBackground");
			HttpGetConnector conn = new HttpGetConnector("https://www.shop.example/api/v1/checkout/success", mContext);
			String result = conn.getResponseData();
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(mProgressDialog != null){
				mProgressDialog.dismiss();
			}
			
			// Only an empty, non-null body counts as success. A null or non-empty reply leaves the
			// user on this screen with no message.
			if (result != null && result.equalsIgnoreCase("")) {
				// After 500 ms, clears the selected products and replaces this screen with
				// OrderPlacedActivity; finish keeps back from returning to checkout.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						InformationStorage.getInstance().getmSelectedProductList().clear();
						mIntent = new Intent(mContext, OrderPlacedActivity.class);
						startActivity(mIntent); 
						finish();
					}
				}, 500);
				
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {

		}
	}
	
	/**
	 * Fetches the cart and, if it has items, stores the list and totals and rebuilds the view.
	 * Used for the first load and after a coupon is removed.
	 */
	class GetCart extends AsyncTask<Void, Void, CartListing> {

		protected void onPreExecute() {
			super.onPreExecute();
		};

		protected CartListing doInBackground(Void... params) {
		
			CartListing cartlist = null;
			CarttListParser parser = new CarttListParser("https://www.shop.example/api/v1/cart/cart",mContext);
			cartlist = (CartListing) parser.getParseData(null);
			return cartlist;
		}

		@Override
		protected void onPostExecute(CartListing result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.isErrors()) {
					if(mProgressDialog != null){
						mProgressDialog.dismiss();
					}
				} else {
					// The listing and totals are assigned before addCartItem, because
					// addListFooter reads totalList.
					if (result.getCartlist() != null && result.getCartlist().size() > 0) {
						mCartListing = result;
						InformationStorage.getInstance().setmCartList(mCartListing.getCartlist());
						totalList = mCartListing.getTotalList();
						addCartItem();
						
						if(mProgressDialog != null){
							mProgressDialog.dismiss();
						}

					} else {
						
						// An empty or missing item list shows a message, with the activity as
						// cancel listener, and leaves the old rows in place.
						Utility.showMessageDialog(mContext, "Product List Not Found",CheckoutActivity.this);
					}
					// Runs on every non-error reply, so the HUD is gone even when the message
					// dialog is shown.
					if(mProgressDialog != null){
						mProgressDialog.dismiss();
					}
				}
			} else {
				if(mProgressDialog != null){
					mProgressDialog.dismiss();
				}
			}
		}
	}

	/**
	 * Back, from the header icon or the system key, just closes this screen with no confirmation.
	 */
	private void goToBackScreen() {
		finish();
	}

	@Override
	public void onBackPressed() {
		goToBackScreen();
	}
	
	/**
	 * Builds the Paytm order from the server order id, the stored user preferences, and the amount
	 * saved from the "Total" row, then opens the payment flow against the production service.
	 */
	public void onStartTransaction(String order_id) {
		PaytmPGService Service = PaytmPGService.getProductionService();
		
		Map<String, String> paramMap = new HashMap<String, String>();
		 
		paramMap.put("ORDER_ID", order_id);
		paramMap.put("MID", "YOUR_PAYTM_MID");
		paramMap.put("CUST_ID", Utility.getValueFromPrefrence(mContext, "UserId"));
		paramMap.put("CHANNEL_ID", "WAP");
		paramMap.put("INDUSTRY_TYPE_ID", "Retail105");
		paramMap.put("WEBSITE", "YOUR_PAYTM_WEBSITE");
		paramMap.put("TXN_AMOUNT", InformationStorage.getInstance().getmAmoutToPay());
		paramMap.put("THEME","merchant");
		
		// Paytm promo coupons are passed on as the promo campaign id
		if(InformationStorage.getInstance().getCouponCode() != null && !InformationStorage.getInstance().getCouponCode().equalsIgnoreCase("") ){
			// Only coupon codes containing "FCPAYTM" are forwarded: "FCPAYTM50" is sent, while
			// "SAVE10" is left out of the order.
			if(InformationStorage.getInstance().getCouponCode().contains("FCPAYTM"))
			 {
				System.out.println("coupon code :: "+InformationStorage.getInstance().getCouponCode());
				paramMap.put("PROMO_CAMP_ID", InformationStorage.getInstance().getCouponCode());
			}
		}
		
		paramMap.put("EMAIL", Utility.getValueFromPrefrence(mContext, "useremail"));
		paramMap.put("MOBILE_NO", Utility.getValueFromPrefrence(mContext, "userphone"));
        PaytmOrder Order = new PaytmOrder(paramMap);
        
        PaytmMerchant Merchant = new PaytmMerchant(PAYTM_CHECKSOME_GENERATOR,PAYTM_CHECKSOME_VALIDATOR);
        
        // initialize must come before startPaymentTransaction so the service holds this order and
        // the checksum endpoints when the flow opens.
        Service.initialize(Order, Merchant, null);
         
        // The callbacks report each outcome. Each failure shows a dialog, but nothing is retried
        // and the user stays on checkout.
        Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {

					@Override
					public void someUIErrorOccurred(String inErrorMessage) {
						Utility.showMessageDialog(mContext, "Payment someUIErrorOccurred: " + inErrorMessage, null);
					}

					@Override
					public void onTransactionSuccess(Bundle inResponse) {
						Log.d("LOG", "Payment Transaction is successful " + inResponse);
						String status = inResponse.getString("STATUS");
						String msg = inResponse.getString("RESPMSG");
						System.out.println("TRANSACTION STATUS :: "+status);
						
						// Both checks must pass: STATUS must contain "TXN_SUCCESS" and RESPMSG
						// must contain "Txn Successful.". Only then are the selected products
						// cleared and the order-placed screen opened.
						if(status.trim().contains("TXN_SUCCESS") && msg.trim().contains("Txn Successful.")){
							InformationStorage.getInstance().getmSelectedProductList().clear();
							Intent i = new Intent(mContext, OrderPlacedActivity.class);
							startActivity(i);
							finish();
						} else {
							// Any other status shows the gateway's own message, and the cart is
							// left untouched.
							Utility.showMessageDialog(mContext, msg, null);
						}
						
					}

					@Override
					public void onTransactionFailure(String inErrorMessage, Bundle inResponse) {
						Log.d("LOG", "Payment Transaction Failed " + inErrorMessage);
						Utility.showMessageDialog(mContext,"Payment Transaction Failed: " + inErrorMessage, null);
					}

					@Override
					public void networkNotAvailable() {
						Log.d("LOG", "Payment networkNotAvailable ");
						Utility.showMessageDialog(mContext,"Payment network Not Available ", null);
					}

					@Override
					public void clientAuthenticationFailed(String inErrorMessage) {
						Log.d("LOG", "Payment clientAuthenticationFailed :: " + inErrorMessage);
						Utility.showMessageDialog(mContext,"Payment clientAuthenticationFailed: " + inErrorMessage, null);
					}

					@Override
					public void onErrorLoadingWebPage(int iniErrorCode,
							String inErrorMessage, String inFailingUrl) {
						Log.d("LOG", "Payment onErrorLoadingWebPage :: " + inErrorMessage);
						Utility.showMessageDialog(mContext,"Payment onErrorLoadingWebPage: " + inErrorMessage, null);
					}

					// Cancelling from the payment page does nothing here; the user simply returns
					// to checkout.
					@Override
					public void onBackPressedCancelTransaction() {

					}
            
        });
	}
	
	/**
	 * Deletes the applied coupon and, on an empty reply, reloads the cart so the totals rows drop
	 * the coupon line.
	 */
	class RemoveCouponTask extends AsyncTask<Void, Void, String> implements DialogInterface.OnCancelListener{
		
		/**
		 * This HUD shadows the activity field, so dismissing it leaves the outer HUD alone, and
		 * the reload does not rely on it.
		 */
		ProgressHUD mProgressDialog = null;
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext, "Removing Coupon...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}
		
		@Override
		protected String doInBackground(Void... params) {
			HttpDeleteConnector con = new HttpDeleteConnector("https://www.shop.example/api/v1/cart/coupon", mContext);
			String resp = con.getResponseData();
			return resp;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			if(mProgressDialog != null ){
				mProgressDialog.dismiss();
			}
			
			// A non-empty body is read as an error reply, and only the first entry of "errors" is
			// shown. Parse failures are printed and otherwise ignored.
			if (result != null && !result.equalsIgnoreCase("")) {
				
				JSONObject jsonresponse;
				try {
					jsonresponse = new JSONObject(result);
					if (jsonresponse.has("errors")) {
						JSONArray errorArray = jsonresponse.getJSONArray("errors");
						JSONObject errorobj = errorArray.getJSONObject(0);
						Utility.showMessageDialog(mContext, errorobj.getString("message"), null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (result != null) {
				// An empty body means the coupon is gone: the stored code is cleared, so
				// onStartTransaction stops sending it, and the cart is fetched again.
				InformationStorage.getInstance().setCouponCode("");
				new GetCart().execute();
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {

		}
	}

	/**
	 * The activity is the cancel listener for the first HUD and message dialogs, but no action is
	 * taken on cancel.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		
	}

	/**
	 * Hides the soft keyboard for whichever view has focus. No focus means nothing to hide, and
	 * any exception is swallowed.
	 */
	@Override
	public void hideKeyBoard() {
		try{
           View target = getCurrentFocus();
           if (target != null)
           {
               InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
               mgr.hideSoftInputFromWindow(target.getWindowToken(), 0);
           }
       } catch(Exception e){
       }
	}
	
}
