package com.valnerio;

import static com.valnerio.AccountApiTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valnerio.datamodels.Cart;
import com.valnerio.datamodels.CartListing;
import com.valnerio.datamodels.CancelOrderListing;
import com.valnerio.datamodels.OrderHistory;
import com.valnerio.datamodels.PaymentMethodListing;
import com.valnerio.datamodels.ShippingMethodListing;
import com.valnerio.datamodels.Total;
import com.valnerio.networkmgr.HttpDeleteConnector;
import com.valnerio.parser.CancelOrderParser;
import com.valnerio.parser.CarttListParser;
import com.valnerio.parser.GetMaxOrderListingParser;
import com.valnerio.parser.OrderHistoryListParser;
import com.valnerio.parser.PaymentMethodListParser;
import com.valnerio.parser.ShippingMethodListParser;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Clock;
import java.time.Duration;
import java.util.List;

/**
 * Cart, checkout steps, orders made by them, and the bill pages, through the app's own parsers and
 * connectors as its screens call them, against the backend replacement.
 */
public class CheckoutApiTest extends AppTestBase {

    private static final String CART = "https://www.foodordering.example/api/v1/cart/";

    /** CartActivity's upload: one POST per product, the special instruction as option[id]. */
    private static CartListing addToCart(String productId, String quantity, String... option) {
        return new CarttListParser(CART + "product", app()).getParseData(option.length == 0
                ? form("product_id", productId, "quantity", quantity)
                : form("product_id", productId, "quantity", quantity, option[0], option[1]));
    }

    private static CartListing cart() {
        return new CarttListParser(CART + "cart", app()).getParseData(null);
    }

    /** Rs500 from Anita Sharma (her minimum order amount). */
    private static void fillCart() {
        addToCart("201", "2", "option[2011]", "less spicy");
        addToCart("210", "1");
    }

    private static String checkout() {
        return get("https://www.foodordering.example/api/v1/checkout/checkout");
    }

    /** AddAddressFragment's payment and shipping address posts for an existing address. */
    private static String addresses(String id, String landmark) {
        String paid = post("https://www.orders.example/api/v1/checkout/payment_address", "payment_address", "existing",
                "firstname", "Priya", "lastname", "Kapoor", "email", "", "company", "", "address_id", id, "address_1", "x",
                "address_2", "", "city", "Gurgaon", "postcode", "122002", "country_id", "256", "zone_id", "256",
                "pac-input", "", "company", "");
        if (!paid.isEmpty()) return paid;
        return post("https://www.orders.example/api/v1/checkout/shipping_address", "shipping_address", "existing",
                "firstname", "", "lastname", "", "address_id", id, "address_1", "", "address_2", "", "city", "", "postcode", "",
                "country_id", "", "zone_id", "", "company", "", "pac-input", "", "distance_delivery_charges", "0",
                "google_landmark_" + id, landmark);
    }

    /** DeliveryMethodActivity, then PaymentMethodActivity's post of the payment method. */
    private static String deliveryAndPayment(String payment) {
        assertEquals("", post("https://www.shop.example/api/v1/checkout/shipping_method",
                "shipping_method", "free_delivery.free_delivery", "comment", ""));
        return post("https://www.orderapp.example/api/v1/checkout/payment_method", "payment_method", payment, "comment", "",
                "key_tst", "false", "frm_mobile_app", "1");
    }

    private static CartListing confirm() {
        return new CarttListParser("https://www.shop.example/api/v1/checkout/confirm", app()).getParseData(null);
    }

    private static Total row(List<Total> totals, String title) {
        for (Total t : totals) if (t.getTitle().contains(title)) return t;
        return null;
    }

    private static List<OrderHistory> orders() {
        return new OrderHistoryListParser("https://www.shop.example/api/v1/account/order", app()).getParseData().getOrderHistoryList();
    }

