/*
 * Shows a contact form with call and email shortcuts, and posts the form to a remote contact
 * service. onActivityCreated sends a screen-view hit to the analytics tracker, then initUI looks
 * up and wires the views. onClick routes each tapped view. The call layout and call button dial
 * the number shown on the call button, the email button opens a mail chooser, and submit runs
 * checkValidation before starting SubmitCommentTask. The task posts the form fields through
 * TalkToUsParser in the background, then on the UI thread shows the server's message and clears
 * fields according to login state.
 */
package com.valnerio.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnerio.FoodOrderingApp;
import com.valnerio.R;
import com.valnerio.datamodels.TalkToUsListing;
import com.valnerio.parser.TalkToUsParser;
import com.valnerio.utils.ProgressHUD;
import com.valnerio.utils.Utility;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;

public class TalkToUsFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = TalkToUsFragment.class.getSimpleName();
    private Context mContext;
    private Activity mReferenceActivity;
    private LinearLayout mParentlLayout, mCallLayout;
    private EditText editTextName, editTextPhone, editTextEmail, editTextComment, editTextAddress;
    private Intent mIntent;
    Button submitBtn;
    Button callusBtn;
    Button mailUsBtn;
    Tracker t;
    FoodOrderingApp foodOrderingApp;
    /**
     * Category attached to the click events sent from onClick; it is assigned in onActivityCreated
     * before any click can arrive.
     */
    String category = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_contact_us, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mReferenceActivity and mContext hold the same object; every view lookup, message and
        // dialog below goes through it.
        mReferenceActivity = getActivity();
        mContext = mReferenceActivity;
        foodOrderingApp = new FoodOrderingApp();
        // setScreenName stays on the tracker for later hits, so the screen-view hit below and the
        // click events in onClick carry this screen name.
        t = foodOrderingApp.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
        t.setScreenName("Talk To Us Screen");
        t.send(new HitBuilders.AppViewBuilder().build());
        category="category_Talk_To_Us_Screen";
        initUI();
    }

    private void initUI() {

        // The header views belong to the host activity's layout, not this fragment's, so this
        // screen changes the shared header by hiding the text title and showing the image.
        TextView mHeaderTitle = (TextView) mReferenceActivity.findViewById(R.id.header_title);
        ImageButton mHeaderTitleImage = (ImageButton) mReferenceActivity
                .findViewById(R.id.header_titleimg);
        mHeaderTitle.setVisibility(View.GONE);
        mHeaderTitleImage.setVisibility(View.VISIBLE);

        // Views are found through the activity rather than the fragment's own view. This works
        // because onActivityCreated runs after onCreateView, when the inflated layout is already
        // in the activity's hierarchy.
        mParentlLayout = (LinearLayout) mReferenceActivity.findViewById(R.id.talktous_parentLayout);
        editTextName = (EditText) mReferenceActivity.findViewById(R.id.contactus_name);
        editTextPhone = (EditText) mReferenceActivity.findViewById(R.id.contactus_phone);
        editTextEmail = (EditText) mReferenceActivity.findViewById(R.id.contactus_email);
        editTextAddress = (EditText) mReferenceActivity.findViewById(R.id.contactus_address);
        editTextComment = (EditText) mReferenceActivity.findViewById(R.id.contactus_comment);
        submitBtn = (Button) mReferenceActivity.findViewById(R.id.contactus_submitBtn);
        submitBtn.setOnClickListener(this);
        callusBtn = (Button)mReferenceActivity.findViewById(R.id.contactus_callBtn);
        mailUsBtn = (Button)mReferenceActivity.findViewById(R.id.contactus_emailBtn);
        mCallLayout = (LinearLayout) mReferenceActivity.findViewById(R.id.contactus_calllayout);
        mCallLayout.setOnClickListener(this);
        callusBtn.setOnClickListener(this);
        mailUsBtn.setOnClickListener(this);

        // Prefill the contact details of a logged-in user
        if (Utility.isUserLoggedIn(mContext)) {
            // The full name is first name, a space, then last name. Prefilled values still go
            // through checkValidation on submit, and onPostExecute keeps these three fields for a
            // logged-in user.
            editTextName.setText(Utility.getValueFromPrefrence(mContext, "firstName") + " "
                    + Utility.getValueFromPrefrence(mContext, "lastName"));
            editTextPhone.setText(Utility.getValueFromPrefrence(mContext, "userphone"));
            editTextEmail.setText(Utility.getValueFromPrefrence(mContext, "useremail"));
        }
    }

    @Override
    public void onClick(View v) {
        // Both the call layout and the call button dial the text of callusBtn, so that label is
        // the number. For example, a label of 5551234567 becomes tel:5551234567. ACTION_CALL
        // places the call directly and needs the CALL_PHONE permission.
        if (v == mCallLayout) {
            t.setScreenName("Talk To Us Screen");
            t.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction("Click")
                    .setLabel("User clicked on Call button.")
                    .build());
            mIntent = new Intent(Intent.ACTION_CALL);
            mIntent.setData(Uri.parse("tel:" + callusBtn.getText()));
            startActivity(mIntent);
        } else if (v==callusBtn)
        {
            t.setScreenName("Talk To Us Screen");
            t.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction("Click")
                    .setLabel("User clicked on Call button.")
                    .build());
            mIntent = new Intent(Intent.ACTION_CALL);
            mIntent.setData(Uri.parse("tel:" + callusBtn.getText()));
            startActivity(mIntent);
        }
        else if(v==mailUsBtn)
        {
            Intent email = new Intent(Intent.ACTION_SEND);
            // The recipient is the email button's own label; EXTRA_EMAIL takes a String array even
            // for one address.
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{ mailUsBtn.getText().toString()});
            email.putExtra(Intent.EXTRA_SUBJECT, "");
            email.putExtra(Intent.EXTRA_TEXT, "");

            //need this to prompts email client only
            email.setType("message/rfc822");

            // Wrapping the intent in a chooser makes the app list appear even if the user has set
            // a default mail app.
            startActivity(Intent.createChooser(email, "Choose an Email client :"));
        }
        else if (v == submitBtn) {
            t.setScreenName("Talk To Us Screen");
            t.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction("Click")
                    .setLabel("User clicked on Submit button.")
                    .build());
            // The submit event is sent before validation, so a tap that fails validation is still
            // counted.
            if (checkValidation()) {
                new SubmitCommentTask().execute();
            }
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing one message and
     * focusing that field. Address is never checked, so it may be empty.
     */
    private boolean checkValidation() {
        Log.d(TAG, "Inside checkValidation()");
        boolean valid = true;
        // Only a truly empty field fails here; text of only spaces passes.
        if (editTextName.getText().toString().equalsIgnoreCase("")) {
            Utility.showMessage(mContext, "Enter your name.");
            editTextName.requestFocus();
            valid = false;
        } else if (editTextPhone.getText().toString().equalsIgnoreCase("")) {
            Utility.showMessage(mContext, "Enter your phone number.");
            editTextPhone.requestFocus();
            valid = false;
        } else if (editTextPhone.getText().toString().length() < 10) {
            Utility.showMessage(mContext, "Enter your valid phone number");
            editTextPhone.requestFocus();
            valid = false;
        } else if (editTextEmail.getText().toString().equalsIgnoreCase("")) {
            Utility.showMessage(mContext, "Enter your email id.");
            editTextEmail.requestFocus();
            valid = false;
        } else if (!isValidEmail(editTextEmail.getText().toString())) {
            Utility.showMessage(mContext, "Enter valid email id.");
            editTextEmail.requestFocus();
            valid = false;
        } else if (editTextComment.getText().toString().equalsIgnoreCase("")) {
            Utility.showMessage(mContext, "Enter your comment.");
            editTextComment.requestFocus();
            valid = false;
        } else {
            // Only a fully valid form reaches this exit log.
            Log.d(TAG, "Exitting checkValidation()");
        }
        return valid;
    }

    @SuppressLint("NewApi")
    public final static boolean isValidEmail(CharSequence target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * A fresh instance is created for each valid submit; an AsyncTask can be executed only once.
     */
    class SubmitCommentTask extends AsyncTask<Void, Void, TalkToUsListing> implements DialogInterface.OnCancelListener {

        ProgressHUD mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This task is passed as the HUD's cancel listener, but the two calls below stop back
            // presses and outside taps from dismissing it. The dialog stays up until
            // onPostExecute.
            mProgressDialog = ProgressHUD.show(mContext, "Sending Message...", true, true,
                    SubmitCommentTask.this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected TalkToUsListing doInBackground(Void... params) {

            // The pair names are the field names the contact service receives. Address is sent
            // even when empty, since validation does not require it.
            ArrayList<NameValuePair> nameValueParams = new ArrayList<NameValuePair>();

            nameValueParams.add(new BasicNameValuePair("name", editTextName.getText().toString()));
            nameValueParams
                    .add(new BasicNameValuePair("email", editTextEmail.getText().toString()));

            nameValueParams.add(new BasicNameValuePair("enquiry", editTextComment.getText()
                    .toString()));

            nameValueParams
                    .add(new BasicNameValuePair("phonenumber", editTextPhone.getText().toString()));

            nameValueParams
                    .add(new BasicNameValuePair("address", editTextAddress.getText().toString()));

            TalkToUsParser tts = new TalkToUsParser("https://www.contactservice.example/api/v1/module/contactus",
                    mContext);
            // The parser's result is handed to onPostExecute unchanged and may be null.
            TalkToUsListing ttsResult = tts.getParseDataGetAddresses(nameValueParams);

            return ttsResult;
        }

        @Override
        protected void onPostExecute(TalkToUsListing result) {
            super.onPostExecute(result);

            // The progress dialog is dismissed first so the result dialog is not shown beneath it.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }

            // On a null result nothing is shown and the form is left as typed.
            if (result != null) {
                if (result.isErrors()) {
                 // Both branches show the server's message; only the success branch below clears
                 // fields.
                 Utility.showMessageDialog(mContext, result.getMessage(), mReferenceActivity);

                } else {
                    Utility.showMessageDialog(mContext, result.getMessage(), mReferenceActivity);
                    // A logged-in user keeps the prefilled name, phone and email, so only comment
                    // and address are cleared. A guest gets every field cleared.
                    if (Utility.isUserLoggedIn(mContext)) {
                        editTextComment.setText("");
                        editTextAddress.setText("");
                    } else {
                        editTextName.setText("");
                        editTextPhone.setText("");
                        editTextEmail.setText("");
                        editTextComment.setText("");
                        editTextAddress.setText("");
                    }

                }
            }
        }

        /**
         * No cancel handling is needed because the dialog is set not cancelable in onPreExecute.
         */
        @Override
        public void onCancel(DialogInterface arg0) {
        }

    }
}
