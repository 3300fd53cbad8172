/*
 * Lets a user rate and review one vendor, whose name, rating and thumbnail come from a serialized
 * Vendor intent extra. The form is checked locally, and then a background task posts it as form
 * fields. onCreate must read the extras before initUI, because initUI fills the header from
 * vendor. The form widgets, vendor and mLoginPref are shared fields that SubmitReviewTask reads
 * while it builds the request. The task's result picks one of two dialogs, and the success dialog
 * closes the screen.
 */
package com.valnerio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valnerio.datamodels.Vendor;
import com.valnerio.networkmgr.HttpPostConnector;
import com.valnerio.utils.CircularImageView;
import com.valnerio.utils.ProgressHUD;
import com.valnerio.utils.Utility;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for its own submit, cancel and back buttons, and onClick
 * tells them apart by object reference.
 */
public class WriteReviewActivity extends BaseActivity implements View.OnClickListener {

    private CircularImageView imgChef;
    private TextView txtChefName;
    private RatingBar ratingChef, ratingRateToChef;
    private EditText editTextName, editTextReviewComment;
    private CheckBox optionAuthentic, optionDesi, optionGift, optionGourmet,
            optionHomeStyle, optionParty;
    private Button mSubmitReviewBtn;
    private Context mContext;

    /**
     * Login preferences read for loginStatus, firstName and lastName when prefilling the name, and
     * for UserId when sending the review.
     */
    private SharedPreferences mLoginPref = null;
    private String vendor_id = "";
    private TextView txtOderTilte;
    private Button writereview_cancelreviewbtn;
    private ImageButton imgbtnBack;

    private static final String TAG = WriteReviewActivity.class
            .getSimpleName();

    /**
     * Analytics tracker taken from a newly constructed FoodOrderingApp; category is the event
     * category used for the submit-click event.
     */
    Tracker t;
    String category = "";
    FoodOrderingApp foodOrderingApp;

