/*
 * Tests the signed-in account screens against the backend replacement: profile edits, password
 * change, the address book, order history and cancelling, credit paging with promo codes, and
 * sharing the referral code. Each test logs in through the menu, taps a row of the account screen,
 * and follows the activity that tap started. It then drives that screen by typing into fields and
 * clicking. Results are checked twice: in what the screen shows (toasts, dialogs, rows) and in the
 * customer and order records the backend holds. Orders and credit use come from placeOrders, which
 * calls the checkout endpoints directly instead of going through the cart screens.
 */
package com.valnerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;

/** From the drawer's MY ACCOUNT: profile, password, addresses, orders, credit, referral. */
public class AccountTest extends AppTestBase {

    /**
     * The seeded customer's login. It has to match the address the base class's
     * logIn(MainActivity) types, because every backend lookup here reads this customer's record.
     */
    private static final String PRIYA = "priya@example.com";

    /** An installed app has its signing certificate (MainActivity logs its hash). */

    @Test
    public void profileIsChangedAndReadBack() throws Exception {
        // logIn returns the same MainActivity, now showing the account screen, so clickRow can tap
        // one of its rows and follow can pick up the activity that tap started.
        MainActivity main = logIn(launch(MainActivity.class));
        MyAccountActivity account = follow(clickRow(main, R.id.account_linearLayoutMyAccount), MyAccountActivity.class);
        // The form opens filled from the seeded profile, which proves the screen loaded it before
        // any edit.
        assertEquals("Priya", text(account, R.id.myaccount_edittextFirstname));
        assertEquals("9810000001", text(account, R.id.myaccount_edittextTelephone));

        type(account, R.id.myaccount_edittextLastname, "Sharma");
        type(account, R.id.myaccount_edittextTelephone, "9810000077");
        click(account.findViewById(R.id.myaccount_layoutEditAccountContinue));

        // The expected text keeps the app's own spelling, because assertEquals compares exactly.
        assertEquals("Your account information has been updated succesfully!", dialogMessage());
        JSONObject priya = backend.customer(PRIYA);
        assertEquals("Sharma", priya.getString("lastname"));
        assertEquals("9810000077", priya.getString("telephone"));
        // A second MyAccountActivity is started from main, so these fields come from a fresh load,
        // not from the form that was just edited.
        MyAccountActivity again = follow(clickRow(main, R.id.account_linearLayoutMyAccount), MyAccountActivity.class);
        assertEquals("Sharma", text(again, R.id.myaccount_edittextLastname));
        assertEquals("9810000077", text(again, R.id.myaccount_edittextTelephone));
    }

    @Test
    public void profileChecksRefuseBadInput() throws Exception {
        // open does launch, log in, tap and follow in one step, for tests that never need main
        // again.
        MyAccountActivity account = open(R.id.account_linearLayoutMyAccount, MyAccountActivity.class);
        // Five digits: the screen refuses this with a toast, not with the server's message dialog.
        type(account, R.id.myaccount_edittextTelephone, "98100");
        click(account.findViewById(R.id.myaccount_layoutEditAccountContinue));
        assertEquals("Enter your valid mobile number.", ShadowToast.getTextOfLatestToast());

        // The phone is put back to a valid value so that only the email check can fail on the next
        // tap.
        type(account, R.id.myaccount_edittextTelephone, "9810000001");
        type(account, R.id.myaccount_edittextEmail, "priya@");
        click(account.findViewById(R.id.myaccount_layoutEditAccountContinue));
        assertEquals("Enter valid email id.", ShadowToast.getTextOfLatestToast());

        // neha's number: the phone check refuses it and nothing is saved
        type(account, R.id.myaccount_edittextEmail, PRIYA);
        // The first-name change is the marker: the final assertion shows it was not stored after
        // the phone was refused.
        type(account, R.id.myaccount_edittextFirstname, "Pia");
        type(account, R.id.myaccount_edittextTelephone, "9810000003");
        click(account.findViewById(R.id.myaccount_layoutEditAccountContinue));
        // A duplicate number is reported in a message dialog rather than a toast, unlike the
        // format checks above.
        assertEquals("Entered mobile number already exist.", dialogMessage());
        assertEquals("Priya", backend.customer(PRIYA).getString("firstname"));
    }

