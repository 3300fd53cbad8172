/*
 * Hosts the payment gateway page in a WebView. It loads the URL from the "url" extra with
 * JavaScript enabled and exposes JsInterface, which the page script calls with the gateway's
 * response. A SUCCESS status clears the selected product list and opens OrderPlacedActivity. Any
 * other status shows a failure dialog that includes the gateway message and closes the screen on
 * OK. TxMsg is state shared between getTransactionStatus, which writes it, and that dialog, which
 * reads it.
 */
package com.valnerio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valnerio.networkmgr.InformationStorage;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONException;
import org.json.JSONObject;

public class WebPage extends BaseActivity {

	WebView webView;
	Intent mIntent;
	Context mContext;
	String TxMsg = "";
	FoodOrderingApp foodOrderingApp;
	Tracker t;
	String category = "";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_page);
		mContext = this;
		foodOrderingApp = new FoodOrderingApp();
		t = foodOrderingApp.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
		t.setScreenName("Payment Gateway Screen");
		t.send(new HitBuilders.AppViewBuilder().build());
		category = "category_payment_gateway_screen";

		TextView mCartSizeTextView;
		ImageButton mCartBtn;
		mCartBtn = (ImageButton) findViewById(R.id.header_carticon);
		mCartBtn.setVisibility(View.GONE);
		mCartSizeTextView = (TextView) findViewById(R.id.header_cartsizetext);
		mCartSizeTextView.setVisibility(View.GONE);
		ImageButton mMenuBtn = (ImageButton) findViewById(R.id.header_menubtn);
		mMenuBtn.setVisibility(View.GONE);

		String url = getIntent().getStringExtra("url");
		webView = (WebView) findViewById(R.id.webview);
		// JavaScript is required for the page script to reach the bridge registered on the next
		// line.
		webView.getSettings().setJavaScriptEnabled(true); // enable javascript

		// The page calls pgResponse through the JavaScript object registered under this name.
		webView.addJavascriptInterface(new JsInterface(), "CitrusResponse");
		// Links followed inside the page load in this same WebView.
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}
		});
		webView.setWebChromeClient(new WebChromeClient());
		webView.loadUrl(url);
	}

	/**
	 * Reads the transaction status from the gateway response and keeps its
	 * message in TxMsg.
	 */
	private String getTransactionStatus(String response) {
		// Stays empty if the JSON cannot be parsed or has no TxStatus, and that sends pgResponse
		// down the failure path. TxMsg keeps its earlier value when the response lacks that key.
		String status = "";
		try {
			JSONObject responseObj = new JSONObject(response);
			if (responseObj.has("TxStatus"))
				status = responseObj.getString("TxStatus");
			if (responseObj.has("TxMsg"))
				TxMsg = responseObj.getString("TxMsg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return status;
	}

	public static final String TAG = null;

	private class JsInterface {
		@JavascriptInterface
		public void pgResponse(String response) {

			System.out.println("js interface response :: " + response);
			// The check ignores case, so "success" also counts as success.
			if (getTransactionStatus(response).equalsIgnoreCase("SUCCESS")) {
				// Clears the selected products before leaving, so the next order starts with an
				// empty selection.
				InformationStorage.getInstance().getmSelectedProductList().clear();
				Intent i = new Intent(WebPage.this, OrderPlacedActivity.class);
				startActivity(i);
				finish();
			} else {
				// The bridge calls in on its own thread; the dialog needs the main one.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showMessageDialog(mContext, "Transaction failed. " + TxMsg);
					}
				});
			}
		}
	}

	public void showMessageDialog(Context mContext, String msg) {
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(mContext);
		myAlertDialog.setTitle("foodcloud");
		myAlertDialog.setIcon(R.drawable.app_icon);
		myAlertDialog.setMessage(msg);
		myAlertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Pressing OK closes this activity, so no further payment attempt is made
						// from this page.
						finish();
					}
				});

		AlertDialog dialog = myAlertDialog.create();
		dialog.show();
	}

}
