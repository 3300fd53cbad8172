/*
 * Tests sign-up, login, social login, the missed-call phone check, the SMS code, password reset,
 * resending the verification mail and log out. Each flow starts from the screen the app starts it
 * from, against the backend replacement. Screens are chained by following started intents. For
 * login started for a result, returnResult hands the LoginActivity's result back to MainActivity.
 * Time-based steps, such as the phone check's status polls and the 90-second timeout, are driven
 * by passTime, which moves the main looper forward one second at a time. Outcomes are checked in
 * dialogs, the loginPref preferences, and the backend's customers, SMS codes and mails.
 */
package com.valnerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valnerio.fragments.AccountFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Sign up, log in, Facebook login, phone verification, forgotten password and log out, each
 * started where the app starts it, against the backend replacement.
 */
public class AuthTest extends AppTestBase {

    /** A phone's installed app always has its signing certificate (MainActivity logs its hash). */

    @After
    public void forgetFacebookProfile() {
        // System properties are shared by the whole JVM, so the social-login profile is cleared
        // after each test to keep it from reaching later ones.
        System.clearProperty("facebook.profile");
    }

    /** Sign-up from the start screen with a promo code, then the SMS code sent at registration. */
    @Test
    public void signUpWithMissedCallCheckThenSmsCode() throws Exception {
        StartActivity start = launch(StartActivity.class);
        click(start.findViewById(R.id.start_btnSignup));
        SignupActivity signup = follow(start, SignupActivity.class);
        // The promo code is passed in the referral field. Later, the new account's credit has one
        // entry from it.
        fillSignup(signup, "ravi@example.com", "9810000077", "WELCOME50");
        click(signup.findViewById(R.id.buttonSignup));

        // checkphone and the promo check passed: the missed-call dialog shows both numbers.
        Dialog check = ShadowDialog.getLatestDialog();
        // The missed-call number is checked only by its prefix. The call intent must then dial
        // exactly what the dialog shows.
        TextView call = (TextView) check.findViewById(R.id.dialog_dial2verify_txtCall);
        String node = ((TextView) check.findViewById(R.id.dialog_dial2verify_txtMissedCallNumber)).getText().toString();
        assertEquals("9810000077", ((TextView) check.findViewById(R.id.dialog_dial2verify_txtNumber)).getText().toString());
        assertTrue(node, node.startsWith("+9111300000"));
        click(call);
        Intent dial = shadowOf(signup).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + node, dial.getDataString());

        // passTime settles after each second, so every poll's request finishes before the next
        // second passes. The first poll comes after 5 seconds and the second after 7.
        passTime(5); // first poll of the SID: not called yet
        assertEquals("Call Now!", call.getText().toString());
        passTime(2); // next poll: verified
        assertTrue(texts(check.getWindow().getDecorView()).contains("Number Verified"));
        assertEquals("Continue", call.getText().toString());

