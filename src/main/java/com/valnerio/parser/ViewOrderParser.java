/*
 * Loads one order's details and maps them onto a ViewOrderDetailListing: first the customer and
 * shipping fields, then the ordered products, the price totals and the status history.
 * getParseData sends a blocking POST with the given form pairs when they are non-null and a plain
 * GET otherwise, then parses the body. The connector is a local variable, so unlike the vendor
 * parsers this class has no way to cancel a request in progress.
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.OrderStatusHistory;
import com.valnerio.datamodels.ProductData;
import com.valnerio.datamodels.Total;
import com.valnerio.datamodels.ViewOrderDetailListing;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.networkmgr.HttpPostConnector;
import com.valnerio.utils.AppCrashLog;

import cz.msebera.android.httpclient.NameValuePair;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewOrderParser {
    /**
     * The URL and context are reused on every call, and the caller picks GET or POST on each call
     * through the argument.
     */
    String strUrl;
    Context context;

    public ViewOrderParser(String url, Context context) {
        this.strUrl = url;
        this.context = context;
    }

    public ViewOrderDetailListing getParseData(ArrayList<NameValuePair> nameValueParams) {
        ViewOrderDetailListing productList = null;
        try {
            String response = null;
            // A null argument selects GET; an empty but non-null list still goes through
            // HttpPostConnector as a POST.
            if (nameValueParams != null) {
                HttpPostConnector conn = new HttpPostConnector(strUrl, nameValueParams, context);
                response = conn.getResponseData();
            } else {
                HttpGetConnector conn = new HttpGetConnector(strUrl, context);
                response = conn.getResponseData();
            }
            System.out.println("response :: " + response);
            // The listing is created only after the read returns. An exception from either
            // connector leaves it null, and null is then what the method returns.
            productList = new ViewOrderDetailListing();
            if (response == null) {
                productList.setErrors(true);
                productList.setMessage("Network Failed !");
            } else {
                try {
                    JSONObject jsonresponse = new JSONObject(response);
                    // order is checked before errors, so a body that contains both is read as an
                    // order and its errors are ignored.
                    if (jsonresponse.has("order")) {
                        JSONObject objCart = jsonresponse.getJSONObject("order");
                        if (objCart.has("order_id")) {
                            // order_id is read with getInt and turned back into text, so 1042
                            // becomes "1042". A value that cannot be read as an int throws, and
                            // the listing is marked as errors.
                            productList.setOrder_id(String.valueOf(objCart.getInt("order_id")));
                        }
                        if (objCart.has("email")) {
                            productList.setEmail(objCart.getString("email"));
                        }
                        if (objCart.has("firstname")) {
                            productList.setFirst_name(objCart.getString("firstname"));
                        }
                        if (objCart.has("lastname")) {
                            productList.setLast_name(objCart.getString("lastname"));
                        }
                        if (objCart.has("telephone")) {
                            // The order-level telephone goes to phone, while shipping_phone below
                            // fills its own field. In the same way, firstname and lastname are
                            // kept apart from shipping_firstname and shipping_lastname.
                            productList.setPhone(objCart.getString("telephone"));
                        }

                        if (objCart.has("shipping_method")) {
                            // The shipping method, address lines, postcode, city, zone and country
                            // are stored under delivery names, for example shipping_city through
                            // setDelivery_city.
                            productList.setDelivery_method(objCart.getString("shipping_method"));
                        }
                        if (objCart.has("payment_method")) {
                            productList.setPayment_method(objCart.getString("payment_method"));
                        }
                        if (objCart.has("shipping_address_1")) {
                            productList.setDelivery_address1(objCart.getString("shipping_address_1"));
                        }
                        if (objCart.has("shipping_address_2")) {
                            productList.setDelivery_address2(objCart.getString("shipping_address_2"));
                        }
                        if (objCart.has("shipping_postcode")) {
                            productList.setDelivery_postal_code(objCart.getString("shipping_postcode"));
                        }
                        if (objCart.has("shipping_city")) {
                            productList.setDelivery_city(objCart.getString("shipping_city"));
                        }
                        if (objCart.has("shipping_zone")) {
                            productList.setDelivery_zone(objCart.getString("shipping_zone"));
                        }
                        if (objCart.has("shipping_country")) {
                            productList.setDelivery_country(objCart.getString("shipping_country"));
                        }

                        if (objCart.has("shipping_phone")) {
                            productList.setShippingPhone(objCart.getString("shipping_phone"));
                        }

                        if (objCart.has("shipping_firstname")) {
                            productList.setShippingFirstname(objCart.getString("shipping_firstname"));
                        }

                        if (objCart.has("shipping_lastname")) {
                            productList.setShippingLastname(objCart.getString("shipping_lastname"));
                        }


                        if (objCart.has("delivery_date_time")) {
                            // delivery_date_time is copied as the raw string, and no date parsing
                            // happens here.
                            productList.setDelivery_date_time(objCart.getString("delivery_date_time"));
                        }

                        if (objCart.has("products")) {
                            // Each of the three arrays is optional, but a present key must hold an
                            // array of objects or the parse fails. Each list reaches the listing
                            // only after its loop finishes, so one bad element drops that whole
                            // list.
                            JSONArray arrProduct = objCart.getJSONArray("products");
                            // An empty array skips both the loop and setDishList, so the listing
                            // keeps whatever dish list it was created with.
                            if (arrProduct != null && arrProduct.length() > 0) {
                                ArrayList<ProductData> dataList = new ArrayList<>();
                                for (int index = 0; index < arrProduct.length(); index++) {
                                    JSONObject objProduct = arrProduct.getJSONObject(index);
                                    ProductData data = new ProductData();
                                    // Name, quantity, price, total and vendor name are kept as
                                    // strings exactly as sent, and no arithmetic is done on them.
                                    if (objProduct.has("name")) {
                                        data.setName(objProduct.getString("name"));
                                    }
                                    if (objProduct.has("quantity")) {
                                        data.setQuantity(objProduct.getString("quantity"));
                                    }
                                    if (objProduct.has("price")) {
                                        data.setPrice(objProduct.getString("price"));
                                    }
                                    if (objProduct.has("total")) {
                                        data.setTotal(objProduct.getString("total"));
                                    }
                                    if (objProduct.has("vendor_name")) {
                                        data.setVendor_name(objProduct.getString("vendor_name"));
                                    }
                                    dataList.add(data);
                                }
                                productList.setDishList(dataList);
                            }
                        }

                        if (objCart.has("totals")) {
                            // Total rows keep their array order, each with whichever of code,
                            // title, text and value are present.
                            JSONArray arrTotal = objCart.getJSONArray("totals");
                            if (arrTotal != null && arrTotal.length() > 0) {
                                ArrayList<Total> totalList = new ArrayList<>();
                                for (int i = 0; i < arrTotal.length(); i++) {
                                    JSONObject objTotal = arrTotal.getJSONObject(i);
                                    Total tdata = new Total();
                                    if (objTotal.has("code")) {
                                        tdata.setCode(objTotal.getString("code"));
                                    }
                                    if (objTotal.has("title")) {
                                        tdata.setTitle(objTotal.getString("title"));
                                    }
                                    if (objTotal.has("text")) {
                                        tdata.setText(objTotal.getString("text"));
                                    }
                                    if (objTotal.has("value")) {
                                        tdata.setValue(objTotal.getString("value"));
                                    }
                                    totalList.add(tdata);
                                }
                                productList.setTotalList(totalList);
                            }
                        }


                        if (objCart.has("histories")) {
                            // History entries are kept in array order, with no sorting by
                            // date_added.
                            JSONArray arrHistory = objCart.getJSONArray("histories");
                            if (arrHistory != null && arrHistory.length() > 0) {
                                ArrayList<OrderStatusHistory> historyList = new ArrayList<>();
                                for (int i = 0; i < arrHistory.length(); i++) {
                                    JSONObject objTotal = arrHistory.getJSONObject(i);
                                    OrderStatusHistory tdata = new OrderStatusHistory();
                                    if (objTotal.has("date_added")) {
                                        tdata.setDate_added(objTotal.getString("date_added"));
                                    }
                                    if (objTotal.has("status")) {
                                        tdata.setStatus(objTotal.getString("status"));
                                    }
                                    if (objTotal.has("comment")) {
                                        tdata.setComment(objTotal.getString("comment"));
                                    }

                                    historyList.add(tdata);
                                }
                                productList.setStatusHistoryList(historyList);
                            }
                        }
                    } else if (jsonresponse.has("errors")) {
                        // Only the first error's message is kept. An empty errors array throws and
                        // is caught below, which marks the listing as errors.
                        JSONArray errorarray = jsonresponse.getJSONArray("errors");
                        JSONObject errorobj = errorarray.getJSONObject(0);
                        productList.setErrors(true);
                        // getString throws if the first error has no message key, which also ends
                        // in the catch below.
                        productList.setMessage(errorobj.getString("message"));
                    }
                } catch (Exception ex) {
                    // Failures are logged and the partly filled listing is marked as errors.
                    productList.setErrors(true);
                    ex.printStackTrace();
                    AppCrashLog.appendLog(ex.getMessage());
                }

            }
        } catch (Exception e) {
            // Reached when a connector cannot be created or its read throws; the stack trace is
            // printed and null is returned instead of a listing.
            e.printStackTrace();
        }
        // Callers have to handle three outcomes: null, a listing with errors set and perhaps some
        // fields filled, or a filled listing.
        return productList;
    }

}
