/*
 * Fetches the order history by GET and builds an OrderHistoryListing of OrderHistory records from
 * the "orders" array. Each record copies id, name, status, dates, product count and total when
 * present. A null response or a server "errors" array produces an error result with a message.
 * Parse failures are logged, and the listing is returned as built so far.
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.OrderHistory;
import com.valnerio.datamodels.OrderHistoryListing;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.utils.AppCrashLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderHistoryListParser {

    String strUrl;
    Context context;

    public OrderHistoryListParser(String url, Context context) {
        this.strUrl = url;
        this.context = context;
    }

    /**
     * Returns null only if the connector's constructor or getResponseData throws, since the
     * listing is created after the response.
     */
    public OrderHistoryListing getParseData() {
        OrderHistoryListing orderHistoryListing = null;
        try {
            HttpGetConnector conn = new HttpGetConnector(strUrl, context);
            String response = conn.getResponseData();
            System.out.println("response :: " + response);
            orderHistoryListing = new OrderHistoryListing();

            if (response == null) {
                orderHistoryListing.setErrors(true);
                orderHistoryListing.setMessage("Network Failed !");
                return orderHistoryListing;
            }
            try {
                JSONObject jsonresponse = new JSONObject(response);
                if (jsonresponse.has("orders")) {
                    JSONArray arrProduct = jsonresponse.getJSONArray("orders");
                    // An empty "orders" array leaves the history list unset and sets no error
                    // flag, so the caller gets neither orders nor a message.
                    if (arrProduct != null && arrProduct.length() > 0) {
                        ArrayList<OrderHistory> dataList = new ArrayList<OrderHistory>();
                        for (int index = 0; index < arrProduct.length(); index++) {
                            JSONObject oboOrders = arrProduct.getJSONObject(index);
                            OrderHistory data = new OrderHistory();
                            if (oboOrders.has("order_id")) {
                                // The id is read as an int and turned back into text, so a number
                                // such as 1024 gives "1024". A value that is not a whole number
                                // throws, and since the list is attached only after the loop, the
                                // whole history is dropped.
                                data.setOrder_id(String.valueOf(oboOrders.getInt("order_id")));
                            }
                            if (oboOrders.has("name")) {
                                data.setName(oboOrders.getString("name"));
                            }
                            if (oboOrders.has("status")) {
                                data.setStatus(oboOrders.getString("status"));
                            }
                            if (oboOrders.has("date_added")) {
                                data.setDate_added(oboOrders.getString("date_added"));
                            }
                            if (oboOrders.has("date_delivery")) {
                                data.setDate_delivery(oboOrders.getString("date_delivery"));
                            }
                            if (oboOrders.has("date_added_with_time")) {
                                data.setDate_added_with_time(oboOrders.getString("date_added_with_time"));
                            }
                            if (oboOrders.has("products")) {
                                // Uses the same int-to-text conversion as the order id, so a count
                                // of 3 is stored as "3" and a non-integer value aborts the loop.
                                data.setProducts(String.valueOf(oboOrders.getInt("products")));
                            }
                            if (oboOrders.has("total")) {
                                data.setTotal(oboOrders.getString("total"));
                            }
                            dataList.add(data);
                        }
                        orderHistoryListing.setOrderHistoryList(dataList);
                    }
                } else if (jsonresponse.has("errors")) {
                    // Reached only when "orders" is missing. Only the first error's message is
                    // kept, and an empty array throws into the inner catch.
                    JSONObject errorobj = jsonresponse.getJSONArray("errors").getJSONObject(0);
                    orderHistoryListing.setErrors(true);
                    orderHistoryListing.setMessage(errorobj.getString("message"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                AppCrashLog.appendLog(ex.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return orderHistoryListing;
    }
}
