package com.valnerio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnerio.backend.Backend;
import com.valnerio.dbmanager.DatabaseHelper;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.networkmgr.HttpPostConnector;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.utils.Constants;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the app in Robolectric against a fresh backend replacement: the server setting points every
 * connector at it, the AsyncTasks run one at a time in order, as on a phone, and are counted so
 * that a test can wait for them, the package is signed as on a phone, and the app's static state
 * starts empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Backend backend;
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();
    private static final AtomicInteger RUNNING = new AtomicInteger();

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty("server.url", "http://127.0.0.1:" + backend.getPort());
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            RUNNING.incrementAndGet();
            SERIAL.execute(() -> {
                try {
                    task.run();
                } finally {
                    RUNNING.decrementAndGet();
                }
            });
        });
        // The phone's installed package is signed; MainActivity reads the signature.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.valnerio").signatures = new Signature[] {new Signature(new byte[] {1})};
        InformationStorage.setmInstance(null);
        Field database = DatabaseHelper.class.getDeclaredField("dbhelper");
        database.setAccessible(true);
        database.set(null, null);
        Constants.isOrderPlace = false;
        Constants.appRunning = false;
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Lets the main looper and the background tasks run until neither has work left. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (RUNNING.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("background work did not finish");
    }

    /** Starts an activity as the app does (create, start, resume, visible) and settles. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller.get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, null);
    }

    /** The activity that the given one started last, started as the app started it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return launch(type, next);
    }

    /** A finger swiping the row to the left by the fraction of the list's width. */
    protected static void swipe(ListView list, int position, float fraction) {
        list.setSelection(position);
        settle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        float from = list.getWidth() * 0.95f;
        float to = from - list.getWidth() * fraction;
        long down = SystemClock.uptimeMillis();
        touch(list, down, 0, MotionEvent.ACTION_DOWN, from, y);
        for (int i = 1; i <= 5; i++) {
            touch(list, down, i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y);
        }
        touch(list, down, 60, MotionEvent.ACTION_UP, to, y);
        settle();
    }

    private static void touch(ListView list, long down, long after, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, down + after, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    protected static void click(View view) {
        view.performClick();
        settle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Every text shown under the view, joined by newlines. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    protected static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Picks a row of the slide-out menu (0 HOME, 1 MY ACCOUNT, 2 CHEF FINDER ...). */
    protected static void menu(MainActivity main, int row) {
        ListView menu = main.findViewById(R.id.list_slidermenu);
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        settle();
    }

    /** Logs Priya in from the menu's MY ACCOUNT; the account screen is then shown. */
    protected static MainActivity logIn(MainActivity main) {
        menu(main, 1);
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        LoginActivity login = launch(LoginActivity.class, toLogin);
        type(login, R.id.editTextEmail, "priya@example.com");
        type(login, R.id.editTextPassword, "priya123");
        click(login.findViewById(R.id.buttonLogin));
        shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        settle();
        return main;
    }

    /** Home's cuisine tile, then Indian: the dishes of its first sub-category. */
    protected static FoodMenuActivity openIndianDishes(MainActivity main) {
        click(main.findViewById(R.id.home_layoutCuisine));
        CuisineActivity cuisine = follow(main, CuisineActivity.class);
        click(cuisine.findViewById(R.id.cuisine_layoutIndian));
        return follow(cuisine, FoodMenuActivity.class);
    }

    /** The text of the message dialog shown last (Utility.showMessageDialog and its like). */
    protected static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message2)).getText().toString();
    }

    /** The data items a list or grid holds (header, footer and filler cells left out). */
    protected static List<Object> items(AbsListView list) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null) out.add(item);
        }
        return out;
    }

    /** The shown row that holds the text. */
    protected static View rowWithText(AbsListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not shown in " + texts(list));
    }

    /** Scrolls a list or grid to its last row, as a person scrolling down does. */
    protected static void scrollToEnd(AbsListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        settleFrame();
    }

    /** Scrolls an expandable list to a child row (of a group the screen has opened). */
    protected static void showChild(ExpandableListView list, int group, int child) {
        list.expandGroup(group);
        list.setSelection(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)));
        settleFrame();
    }

    /** Lets the views lay out (a frame) and what that starts finish. */
    protected static void settleFrame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        settle();
    }

    /** Picks the item from the list dialog shown last. */
    protected static void choose(String item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().equals(item)) {
                shadowOf(dialog).clickOnItem(i);
                settle();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** Every text of the dialog shown last. */
    protected static String dialogText() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The fragment MainActivity shows. */
    protected static Fragment frame(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static ArrayList<NameValuePair> form(String... kv) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        for (int i = 0; i < kv.length; i += 2) params.add(new BasicNameValuePair(kv[i], kv[i + 1]));
        return params;
    }

    /** A GET with the app's connector and session. */
    protected static String get(String url) {
        return new HttpGetConnector(url, app()).getResponseData();
    }

    /** A form POST with the app's connector and session. */
    protected static String post(String url, String... kv) {
        return new HttpPostConnector(url, form(kv), app()).getResponseData();
    }
}
