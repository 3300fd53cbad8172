/*
 * Takes a cart through login or guest details, address, delivery method, payment method and
 * placing the order, then checks both the screens and what the test backend recorded. The step
 * helpers near the end build on each other: addDish fills the cart, toAddresses logs in from the
 * cart, toPayment picks the first address and Free Delivery, and pay chooses a method, so each
 * test starts from the step it needs. Tests that swap the static PaytmPGService.gateway rely on
 * the @After hook to put it back. payByPaytm answers as a paying gateway, posting to the backend's
 * billing pages as the gateway's server would.
 */
package com.valnerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.citrus.payment.PG;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.valnerio.datamodels.ProductData;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.parser.ChefProductListParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/** The cart, addresses, delivery and payment methods, placing an order, guests, the card screens. */
public class CheckoutTest extends AppTestBase {

    /**
     * Captured when the class loads, before any test replaces the gateway, so restoreGateway has
     * the original to put back.
     */
    private static final PaytmPGService.Gateway UNPAID_PAYTM = PaytmPGService.gateway;
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void restoreGateway() {
        // The gateway is static, so without this a gateway set in one test would still answer in
        // later tests.
        PaytmPGService.gateway = UNPAID_PAYTM;
    }

    @Test
    public void cashOnDeliveryOrderIsPlaced() throws Exception {
        CheckoutActivity checkout = pay(toPayment(), "Cash On Delivery");
        assertTrue(screen(checkout).contains("Paneer Butter Masala"));
        click(checkout.findViewById(R.id.checkout_deliverymethod));
        // Changes the delivery choice from the checkout screen through its dialog.
        choose("I will pick up");

        OrderPlacedActivity placed = placeOrder(checkout);
        assertTrue(screen(placed).contains("Tower 4, Flat 1102"));
        assertTrue(screen(placed).contains("Cash On Delivery"));
        assertEquals("Cash On Delivery", InformationStorage.getInstance().getmPaymentMethod());
        // The backend is read directly, so these checks cover what was recorded and not only what
        // the screens show.
        JSONObject order = lastOrder();
        assertEquals("Pending", order.getString("status"));
        assertEquals("cod", order.getString("payment_method"));
        assertEquals("free.free", order.getString("shipping_method"));
        assertEquals(1, order.getInt("customer_id"));
        JSONObject line = order.getJSONArray("products").getJSONObject(0);
        assertEquals("Paneer Butter Masala", line.getString("name"));
        // Three is the default cart quantity that toAddresses puts in.
        assertEquals(3, line.getInt("quantity"));
    }

    @Test
    public void paytmRefusedThenPaid() throws Exception {
        CheckoutActivity checkout = pay(toPayment(), "Paytm");
        // With the unpaid gateway in place, placing the order reports the gateway's DECLINED in a
        // dialog and opens no next screen.
        click(checkout.findViewById(R.id.checkout_placeorderbtn));
        assertEquals("Payment Transaction Failed: " + PaytmPGService.DECLINED, dialogMessage());
        assertNull(shadowOf(checkout).getNextStartedActivity());
        // The order already exists on the backend with an empty status; only a paid transaction
        // moves it to Pending.
        assertEquals("", lastOrder().getString("status"));

        // From here payByPaytm answers as a paying gateway; restoreGateway undoes this after the
        // test.
        PaytmPGService.gateway = this::payByPaytm;
        click(checkout.findViewById(R.id.checkout_placeorderbtn));
        follow(checkout, OrderPlacedActivity.class);
        JSONObject order = lastOrder();
        assertEquals("Pending", order.getString("status"));
        assertEquals("paytm", order.getString("payment_method"));
        // A paid order empties the cart.
        assertTrue(InformationStorage.getInstance().getmSelectedProductList().isEmpty());
    }