    @Test
    public void passwordIsChangedAndUsedToLogInAgain() throws Exception {
        MyAccountActivity account = open(R.id.account_linearLayoutMyAccount, MyAccountActivity.class);
        click(account.findViewById(R.id.myaccount_layoutChangePassword));

        type(account, R.id.myaccount_edittextPassword, "newsecret");
        // The confirmation differs by one trailing character, which is enough for the screen's
        // match check.
        type(account, R.id.myaccount_edittextPasswordConfirm, "newsecrets");
        click(account.findViewById(R.id.myaccount_layoutChangePasswordContinue));
        assertEquals("Password does not match.", ShadowToast.getTextOfLatestToast());

        // 6 to 25 characters pass the screen's check; the server takes at most 20
        type(account, R.id.myaccount_edittextPassword, "abcdefghijklmnopqrstuv");
        // These are 22 characters: inside the screen's 6 to 25 range but over the server's limit
        // of 20, so the request is sent and then refused.
        type(account, R.id.myaccount_edittextPasswordConfirm, "abcdefghijklmnopqrstuv");
        click(account.findViewById(R.id.myaccount_layoutChangePasswordContinue));
        assertEquals("Unable to change password, Please try again later.", dialogMessage());

        type(account, R.id.myaccount_edittextPassword, "newsecret");
        type(account, R.id.myaccount_edittextPasswordConfirm, "newsecret");
        click(account.findViewById(R.id.myaccount_layoutChangePasswordContinue));
        assertEquals("Your password changed successfully.", dialogMessage());
        // On success the password field is cleared.
        assertEquals("", text(account, R.id.myaccount_edittextPassword));

        // The old password is now refused. The login activity never sets a result, so the code
        // stays RESULT_CANCELED.
        LoginActivity old = logIn(PRIYA, "priya123");
        assertEquals("Warning: No match for E-Mail Address and/or Password.", dialogMessage());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(old).getResultCode());
        LoginActivity login = logIn(PRIYA, "newsecret");
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void addressIsAddedEditedAndDeleted() throws Exception {
        MyAccountActivity account = open(R.id.account_linearLayoutMyAccount, MyAccountActivity.class);
        // The seeded customer starts with two addresses, so the list shows two rows.
        click(account.findViewById(R.id.myaccount_layoutModifyAddress));
        ListView list = (ListView) account.findViewById(R.id.addressListView);
        assertEquals(2, list.getAdapter().getCount());

        click(account.findViewById(R.id.addNewAddressBtn));
        // Submitting the empty form reports the first name before any other field.
        click(account.findViewById(R.id.addAddressBtn));
        assertEquals("Enter your First Name.", ShadowToast.getTextOfLatestToast());
        type(account, R.id.editTextFirstName, "Priya");
        type(account, R.id.editTextLastName, "Kapoor");
        type(account, R.id.editTextPhone, "9810000001");
        type(account, R.id.editTextAddress1, "House 12, Sector 15");
        type(account, R.id.actvDeliveryLoc, "Sector 15, Noida");
        // Country, state and city are picked from list dialogs. choose reads the alert dialog
        // shown last, so each click has to come directly before its choose.
        click(account.findViewById(R.id.editTextCountry));
        choose("India");
        click(account.findViewById(R.id.editTextState));
        choose("Uttar Pradesh");
        click(account.findViewById(R.id.editTextCity));
        choose("Noida");
        type(account, R.id.editTextPostcode, "201301");
        click(account.findViewById(R.id.addAddressBtn));

        assertEquals("Address Added Successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, list.getAdapter().getCount());
        // The new address is appended, so it sits at index 2 of the backend's array, after the two
        // seeded ones.
        JSONObject added = address(2);
        assertEquals("House 12, Sector 15", added.getString("address_1"));
        assertEquals("Noida", added.getString("city"));
        // The row joins address line, city, state and country with commas.
        assertTrue(texts(list).contains("House 12, Sector 15, Noida, Uttar Pradesh, India"));

        // A short swipe opens the row in the form in Update mode. The swipe starts at 95% of the
        // list width, so 0.35 ends at 60% of the width, while the 0.8 swipes below end at 15% and
        // delete the row.
        swipe(list, 2, 0.35f);
        assertEquals("Update", text(account, R.id.addAddressBtn));
        assertEquals("Noida", text(account, R.id.editTextCity));
        // "H1" has 2 characters, below the minimum of 3. The toast appears and the form stays in
        // Update mode.
        type(account, R.id.editTextAddress1, "H1");
        click(account.findViewById(R.id.addAddressBtn));
        assertEquals("Address 1 must be between 3 and 128 characters!", ShadowToast.getTextOfLatestToast());
        assertEquals("Update", text(account, R.id.addAddressBtn));
        type(account, R.id.editTextAddress1, "House 14, Sector 15");
        click(account.findViewById(R.id.addAddressBtn));
        assertEquals("House 14, Sector 15", address(2).getString("address_1"));
        // Editing keeps the zone chosen when the address was added.
        assertEquals(added.getInt("zone_id"), address(2).getInt("zone_id"));
        assertTrue(texts(list).contains("House 14, Sector 15"));

        // Row 0 is the default address, so a long swipe on it is refused with a dialog and nothing
        // is removed.
        swipe(list, 0, 0.8f);
        assertEquals("This is your default address. You can not delete this.", dialogMessage());
        // The long swipe on the added row deletes it, both on the screen and in the backend
        // record.
        swipe(list, 2, 0.8f);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, backend.customer(PRIYA).getJSONArray("addresses").length());
    }