    @Test
    public void cartLinesTotalsCouponAndMinimumOrder() {
        login("priya@example.com", "priya123");
        fillCart();
        CartListing cart = cart();
        assertEquals(2, cart.getCartlist().size());
        Cart paneer = cart.getCartlist().get(0);
        assertEquals("Rs220|2|6|true", paneer.getPrice() + "|" + paneer.getQuantity() + "|" + paneer.getOrder_before() + "|" + paneer.isIn_stock());
        assertTrue(paneer.getOption().contains("less spicy"));
        assertEquals("500", row(cart.getTotalList(), "Sub-Total").getValue());
        assertEquals("Rs500", row(cart.getTotalList(), "Total").getText());
        assertEquals("500|Anita Sharma|7", cart.getChefList().get(0).getTotal() + "|" + cart.getChefList().get(0).getName() + "|"
                + cart.getChefList().get(0).getWeekday_allowed_list().size());
        assertEquals("6", new GetMaxOrderListingParser("https://www.foodordering.example/api/v1/account/maxordtime", app())
                .getParseData(form("products[]", "201", "products[]", "210")).getMax_order_time());
        assertEquals("", checkout());

        // a coupon row can be removed (CheckoutActivity); removing again is refused
        assertEquals("", post(CART + "coupon", "coupon", "SAVE10"));
        assertEquals("-50", row(cart().getTotalList(), "SAVE10").getValue());
        HttpDeleteConnector removeCoupon = new HttpDeleteConnector("https://www.shop.example/api/v1/cart/coupon", app());
        assertEquals("", removeCoupon.getResponseData());
        assertNull(row(cart().getTotalList(), "SAVE10"));
        assertTrue(new HttpDeleteConnector("https://www.shop.example/api/v1/cart/coupon", app()).getResponseData().contains("errors"));

        // removing the raita leaves Rs440, under the chef's minimum
        new HttpDeleteConnector(CART + "product/" + cart.getCartlist().get(1).getKey(), app()).getResponseData();
        assertEquals(1, cart().getCartlist().size());
        assertTrue(checkout().contains("Minimum order amount for chef Anita Sharma is Rs500."));
    }

