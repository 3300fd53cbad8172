package com.valnerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valnerio.datamodels.Address;
import com.valnerio.datamodels.AddressListing;
import com.valnerio.datamodels.CancelOrderListing;
import com.valnerio.datamodels.FoodCloudCreditListing;
import com.valnerio.datamodels.LoginData;
import com.valnerio.datamodels.MyWishListListing;
import com.valnerio.datamodels.OrderHistory;
import com.valnerio.datamodels.PromoCodeShareListing;
import com.valnerio.datamodels.RateTheChefListListing;
import com.valnerio.datamodels.ViewOrderDetailListing;
import com.valnerio.networkmgr.HttpDeleteConnector;
import com.valnerio.networkmgr.HttpPostConnector;
import com.valnerio.networkmgr.HttpPutConnector;
import com.valnerio.parser.AddressListParser;
import com.valnerio.parser.CancelOrderParser;
import com.valnerio.parser.EditAccountParser;
import com.valnerio.parser.FoodCloudCreditListParser;
import com.valnerio.parser.LoginParser;
import com.valnerio.parser.MyWishListParser;
import com.valnerio.parser.OrderHistoryListParser;
import com.valnerio.parser.PromoCodeSharingParser;
import com.valnerio.parser.RateTheChefListParser;
import com.valnerio.parser.ViewOrderParser;

import cz.msebera.android.httpclient.NameValuePair;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The account area and the verification endpoints, through the app's own parsers and connectors
 * as its screens call them (same URLs, same form fields), against the backend replacement.
 */
public class AccountApiTest extends AppTestBase {

    private static final String ADDRESS = "https://www.foodapp.example/api/v1/account/address";

    /** LoginActivity's login (its versionCode is 1). */
    static LoginData login(String email, String password) {
        return new LoginParser("https://www.dishly.example/api/v1/account/login", app())
                .getParseData(form("email", email, "password", password, "latestversion", "1"));
    }

    private static AddressListing addresses() {
        return new AddressListParser(ADDRESS, app()).getParseDataGetAddresses();
    }

    /** MyAccountActivity's address form: country_id_fc = country, country_id = state, zone_id = city. */
    private static ArrayList<NameValuePair> addressForm(String address1, String landmark) {
        return form("firstname", "Priya", "lastname", "Kapoor", "phone", "9810000001", "address_1", address1,
                "address_2", "", "pac-input", landmark, "city", "Noida", "postcode", "201301", "country_id_fc", "99",
                "country_id", "257", "zone_id", "4020", "company", "", "company_id", "", "tax_id", "", "default", "false");
    }

    private static String token() {
        return app().getSharedPreferences("accesstokenPref", Context.MODE_PRIVATE).getString("accesstoken", "");
    }

    @Test
    public void loginSessionCarriesOverGetPostPutAndDelete() {
        LoginData me = login("priya@example.com", "priya123");
        assertEquals("1|Rs500", me.getCustomer_id() + "|" + me.getBalance());
        String session = token();
        assertFalse(session.isEmpty());

        // GET: the seeded addresses, one level shifted (zone = city, country = state, *_fc = country)
        List<Address> list = addresses().getAddressList();
        assertEquals(2, list.size());
        Address home = list.get(0);
        assertEquals("Gurgaon|4010|Haryana|256|India|99", home.getCity() + "|" + home.getCity_id() + "|" + home.getZone()
                + "|" + home.getZone_id() + "|" + home.getCountry() + "|" + home.getCountry_id());
        assertEquals("DLF Phase 3, Gurgaon", home.getDelivery_location());
        assertEquals(8, home.getDistance());

        // POST a new address, PUT a change to it, DELETE it
        Address added = new AddressListParser(ADDRESS, app()).getParseDataPostAddress(addressForm("Flat 7, Tower B", "Sector 18, Noida"))
                .getAddressList().get(0);
        assertEquals("Noida", added.getCity());
        assertEquals(35, added.getDistance());
        new HttpPutConnector(ADDRESS + "/" + added.getAddress_id(), addressForm("Flat 9, Tower C", "Sector 18, Noida"), app())
                .getResponseData();
        assertEquals("Flat 9, Tower C", addresses().getAddressList().get(2).getAddress_1());
        new HttpDeleteConnector(ADDRESS + "/" + added.getAddress_id(), app()).getResponseData();
        assertEquals(2, addresses().getAddressList().size());

        // PUT through EditAccountParser as MyAccountActivity sends it
        LoginData edited = new EditAccountParser("https://www.foodapp.example/api/v1/account/account",
                form("firstname", "Priyanka", "lastname", "Kapoor", "email", "priya@example.com", "telephone", "9810000001", "fax", ""),
                app()).getParseData();
        assertEquals("Priyanka", edited.getFirstname());
        assertEquals("Priyanka", backend.customer("priya@example.com").optString("firstname"));
        assertEquals(session, token());

        // the stored session id is what ties the requests to the login
        app().getSharedPreferences("accesstokenPref", Context.MODE_PRIVATE).edit().clear().commit();
        AddressListing anonymous = addresses();
        assertTrue(anonymous.isErrors() && anonymous.getMessage().toLowerCase().contains("user is not logged in"));
        assertNotEquals(session, token());
    }

