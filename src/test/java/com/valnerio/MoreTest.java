/*
 * Robolectric tests that drive the app's "More" screens through real activities and check what
 * reaches the inherited `backend` recorder, the started intents, dialogs, toasts and
 * notifications. Each test starts from `MainActivity`, either through a drawer position or
 * directly, then fills forms with the base class's `type`, `click` and `follow` helpers. The
 * private helpers at the end serve several tests. `broadcast` and `push` imitate the push
 * service's delivery and run the intent service by hand, `tap` fires a posted notification, `pick`
 * chooses from a list dialog, `page` checks an information page's HTML, and `findText` finds a
 * label in a view tree.
 */
package com.valnerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnerio.datamodels.ProductData;
import com.valnerio.datamodels.Vendor;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.parser.FilterResultListParser;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** More jobs: bulk order, party orders, contacting a chef or the team, love us, about pages, rate us, push. */
public class MoreTest extends AppTestBase {

    /** MainActivity logs the package's signing certificate, which a phone's package always has. */

    @Test
    public void bulkOrderFromTheDrawerIsRefusedThenSent() throws Exception {
        // Drawer position 3 is expected to start `BulkOrderActivity`; the phone is deliberately
        // five digits so the first submit can be rejected.
        BulkOrderActivity bulk = follow(drawer(3), BulkOrderActivity.class);
        type(bulk, R.id.bulkorder_edtName, "Priya Sharma");
        type(bulk, R.id.bulkorder_edtAddress, "12 Park Street, Kolkata");
        type(bulk, R.id.bulkorder_edtPhone, "98100");
        type(bulk, R.id.bulkorder_edtEmail, "priya@example.com");
        type(bulk, R.id.bulkorder_edtbudget, "300");
        // Item index 1 of the people and meal list dialogs is what the stored order later shows as
        // "20-40" and "Lunch"; location takes index 0.
        pick(bulk, R.id.bulkorder_edtPeopleToServe, 1);
        pick(bulk, R.id.bulkorder_edtMealOption, 1);
        pick(bulk, R.id.bulkorder_edtSelectLocation, 0);
        click(bulk.findViewById(R.id.bulkorder_edtDateOfDelivery));
        // Clicking the delivery-date field is expected to have opened a `DatePickerDialog`, which
        // the cast requires.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        // The date is set three days ahead of today. `Calendar.MONTH` is zero-based, and
        // `updateDate` takes it in that same form.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // A changed choice counts: veg then non-veg, office then home.
        click(bulk.findViewById(R.id.bulkorder_radioVeg));
        // The stored order later shows menu "2" and for "1", so the last radio choice in each pair
        // is the one submitted.
        click(bulk.findViewById(R.id.bulkorder_radioNonVeg));
        click(bulk.findViewById(R.id.bulkorder_radioOffice));
        click(bulk.findViewById(R.id.bulkorder_radioHome));

        click(bulk.findViewById(R.id.bulkorder_btnSumit));
        // The five-digit phone makes submit show an error dialog, and no bulk order is recorded.
        assertTrue(dialogText().contains("Please enter valid phone number."));
        assertEquals(0, backend.bulkOrders().size());

        // A ten-digit number passes the check, and the same submit button now records exactly one
        // order.
        type(bulk, R.id.bulkorder_edtPhone, "9810000001");
        click(bulk.findViewById(R.id.bulkorder_btnSumit));
        JSONObject order = backend.bulkOrders().get(0);
        assertEquals("20-40", order.getString("people_serve"));
        assertEquals("Lunch", order.getString("meal"));
        // The expected text is dd/MM/yyyy with zero padding, and the month is shifted from
        // zero-based to one-based. Month index 0 on day 7 prints as "07/01/" followed by the year.
        assertEquals(String.format("%02d/%02d/%d", day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.YEAR)), order.getString("delivery_time"));
        assertEquals("2", order.getString("menu"));
        assertEquals("1", order.getString("for"));
        assertTrue(dialogText().contains("orders@mealservice.example"));
        // Pressing OK on the confirmation dialog is what makes the bulk order activity finish.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok));
        assertTrue(bulk.isFinishing());
    }

    @Test
    public void partyDishFromTheHomeBannerGoesToTheCart() {
        launch(SplashActivity.class);
        MainActivity main = launch(MainActivity.class);
        // The home grid shows the banner label as a `TextView`. `findText` returns null if no
        // label matches, and the next loop would then fail.
        View banner = findText(main.findViewById(R.id.home_gridviewMenu), "Party Orders");
        // The loop climbs from the label to its row layout, which is the view the test clicks. If
        // no ancestor carries that id, `getParent` eventually yields a non-View parent and the
        // cast throws.
        while (banner.getId() != R.id.rowhomemenu_layoutParent) {
            banner = (View) banner.getParent();
        }
        click(banner);
        PartyPageActivity party = follow(main, PartyPageActivity.class);
        String shown = screen(party);
        // The page text is passed as the assertion message so a failure shows what was on screen.
        assertTrue(shown, shown.contains("Non-Veg Party Platter") && shown.contains("Minimum Order: 10"));

        // The same climb as for the banner, up to the party row that holds "Veg Party Platter".
        View row = findText(party.findViewById(R.id.partypage_gridview), "Veg Party Platter");
        while (row.getId() != R.id.partypagerow_layoutRow) {
            row = (View) row.getParent();
        }
        click(row);
        PartyDetailActivity detail = follow(party, PartyDetailActivity.class);
        // The description reaches the WebView through `loadDataWithBaseURL`, so the shadow's last
        // loaded data holds the HTML.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview_productDescription))
                .getLastLoadDataWithBaseURL().data.contains("Paneer tikka"));
        TextView quantity = detail.findViewById(R.id.productdetail_edtQuantity);
        String offered = quantity.getText().toString();
        // With the quantity blank, a plus then a minus must leave it blank rather than producing a
        // number.
        quantity.setText("");
        click(detail.findViewById(R.id.cartitemlistrow_plus));
        click(detail.findViewById(R.id.cartitemlistrow_minus));
        assertEquals("", quantity.getText().toString());
        // After the offered text is restored, one plus click gives the 11 asserted below, one
        // above the minimum of 10 the party page shows.
        quantity.setText(offered);
        click(detail.findViewById(R.id.cartitemlistrow_plus));
        click(detail.findViewById(R.id.partydetail_layoutAddToCart));
        assertEquals("Added to cart.", ShadowToast.getTextOfLatestToast());
        // The cart lives in the `InformationStorage` singleton, so the added product is read from
        // there, not from the activity.
        List<ProductData> cart = InformationStorage.getInstance().getmSelectedProductList();
        assertEquals(1, cart.size());
        assertEquals("233", cart.get(0).getProduct_id());
        assertEquals(11, cart.get(0).getSelectedQuantity());

        // The same product extra is reused with an empty minimum order. The relaunch must still
        // start and show the title, so an empty minimum does not stop the screen.
        ProductData noMinimum = (ProductData) detail.getIntent().getSerializableExtra("productDetail");
        noMinimum.setParty_min_order("");
        PartyDetailActivity unset = launch(PartyDetailActivity.class, new Intent(app(), PartyDetailActivity.class)
                .putExtra("productDetail", noMinimum).putExtra("isParty", true));
        assertEquals("Veg Party Platter", text(unset, R.id.textViewTitle));
    }

    @Test
    public void messageToAChefIsStored() throws Exception {
        // The first vendor of the chef search result is the chef used, and the search URL is the
        // one the fake backend answers.
        Vendor chef = new FilterResultListParser(
                "https://www.ordering-service.example/api/v1/product/search/?&search=&sort_chef=total_reviews&type=chef",
                RuntimeEnvironment.getApplication()).getParseData().getVlist().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChefDetailActivity.class);
        intent.putExtra("Vendor", chef);
        // "chefofmonth" false opens the ordinary chef page; the chef's name must appear on the
        // contact screen that follows.
        intent.putExtra("chefofmonth", false);
        ChefDetailActivity chefPage = launch(ChefDetailActivity.class, intent);
        click(chefPage.findViewById(R.id.chefdetail_txtChefContact));
        ChefContactActivity contact = follow(chefPage, ChefContactActivity.class);
        assertTrue(screen(contact).contains(chef.getName()));
        type(contact, R.id.chefcontact_name, "Arjun Mehta");
        type(contact, R.id.chefcontact_email, "arjun@example.com");
        type(contact, R.id.chefcontact_phone, "9810000002");
        click(contact.findViewById(R.id.chefcontact_submitBtn));
        // Name, email and phone are filled but the comment is empty, so submit only shows this
        // toast.
        assertEquals("Enter your comment.", ShadowToast.getTextOfLatestToast());

        type(contact, R.id.chefcontact_comment, "Can you cook for twenty on Saturday?");
        click(contact.findViewById(R.id.chefcontact_submitBtn));
        // After the comment is added, the first recorded contact request carries the chef's vendor
        // id and the enquiry text.
        JSONObject request = backend.contactRequests().get(0);
        assertEquals(chef.getVendor_id(), request.getString("vendor_id"));
        assertEquals("Can you cook for twenty on Saturday?", request.getString("enquiry"));
        assertTrue(dialogText().contains("Your enquiry has been sent to chef " + chef.getName() + "."));
    }

    @Test
    public void talkToUsSendsTheFormAndOffersCallAndMail() throws Exception {
        // Drawer position 5 shows the contact form inside `MainActivity` itself, so its fields are
        // looked up there.
        MainActivity main = drawer(5);
        type(main, R.id.contactus_name, "Neha Gupta");
        type(main, R.id.contactus_phone, "9810000003");
        type(main, R.id.contactus_email, "neha@example.com");
        // "Too short" has 9 characters, one below the 10 the error dialog names, so nothing should
        // be sent.
        type(main, R.id.contactus_comment, "Too short");
        click(main.findViewById(R.id.contactus_submitBtn));
        assertTrue(dialogText().contains("Enquiry must be between 10 and 3000 characters!"));

        type(main, R.id.contactus_comment, "Please add more chefs in Salt Lake.");
        click(main.findViewById(R.id.contactus_submitBtn));
        JSONObject request = backend.contactRequests().get(0);
        assertEquals("neha@example.com", request.getString("email"));
        assertEquals("Please add more chefs in Salt Lake.", request.getString("enquiry"));
        assertTrue(dialogText().contains("Your enquiry has been successfully sent."));
        // A successful send clears the form, checked here on the name field.
        assertEquals("", ((TextView) main.findViewById(R.id.contactus_name)).getText().toString());

        click(main.findViewById(R.id.contactus_callBtn));
        // The call button starts an `ACTION_CALL` intent with a tel: URI directly.
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+915550100100", call.getDataString());
        click(main.findViewById(R.id.contactus_emailBtn));
        // The email button starts a chooser, so the mail intent is unwrapped from its
        // `EXTRA_INTENT` before the address is read.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("orders@mealservice.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void loveUsOpensTheSocialPagesAndShares() {
        // Drawer position 6 shows the social and share buttons inside `MainActivity`.
        MainActivity main = drawer(6);
        click(main.findViewById(R.id.share_facebooksharebtn));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.facebook.com/examplebrand", page.getDataString());
        click(main.findViewById(R.id.share_emailsharebtn));
        // Sharing also goes through a chooser, so the `ACTION_SEND` intent and its subject are
        // read from `EXTRA_INTENT`.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Food Cloud App Link.", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void rateUsWithoutTheStoreOpensItsWebPage() {
        MainActivity main = launch(MainActivity.class);
        // No store app: only a browser answers.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.valnerio"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checking on, Robolectric throws `ActivityNotFoundException` for any
        // started intent that nothing resolves. The test therefore passes only if the started
        // intent is the web one.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, 7, 7);
        settle();
        assertEquals(web.getDataString(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void aboutUsOpensEachInformationPage() {
        // Drawer position 4 opens the about screen, and each `page` call returns to it to follow
        // the next link.
        AboutFoodCloudActivity about = follow(drawer(4), AboutFoodCloudActivity.class);
        page(about, R.id.aboutfoodcloud_txtPressCoverage, PressActivity.class, R.id.press_webview, "press@example.com");
        page(about, R.id.aboutfoodcloud_txtFaqs, FaqsActivity.class, R.id.faqs_webview, "How do I order?");
        page(about, R.id.aboutfoodcloud_txtPrivacyPolicy, PrivacyPolicyActivity.class, R.id.privacypolicy_webview,
                "We do not sell your data.");
        page(about, R.id.aboutfoodcloud_txtCancellationPolicy, CancellationPolicyActivity.class,
                R.id.cancellationpolicy_webview, "cancel an order within 30 minutes");
        page(about, R.id.aboutfoodcloud_txtTermCondition, TermConditionActivity.class, R.id.termcondition_webview,
                "By placing an order you agree");
    }

    /** Pushes broadcast as the push service delivers them; a tap on each notification opens the app. */
    @Test
    public void pushBroadcastsRegisterAndTheirNotificationsOpenTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A registration broadcast must end with the token "reg-1" stored by the backend as
        // "devicetoken".
        broadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-1"));
        assertEquals("reg-1", backend.deviceTokens().get(0).getString("devicetoken"));

        push("send_event", "Your biryani is on its way.");
        tap("Your biryani is on its way.");
        // With no `MainActivity` launched yet, tapping the "send_event" notification starts
        // `SplashActivity`.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        launch(MainActivity.class);
        push("send_event", "Chef of the month is out!");
        tap("Chef of the month is out!");
        // Once `MainActivity` has been launched, the same kind of push opens `MainActivity`
        // instead.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A push with no message type opens `SplashActivity`, even though `MainActivity` was
        // launched earlier in this test.
        push(null, "Weekend specials are here.");
        tap("Weekend specials are here.");
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A message of the type (none for an ordinary data push), as the push service delivers it. */
    private static void push(String type, String message) {
        // A null type is still put as the "message_type" extra, so the extra is present but null.
        broadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", type).putExtra("message", message));
    }

    /** The push service's ordered broadcast to the app; the service the receiver starts is then run, as the system does. */
    private static void broadcast(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // The category is the app package, which the receiver's filter is matched against. No
        // permission is required for the ordered broadcast.
        app.sendOrderedBroadcast(intent.addCategory("com.valnerio"), null);
        settle();
        // The receiver is expected to start `GCMIntentService`, and the assertion checks the
        // component name.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        // Robolectric records started services without running them, so the service is built and
        // its `handleIntent` is called with the started intent.
        Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
        settle();
    }

    /**
     * Looks through every notification posted so far and fires the content intent of the first one
     * whose text equals the message exactly. A missing text becomes "null" through
     * `String.valueOf`, and no match throws an `AssertionError`.
     */
    private static void tap(String message) throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (message.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                n.contentIntent.send();
                settle();
                return;
            }
        }
        throw new AssertionError("no notification " + message);
    }

    /**
     * Launches a fresh `MainActivity` and selects the given drawer position with the base class's
     * `menu` helper.
     */
    private static MainActivity drawer(int position) {
        MainActivity main = launch(MainActivity.class);
        menu(main, position);
        return main;
    }

    /**
     * Clicking the field opens an alert dialog list; the item is chosen by index through the
     * shadow, and `settle` lets the selection take effect.
     */
    private static void pick(BulkOrderActivity bulk, int field, int item) {
        click(bulk.findViewById(field));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        settle();
    }

    /**
     * Follows one about link to the expected activity and checks that its WebView's loaded HTML
     * contains the text. The failure message names the activity and includes the HTML.
     */
    private static void page(AboutFoodCloudActivity about, int link, Class<? extends BaseActivity> type, int web,
                             String text) {
        click(about.findViewById(link));
        BaseActivity page = follow(about, type);
        String html = shadowOf((WebView) page.findViewById(web)).getLastLoadDataWithBaseURL().data;
        assertTrue(type.getSimpleName() + ": " + html, html.contains(text));
    }

    /** The view under root that shows exactly this text. */
    private static View findText(View root, String text) {
        // The search is depth-first in child order and matches the whole text exactly. The first
        // match wins, and null means no view under root matched.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