    @Test
    public void cashOrderWithCreditThenCancelOnlyWithin30Minutes() throws Exception {
        login("priya@example.com", "priya123");
        fillCart();
        assertTrue(addresses("2", "").contains("Please provide complete address"));
        assertEquals("", addresses("1", "DLF Phase 3, Gurgaon"));
        ShippingMethodListing shipping = new ShippingMethodListParser("https://www.orders.example/api/v1/checkout/shipping_method", app()).getParseData();
        assertEquals("free_delivery.free_delivery|Rs0", shipping.getShippingAMethodList().get(0).getCode() + "|"
                + shipping.getShippingAMethodList().get(0).getDisplay_cost());
        assertEquals("", post("https://www.shop.example/api/v1/checkout/shipping_method",
                "shipping_method", "free_delivery.free_delivery", "comment", "Ring twice"));
        PaymentMethodListing methods = new PaymentMethodListParser("https://www.shop.example/api/v1/checkout/payment_method", app()).getParseData();
        assertEquals("cod", methods.getPaymentMethodList().get(0).getCode());

        String applyCredit = "https://www.orderapp.example/api/v1/checkout/applycredit";
        assertEquals("Credit Applied Successfully.", new JSONObject(post(applyCredit, "amount", "100")).getString("success"));
        assertEquals("", post("https://www.orderapp.example/api/v1/checkout/payment_method", "payment_method", "cod",
                "comment", "", "key_tst", "false", "frm_mobile_app", "1"));

        CartListing order = confirm();
        assertFalse(order.isNeeds_payment_now());
        assertEquals(-100, Integer.parseInt(row(order.getTotalList(), "FoodCloud Credit").getValue()));
        assertEquals("400", order.getTotalList().get(order.getTotalList().size() - 1).getValue());
        assertNotEquals(null, get("https://www.shop.example/api/v1/checkout/pay"));
        assertEquals("", get("https://www.shop.example/api/v1/checkout/success"));
        assertNull(cart().getCartlist());

        OrderHistory placed = orders().get(0);
        assertEquals(order.getOrder_id() + "|Pending|Rs400", placed.getOrder_id() + "|" + placed.getStatus() + "|" + placed.getTotal());
        assertEquals("Rs400", login("priya@example.com", "priya123").getBalance());

        CancelOrderParser cancel = new CancelOrderParser("https://www.shop.example/api/v1/account/cancelorder/" + placed.getOrder_id(), app());
        backend.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofMinutes(31)));
        CancelOrderListing late = cancel.getParseData(null);
        assertTrue(late.isErrors());
        assertTrue(late.getMessage().contains("30 minutes"));
        backend.setClock(Clock.systemDefaultZone());
        assertFalse(cancel.getParseData(null).isErrors());
        assertEquals("Canceled", orders().get(0).getStatus());
        assertTrue(cancel.getParseData(null).getMessage().contains("Order already cancelled."));
        assertEquals("Rs500", login("priya@example.com", "priya123").getBalance());
    }

    @Test
    public void paytmOrderIsPaidThroughTheBillPages() throws Exception {
        login("priya@example.com", "priya123");
        fillCart();
        addresses("1", "DLF Phase 3, Gurgaon");
        assertEquals("", deliveryAndPayment("paytm"));
        CartListing confirmed = confirm();
        assertTrue(confirmed.isNeeds_payment_now());
        assertTrue(get("https://www.shop.example/api/v1/checkout/pay").contains("paid online"));

        // the order as CheckoutActivity hands it to Paytm, which asks the checksum page, then the redirect page
        String order = "ORDER_ID," + confirmed.getOrder_id() + ",MID,YOUR_PAYTM_MID,CUST_ID,1,CHANNEL_ID,WAP,INDUSTRY_TYPE_ID,Retail105,"
                + "WEBSITE,YOUR_PAYTM_WEBSITE,THEME,merchant,EMAIL,priya@example.com,MOBILE_NO,9810000001,TXN_AMOUNT,";
        String generator = "https://www.shop.example/pbill/billGenerator.php";
        assertEquals("2", new JSONObject(post(generator, (order + "450").split(","))).getString("payt_STATUS"));
        JSONObject checksum = new JSONObject(post(generator, (order + "500").split(",")));
        assertEquals("1", checksum.getString("payt_STATUS"));
        String paid = order + "500,STATUS,TXN_SUCCESS,RESPMSG,Txn Successful.,TXNID,T1,CHECKSUMHASH," + checksum.getString("CHECKSUMHASH");
        assertTrue(post("https://www.shop.example/pbill/redirectURL.php", paid.split(",")).contains("\"IS_CHECKSUM_VALID\":\"Y\""));
        assertEquals("Pending", orders().get(0).getStatus());
        assertNull(cart().getCartlist());

        // Citrus (PaymentModeActivity, CardDetailActivity): a signed bill for the amount
        final String[] bill = new String[2];
        new GetBill(PaymentModeActivity.BILL_URL, 500.0, (response, error) -> {
            bill[0] = response;
            bill[1] = error;
        }).execute();
        settle();
        assertEquals("", bill[1]);
        assertEquals("500.00", new JSONObject(bill[0]).getJSONObject("amount").getString("value"));
    }

    @Test
    public void guestCheckoutPlacesAnOrderWithoutAccount() {
        fillCart();
        assertEquals("", checkout());
        String guest = "https://www.ordering.example/api/v1/checkout/guest";
        String[] details = {"firstname", "Ravi", "lastname", "Rao", "email", "ravi@example.com", "telephone", "98100",
                "address_1", "12, Park Street", "address_2", "", "city", "4010", "postcode", "122002", "country_id", "99",
                "zone_id", "4010", "shipping_address", "true", "frm_mobile", "1"};
        assertTrue(post(guest, details).contains("Entered mobile number is not valid."));
        details[7] = "9810000044";
        assertEquals("", post(guest, details));
        ShippingMethodListing shipping = new ShippingMethodListParser(
                "https://www.ordering.example/api/v1/checkout/shipping_method?access_token=YOUR_ACCESS_TOKEN", app()).getParseData();
        assertEquals(2, shipping.getShippingAMethodList().size());
        assertEquals("", deliveryAndPayment("cod"));
        assertFalse(confirm().isNeeds_payment_now());
        get("https://www.shop.example/api/v1/checkout/pay");
        assertEquals("", get("https://www.shop.example/api/v1/checkout/success"));
        JSONObject order = backend.orders().get(backend.orders().size() - 1);
        assertEquals("Pending|0|9810000044", order.optString("status") + "|" + order.optInt("customer_id") + "|" + order.optString("telephone"));
    }
}
