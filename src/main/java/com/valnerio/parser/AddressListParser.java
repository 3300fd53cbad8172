/*
 * Fetches addresses from strUrl and turns the JSON reply into an AddressListing of Address
 * objects, either by GET for an "addresses" array or by POST with form parameters for a reply
 * holding one "address" object. Both methods run the same two stages: a network stage that creates
 * the listing and returns early with an error message when no body came back, then a parse stage
 * that fills the listing or copies the server's first error message. An exception in the parse
 * stage is printed and appended to AppCrashLog, and the listing is returned as it stood.
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.Address;
import com.valnerio.datamodels.AddressListing;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.networkmgr.HttpPostConnector;
import com.valnerio.utils.AppCrashLog;

import cz.msebera.android.httpclient.NameValuePair;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressListParser {

    /**
     * Passed to the connector on every call.
     */
    Context context;

    /**
     * Endpoint used unchanged by both methods, so one parser instance serves one URL.
     */
    String strUrl;

    public AddressListParser(String strUrl, Context context) {
        super();
        this.strUrl = strUrl;
        this.context = context;
    }

    /**
     * Returns null if the connector throws, a listing flagged "Network Failed !" when the body is
     * null, and otherwise the listing filled as far as parsing got.
     */
    public AddressListing getParseDataGetAddresses() {
        String response = null;
        AddressListing productList = null;
        try {
            // If the connector constructor or getResponseData throws, the listing has not been
            // created yet, so the catch below returns null rather than an error-flagged listing.
            HttpGetConnector conn = new HttpGetConnector(strUrl, context);

            response = conn.getResponseData();

            System.out.println("response :: " + response);

            productList = new AddressListing();

            // This case and the server "errors" branch both set the errors flag; only the message
            // differs.
            if (response == null) {
                productList.setErrors(true);
                productList.setMessage("Network Failed !");
                return productList;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return productList;
        }

        try {
            // A body that is not JSON makes this constructor throw into the final catch, which
            // does not set the errors flag, so the caller gets a listing with neither data nor
            // error.
            JSONObject jsonresponse = new JSONObject(response);

            // Checked before "errors", so a reply carrying both keys is read as data and its
            // errors are ignored.
            if (jsonresponse.has("addresses")) {
                JSONArray arrVendor = jsonresponse.getJSONArray("addresses");
                // An empty array leaves setAddressList uncalled and flags no error.
                if (arrVendor != null && arrVendor.length() > 0) {
                    ArrayList<Address> dataList = new ArrayList<Address>();
                    // Every key is optional; a missing key leaves that Address field as the
                    // Address constructor set it.
                    for (int index = 0; index < arrVendor.length(); index++) {
                        JSONObject objVendor = arrVendor.getJSONObject(index);
                        Address data = new Address();
                        if (objVendor.has("address_id")) {
                            data.setAddress_id(objVendor
                                    .getString("address_id"));
                        }
                        if (objVendor.has("firstname")) {
                            data.setFirstname(objVendor.getString("firstname"));
                        }
                        if (objVendor.has("lastname")) {
                            data.setLastname(objVendor.getString("lastname"));
                        }
                        if (objVendor.has("email")) {
                            data.setEmail(objVendor.getString("email"));
                        }
                        if (objVendor.has("company")) {
                            data.setCompany(objVendor.getString("company"));
                        }
                        if (objVendor.has("company_id")) {
                            data.setCompany_id(objVendor.getString("company_id"));
                        }
                        if (objVendor.has("tax_id")) {
                            data.setTax_id(objVendor.getString("tax_id"));
                        }
                        if (objVendor.has("address_1")) {
                            data.setAddress_1(objVendor.getString("address_1"));
                        }
                        if (objVendor.has("address_2")) {
                            data.setAddress_2(objVendor.getString("address_2"));
                        }
                        // Fall back to the first name when no street line is given
                        if (data.getAddress_1().trim().equalsIgnoreCase("")) {
                            // Reads the firstname set above, so the firstname block must stay
                            // before this fallback.
                            data.setAddress_1(data.getFirstname());
                        }
                        if (objVendor.has("postcode")) {
                            data.setPostcode(objVendor.getString("postcode"));
                        }

                        if (objVendor.has("phone_number")) {
                            data.setPhone_no(objVendor.getString("phone_number"));
                        }
                        // From here keys and setters do not pair by name: "zone" and "zone_id"
                        // fill the city fields, "country_id" and "country" fill the zone fields,
                        // and the "_fc" keys fill the country fields. The POST method repeats this
                        // pairing.
                        if (objVendor.has("zone")) {
                            data.setCity(objVendor.getString("zone"));
                        }
                        if (objVendor.has("zone_id")) {
                            data.setCity_id(objVendor.getString("zone_id"));
                        }
                        if (objVendor.has("country_id")) {
                            data.setZone_id(objVendor.getString("country_id"));
                        }
                        if (objVendor.has("country")) {
                            data.setZone(objVendor.getString("country"));
                        }
                        if (objVendor.has("zone_code")) {
                            data.setZone_code(objVendor.getString("zone_code"));
                        }
                        if (objVendor.has("country_id_fc")) {
                            data.setCountry_id(objVendor.getString("country_id_fc"));
                        }
                        if (objVendor.has("country_fc")) {
                            data.setCountry(objVendor.getString("country_fc"));
                        }
                        if (objVendor.has("iso_code_2")) {
                            data.setIso_code_2(objVendor.getString("iso_code_2"));
                        }
                        if (objVendor.has("iso_code_3")) {
                            data.setIso_code_3(objVendor.getString("iso_code_3"));
                        }
                        if (objVendor.has("address_format")) {
                            data.setAddress_format(objVendor.getString("address_format"));
                        }

                        // A value getInt cannot read as an int throws into the catch before
                        // setAddressList runs, so one bad entry drops every address parsed so far.
                        if (objVendor.has("distance_issue")) {
                            data.setDistance_issue(objVendor.getInt("distance_issue"));
                        }
                        if (objVendor.has("distance")) {
                            data.setDistance(objVendor.getInt("distance"));
                        }
                        if (objVendor.has("google_landmark")) {
                            data.setDelivery_location(objVendor.getString("google_landmark"));
                        }
                        dataList.add(data);
                    }
                    productList.setAddressList(dataList);
                }
            } else if (jsonresponse.has("errors")) {
                // Only the first entry's "message" is used. An empty array throws at
                // getJSONObject(0) before setErrors, so the result comes back without the errors
                // flag.
                JSONArray errorarray = jsonresponse.getJSONArray("errors");
                JSONObject errorobj = errorarray.getJSONObject(0);
                productList.setErrors(true);
                productList.setMessage(errorobj.getString("message"));
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
                // Logging sits in its own try so a failure in AppCrashLog.appendLog cannot escape;
                // the listing is still returned below.
                AppCrashLog.appendLog(e.getMessage());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return productList;
    }

    /**
     * POSTs nameValueParams to strUrl and reads the single "address" object into a one-element
     * address list. Null results and failures follow the GET method's rules.
     */
    public AddressListing getParseDataPostAddress(ArrayList<NameValuePair> nameValueParams) {
        String response = null;
        AddressListing productList = null;
        try {
            HttpPostConnector conn = new HttpPostConnector(strUrl, nameValueParams,
                    context);

            response = conn.getResponseData();

            System.out.println("response :: " + response);

            productList = new AddressListing();

            if (response == null) {
                productList.setErrors(true);
                productList.setMessage("Network Failed !");
                return productList;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return productList;
        }

        try {
            JSONObject jsonresponse = new JSONObject(response);

            // Expects an object under "address", not an array; an array here makes getJSONObject
            // throw into the catch.
            if (jsonresponse.has("address")) {
                JSONObject objVendor = jsonresponse.getJSONObject("address");
                // An empty object yields no list and no error flag.
                if (objVendor != null && objVendor.length() > 0) {
                    ArrayList<Address> dataList = new ArrayList<Address>();
                    Address data = new Address();
                    // Unlike the GET method, "email" and "phone_number" are not read and address_1
                    // gets no first-name fallback; the other pairs, including zone-to-city and
                    // country-to-zone, match it.
                    if (objVendor.has("address_id")) {
                        data.setAddress_id(objVendor
                                .getString("address_id"));
                    }
                    if (objVendor.has("firstname")) {
                        data.setFirstname(objVendor.getString("firstname"));
                    }
                    if (objVendor.has("lastname")) {
                        data.setLastname(objVendor.getString("lastname"));
                    }
                    if (objVendor.has("company")) {
                        data.setCompany(objVendor.getString("company"));
                    }
                    if (objVendor.has("company_id")) {
                        data.setCompany_id(objVendor.getString("company_id"));
                    }
                    if (objVendor.has("tax_id")) {
                        data.setTax_id(objVendor.getString("tax_id"));
                    }
                    if (objVendor.has("address_1")) {
                        data.setAddress_1(objVendor.getString("address_1"));
                    }
                    if (objVendor.has("address_2")) {
                        data.setAddress_2(objVendor.getString("address_2"));
                    }
                    if (objVendor.has("postcode")) {
                        data.setPostcode(objVendor.getString("postcode"));
                    }
                    if (objVendor.has("zone")) {
                        data.setCity(objVendor.getString("zone"));
                    }
                    if (objVendor.has("zone_id")) {
                        data.setCity_id(objVendor.getString("zone_id"));
                    }
                    if (objVendor.has("country_id")) {
                        data.setZone_id(objVendor.getString("country_id"));
                    }
                    if (objVendor.has("country")) {
                        data.setZone(objVendor.getString("country"));
                    }
                    if (objVendor.has("zone_code")) {
                        data.setZone_code(objVendor.getString("zone_code"));
                    }
                    if (objVendor.has("country_id_fc")) {
                        data.setCountry_id(objVendor.getString("country_id_fc"));
                    }
                    if (objVendor.has("country_fc")) {
                        data.setCountry(objVendor.getString("country_fc"));
                    }
                    if (objVendor.has("iso_code_2")) {
                        data.setIso_code_2(objVendor.getString("iso_code_2"));
                    }
                    if (objVendor.has("iso_code_3")) {
                        data.setIso_code_3(objVendor.getString("iso_code_3"));
                    }
                    if (objVendor.has("address_format")) {
                        data.setAddress_format(objVendor.getString("address_format"));
                    }

                        // A non-integer value throws here and the catch leaves the address list
                        // unset.
                        if (objVendor.has("distance_issue")) {
                            data.setDistance_issue(objVendor.getInt("distance_issue"));
                        }
                        if (objVendor.has("distance")) {
                            data.setDistance(objVendor.getInt("distance"));
                        }
                    if (objVendor.has("google_landmark")) {
                        data.setDelivery_location(objVendor.getString("google_landmark"));
                    }
                    dataList.add(data);
                    productList.setAddressList(dataList);
                }

            } else if (jsonresponse.has("errors")) {
                // Same first-message rule as the GET method; an empty array ends in the catch
                // without the errors flag.
                JSONArray errorarray = jsonresponse.getJSONArray("errors");
                JSONObject errorobj = errorarray.getJSONObject(0);
                productList.setErrors(true);
                productList.setMessage(errorobj.getString("message"));
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
                AppCrashLog.appendLog(e.getMessage());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return productList;
    }
}