    /** A Rs460 cart with Rs500 of credit offers the cart value, which Apply takes. */
    @Test
    public void offeredCreditIsApplied() throws Exception {
        // Set before toPayment so that toAddresses fills the cart with these; two at Rs230 make
        // the Rs460 of the doc comment.
        cartDish = "Kadhai Paneer";
        cartQuantity = 2;
        PaymentMethodActivity payment = toPayment();
        // The credit field holds 460, the cart value, because that is below the Rs500 available.
        assertEquals("460", ((TextView) payment.findViewById(R.id.paymentmethod_edtCreditAmmount)).getText().toString());
        TextView apply = payment.findViewById(R.id.paymentmethod_txtApplyCredit);
        click(apply);
        assertEquals("Remove", apply.getText().toString());
    }

    @Test
    public void creditAppliedAndRemoved() throws Exception {
        PaymentMethodActivity payment = toPayment();
        TextView apply = payment.findViewById(R.id.paymentmethod_txtApplyCredit);
        TextView toPay = payment.findViewById(R.id.paymentmethod_txtAmountToPay);
        assertTrue(screen(payment).contains("(Available: Rs500)"));
        String full = toPay.getText().toString();

        // A credit of 0 is refused, and 600 is refused for exceeding the 500 available.
        type(payment, R.id.paymentmethod_edtCreditAmmount, "0");
        click(apply);
        assertEquals("Please enter valid credit amount.", dialogMessage());
        type(payment, R.id.paymentmethod_edtCreditAmmount, "600");
        click(apply);
        assertEquals("You have insufficient credit.", dialogMessage());

        type(payment, R.id.paymentmethod_edtCreditAmmount, "500");
        click(apply);
        assertEquals("Remove", apply.getText().toString());
        // The amount is parsed after its label as a float, so the expected text uses float
        // concatenation: a total of 660.0, for example, expects "Amount to Pay: 160.0".
        float total = Float.parseFloat(full.substring("Amount to Pay: ".length()));
        assertEquals("Amount to Pay: " + (total - 500), toPay.getText().toString());

        // The same control now removes the credit, restoring both its label and the full amount.
        click(apply);
        assertEquals("Apply", apply.getText().toString());
        assertEquals(full, toPay.getText().toString());
    }

    @Test
    public void addressAddedEditedByHalfSwipeDeletedByFullSwipe() throws Exception {
        AddAddressActivity screen = toAddresses();
        // Country, State and City are each picked from a dialog, in that order.
        click(screen.findViewById(R.id.addNewAddressBtn));
        type(screen, R.id.editTextFirstName, "Priya");
        type(screen, R.id.editTextLastName, "Kapoor");
        type(screen, R.id.editTextPhone, "9810000001");
        type(screen, R.id.editTextAddress1, "House 12, Sector 29");
        click(screen.findViewById(R.id.editTextCountry));
        choose("India");
        click(screen.findViewById(R.id.editTextState));
        choose("Haryana");
        click(screen.findViewById(R.id.editTextCity));
        choose("Gurgaon");
        type(screen, R.id.editTextPostcode, "122001");
        type(screen, R.id.actvDeliveryLoc, "Sector 29, Gurgaon");
        click(screen.findViewById(R.id.addAddressBtn));
        assertEquals("Address Added Successfully.", ShadowToast.getTextOfLatestToast());
        // The customer now has three addresses on the backend, the new one at index 2.
        JSONArray saved = backend.customer("priya@example.com").getJSONArray("addresses");
        assertEquals(3, saved.length());
        assertEquals(4010, saved.getJSONObject(2).getInt("zone_id"));

        ListView list = screen.findViewById(R.id.addressListView);
        // A swipe over 35 % of row 2 opens that address for editing, filling the form with it.
        swipe(list, 2, 0.35f);
        EditText line1 = screen.findViewById(R.id.editTextAddress1);
        assertEquals("House 12, Sector 29", line1.getText().toString());
        line1.setText("H1");
        click(screen.findViewById(R.id.addAddressBtn));
        // "H1" has 2 characters, under the minimum of 3, so the update is refused and the form
        // stays in edit mode with the button still reading Update.
        assertEquals("Address 1 must be between 3 and 128 characters!", ShadowToast.getTextOfLatestToast());
        assertEquals("Update", text(screen, R.id.addAddressBtn));
        line1.setText("House 14, Sector 29");
        click(screen.findViewById(R.id.addAddressBtn));
        saved = backend.customer("priya@example.com").getJSONArray("addresses");
        assertEquals("House 14, Sector 29", saved.getJSONObject(2).getString("address_1"));

        // A swipe over 80 % deletes a row, but row 0 is the default address, which only raises a
        // dialog.
        swipe(list, 0, 0.8f);
        assertEquals("This is your default address. You can not delete this.", dialogMessage());
        swipe(list, 2, 0.8f);
        saved = backend.customer("priya@example.com").getJSONArray("addresses");
        // The deletion shows both on the backend and in the list's adapter, back to two.
        assertEquals(2, saved.length());
        assertEquals(2, list.getAdapter().getCount());
    }

