/*
 * Fetches the available payment methods by GET and builds a PaymentMethodListing from the
 * "payment_methods" array. Each PaymentMethod entry has optional "code" and "title" strings. A
 * null response sets a failure message without the error flag. Parse failures are logged, and the
 * partly filled listing is returned.
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.PaymentMethod;
import com.valnerio.datamodels.PaymentMethodListing;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.utils.AppCrashLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentMethodListParser {

    String strUrl;
    Context context;

    public PaymentMethodListParser(String url, Context context) {
        this.strUrl = url;
        this.context = context;
    }

    /**
     * Returns null only if the connector's constructor or getResponseData throws, since the
     * listing is created after the response arrives.
     */
    public PaymentMethodListing getParseData() {
        PaymentMethodListing productList = null;
        try {
            HttpGetConnector conn = new HttpGetConnector(strUrl, context);
            String response = conn.getResponseData();
            System.out.println("response :: " + response);
            productList = new PaymentMethodListing();

            if (response == null) {
                productList.setMessage("Network Failed !");
                return productList;
            }

            try {
                JSONObject jsonresponse = new JSONObject(response);
                if (jsonresponse.has("payment_methods")) {
                    JSONArray arrProduct = jsonresponse.getJSONArray("payment_methods");
                    // An empty array leaves the method list unset and sets no error, so the caller
                    // sees neither methods nor a message.
                    if (arrProduct != null && arrProduct.length() > 0) {
                        ArrayList<PaymentMethod> dataList = new ArrayList<PaymentMethod>();
                        for (int index = 0; index < arrProduct.length(); index++) {
                            JSONObject objProduct = arrProduct.getJSONObject(index);
                            PaymentMethod data = new PaymentMethod();
                            if (objProduct.has("code")) {
                                data.setCode(objProduct.getString("code"));
                            }
                            if (objProduct.has("title")) {
                                data.setTitle(objProduct.getString("title"));
                            }
                            dataList.add(data);
                        }
                        productList.setPaymentMethodList(dataList);
                    }
                }else if (jsonresponse.has("msg")) {
                    // The three keys are tested in turn. "msg" counts as an error only when
                    // "payment_methods" is missing, and "errors" only when both are absent, so a
                    // reply with both "payment_methods" and "msg" ignores "msg".
                    productList.setErrors(true);
                    productList.setMessage(jsonresponse.getString("msg"));
                }else if (jsonresponse.has("errors")) {
                    // Only the first error entry's message is kept, and an empty array throws into
                    // the inner catch.
                    JSONObject errorobj = jsonresponse.getJSONArray("errors").getJSONObject(0);
                    productList.setErrors(true);
                    productList.setMessage(errorobj.getString("message"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                AppCrashLog.appendLog(ex.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return productList;
    }
}
