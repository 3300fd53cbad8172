/*
 * Shows a referral screen: onCreate sends an analytics screen view, wires the share buttons and
 * starts a background task that fetches the promo-code listing. The task's onPostExecute stores a
 * non-null result in promocodeListing, which every invite method reads. Until that happens,
 * onClick shows a "not found" message instead of sharing. Each invite method builds a text intent
 * from the listing's message, code or invite link. It hands that intent to one app's package, a
 * mail chooser or the SMS composer, catching ActivityNotFoundException where a target app may be
 * missing.
 */
package com.valnerio;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnerio.datamodels.PromoCodeShareListing;
import com.valnerio.parser.PromoCodeSharingParser;
import com.valnerio.utils.ProgressHUD;
import com.valnerio.utils.Utility;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ReferAFrndActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = BaseActivity.class.getSimpleName();
	private LinearLayout mParentLayout;
	private ListView listviewReviews;
	private RelativeLayout layoutHeader, layoutWhatsapp, layoutMessage,
			layoutEmail, layoutFacebook, layoutTwitter;
	private TextView mTitleTextView, txtPromoCode;
	private ImageView mBackImageView;
	private Context mContext;
	private Intent mIntent;
	private RelativeLayout layoutCart;

	/**
	 * Null until GetPromocodeTask delivers a non-null result; onClick checks it before calling any
	 * invite method, because those methods dereference it without their own check.
	 */
	private PromoCodeShareListing promocodeListing;
	FoodOrderingApp foodOrderingApp;
	Tracker t;
	String category = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refer_afrnd);

		mContext = this;

		foodOrderingApp = new FoodOrderingApp();
		// The screen-view hit is sent on every onCreate, so a recreated activity reports another
		// view.
		t = foodOrderingApp
				.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
		// Set screen name.
		t.setScreenName("Home Screen");

		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
		category = "category_Home_Screen";

		initUI();

		// Started after initUI so that txtPromoCode is already bound when onPostExecute writes to
		// it.
		new GetPromocodeTask().execute();
	}

	private void initUI() {

		mBackImageView = (ImageView) findViewById(R.id.referafrnd_imgbtnBack);
		mBackImageView.setOnClickListener(this);

		txtPromoCode = (TextView) findViewById(R.id.referafrnd_txtPromoCode);
		layoutWhatsapp = (RelativeLayout) findViewById(R.id.referafrnd_layoutWhatsapp);
		layoutMessage = (RelativeLayout) findViewById(R.id.referafrnd_layoutmessage);
		layoutEmail = (RelativeLayout) findViewById(R.id.referafrnd_layoutemail);
		layoutFacebook = (RelativeLayout) findViewById(R.id.referafrnd_layoutFacebook);
		layoutTwitter = (RelativeLayout) findViewById(R.id.referafrnd_layoutTwitter);

		layoutWhatsapp.setOnClickListener(this);
		layoutMessage.setOnClickListener(this);
		layoutEmail.setOnClickListener(this);
		layoutFacebook.setOnClickListener(this);
		layoutTwitter.setOnClickListener(this);

	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop so analytics can bracket the period this
		// activity is started.
		GoogleAnalytics.getInstance(mContext).reportActivityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(mContext).reportActivityStop(this);
	}

	/**
	 * Dispatches by comparing identity against the views bound in initUI. For the three
	 * app-specific targets it first checks that the app is installed, then that the listing has
	 * loaded, and shows a dialog or message when either check fails.
	 */
	@Override
	public void onClick(View v) {
		if (v == mBackImageView) {
			finish();
		} else if (v == layoutWhatsapp) {
			// Installation is checked before the listing, so with the app missing the user sees
			// the install message even while the code has not loaded.
			if (Utility.CheckWhatsAppAvailability(mContext)) {
				if (promocodeListing != null) {
					inviteViaWhatsapp();
				} else {
					Utility.showMessage(mContext, "Promo Code not found");
				}
			} else {
				Utility.showMessageDialog(mContext,
						"WhatsApp is not installed in your phone.", this);
			}
		} else if (v == layoutMessage) {
			if (promocodeListing != null) {
				inviteViaTextMessage();
			} else {
				Utility.showMessage(mContext, "Promo Code not found");
			}
		} else if (v == layoutEmail) {
			if (promocodeListing != null) {
				inviteViaEmail();
			} else {
				Utility.showMessage(mContext, "Promo Code not found");
			}
		} else if (v == layoutFacebook) {
			if (Utility.CheckFacebookAppAvailability(mContext)) {
				if (promocodeListing != null) {
					inviteViaFacebook();
				} else {
					Utility.showMessage(mContext, "Promo Code not found");
				}
			} else {
				Utility.showMessageDialog(mContext,
						"Facebook is not installed in your phone.", this);
			}
		} else if (v == layoutTwitter) {
			if (Utility.CheckTwitterAppAvailability(mContext)) {
				if (promocodeListing != null) {
					inviteViaTwitter();
				} else {
					Utility.showMessage(mContext, "Promo Code not found");
				}
			} else {
				Utility.showMessageDialog(mContext,
						"Twitter is not installed in your phone.", this);
			}
		}

	}

	/**
	 * Sends a text/plain share to the WhatsApp package. The body joins the listing's mail message,
	 * the promo code and a store link. The catch handles the case where no activity in that
	 * package accepts the intent.
	 */
	private void inviteViaWhatsapp() {
		Intent whatsappIntent = new Intent(Intent.ACTION_SEND);

		whatsappIntent.setType("text/plain");
		whatsappIntent.setPackage("com.whatsapp");
		whatsappIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						promocodeListing.getMailMsg()
								+ "\n\nDownload FoodCloud App and use Promo code :: "
								+ promocodeListing.getPromocode()
								+ " while signing Up\n\nhttps://play.google.com/store/apps/details?id=com.valnerio");

		try {
			startActivity(whatsappIntent);
		} catch (ActivityNotFoundException ex) {
			Utility.showMessageDialog(mContext,
					"Whatsapp have not been installed.", this);
		}

	}

	/**
	 * Uses the message/rfc822 type and wraps the intent in a chooser so the user picks a mail
	 * client. Unlike the other invites, it adds the mail subject and the invite link as well as
	 * the promo code.
	 */
	private void inviteViaEmail() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");

		intent.putExtra(Intent.EXTRA_SUBJECT, promocodeListing.getMailSubject());

		intent.putExtra(
				Intent.EXTRA_TEXT,
				promocodeListing.getMailMsg() + "\n Register on :: "
						+ promocodeListing.getInviteLink()
						+ "\n\n You can also download FoodCloud App and user Promo Code :: "
						+ promocodeListing.getPromocode()
						+ "\n\nhttps://play.google.com/store/apps/details?id=com.valnerio");

		Intent mailer = Intent.createChooser(intent, "Invite via Email");
		startActivity(mailer);
	}

	/**
	 * Opens the SMS composer through ACTION_VIEW with the mms-sms directory type and prefills the
	 * sms_body extra. The text is the same one the WhatsApp invite uses.
	 */
	private void inviteViaTextMessage() {
		String smsBody = promocodeListing.getMailMsg()
				+ "\n\nDownload FoodCloud App and use Promo code :: "
				+ promocodeListing.getPromocode()
				+ " while signing Up\n\nhttps://play.google.com/store/apps/details?id=com.valnerio";
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.putExtra("sms_body", smsBody);
		sendIntent.setType("vnd.android-dir/mms-sms");
		try {
			startActivity(sendIntent);
		} catch (ActivityNotFoundException ex) {
			Utility.showMessageDialog(mContext,
					"No messaging app found on your phone.", this);
		}

	}

	/**
	 * Sends a fixed offer sentence plus the invite link to the Facebook package; the fbshareurl
	 * value is only printed to standard output, not shared.
	 */
	private void inviteViaFacebook() {
		Intent whatsappIntent = new Intent(Intent.ACTION_SEND);

		whatsappIntent.setType("text/plain");
		whatsappIntent.setPackage("com.facebook.katana");
		System.out.println("fb share url :: " + promocodeListing.getFbshareurl());
		whatsappIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						"Claim you first meal on FoodCloud for free upto Rs.150. You will never need to cook again. \n"
								+ promocodeListing.getInviteLink());

		try {
			startActivity(whatsappIntent);
		} catch (ActivityNotFoundException ex) {
			Utility.showMessageDialog(mContext,
					"Facebook is not installed on your phone.", this);
		}

	}

	/**
	 * Works like inviteViaFacebook but targets the Twitter package; twitshareurl is likewise only
	 * printed.
	 */
	private void inviteViaTwitter() {
		Intent whatsappIntent = new Intent(Intent.ACTION_SEND);

		whatsappIntent.setType("text/plain");
		whatsappIntent.setPackage("com.twitter.android");
		System.out.println("twitter share url :: " + promocodeListing.getTwitshareurl());
		whatsappIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						"Claim you first meal on FoodCloud for free upto Rs.150. You will never need to cook again. \n"
								+ promocodeListing.getInviteLink());

		try {
			startActivity(whatsappIntent);
		} catch (ActivityNotFoundException ex) {
			Utility.showMessageDialog(mContext,
					"Twitter is not installed on your phone.", this);
		}

	}

	/**
	 * Fetches the listing off the main thread behind a progress HUD, then publishes it to
	 * promocodeListing and the code label on the main thread.
	 */
	class GetPromocodeTask extends
			AsyncTask<Void, Void, PromoCodeShareListing> implements
			DialogInterface.OnCancelListener {
		ProgressHUD mProgressDialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext,
					"Loading Promo Code...", true, true, this);
			// These calls keep the HUD from being dismissed by back or an outside touch, so it
			// stays up until onPostExecute dismisses it.
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected PromoCodeShareListing doInBackground(Void... params) {
			PromoCodeSharingParser con = new PromoCodeSharingParser(
					"https://www.mealhub.example/api/v1/account/promocode", mContext);

			// getParseData performs the request and parsing; onPostExecute treats a null return as
			// "Not Found".
			PromoCodeShareListing resp = con.getParseData();
			System.out.println("promocode response :: " + resp);
			return resp;

		}

		@Override
		protected void onPostExecute(PromoCodeShareListing result) {
			super.onPostExecute(result);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			if (result != null) {
				// The listing is stored before the empty-code check. A listing with an empty code
				// therefore still enables the share buttons, while the label keeps its layout
				// text.
				promocodeListing = result;
				if (!result.getPromocode().equalsIgnoreCase("")) {
					txtPromoCode.setText("Promo Code :: "+result.getPromocode());
				}
			} else {
				txtPromoCode.setText("Promo Code :: Not Found" );
			}

		}

		@Override
		public void onCancel(DialogInterface dialog) {
		}

	}

}