    /** The cart's own rules: each chef's minimum amount less 10 %, which checkout accepts too, the party minimum quantity, a typed quantity. */
    @Test
    public void cartTakesTypedQuantityAndChecksMinimums() throws Exception {
        // A single Kadhai Paneer at Rs230 is below the chef's minimum less 10 %; a Rs500 minimum,
        // for example, gives 450.
        addDish(101, "Kadhai Paneer", 1);
        // Five platters, under the minimum quantity of ten that the row reports.
        addPartyDish("Veg Party Platter", 5);
        CartActivity cart = launch(CartActivity.class);
        assertTrue(texts(cartRow(cart, "Kadhai Paneer")).contains("Chef minimum order amount not met"));
        assertTrue(texts(cartRow(cart, "Veg Party Platter")).contains("Minimum order quantity for Veg Party Platter is 10!"));
        click(cart.findViewById(R.id.cart_chekoutbtn));
        // While either rule is broken, Checkout opens nothing.
        assertNull(shadowOf(cart).getNextStartedActivity());

        // A typed 0 is refused with a toast rather than accepted.
        typeQuantity(cart, "Kadhai Paneer", "0");
        assertEquals("Quantity can not be 0.", ShadowToast.getTextOfLatestToast());
        typeQuantity(cart, "Kadhai Paneer", "2");
        typeQuantity(cart, "Veg Party Platter", "10");
        // Rs 2960 is 460 for two Kadhai Paneer plus 2500 for ten platters, 250 each.
        assertEquals("Rs 2960", ((TextView) cart.findViewById(R.id.mTotalView_new)).getText().toString());
        assertFalse(texts(cartRow(cart, "Kadhai Paneer")).contains("not met"));
        assertFalse(texts(cartRow(cart, "Veg Party Platter")).contains("Minimum order quantity"));
        click(cart.findViewById(R.id.cart_chekoutbtn));
        // With both rules met, Checkout goes on to login because nobody is signed in.
        follow(cart, LoginActivity.class);
    }

    /** The cart tells of a chef's leave that has begun, and not of one still to come. */
    @Test
    public void cartShowsALeaveThatHasBegun() {
        addDish(103, "Masala Dosa", 1);
        addDish(106, "Mishti Doi", 1);
        String shown = screen(launch(CartActivity.class));
        // LocalDate's toString gives the yyyy-MM-dd dates the message is built from. A leave
        // running from yesterday to two days ahead is shown; a leave starting thirty days out must
        // not appear anywhere.
        LocalDate today = LocalDate.now();
        assertTrue(shown, shown.contains("Chef is on leave from " + today.minusDays(1) + " to " + today.plusDays(2) + "."));
        assertFalse(shown, shown.contains(today.plusDays(30).toString()));
    }

