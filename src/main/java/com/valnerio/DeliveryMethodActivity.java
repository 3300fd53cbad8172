/*
 * Shows the delivery address and the shipping methods that InformationStorage holds, and takes the
 * user on to payment. The list adapter reports a tapped row through the static selectAddress into
 * selectedMethod, which Continue reads. Continue runs PostShippingMethod and, only when that gets
 * an empty body, GetPaymentMethodListTask. Both tasks use the mProgressDialog field, so the HUD
 * shown by the first stays up until the second ends. Once Constants.isOrderPlace is set, the
 * screen closes itself whenever it resumes.
 */
package com.valnerio;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnerio.adapter.DeliveryMethodListAdapter;
import com.valnerio.datamodels.PaymentMethodListing;
import com.valnerio.datamodels.ShippingMethod;
import com.valnerio.networkmgr.HttpPostConnector;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.parser.PaymentMethodListParser;
import com.valnerio.utils.Constants;
import com.valnerio.utils.ProgressHUD;
import com.valnerio.utils.Utility;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Lists the shipping methods stored in InformationStorage by the address or guest screens. Continue
 * posts the chosen method, then fetches the payment methods into InformationStorage and opens
 * PaymentMethodActivity.
 */
public class DeliveryMethodActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = DeliveryMethodActivity.class.getSimpleName();
	private Context mContext;
	private ProgressHUD mProgressDialog;
	private ImageView mBackImageView;
	private RelativeLayout layoutContinue;
	private Intent mIntent;
	/**
	 * Static because the list adapter reports the choice through the static selectAddress.
	 */
	private static ShippingMethod selectedMethod = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery_method);
		mContext = this;
		// No radio is checked when the list is first shown, so no earlier choice is kept.
		selectedMethod = null;
		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back here after the order has been placed later in checkout closes this screen
		// instead of showing it again.
		if (Constants.isOrderPlace) {
			finish();
		}
	}

	private void initUI() {
		TextView mCartSizeTextView = (TextView) findViewById(R.id.secondryheader_cartsizetext);
		ImageButton mCartBtn = (ImageButton) findViewById(R.id.secondryheader_carticon);
		mCartBtn.setVisibility(View.GONE);
		mCartSizeTextView.setVisibility(View.GONE);

		TextView mTitleTextView = (TextView) findViewById(R.id.textViewTitle);
		mTitleTextView.setText("Delivery Method");
		mBackImageView = (ImageView) findViewById(R.id.imageViewBack);
		mBackImageView.setOnClickListener(this);

		TextView txtAddress = (TextView) findViewById(R.id.deliverymethod_txtAddress);
		txtAddress.setText(InformationStorage.getInstance().getmDeliveryAddress());

		ListView listviewDeliveryMethod = (ListView) findViewById(R.id.deliverymethod_listview);
		// The adapter calls selectAddress when a radio is tapped, which is how selectedMethod gets
		// filled before Continue.
		listviewDeliveryMethod.setAdapter(new DeliveryMethodListAdapter(mContext,
				InformationStorage.getInstance().getmShippingMethodList()));

		layoutContinue = (RelativeLayout) findViewById(R.id.deliverymethod_layoutContinue);
		layoutContinue.setOnClickListener(this);
	}

	/**
	 * Called by DeliveryMethodListAdapter when a radio is tapped, with that row's shipping method.
	 */
	public static void selectAddress(ShippingMethod method) {
		selectedMethod = method;
	}

	@Override
	public void onClick(View v) {
		if (v == mBackImageView) {
			finish();
		} else if (v == layoutContinue) {
			// Until a row is tapped, selectedMethod is still the null set in onCreate, so nothing
			// is posted and the user is asked to choose.
			if (selectedMethod != null) {
				new PostShippingMethod(selectedMethod.getCode()).execute();
			} else {
				Utility.showMessageDialog(mContext, "Please select a delivery method.", null);
			}
		}
	}

	/**
	 * An empty body means the method was accepted and the payment methods are fetched next, with
	 * this HUD still up. A body with errors shows the first message.
	 */
	class PostShippingMethod extends AsyncTask<Void, Void, String> implements DialogInterface.OnCancelListener {

		String code = "";

		PostShippingMethod(String code) {
			this.code = code;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext, "Adding Delivery Method...", true, true, this);
			// The HUD cannot be dismissed by Back or an outside touch. It stays up until this
			// task's error branch or GetPaymentMethodListTask dismisses it.
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(Void... param) {
			String urlString = "https://www.shop.example/api/v1/checkout/shipping_method";
			ArrayList<NameValuePair> namevalueparam = new ArrayList<NameValuePair>();
			namevalueparam.add(new BasicNameValuePair("shipping_method", code));
			HttpPostConnector conn = new HttpPostConnector(urlString, namevalueparam, mContext);
			// getResponseData gives null without a network or on any exception, and "" for an
			// empty body, so the two take different branches in onPostExecute.
			String resultFromPost = conn.getResponseData();
			Log.d(TAG, "post shipping method response :: " + resultFromPost);
			return resultFromPost;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Only an exactly empty body counts as accepted. Null and any non-empty body fall to
			// the error branch, which dismisses the HUD itself because no second task will run.
			if (result != null && result.equalsIgnoreCase("")) {
				new GetPaymentMethodListTask().execute();
			} else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				// This default is kept when the result is null, is not a JSON object, or has no
				// usable errors array. For example, the body {"errors":[{"message":"X"}]} shows X
				// instead.
				String message = "Unable to add the delivery method. Please try again.";
				if (result != null) {
					try {
						JSONObject jsonresponse = new JSONObject(result);
						if (jsonresponse.has("errors")) {
							JSONObject errorobj = jsonresponse.getJSONArray("errors").getJSONObject(0);
							message = errorobj.getString("message");
						}
					} catch (Exception e) {
					}
				}
				Utility.showMessageDialog(mContext, message, null);
			}
		}

		@Override
		public void onCancel(DialogInterface arg0) {

		}
	}

	/**
	 * Stores the payment methods that PaymentMethodActivity lists and opens it. It shows no HUD of
	 * its own and dismisses the one PostShippingMethod left up.
	 */
	class GetPaymentMethodListTask extends AsyncTask<Void, Void, PaymentMethodListing> {

		@Override
		protected PaymentMethodListing doInBackground(Void... arg0) {
			PaymentMethodListParser parser = new PaymentMethodListParser("https://www.shop.example/api/v1/checkout/payment_method", mContext);
			return parser.getParseData();
		}

		@Override
		protected void onPostExecute(PaymentMethodListing result) {
			super.onPostExecute(result);

			// Dismissed before the result is checked, so the HUD left up by PostShippingMethod
			// goes away on every outcome.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			// A null result shows nothing and leaves the user on this screen, where Continue can
			// be tapped again.
			if (result != null) {
				if (result.getPaymentMethodList() != null) {
					InformationStorage.getInstance().setmPaymentMethodList(result.getPaymentMethodList());
					mIntent = new Intent(mContext, PaymentMethodActivity.class);
					startActivity(mIntent);
				} else {
					// A listing without a list carries the server's message instead, which is
					// shown in an alert and does not open the next screen.
					Constants.showAlertDialog(result.getMessage(), mContext);
				}
			}
		}
	}
}