    @Test
    public void loginRefusalsAndTheWaysBackIn() throws Exception {
        assertTrue(login("priya@example.com", "nope").getMessage().contains("No match for E-Mail Address and/or Password"));

        // not verified: the code comes with the message; resend, open the mailed link, log in
        LoginData neha = login("neha@example.com", "neha1234");
        assertTrue(neha.isErrors());
        assertTrue(neha.getMessage().contains("Your account email is not verified"));
        assertEquals("", get("https://www.dishly.example/api/v1/account/emailverification?verify=" + neha.getVerification_code()));
        String body = lastMail();
        get(body.substring(body.indexOf("http")));
        assertEquals("3", login("neha@example.com", "neha1234").getCustomer_id());

        // password change (MyAccountActivity), logout (MainActivity)
        assertEquals("", post("https://www.foodapp.example/api/v1/account/password", "password", "neha999", "confirm", "neha999"));
        assertEquals("", get("https://www.ordering-service.example/api/v1/account/logout"));
        assertTrue(addresses().isErrors());
        assertEquals("3", login("neha@example.com", "neha999").getCustomer_id());
    }

    private String lastMail() throws Exception {
        List<JSONObject> mails = backend.mails();
        return mails.get(mails.size() - 1).getString("body");
    }

    @Test
    public void signupChecksThenMissedCallThenSmsCodeLogsIn() throws Exception {
        String signup = "https://www.orderhost.example/api/v1/";
        assertEquals("", new JSONObject(post(signup + "account/validpromo", "promo", "WELCOME50")).getString("msg"));
        assertNotEquals("", new JSONObject(post(signup + "account/validpromo", "promo", "NOSUCH")).getString("msg"));
        assertEquals("Entered mobile number already exist.",
                new JSONObject(post(signup + "module/checkphone", "telephone", "9810000001")).getString("msg"));
        assertEquals("Entered mobile number is valid.",
                new JSONObject(post(signup + "module/checkphone", "telephone", "9810000077")).getString("msg"));

        // dial2verify: a number to give a missed call, then the SID is polled
        JSONObject dial = new JSONObject(get("https://api.dial2verify.com/UserLayer/GetImageAPIV2.dvf?phone_number=9810000077"
                + "&NOTIFY=&API_SECRET=YOUR_API_SECRET&CN="));
        assertTrue(dial.getString("VerificationNode").startsWith("+91"));
        String poll = "https://api.dial2verify.com/UserLayer/DataFeed_APIV2.dvf?SID=" + dial.getString("SID");
        assertEquals("PENDING", new JSONObject(get(poll)).getString("VerificationStatus"));
        assertEquals("VERIFIED", new JSONObject(get(poll)).getString("VerificationStatus"));

        String email = "sita@example.com";
        LoginData done = new LoginParser(signup + "account/register?access_token=YOUR_ACCESS_TOKEN", app()).getParseData(form(
                "firstname", "Sita", "lastname", "Ram", "email", email, "telephone", "9810000077", "password", "sita123",
                "confirm_email", email, "promo", "WELCOME50", "frm_mobile", "1"));
        assertTrue(done.getMessage().contains("Thank you for registering with Foodcloud App"));

        // SMSCodeVerificationActivity
        LoginParser verify = new LoginParser("https://www.mealhub.example/api/v1/account/verification?access_token=YOUR_ACCESS_TOKEN", app());
        assertTrue(verify.getParseData(form("sms_confirmation_code", "0000")).isErrors());
        LoginData in = verify.getParseData(form("sms_confirmation_code", backend.smsCode("9810000077")));
        assertEquals("Sita|Rs50", in.getFirstname() + "|" + in.getBalance());
    }