    @Test
    public void guestDetailsAcceptedAndGuestReachesDeliveryMethods() throws Exception {
        GuestCheckoutInfoActivity guest = toGuest();
        fillGuest(guest);
        type(guest, R.id.editTextAddress_2, "Near the park");
        click(guest.findViewById(R.id.editCountry));
        choose("India");
        // Continuing before a city is chosen stops with a toast.
        click(guest.findViewById(R.id.buttonContinue));
        assertEquals("Select your city", ShadowToast.getTextOfLatestToast());
        click(guest.findViewById(R.id.editZone));
        choose("Gurgaon");
        click(guest.findViewById(R.id.buttonContinue));

        // The guest's address lines are kept in the "guestPref" shared preferences under address1
        // and address2.
        SharedPreferences guestPref = app.getSharedPreferences("guestPref", Context.MODE_PRIVATE);
        assertEquals("House 7, DLF Phase 1", guestPref.getString("address1", ""));
        assertEquals("Near the park", guestPref.getString("address2", ""));
        DeliveryMethodActivity delivery = follow(guest, DeliveryMethodActivity.class);
        assertTrue(screen(delivery).contains("House 7, DLF Phase 1"));
        ListView methods = delivery.findViewById(R.id.deliverymethod_listview);
        assertTrue(texts(methods).contains("Free Delivery"));
        // Selects the first delivery method, which the line above shows includes Free Delivery.
        click(methods.getChildAt(0).findViewById(R.id.deliverymethodrow_radioSelect));
        click(delivery.findViewById(R.id.deliverymethod_layoutContinue));
        assertTrue(screen(follow(delivery, PaymentMethodActivity.class)).contains("Cash On Delivery"));
    }