        click(call);
        assertTrue(dialogText().contains("Thank you for registering with Foodcloud App"));
        JSONObject account = backend.customer("ravi@example.com");
        assertEquals("9810000077", account.getString("telephone"));
        // The new account has exactly one credit entry, the one the promo code added.
        assertEquals(1, account.getJSONArray("credit").length()); // the WELCOME50 promo
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok));
        // After OK the sign-up screen starts MainActivity.
        assertStarted(signup, MainActivity.class);

        // The host starts the SMS code screen; a wrong code is refused, the code sent logs in.
        SMSCodeVerificationActivity sms = launch(SMSCodeVerificationActivity.class);
        // "0000" is not the code the backend sent, so it is refused in an alert dialog.
        type(sms, R.id.editTextSMSCode, "0000");
        click(sms.findViewById(R.id.buttonVerifyCode));
        assertEquals("Wrong confirmation code.", alertMessage());
        // The right code is read from the backend's record of SMS codes sent to this number.
        type(sms, R.id.editTextSMSCode, backend.smsCode("9810000077"));
        click(sms.findViewById(R.id.buttonVerifyCode));
        assertEquals("Register succesfully!", alertMessage());
        // A verified code stores the email and the login flag in loginPref, then moves on to
        // adding an address.
        assertEquals("ravi@example.com", loginPref(sms).getString("useremail", ""));
        assertTrue(loginPref(sms).getBoolean("loginStatus", false));
        assertStarted(sms, AddAddressActivity.class);
    }

    /** Sign-up opened from the login screen refuses a phone already taken and an unknown referral code. */
    @Test
    public void signUpRefusesTakenPhoneAndUnknownReferral() {
        LoginActivity login = launch(LoginActivity.class);
        click(login.findViewById(R.id.buttonSignup));
        SignupActivity signup = follow(login, SignupActivity.class);

        // This number belongs to the seeded customer, so the check refuses it before the referral
        // code is looked at.
        fillSignup(signup, "ravi@example.com", "9810000001", "");
        click(signup.findViewById(R.id.buttonSignup));
        assertTrue(dialogText().contains("Entered mobile number already exist."));

        type(signup, R.id.editTextMobileNumber, "9810000077");
        type(signup, R.id.editTextReferralCode, "NOSUCHCODE");
        click(signup.findViewById(R.id.buttonSignup));
        assertTrue(dialogText().contains("Invalid referral code."));
        // Neither refusal created the account.
        assertNull(backend.customer("ravi@example.com"));
    }

    /** Log-in from MY ACCOUNT: a wrong password is shown, the right one opens the account screen. */
    @Test
    public void logInFromMyAccountShowsTheAccount() {
        MainActivity main = launch(MainActivity.class);
        // Row 1 of the menu is MY ACCOUNT. While logged out it starts login for a result, and the
        // request is kept so the result can be handed back.
        pick(main, 1);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        LoginActivity login = launch(LoginActivity.class, request.intent);

        type(login, R.id.editTextEmail, "priya@example.com");
        // With the password empty, the screen answers in an alert dialog without asking the
        // server.
        click(login.findViewById(R.id.buttonLogin));
        assertEquals("Please enter your password.", alertMessage());
        type(login, R.id.editTextPassword, "priya321");
        click(login.findViewById(R.id.buttonLogin));
        assertTrue(dialogText().contains("Warning: No match for E-Mail Address and/or Password."));
        // A wrong password leaves the login screen open.
        assertFalse(login.isFinishing());

        type(login, R.id.editTextPassword, "priya123");
        click(login.findViewById(R.id.buttonLogin));
        assertTrue(login.isFinishing());
        assertEquals("9810000001", loginPref(login).getString("userphone", ""));
        // Only once the result reaches main does it show the account fragment and switch menu row
        // 8 to LOGOUT.
        returnResult(main, request, login);
        assertTrue(frame(main) instanceof AccountFragment);
        // texts ends every text with a newline, hence the trailing "\n".
        assertEquals("LOGOUT\n", menuRow(main, 8));
    }

    /** The refer-a-friend tile asks for a login and then opens Refer a Friend. */
    @Test
    public void referTileLogsInThenOpensReferAFriend() {
        MainActivity main = launch(MainActivity.class);
        // The refer tile first starts login for a result, and only after the result comes back
        // does it start Refer a Friend.
        click(main.findViewById(R.id.home_layoutReferAFrnd));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        LoginActivity login = launch(LoginActivity.class, request.intent);
        logIn(login, "priya@example.com", "priya123");
        returnResult(main, request, login);
        assertStarted(main, ReferAFrndActivity.class);
    }

    /** Log in from the menu's LOGIN, then LOGOUT ends it. */
    @Test
    public void logOutFromMenu() {
        MainActivity main = launch(MainActivity.class);
        // While logged out, row 8 is LOGIN. Once logged in, the same row logs out.
        pick(main, 8);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        LoginActivity login = launch(LoginActivity.class, request.intent);
        logIn(login, "priya@example.com", "priya123");
        returnResult(main, request, login);
        assertEquals("LOGOUT\n", menuRow(main, 8));

        pick(main, 8);
        assertTrue(dialogText().contains("You are successfully logged out."));
        // Logging out clears the login flag in the preferences.
        assertFalse(loginPref(main).getBoolean("loginStatus", false));
        assertEquals("LOGIN\n", menuRow(main, 8));
    }

    /** Facebook login of an account with no phone, on through the missed-call phone check. */
    @Test
    public void facebookLoginWithoutPhoneGoesThroughPhoneCheck() throws Exception {
        // The social profile has no phone, so the login goes on to MobileVerificationActivity.
        System.setProperty("facebook.profile",
                "{\"id\":\"10002\",\"first_name\":\"Arjun\",\"last_name\":\"Mehta\",\"email\":\"arjun@example.com\"}");
        LoginActivity login = loginFromStart();
        click(login.findViewById(R.id.buttonFBLogin));
        MobileVerificationActivity verify = follow(login, MobileVerificationActivity.class);

        // Each bad number is refused in a dialog: first the five-digit one, then the seeded
        // customer's number.
        type(verify, R.id.mobileverification_edittextMobileNum, "98100");
        click(verify.findViewById(R.id.mobileverification_btnsubmitMobilenum));
        assertTrue(dialogText().contains("Please enter a valid mobile number."));
        type(verify, R.id.mobileverification_edittextMobileNum, "9810000001");
        click(verify.findViewById(R.id.mobileverification_btnsubmitMobilenum));
        assertTrue(dialogText().contains("Entered mobile number already exist."));

        type(verify, R.id.mobileverification_edittextMobileNum, "9810000055");
        click(verify.findViewById(R.id.mobileverification_btnsubmitMobilenum));
        TextView call = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_dial2verify_txtCall);
        // Seven seconds cover both status polls, the second of which reports the call as made, so
        // the call text now reads Continue.
        passTime(7);
        click(call); // "Continue"
        // Continue stores the number on the social account and marks the session as logged in.
        assertEquals("9810000055", backend.customer("arjun@example.com").getString("telephone"));
        assertTrue(loginPref(verify).getBoolean("loginStatus", false));
        assertStarted(verify, MainActivity.class);
    }

    /** A missed call that is never confirmed fails after 90 s and, begun at the start screen, goes home. */
    @Test
    public void unconfirmedPhoneCheckTimesOutToHome() {
        LoginActivity login = loginFromStart();
        // This seeded account has no phone, so even a password login goes through the phone check.
        logIn(login, "arjun@example.com", "arjun123");
        MobileVerificationActivity verify = follow(login, MobileVerificationActivity.class);
        type(verify, R.id.mobileverification_edittextMobileNum, "9810000055");
        click(verify.findViewById(R.id.mobileverification_btnsubmitMobilenum));
        Dialog check = ShadowDialog.getLatestDialog();

        String server = System.getProperty("server.url");
        // Nothing answers on port 1, so every status poll fails. The setting is restored in
        // finally so the backend is reachable again after the timeout, even if the wait throws.
        System.setProperty("server.url", "http://127.0.0.1:1"); // the status polls can't be answered
        try {
            // After 90 seconds without a confirmation, the dialog shows the failure.
            passTime(90);
        } finally {
            System.setProperty("server.url", server);
        }
        assertTrue(texts(check.getWindow().getDecorView()).contains("Verification Failed"));
        // Two more seconds pass, then the app goes home without logging in.
        passTime(2);
        assertStarted(verify, MainActivity.class);
        assertFalse(loginPref(verify).getBoolean("loginStatus", false));
    }

    /** The forgotten-password mail, and the verification mail sent again for an unverified account. */
    @Test
    public void forgottenPasswordAndVerificationMailResend() throws Exception {
        MainActivity main = launch(MainActivity.class);
        pick(main, 8);
        // Row 8 while logged out starts login for a result. Here only the login screen itself is
        // used.
        LoginActivity login = launch(LoginActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);

        forgotPassword(login, "nobody@example.com");
        // An unknown email shows a toast with the app's connection message, typo included, rather
        // than a dialog.
        assertEquals("Forgot password request failed due to some connection proble, please try again later.",
                ShadowToast.getTextOfLatestToast());
        forgotPassword(login, "priya@example.com");
        assertTrue(dialogText().contains("Please check your inbox, an email has been sent to your registered email id."));
        // The reset mail goes to the address entered, and its body starts with the new password.
        JSONObject mail = lastMail();
        assertEquals("priya@example.com", mail.getString("to"));
        assertTrue(mail.getString("body").startsWith("Your new password is: "));

        // This seeded account's email is unverified. Logging in shows a dialog whose message1 view
        // sends the verification link again.
        logIn(login, "neha@example.com", "neha1234");
        Dialog notVerified = ShadowDialog.getLatestDialog();
        String shown = texts(notVerified.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Your account email is not verified") && shown.contains("Resend verification link..."));
        click(notVerified.findViewById(R.id.message1));
        assertTrue(dialogText().contains("Verification link is sent to your mail."));
        assertEquals("neha@example.com", lastMail().getString("to"));
        assertEquals("Please verify your email", lastMail().getString("subject"));
        // The unverified login never sets the login flag.
        assertFalse(loginPref(login).getBoolean("loginStatus", false));
    }

    // ---------------------------------------------------------------- steps

    private static void fillSignup(SignupActivity signup, String email, String phone, String referral) {
        type(signup, R.id.editTextFirstName, "Ravi");
        type(signup, R.id.editTextLastName, "Kumar");
        type(signup, R.id.editTextEmail, email);
        type(signup, R.id.editTextConfirm, email);
        type(signup, R.id.editTextMobileNumber, phone);
        type(signup, R.id.editTextPassword, "ravi1234");
        type(signup, R.id.editTextReferralCode, referral);
        // Tapping the checkbox toggles it, so fillSignup must run only once per form: a second run
        // would untick the terms.
        click(signup.findViewById(R.id.paymentmethod_termconditioncheckbox));
    }

    private static LoginActivity loginFromStart() {
        StartActivity start = launch(StartActivity.class);
        // The start screen's login button starts LoginActivity, which follow picks up.
        click(start.findViewById(R.id.start_btnLogin));
        return follow(start, LoginActivity.class);
    }

    /**
     * This only types and taps. Where the screen goes next is left to the caller.
     */
    private static void logIn(LoginActivity login, String email, String password) {
        type(login, R.id.editTextEmail, email);
        type(login, R.id.editTextPassword, password);
        click(login.findViewById(R.id.buttonLogin));
    }

    private static void forgotPassword(LoginActivity login, String email) {
        // The forgot-password button opens a dialog, and the email is typed into that dialog, not
        // into the login screen.
        click(login.findViewById(R.id.buttonForgotPassword));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.forgotpswd_email)).setText(email);
        click(dialog.findViewById(R.id.forgotpswd_submitbtnn));
    }

    /** Hands the finished login's result to the screen that asked for it. */
    private static void returnResult(MainActivity main, ShadowActivity.IntentForResult request, LoginActivity login) {
        shadowOf(main).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // Settling lets the work that the result starts in MainActivity finish before the test
        // checks the screen.
        settle();
    }

    /** Taps a row of the slide-out menu, opening the menu first. */
    private static void pick(MainActivity main, int position) {
        // The drawer is opened through the header button only when it is closed, then the row is
        // tapped by its position.
        ListView menu = menu(main);
        if (!((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(menu)) {
            click(main.findViewById(R.id.header_menubtn));
        }
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
        settle();
    }

    private static ListView menu(MainActivity main) {
        return (ListView) main.findViewById(R.id.list_slidermenu);
    }

    private static String menuRow(MainActivity main, int position) {
        ListView menu = menu(main);
        // The adapter builds a new row view here, so the text reflects the menu's current state
        // even while the drawer is closed.
        return texts(menu.getAdapter().getView(position, null, menu));
    }

    /** Lets the given seconds pass on the main looper (timers, delayed polls), then settles. */
    private static void passTime(int seconds) {
        // The clock moves one second at a time with a settle after each, so delayed polls see
        // their earlier requests answered.
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle();
        }
    }

    private static void assertStarted(Activity from, Class<? extends Activity> type) {
        // This takes the next started intent off the queue, so a second check on the same activity
        // reads a later start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
    }

    private static String alertMessage() {
        // This reads a platform AlertDialog's message. dialogMessage reads the app's own message
        // dialog instead.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private JSONObject lastMail() {
        // The backend keeps mails in the order they were sent, so the last entry is the newest.
        return backend.mails().get(backend.mails().size() - 1);
    }

    private static SharedPreferences loginPref(Activity activity) {
        // Mode 0 is private mode. These are the preferences where login stores the email, phone
        // and login flag.
        return activity.getSharedPreferences("loginPref", 0);
    }
}