    @Test
    public void ordersAreListedOpenedAndAFreshOneCancelled() throws Exception {
        MainActivity main = logIn(launch(MainActivity.class));
        // This places one new cash order with no credit. It becomes #1003, the first row, listed
        // above the two seeded orders.
        placeOrders(1, 0);
        MyOrdersActivity orders = follow(clickRow(main, R.id.account_linearLayoutMyOrders), MyOrdersActivity.class);
        ListView list = (ListView) orders.findViewById(R.id.orderHistoryList);
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(texts(row(list, 0)).contains("#1003"));
        assertTrue(texts(row(list, 0)).contains("Pending"));
        View delivered = row(list, 2);
        assertTrue(texts(delivered).contains("#1001"));
        // The delivered order's cancel control is INVISIBLE, which keeps its space in the row.
        // Only a pending order shows it.
        assertEquals(View.INVISIBLE, delivered.findViewById(R.id.orderhistorylistrow_layoutcancelorder).getVisibility());

        click(delivered.findViewById(R.id.orderhistorylistrow_layoutViewOrder));
        // The detail screen is started by the orders activity, not by main, so follow reads from
        // orders.
        ViewOrderActivity detail = follow(orders, ViewOrderActivity.class);
        String shown = screen(detail);
        assertTrue(shown, shown.contains("Order Detail"));
        assertTrue(shown, shown.contains("#1001"));
        assertTrue(shown, shown.contains("Cash On Delivery"));
        assertTrue(shown, shown.contains("Tower 4, Flat 1102"));
        assertTrue(shown, shown.contains("Delivered"));

        View cancel = row(list, 0).findViewById(R.id.orderhistorylistrow_layoutcancelorder);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        click(cancel);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to cancel this order?", shadowOf(confirm).getMessage().toString());
        // The cancel is confirmed through the dialog's negative button.
        click(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("Your order has been cancelled successfully.", dialogMessage());
        assertEquals("Canceled", order(1003).getString("status"));
        // The row shows the new status only after the success dialog's OK has been tapped.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok));
        assertTrue(texts(row(list, 0)).contains("Canceled"));
    }

    @Test
    public void cancellingIsRefusedAfterThirtyMinutes() throws Exception {
        MainActivity main = logIn(launch(MainActivity.class));
        placeOrders(1, 0);
        MyOrdersActivity orders = follow(clickRow(main, R.id.account_linearLayoutMyOrders), MyOrdersActivity.class);
        // The row is fetched before the clock moves, while the order is still fresh on screen.
        View fresh = row((ListView) orders.findViewById(R.id.orderHistoryList), 0);

        // Only the backend's clock moves, 31 minutes ahead, one minute past the window. The screen
        // still offers cancel, so the refusal has to come from the server.
        backend.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofMinutes(31)));
        click(fresh.findViewById(R.id.orderhistorylistrow_layoutcancelorder));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("Order can only be cancelled within 30 minutes of placing it.", dialogMessage());
        assertEquals("Pending", order(1003).getString("status"));
    }

    @Test
    public void creditIsPagedAndAPromoCodeRedeemed() throws Exception {
        MainActivity main = logIn(launch(MainActivity.class));
        // Eighteen orders each pay 10 credit. They are numbered #1003 to #1020, and together they
        // use 180 credit.
        placeOrders(18, 10);
        FoodCloudCreditActivity credit = follow(clickRow(main, R.id.account_layoutFoodCloudCredits),
                FoodCloudCreditActivity.class);
        ListView list = (ListView) credit.findViewById(R.id.foodcloudcredit_listviewCredit);
        // The credit list loads ten entries per page.
        assertEquals(10, list.getAdapter().getCount());
        // Entries run newest first, so the top row is the last order placed, #1003 plus 17.
        assertTrue(texts(list.getChildAt(0)).contains("Used for order #1020"));

        // Each scroll to the end loads the next page: 10 becomes 20, then only 1 more comes, for
        // 21 entries in all.
        scrollToEnd(list);
        assertEquals(20, list.getAdapter().getCount());
        scrollToEnd(list);
        assertEquals(21, list.getAdapter().getCount());
        assertTrue(texts(list).contains("Welcome credit"));
        assertTrue(texts(list).contains("Rs320"));

        type(credit, R.id.foodcloudcredit_edtPromocode, "NOSUCHCODE");
        click(credit.findViewById(R.id.foodcloudcredit_txtApply));
        assertEquals("Invalid promo code.", dialogMessage());

        type(credit, R.id.foodcloudcredit_edtPromocode, "FCCREDIT100");
        click(credit.findViewById(R.id.foodcloudcredit_txtApply));
        assertEquals("Rs100 credit has been added to your account.", ShadowToast.getTextOfLatestToast());
        // Scrolling back to the top and settling makes child 0 the newest entry, where the promo
        // credit appears.
        list.setSelection(0);
        settle();
        assertTrue(texts(list.getChildAt(0)).contains("Promo code FCCREDIT100"));
        // The 100 from the promo raises the summed credit amounts to 420.
        assertEquals(420, balance());
    }

    @Test
    public void referralCodeIsShared() throws Exception {
        MainActivity main = logIn(launch(MainActivity.class));
        ReferAFrndActivity refer = follow(clickRow(main, R.id.account_layoutShareAndEarn), ReferAFrndActivity.class);
        // The screen shows the customer's referral code as the backend returns it.
        assertEquals("Promo Code :: FCPRIYA1", text(refer, R.id.referafrnd_txtPromoCode));

        click(refer.findViewById(R.id.referafrnd_layoutmessage));
        // The SMS share is a VIEW intent typed for the messaging app, with the message, including
        // the code, in the sms_body extra.
        Intent sms = shadowOf(refer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertTrue(sms.getStringExtra("sms_body").contains("use Promo code :: FCPRIYA1"));

        click(refer.findViewById(R.id.referafrnd_layoutWhatsapp));
        // The messenger share row reports a missing app with a dialog, because the test device has
        // no such app installed.
        assertEquals("WhatsApp is not installed in your phone.", dialogMessage());
    }

    // ------------------------------------------------------------------ steps

    private <T extends Activity> T open(int row, Class<T> type) {
        // This opens the given account row after a fresh launch and login, for tests that never
        // need main again.
        return follow(clickRow(logIn(launch(MainActivity.class)), row), type);
    }

    /**
     * It returns main so follow can read the intent that main started.
     */
    private static MainActivity clickRow(MainActivity main, int row) {
        click(main.findViewById(row));
        return main;
    }

    /**
     * This starts LoginActivity on its own, with the home-login flag, and leaves the result code
     * for the caller to check. Nothing hands the result back to another screen.
     */
    private static LoginActivity logIn(String email, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("homeLogin", true);
        LoginActivity login = launch(LoginActivity.class, intent);
        type(login, R.id.editTextEmail, email);
        type(login, R.id.editTextPassword, password);
        click(login.findViewById(R.id.buttonLogin));
        return login;
    }

    /**
     * Places cash orders in the logged-in session through the checkout endpoints the app calls,
     * each paying the given credit (0 for none).
     */
    private static void placeOrders(int count, int credit) {
        // The cart and checkout choices are set once: product 201 times 3, existing address 1,
        // free shipping and cash on delivery. Each confirm and pay pair in the loop then places
        // another order from them.
        call("cart/product", "product_id", "201", "quantity", "3");
        call("checkout/payment_address", "payment_address", "existing", "address_id", "1");
        call("checkout/shipping_method", "shipping_method", "free.free");
        call("checkout/payment_method", "payment_method", "cod");
        if (credit > 0) {
            // Credit is applied once, before the loop. The test with 18 orders still expects each
            // of them to use it.
            call("checkout/applycredit", "amount", String.valueOf(credit));
        }
        for (int i = 0; i < count; i++) {
            call("checkout/confirm");
            // A successful pay returns an empty body, so any text here stops the test.
            assertEquals("", call("checkout/pay"));
        }
        // checkout/success runs once, after all the orders.
        call("checkout/success");
    }

    /** A GET without parameters, else a form POST, with the app's connectors and session. */
    private static String call(String path, String... form) {
        // The path is appended to the API base. form must hold key and value pairs in turn, and
        // with none given the call is a GET.
        String url = "https://www.shop.example/api/v1/" + path;
        return form.length == 0 ? get(url) : post(url, form);
    }

    /** The row shown for the position, scrolled into view. */
    private static View row(ListView list, int position) {
        // Selecting and settling lays out the rows. The child index is the position minus the
        // first visible one, because the list keeps only the shown rows as children.
        list.setSelection(position);
        settle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private JSONObject address(int index) throws Exception {
        // index counts into the backend's addresses array, in the order the addresses were added.
        return backend.customer(PRIYA).getJSONArray("addresses").getJSONObject(index);
    }

    private JSONObject order(int id) throws Exception {
        // This is a linear search over every order the backend holds. If no order has the id, it
        // fails with an AssertionError instead of returning null.
        for (JSONObject o : backend.orders()) {
            if (o.getInt("order_id") == id) {
                return o;
            }
        }
        throw new AssertionError("no order " + id);
    }

    private int balance() throws Exception {
        // The balance is the sum of every credit entry's amount, 0 when there are none.
        JSONArray credit = backend.customer(PRIYA).getJSONArray("credit");
        int sum = 0;
        for (int i = 0; i < credit.length(); i++) {
            sum += credit.getJSONObject(i).getInt("amount");
        }
        return sum;
    }
}