    /** The checkout phone screen for a guest: the code texted to the number, a wrong one refused. */
    @Test
    public void guestPhoneCheckedByTheTextedCode() {
        MobileVerificationForCheckoutActivity phone = launch(MobileVerificationForCheckoutActivity.class,
                new Intent(app, MobileVerificationForCheckoutActivity.class).putExtra("guest", true));
        // Submitting the number makes the backend issue a code, which smsCode reads back below.
        type(phone, R.id.mobileverificationcheckout_edittextMobileNum, "9811100000");
        click(phone.findViewById(R.id.mobileverificationcheckout_btnsubmitMobilenum));
        // "1" stands for any wrong code.
        type(phone, R.id.mobileverificationcheckout_editTextSMSCode, "1");
        click(phone.findViewById(R.id.mobileverificationcheckout_btnVerifyCode));
        assertEquals("Wrong confirmation code, Please enter correct code.", dialogMessage());
        type(phone, R.id.mobileverificationcheckout_editTextSMSCode, backend.smsCode("9811100000"));
        click(phone.findViewById(R.id.mobileverificationcheckout_btnVerifyCode));
        // The right code moves on to delivery methods; the intent is only read, not followed.
        assertEquals(DeliveryMethodActivity.class.getName(), shadowOf(phone).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestShipsToAnotherAddress() throws Exception {
        GuestCheckoutInfoActivity guest = toGuest();
        fillGuest(guest);
        click(guest.findViewById(R.id.editCountry));
        choose("India");
        click(guest.findViewById(R.id.editZone));
        choose("Gurgaon");
        ((CheckBox) guest.findViewById(R.id.checkboxShippingAddress)).setChecked(false);
        click(guest.findViewById(R.id.buttonContinue));

        GuestShippingDetailActivity shipping = follow(guest, GuestShippingDetailActivity.class);
        fillGuest(shipping);
        // The shipping address replaces the one fillGuest typed, and the delivery screen must show
        // it.
        type(shipping, R.id.editTextAddress_1, "Flat 3, Sector 18");
        click(shipping.findViewById(R.id.editCountry));
        choose("India");
        click(shipping.findViewById(R.id.editZone));
        choose("Noida");
        click(shipping.findViewById(R.id.buttonContinue));
        assertTrue(screen(follow(shipping, DeliveryMethodActivity.class)).contains("Flat 3, Sector 18"));
    }

    @Test
    public void cardPaymentRefusedByTheUnpaidGateway() throws Exception {
        pay(toPayment(), "Paytm");
        // The card flow begins at the user info screen, launched directly once Paytm is chosen.
        UserInfoForPaymentActivity info = launch(UserInfoForPaymentActivity.class);
        // The form is filled in advance from the signed-in customer's first address.
        assertEquals("Tower 4, Flat 1102", ((TextView) info.findViewById(R.id.editTextAddress1)).getText().toString());
        click(info.findViewById(R.id.userinfoforpayment_continueBtn));
        PaymentModeActivity mode = follow(info, PaymentModeActivity.class);
        click(mode.findViewById(R.id.radioCreditCard));
        CardDetailActivity card = follow(mode, CardDetailActivity.class);

        // Fifteen digits are refused; the sixteen-digit number below is accepted.
        type(card, R.id.carddetail_cardnum, "411111111111111");
        click(card.findViewById(R.id.carddetail_paybtn));
        assertEquals("Please enter a valid card number.", ShadowToast.getTextOfLatestToast());
        type(card, R.id.carddetail_cardnum, "4111111111111111");
        click(card.findViewById(R.id.carddetail_expirymonth));
        choose("12");
        click(card.findViewById(R.id.carddetail_expiryyear));
        // Picks the third year in the expiry list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        type(card, R.id.carddetail_cvv, "123");
        type(card, R.id.carddetail_nameoncard, "Priya Kapoor");
        click(card.findViewById(R.id.carddetail_paybtn));
        // The unpaid gateway's DECLINED comes back as a toast, and no further screen opens.
        assertEquals(PG.DECLINED, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(card).getNextStartedActivity());

        // The gateway page reports a failure through its script bridge, off the main thread.
        WebPage page = launch(WebPage.class, new Intent(app, WebPage.class).putExtra("url", "https://www.shop.example/pay"));
        // The page registers its script bridge under the name CitrusResponse; pgResponse is called
        // on it by reflection.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("CitrusResponse");
        Method respond = bridge.getClass().getMethod("pgResponse", String.class);
        // setAccessible lets invoke reach the method even when the bridge's class is not public.
        respond.setAccessible(true);
        // The call comes from another thread, as a WebView's script bridge call would; join waits
        // for it and settle runs what it posted to the main looper.
        Thread bridgeThread = new Thread(() -> {
            try {
                respond.invoke(bridge, "{\"TxStatus\":\"FAIL\",\"TxMsg\":\"Card declined\"}");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        bridgeThread.start();
        bridgeThread.join();
        settle();
        // The dialog joins "Transaction failed." with the TxMsg of the response.
        assertEquals("Transaction failed. Card declined",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    // ---------------------------------------------------------------- steps

    /** Puts a chef's dish in the cart the way the dish page does: a quantity, then Add To Cart. */
    private void addDish(int chefId, String dish, int quantity) {
        // Parses the product list fetched from the chef-products address for chefId and looks for
        // the dish by exact name.
        for (ProductData p : new ChefProductListParser(
                "https://www.foodshop.example/api/v1/module/chefproducts?cid=" + chefId, app).getParseData().getPlist()) {
            if (p.getName().equals(dish)) {
                Bundle extras = new Bundle();
                // The dish goes to the page as the Serializable "productDetail" extra.
                extras.putSerializable("productDetail", p);
                ProductDetailActivity page = launch(ProductDetailActivity.class,
                        new Intent(app, ProductDetailActivity.class).putExtras(extras));
                type(page, R.id.productdetail_edtQuantity, String.valueOf(quantity));
                click(page.findViewById(R.id.productdetail_layoutAddToCart));
                // Stops at the first match; reaching the loop's end means the chef has no such
                // dish.
                return;
            }
        }
        throw new AssertionError("no dish " + dish);
    }

    /** Puts a party dish in the cart from the party page, as a person does. */
    private void addPartyDish(String dish, int quantity) {
        PartyPageActivity party = launch(PartyPageActivity.class);
        // The party dish's cell is found by its row id and the dish name in its texts.
        click(find(party.findViewById(R.id.partypage_gridview), R.id.partypagerow_layoutRow, dish));
        PartyDetailActivity page = follow(party, PartyDetailActivity.class);
        type(page, R.id.productdetail_edtQuantity, String.valueOf(quantity));
        click(page.findViewById(R.id.partydetail_layoutAddToCart));
    }

    /** A cart checked out by someone not signed in; the host then starts the guest screen. */
    private GuestCheckoutInfoActivity toGuest() {
        addDish(101, "Paneer Butter Masala", 3);
        CartActivity cart = launch(CartActivity.class);
        click(cart.findViewById(R.id.cart_chekoutbtn));
        follow(cart, LoginActivity.class);
        // The login screen is only checked to have been started; the guest screen is launched
        // directly.
        return launch(GuestCheckoutInfoActivity.class);
    }

    /**
     * The guest info and guest shipping screens share these field ids, so one filler serves both.
     */
    private static void fillGuest(Activity screen) {
        type(screen, R.id.editTextFirstName, "Ravi");
        type(screen, R.id.editTextLastName, "Guest");
        type(screen, R.id.editTextEmail, "ravi@example.com");
        type(screen, R.id.editTextMobileNumber, "9811100000");
        type(screen, R.id.editTextAddress_1, "House 7, DLF Phase 1");
        type(screen, R.id.editPostcode, "122002");
    }

    /** The cart that toAddresses fills, unless a test sets another first. */
    private String cartDish = "Paneer Butter Masala";
    private int cartQuantity = 3;

    /** Three Paneer Butter Masala, Checkout, log in as Priya: the address screen. */
    private AddAddressActivity toAddresses() {
        addDish(101, cartDish, cartQuantity);
        CartActivity cart = launch(CartActivity.class);
        click(cart.findViewById(R.id.cart_chekoutbtn));
        LoginActivity login = follow(cart, LoginActivity.class);
        type(login, R.id.editTextEmail, "priya@example.com");
        type(login, R.id.editTextPassword, "priya123");
        click(login.findViewById(R.id.buttonLogin));
        return follow(login, AddAddressActivity.class);
    }

    /** Then the first address and Free Delivery: the payment screen. */
    private PaymentMethodActivity toPayment() {
        AddAddressActivity addresses = toAddresses();
        ListView list = addresses.findViewById(R.id.addressListView);
        // Selects the first address through its row's select layout.
        click(list.getChildAt(0).findViewById(R.id.addresslistrow_layoutSelect));
        DeliveryMethodActivity delivery = follow(addresses, DeliveryMethodActivity.class);
        ListView methods = delivery.findViewById(R.id.deliverymethod_listview);
        assertTrue(texts(methods).contains("Free Delivery"));
        // The first method is taken to be Free Delivery.
        click(methods.getChildAt(0).findViewById(R.id.deliverymethodrow_radioSelect));
        click(delivery.findViewById(R.id.deliverymethod_layoutContinue));
        return follow(delivery, PaymentMethodActivity.class);
    }

    /** Chooses the method, agrees to the terms and continues: the place-order screen. */
    private CheckoutActivity pay(PaymentMethodActivity payment, String method) {
        // Finds the row with id addresslayoutParent whose texts contain the method's label.
        click(find(payment.findViewById(R.id.paymentmethod_layoutMethods), R.id.addresslayoutParent, method));
        ((CheckBox) payment.findViewById(R.id.paymentmethod_termconditioncheckbox)).setChecked(true);
        click(payment.findViewById(R.id.paymentmethod_layoutContinue));
        return follow(payment, CheckoutActivity.class);
    }

    /** Place Order, and the order summary that opens half a second after the order is placed. */
    private OrderPlacedActivity placeOrder(CheckoutActivity checkout) {
        click(checkout.findViewById(R.id.checkout_placeorderbtn));
        // Moves the main looper's clock on 500 ms so the delayed start fires; settle then runs
        // what follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        settle();
        return follow(checkout, OrderPlacedActivity.class);
    }

    /** The cart row of the dish, scrolled into view. */
    private static View cartRow(CartActivity cart, String dish) {
        ListView list = cart.findViewById(R.id.cart_itemlist);
        for (int i = 0; i < list.getCount(); i++) {
            // A ListView makes row views only for visible positions, so each position is scrolled
            // to and settled before the search; a row found early ends the loop.
            list.setSelection(i);
            settle();
            View row = find(list, R.id.cartitemlistrow, dish);
            if (row != null) {
                // The parent is returned so that lookups such as the quantity field and the row's
                // messages search the whole row.
                return (View) row.getParent();
            }
        }
        throw new AssertionError("no row " + dish);
    }

    private static void typeQuantity(CartActivity cart, String dish, String quantity) {
        EditText field = cartRow(cart, dish).findViewById(R.id.cartitemlistrow_quantity);
        field.setText(quantity);
        // The Done action commits the typed quantity; settle runs the work it triggers.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
    }

    /** The view with the id under the root whose texts contain the text. */
    private static View find(View root, int id, String text) {
        // Depth-first and pre-order: the root is checked before its children and the first match
        // wins; null if nothing matches.
        if (root.getId() == id && texts(root).contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private JSONObject lastOrder() throws Exception {
        // get(0) needs at least one order; the highest order_id is taken as the newest.
        List<JSONObject> orders = backend.orders();
        JSONObject last = orders.get(0);
        for (JSONObject o : orders) {
            if (o.getInt("order_id") > last.getInt("order_id")) {
                last = o;
            }
        }
        return last;
    }

    /** A paying Paytm: it asks the merchant's checksum page, then posts the paid answer to the
     *  redirect page as Paytm's server would, and tells the app it is paid. */
    private void payByPaytm(Map<String, String> order, PaytmPaymentTransactionCallback callback) {
        Map<String, String> paid = new HashMap<>();
        // The success answer echoes the order id the app sent.
        paid.put("ORDER_ID", order.get("ORDER_ID"));
        paid.put("STATUS", "TXN_SUCCESS");
        paid.put("TXNID", "T1");
        try {
            // The checksum comes from the backend's bill generator for the app's order parameters,
            // so the redirect page can check the answer.
            paid.put("CHECKSUMHASH", new JSONObject(post("/pbill/billGenerator.php", order)).getString("CHECKSUMHASH"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The redirect page is told first, so the backend records the payment before the app hears
        // of it.
        post("/pbill/redirectURL.php", paid);
        Bundle response = new Bundle();
        response.putString("STATUS", "TXN_SUCCESS");
        response.putString("RESPMSG", "Txn Successful.");
        // The app learns of success only through this callback, with STATUS TXN_SUCCESS.
        callback.onTransactionSuccess(response);
    }

    /** A form post to the backend, as the payment gateway's server makes it. */
    private String post(String path, Map<String, String> form) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : form.entrySet()) {
                // URL-encoded form pairs joined by "&" only between pairs; a null value is sent as
                // empty.
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            // setDoOutput makes HttpURLConnection send a POST.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.getPort() + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                // The "\\A" delimiter reads the whole body as one token; an empty body gives "".
                return s.useDelimiter("\\A").hasNext() ? s.next() : "";
            }
        } catch (Exception e) {
            // Any I/O or HTTP error becomes an AssertionError, failing the test with the cause
            // attached.
            throw new AssertionError(e);
        }
    }
}
