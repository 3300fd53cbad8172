/*
 * Shows the user's credit transactions and lets them redeem a promo code. Page 1 of the credit
 * list is requested at start. Each GetCreditListTask fetches one page, clears the shared
 * creditList when it is page 1 and otherwise appends, then passes the list, total count and
 * balance to the adapter. loadMoreCredit starts later pages, and the adapter's static isLoading
 * flag is cleared whenever a page request finishes. Applying a promo code posts it to the same
 * credit endpoint and, on success, reloads from page 1.
 */
package com.valnerio;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.valnerio.adapter.FoodCloudCreditListAdapter;
import com.valnerio.datamodels.FoodCloudCredit;
import com.valnerio.datamodels.FoodCloudCreditListing;
import com.valnerio.networkmgr.HttpPostConnector;
import com.valnerio.parser.FoodCloudCreditListParser;
import com.valnerio.utils.ProgressHUD;
import com.valnerio.utils.Utility;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;

import org.json.JSONObject;

public class FoodCloudCreditActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private static final String TAG = FoodCloudCreditActivity.class.getSimpleName();

    private ImageButton imgbtnBack;
    private EditText edtPromoCode;
    private TextView txtApply;
    private ListView listviewCredit;
    private TextView txtNotFoundText;

    /**
     * creditList is the one list shared with the adapter. Tasks change it on the main thread in
     * onPostExecute, then notify the adapter.
     */
    private ArrayList<FoodCloudCredit> creditList = new ArrayList<FoodCloudCredit>();
    private FoodCloudCreditListAdapter creditAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_cloud_credit);
        mContext = this;

        // The adapter starts with the empty list, a "0" balance, a total of 0 and this activity. A
        // successful page load replaces these values.
        creditAdapter = new FoodCloudCreditListAdapter(mContext,R.layout.row_foodcloud_credit, creditList,"0",0,this);

        initUI();
    }

    private void initUI()
    {
        imgbtnBack =(ImageButton) findViewById(R.id.foodcloudcredit_imgbtnBack);
        imgbtnBack.setOnClickListener(this);

        edtPromoCode = (EditText) findViewById(R.id.foodcloudcredit_edtPromocode);
        txtApply = (TextView) findViewById(R.id.foodcloudcredit_txtApply);
        listviewCredit = (ListView) findViewById(R.id.foodcloudcredit_listviewCredit);
        txtNotFoundText = (TextView) findViewById(R.id.foodcloudcredit_txtNotFound);




        // The not-found text stays hidden until a successful response with no records arrives.
        txtNotFoundText.setVisibility(View.GONE);
        listviewCredit.setAdapter(creditAdapter);
        txtApply.setOnClickListener(this);

        new GetCreditListTask(1).execute();
    }


    @Override
    public void onClick(View v) {
        if (v== imgbtnBack)
        {
            finish();
        }
        else if (v == txtApply)
        {
            // Only a completely empty field is rejected, so a code made only of spaces is still
            // sent.
            if(!edtPromoCode.getText().toString().equalsIgnoreCase(""))
            {
                new ApplyPromoCodeTask().execute();
            }else
            {
                Utility.showMessage(mContext,"Please enter the promo code");
            }

        }
    }

    /**
     * Method for loading more credits into existing list from service
     */
    public void loadMoreCredit(int page)
    {
        // Nothing here checks which pages are already loaded. Passing 1 clears and reloads the
        // list, and any other page appends to it.
        new GetCreditListTask(page).execute();
    }



    /**
     * Background service for loading credit list
     */
    class GetCreditListTask extends AsyncTask<Void, Void, FoodCloudCreditListing> implements DialogInterface.OnCancelListener {

        ProgressHUD mProgressDialog = null;
        /**
         * page sets the query parameter and decides between replacing the list (page 1) and
         * appending to it (any other page).
         */
        int page = 0;

        GetCreditListTask(int givenPage)
        {
            this.page = givenPage;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressHUD.show(mContext, "Loading Credit List...", true, true, GetCreditListTask.this);

            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected FoodCloudCreditListing doInBackground(Void... params) {
            // For page 3 the request goes to the credit endpoint with "?page=3".
            String url = "https://www.orders.example/api/v1/account/credit?page=" + page;
            FoodCloudCreditListParser parser = new FoodCloudCreditListParser(url, mContext);
            FoodCloudCreditListing listing = parser.getParseData();



            return listing;
        }

        @Override
        protected void onPostExecute(FoodCloudCreditListing result) {
            super.onPostExecute(result);

            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // The flag is reset before the result is checked, so it is cleared even when the
            // response is null, an error or empty.
            FoodCloudCreditListAdapter.isLoading = false;
            if (result != null) {
                if (!result.isErrors()) {
                    // update credit list with new records
                    if(result.getCreditList() != null && result.getCreditList().size() >0)
                    {
                        txtNotFoundText.setVisibility(View.GONE);
                        listviewCredit.setVisibility(View.VISIBLE);
                        // a reload from the first page replaces the existing records
                        if (page == 1) {
                            // Clearing before addAll makes a page-1 load replace the rows instead
                            // of duplicating them.
                            creditList.clear();
                        }
                        creditList.addAll(result.getCreditList());
                        // total_transactions must be a plain integer string. For example, "25"
                        // gives 25, while a non-numeric value makes parseInt throw on the main
                        // thread.
                        creditAdapter.notifyDatasetChanged(creditList,Integer.parseInt(result.getTotal_transactions()),result.getBalance());
                    }else
                    {
                        // An empty or missing credit list shows the not-found text in place of the
                        // list.
                        txtNotFoundText.setVisibility(View.VISIBLE);
                        listviewCredit.setVisibility(View.GONE);
                    }
                } else {
                    // A server-side error is shown as a dialog with the server's message, while a
                    // null result shows nothing at all.
                    Utility.showMessageDialog(mContext, result.getMessage(), null);
                }
            }

        }

        @Override
        public void onCancel(DialogInterface dialog) {
        }
    }



    /**
     * Background service for applying promo code
     */
    class ApplyPromoCodeTask extends AsyncTask<Void, Void, String> implements DialogInterface.OnCancelListener
    {
        ProgressHUD mProgressDialog = null;
        ArrayList<NameValuePair> nameValueParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressHUD.show(mContext, "Applying Promo Code...", true, true, ApplyPromoCodeTask.this);

            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params)
        {
            // The default is an empty string, which onPostExecute treats as a failed request and
            // ignores.
            String respone = "";
            nameValueParams = new ArrayList<NameValuePair>();

            // Add parameters
            nameValueParams.add(new BasicNameValuePair("coupon", edtPromoCode.getText().toString()));
            // The coupon field is the only parameter posted to the credit endpoint. The response
            // body comes back as raw text.
            HttpPostConnector con = new HttpPostConnector("https://www.orders.example/api/v1/account/credit",nameValueParams,mContext);

            respone = con.getResponseData();
            return respone;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }

            //  check if services fails to get response from server
            if(result!= null && !result.equalsIgnoreCase(""))
            {
                // Any parse failure, such as HTML or plain text from the server, lands in the
                // catch and shows a generic retry dialog.
                try{
                    JSONObject jsonResponse = new JSONObject(result);
                    if(jsonResponse!= null)
                    {
                        // The two keys are checked independently. A response carrying both shows
                        // the error dialog, the success message and the reload.
                        if(jsonResponse.has("error"))
                        {
                            Utility.showMessageDialog(mContext,jsonResponse.getString("error"),null);
                        }
                        if(jsonResponse.has("success"))
                        {
                            Utility.showMessage(mContext,jsonResponse.getString("success"));
                            // Reloading from page 1 clears creditList before adding, so the
                            // updated rows and balance replace the old ones.
                            new GetCreditListTask(1).execute();
                        }
                    }
                }catch (Exception ex)
                {
                    Utility.showMessageDialog(mContext, "Unable to apply the promo code. Please try again.", null);
                }

            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
        }
    }
}