    @Test
    public void smsCodeChecksOfTheCheckoutPhoneScreen() throws Exception {
        String module = "https://www.foodordering.example/api/v1/module/";
        // guest: the plain body is the code that was sent
        String sent = post(module + "phoneverificationguest", "telephone", "9810000066");
        assertEquals(backend.smsCode("9810000066"), sent);
        assertEquals("0", post(module + "phoneverificationguest", "telephone", "12"));

        login("arjun@example.com", "arjun123");
        assertEquals("please verify your number",
                new JSONObject(post(module + "phoneverification", "telephone", "9810000055")).getString("message"));
        LoginParser code = new LoginParser(module + "codeverification", app());
        assertEquals("Wrong confirmation code.", code.getParseData(form("sms_confirmation_code", "1", "telephone", "9810000055")).getMessage());
        LoginData ok = code.getParseData(form("sms_confirmation_code", backend.smsCode("9810000055"), "telephone", "9810000055"));
        assertEquals("|2|9810000055", ok.getMessage() + "|" + ok.getCustomer_id() + "|" + ok.getTelephone());
    }

    @Test
    public void ordersListDetailAndDeliveredOrderCannotBeCancelled() {
        login("priya@example.com", "priya123");
        List<OrderHistory> orders = new OrderHistoryListParser("https://www.shop.example/api/v1/account/order", app())
                .getParseData().getOrderHistoryList();
        assertEquals(2, orders.size());
        OrderHistory last = orders.get(0);
        assertEquals("1002|Delivered|2", last.getOrder_id() + "|" + last.getStatus() + "|" + last.getProducts());
        assertEquals(19, last.getDate_added_with_time().length());
        assertEquals("Rs560", last.getTotal());

        ViewOrderDetailListing detail = new ViewOrderParser("https://www.shop.example/api/v1/account/order/1001", app()).getParseData(null);
        assertEquals("1001|3|Rs440", detail.getOrder_id() + "|" + detail.getDishList().size() + "|" + detail.getDishList().get(0).getTotal());
        assertEquals("Total", detail.getTotalList().get(detail.getTotalList().size() - 1).getTitle());
        assertEquals("Delivered", detail.getStatusHistoryList().get(1).getStatus());
        assertEquals("Gurgaon", detail.getDelivery_city());

        CancelOrderListing cancel = new CancelOrderParser("https://www.shop.example/api/v1/account/cancelorder/1001", app()).getParseData(null);
        assertTrue(cancel.isErrors() && cancel.getMessage().contains("Delivered"));
    }

    @Test
    public void creditPromoCodesAndReferral() throws Exception {
        login("priya@example.com", "priya123");
        FoodCloudCreditListing credit = creditPage();
        assertEquals("Rs500", credit.getBalance());
        assertEquals(3, Integer.parseInt(credit.getTotal_transactions()));
        assertEquals("Goodwill credit", credit.getCreditList().get(0).getDescription());

        String url = "https://www.orders.example/api/v1/account/credit";
        assertTrue(new JSONObject(post(url, "coupon", "FCCREDIT100")).has("success"));
        assertTrue(new JSONObject(post(url, "coupon", "FCCREDIT100")).getString("error").contains("already used"));
        assertTrue(new JSONObject(post(url, "coupon", "FCOLD50")).getString("error").contains("expired"));
        assertEquals("Rs600", creditPage().getBalance());

        PromoCodeShareListing share = new PromoCodeSharingParser("https://www.mealhub.example/api/v1/account/promocode", app()).getParseData();
        assertEquals("FCPRIYA1", share.getPromocode());
        assertTrue(share.getMailMsg().contains("FCPRIYA1"));
    }

    private static FoodCloudCreditListing creditPage() {
        return new FoodCloudCreditListParser("https://www.orders.example/api/v1/account/credit?page=1", app()).getParseData();
    }

    @Test
    public void wishlistAddRemoveAndChefsToRate() {
        login("priya@example.com", "priya123");
        String wish = "https://www.mealbox.example/api/v1/account/wishlist/";
        new HttpPostConnector(wish + "201", null, app()).getResponseData();
        assertEquals(3, wishlist().getWishList().size());
        // MyWishlistActivity reloads on a non-empty body
        assertNotEquals("", new HttpDeleteConnector("https://www.shop.example/api/v1/account/wishlist/203", app()).getResponseData());
        MyWishListListing list = wishlist();
        assertEquals(2, list.getWishList().size());
        assertEquals("Rasmalai|Rs180|104", list.getWishList().get(0).getName() + "|" + list.getWishList().get(0).getPrice() + "|"
                + list.getWishList().get(0).getVendor_id());

        RateTheChefListListing chefs = new RateTheChefListParser("https://www.orders.example/api/v1/account/ratechef", app()).getParseData();
        assertEquals(2, chefs.getChefList().size());
        assertEquals("Rahul Verma|3", chefs.getChefList().get(0).getName() + "|" + chefs.getChefList().get(0).getRating());
    }

    private static MyWishListListing wishlist() {
        return new MyWishListParser("https://www.shop.example/api/v1/account/wishlist", app()).getParseData();
    }
}