    String rating = "0";
    /**
     * Set only from the "vendor" extra; both initUI and SubmitReviewTask dereference it for name,
     * rating, thumb, vendor id and product id.
     */
    Vendor vendor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_review);

        mContext = this;
        foodOrderingApp = new FoodOrderingApp();
        t = foodOrderingApp.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
        t.setScreenName("Write Review Screen");
        // One screen-view hit is sent each time the activity is created, including after
        // recreation.
        t.send(new HitBuilders.AppViewBuilder().build());
        category = "category_Write_Review_Screen";

        mLoginPref = getSharedPreferences("loginPref", MODE_PRIVATE);

        if (getIntent() != null) {
            vendor = (Vendor) getIntent().getExtras().getSerializable("vendor");
            vendor_id = getIntent().getStringExtra("vendor_id");
        }
        initUI();
    }

    private void initUI() {
        Log.d(TAG, "inside initUI()");
        txtOderTilte = (TextView) findViewById(R.id.writereview_txtTitle);
        writereview_cancelreviewbtn = (Button) findViewById(R.id.writereview_cancelreview);
        txtOderTilte.setText("Write Review");

        imgbtnBack = (ImageButton) findViewById(R.id.writereview_imgbtnBack);
        imgbtnBack.setOnClickListener(this);

        imgChef = (CircularImageView) findViewById(R.id.writereview_imgChef);

        txtChefName = (TextView) findViewById(R.id.writereview_txtChefName);

        ratingChef = (RatingBar) findViewById(R.id.writereview_ratingChef);

        ratingRateToChef = (RatingBar) findViewById(R.id.writereview_ratingRateChef);

        editTextName = (EditText) findViewById(R.id.writereview_nameedittext);
        editTextReviewComment = (EditText) findViewById(R.id.writereview_reviewedittext);

        optionAuthentic = (CheckBox) findViewById(R.id.writereview_checkboxAuthentic);
        optionDesi = (CheckBox) findViewById(R.id.writereview_checkboxDesi);
        optionGift = (CheckBox) findViewById(R.id.writereview_checkboxGift);
        optionGourmet = (CheckBox) findViewById(R.id.writereview_checkboxGourmet);
        optionHomeStyle = (CheckBox) findViewById(R.id.writereview_checkboxHomestyle);
        optionParty = (CheckBox) findViewById(R.id.writereview_checkboxParty);

        mSubmitReviewBtn = (Button) findViewById(R.id.writereview_submitreview);
        mSubmitReviewBtn.setOnClickListener(this);

        writereview_cancelreviewbtn.setOnClickListener(this);

        // The name is prefilled only for a logged-in user with a non-blank first name. A non-blank
        // last name is then appended after one space, so first "A" and last "B" give "A B".
        if (mLoginPref.getBoolean("loginStatus", false)
                && !mLoginPref.getString("firstName", "").trim()
                .equalsIgnoreCase("")) {
            editTextName.setText(mLoginPref.getString("firstName", ""));

            if (!mLoginPref.getString("lastName", "").trim()
                    .equalsIgnoreCase("")) {
                editTextName.setText(editTextName.getText().toString().trim()
                        + " " + mLoginPref.getString("lastName", ""));
            }
        }

        if (vendor != null) {

            txtChefName.setText(vendor.getName());

            // The rating string is parsed outside the try below, so a value such as "4.5" sets
            // four and a half stars and a non-numeric one throws here.
            ratingChef.setRating(Float.parseFloat(vendor.getRating()));

            try {

                // Spaces become %20 before loading. Any value containing "http" counts as
                // absolute, which also covers https.
                String imgurl = vendor.getThumb().replaceAll(" ", "%20");
                System.out.println("inside if means https exist :: " + imgurl);

                // Relative thumbnail paths are resolved against the site root
                if (!imgurl.contains("http") && !imgurl.contains("https")) {

                    System.out
                            .println("inside else means https not exist :: https://www.app-host.example/"
                                    + imgurl);

                    // A relative thumb such as "img/a b.png" is loaded as the site root followed
                    // by "img/a%20b.png". The default chef icon shows while it loads and if
                    // loading fails.
                    Picasso.with(mContext)
                            .load("https://www.app-host.example/"
                                    + imgurl.replace(" ", "%20"))
                            .placeholder(R.drawable.chef_default_icon)
                            .error(R.drawable.chef_default_icon).into(imgChef);

                } else {

                    Picasso.with(mContext).load(imgurl)
                            .placeholder(R.drawable.chef_default_icon)
                            .error(R.drawable.chef_default_icon).into(imgChef);

                    System.out.println("inside if means https exist :: "
                            + imgurl);
                }

            } catch (Exception e) {
                // Any exception while loading the thumbnail, such as a null thumb, is only
                // printed, and the header keeps its other values.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Activity start and stop are reported to Google Analytics in pairs with the lifecycle
        // calls.
        GoogleAnalytics.getInstance(mContext).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(mContext).reportActivityStop(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mSubmitReviewBtn) {
           t.setScreenName("Write Review Screen");
            // The click event is sent on every submit tap, before validation, so failed attempts
            // are counted too.
            t.send(new HitBuilders.EventBuilder().setCategory(category)
                    .setAction("Click")
                    .setLabel("User clicked on Submit Review button.").build());
            // The task starts only when validation passes and a connection is present. Each
            // passing tap starts a new task.
            if (checkValidation()) {
                if (Utility.isConnectiongToInternet(mContext)) {
                    new SubmitReviewTask().execute();
                } else {

                    Utility.showMessageDialog(mContext,
                            "No internet connection, please check your network.", this);
                }
            }
        } else if (v == imgbtnBack) {

            finish();
        } else if (v == writereview_cancelreviewbtn) {

            finish();
        }
    }

    /**
     * The checks run in order, and the first one that fails shows its message and returns false.
     * The name must not be empty, and it is not trimmed, so spaces pass. A rating of zero fails. A
     * comment, if present, needs at least 25 characters. An empty comment is allowed only when the
     * rating is above 2. For example, 3 stars with no text passes, 2 stars with no text fails, and
     * a 10-character comment fails at any rating.
     */
    private boolean checkValidation() {

        boolean isValid = false;
        if (editTextName.getText().toString().equalsIgnoreCase("")) {
            Utility.showMessageDialog(mContext, "Enter your name.", null);
            editTextName.requestFocus();
        } else if (ratingRateToChef.getRating() == 0) {
            Utility.showMessageDialog(mContext,
                    " Please select a review rating!", null);
        } else if (!editTextReviewComment.getText().toString()
                .equalsIgnoreCase("")
                && editTextReviewComment.getText().toString().length() < 25) {
            Utility.showMessageDialog(mContext,
                    "Review Text must be between 25 and 1000 characters!", null);

            editTextReviewComment.requestFocus();
        } else if (ratingRateToChef.getRating() <= 2
                && editTextReviewComment.getText().toString()
                .equalsIgnoreCase("")) {
            Utility.showMessageDialog(mContext,
                    "Review Text must be between 25 and 1000 characters!", null);

            editTextReviewComment.requestFocus();
        } else
            isValid = true;

        return isValid;
    }

    /**
     * The task shows a blocking progress HUD and posts the review off the UI thread. It returns a
     * message string that onPostExecute uses to choose a dialog.
     */
    class SubmitReviewTask extends AsyncTask<Void, Void, String> implements
            DialogInterface.OnCancelListener {
        ProgressHUD mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressHUD.show(mContext, "Submitting Review...", true,
                    true, this);
            // Not cancellable by back press or outside touch, so the empty onCancel below is never
            // reached through those.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            // The request is sent as a flat list of form fields in the order added.
            ArrayList<NameValuePair> nameValueParams = new ArrayList<NameValuePair>();

            nameValueParams.add(new BasicNameValuePair("name", editTextName
                    .getText().toString()));

            // A logged-in user sends the stored UserId, which defaults to "0" if missing. A guest
            // always sends "0".
            if (mLoginPref.getBoolean("loginStatus", false))
                nameValueParams.add(new BasicNameValuePair("customer_id",
                        mLoginPref.getString("UserId", "0")));
            else
                nameValueParams.add(new BasicNameValuePair("customer_id", "0"));

            nameValueParams.add(new BasicNameValuePair("vendor_id", vendor
                    .getVendor_id()));
            nameValueParams.add(new BasicNameValuePair("text",
                    editTextReviewComment.getText().toString()));
            // The float rating is sent as text, so 4 stars is sent as "4.0".
            nameValueParams.add(new BasicNameValuePair("rating", ""
                    + ratingRateToChef.getRating()));

            // An empty product id is sent as "0", and any other value is sent unchanged.
            if (vendor.getProduct_id().equalsIgnoreCase(""))
                nameValueParams.add(new BasicNameValuePair("product_id", "0"));
            else
                nameValueParams.add(new BasicNameValuePair("product_id",
                        vendor.getProduct_id()));

            // Each checked option adds its review_attribute[...] field with value "1", and
            // unchecked options send nothing at all.
            if (optionAuthentic.isChecked())
                nameValueParams.add(new BasicNameValuePair(
                        "review_attribute[authentic]", "1"));

            if (optionGift.isChecked())
                nameValueParams.add(new BasicNameValuePair("review_attribute[gift]", "1"));

            if (optionHomeStyle.isChecked())
                nameValueParams.add(new BasicNameValuePair(
                        "review_attribute[homestyle]", "1"));

            if (optionDesi.isChecked())
                nameValueParams.add(new BasicNameValuePair("review_attribute[desi]", "1"));

            if (optionGourmet.isChecked())
                nameValueParams.add(new BasicNameValuePair(
                        "review_attribute[gourmet]", "1"));

            if (optionParty.isChecked())
                nameValueParams.add(new BasicNameValuePair("review_attribute[party]", "1"));

            HttpPostConnector postConnector = new HttpPostConnector(
                    "https://www.app-host.example/api/v1/module/addchefreview",
                    nameValueParams, WriteReviewActivity.this);

            // The response is read on the worker thread, so the UI stays responsive while waiting.
            String response = postConnector.getResponseData();
            // Stays empty when the JSON response has neither a "success" nor an "error" key. A
            // response that does not parse as JSON gives a failure message instead.
            // "success" wins when both are present.
            String resMsg =
                    "";
            try {

                JSONObject jsonObj = new JSONObject(response);

                if (jsonObj.has("success")) {
                    resMsg = jsonObj.getString("success");
                } else if (jsonObj.has("error")) {
                    resMsg = jsonObj.getString("error");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                resMsg = "Unable to submit your review, please try again.";
            }
            System.out.println("response :: " + response);
            return resMsg;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (mProgressDialog != null)
                mProgressDialog.dismiss();

            // Success is recognised only when the server's "success" value matches this exact
            // sentence, ignoring case. Any other text, including an "error" value, is shown as is.
            // A response with neither key gives an empty message.
            if (!result.equalsIgnoreCase("")
                    && result.equalsIgnoreCase("Review added successfully !!")) {
                // Only the name and comment are cleared on success, while the rating bar and
                // checkboxes keep their values.
                editTextName.setText("");
                editTextReviewComment.setText("");

                // Success uses this class's own dialog, whose OK button closes the screen. Every
                // other result, including an empty one, goes to the Utility dialog with the
                // activity as its listener.
                showMessageDialog(mContext,
                        "Thank you for your review. It has been submitted to the webmaster for approval.");
            } else
                Utility.showMessageDialog(mContext, result, WriteReviewActivity.this);

        }

        /**
         * Nothing happens on cancel, since the HUD cannot be cancelled by the user.
         */
        @Override
        public void onCancel(DialogInterface dialog) {
        }

    }

    /**
     * Holds the most recently built dialog so the OK listener below can dismiss it. Each call
     * replaces it.
     */
    AlertDialog dialog = null;

    /**
     * Builds the dialog from a custom layout. The link view is filled but hidden, and msg goes
     * into message2.
     */
    public void showMessageDialog(Context mContext, String msg) {

        final LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View customlayout = inflater.inflate(R.layout.custom_dialoguenew, null);

        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(mContext);
        myAlertDialog.setView(customlayout);

        dialog = myAlertDialog.create();

        TextView link = (TextView) customlayout.findViewById(R.id.message1);
        TextView message2 = (TextView) customlayout.findViewById(R.id.message2);
        TextView txt_ok = (TextView) customlayout.findViewById(R.id.txt_ok);

        link.setText(Html.fromHtml("<font color='#A72A30'><a href='#'>Resend verification link...</a></font>"));
        link.setVisibility(View.GONE);
        message2.setText(msg);
        txt_ok.setText("OK");
        txt_ok.setTextColor(mContext.getResources().getColor(R.color.theme_color));

        // The dialog is shown before the OK listener is attached, and the listener is in place
        // before any tap can be handled.
        dialog.show();

        // Closing the confirmation also leaves the review screen
        txt_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The activity is finished first and the dialog is dismissed after, so the user
                // returns to the previous screen.
                finish();
                dialog.dismiss();
            }
        });

    }
}
