package com.valnerio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valnerio.backend.Backend;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the app in Robolectric against a fresh backend replacement: the server setting points every
 * connector at it, the AsyncTasks run on counted threads so that a test can wait for them, the
 * package is signed as on a phone, and the app's static state starts empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Backend backend;
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final AtomicInteger RUNNING = new AtomicInteger();

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty("server.url", "http://127.0.0.1:" + backend.getPort());
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            RUNNING.incrementAndGet();
            POOL.execute(() -> {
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
}
