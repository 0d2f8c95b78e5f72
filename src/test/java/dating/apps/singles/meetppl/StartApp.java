/*
 * Runs the whole app under Robolectric as a person would see it, driven by a list of steps read
 * from the "steps" system property. start launches the launcher activity and applies each step,
 * then calls run to advance the main looper in real time. While running, it moves into each
 * activity the app starts inside itself and closes the ones that finish. A stack of activity
 * controllers and each activity's request code let a finished child's result reach the activity
 * under it. After each step, show prints the visible texts and new ad and analytics log lines, and
 * saves a PNG drawn from the screen and any dialog.
 */
package dating.apps.singles.meetppl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: the app as a device runs it, for a person to try (surefire's default run skips it).
 * mvn test -Dtest=StartApp -Dsteps="tap:Agree;tap:splash_button;wait:3"
 * Steps, ';'-separated: tap:(view id name or text)[@n for the n-th], type:(view id name)=(text), back,
 * wait:(seconds), restart (the launcher again, a new session).
 * After the start and each step: the top screen's visible texts, the ads' and analytics' log lines
 * and target/start/(n).png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * The head of the deque is the foreground activity; push, peek and pop all work at the head.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * The request code each activity was started with, keyed by instance; a negative code means no
     * result is sent back when it finishes.
     */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    /**
     * Numbers the PNG files across the run.
     */
    private int shots;
    /**
     * How many ShadowLog entries have already been looked at, so each line is printed once.
     */
    private int logsShown;

    @Test
    public void start() throws Exception {
        // Resets the app's statics and creates the manifest's content providers before the
        // launcher activity is built.
        TestSupport.startDevice();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // -1: the launcher activity returns no result.
        launch(launcher, -1);
        run(3000);
        show("start");
        // With no property, split yields one empty step, which the unknown-step branch skips.
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            // Back goes to a showing dialog first, otherwise to the top activity.
            if (step.equals("back") && dialogView() != null) {
                ShadowDialog.getLatestDialog().onBackPressed();
            } else if (step.equals("back")) {
                top().onBackPressed();
            } else if (step.equals("restart")) {
                // Tears down every activity, top first, so the launcher starts a fresh stack.
                while (!stack.isEmpty()) {
                    stack.pop().pause().stop().destroy();
                }
                launch(launcher, -1);
            } else if (step.startsWith("tap:")) {
                tap(find(step.substring(4)));
            } else if (step.startsWith("type:")) {
                // Limit 2 keeps any '=' inside the text: "type:name=a=b" sets "a=b" on the view
                // with id name.
                String[] field = step.substring(5).split("=", 2);
                ((TextView) find(field[0])).setText(field[1]);
            } else if (!step.startsWith("wait:")) {
                // An unrecognised step is skipped without running the looper or printing anything.
                continue;
            }
            // "wait:1.5" runs 1500 ms; every other step runs 1000 ms.
            run(step.startsWith("wait:") ? (long) (Double.parseDouble(step.substring(5)) * 1000) : 1000);
            // The stack empties only when its last activity finished during run; the remaining
            // steps are then not applied.
            if (stack.isEmpty()) {
                System.out.println("== " + step + " -> the app has closed");
                return;
            }
            show(step);
        }
    }

    private Activity top() {
        return stack.peek().get();
    }

    /**
     * Pauses the current top, then builds the activity named by the intent's explicit component
     * and sets it up through resume. It records the request code before pushing the activity as
     * the new top.
     */
    private void launch(Intent intent, int requestCode) throws Exception {
        if (!stack.isEmpty()) {
            stack.peek().pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        requestCodes.put(controller.get(), requestCode);
        stack.push(controller);
    }

    /** The main looper in real time; each activity the app starts is followed, each finished one closed. */
    private void run(long ms) throws Exception {
        long last = System.currentTimeMillis();
        long end = last + ms;
        // Each tick sleeps 10 ms and then advances the looper's clock by the real time that
        // passed, so posted delays fire at their real pace.
        while (last < end && !stack.isEmpty()) {
            Thread.sleep(10);
            long now = System.currentTimeMillis();
            TestSupport.idleFor(now - last);
            last = now;
            // Takes the next intent the top activity started, if any; at most one is handled per
            // tick.
            IntentForResult started = shadowOf(top()).getNextStartedActivityForResult();
            // Only an explicit intent into this app's own package is followed inside the stack;
            // anything else is just reported.
            if (started != null && started.intent.getComponent() != null
                    && started.intent.getComponent().getPackageName().equals(top().getPackageName())) {
                launch(started.intent, started.requestCode);
            } else if (started != null) {
                // A chooser intent carries the real one in EXTRA_INTENT, so that is the one
                // printed, with its data or else its shared text.
                Intent outside = started.intent.hasExtra(Intent.EXTRA_INTENT)
                        ? (Intent) started.intent.getParcelableExtra(Intent.EXTRA_INTENT) : started.intent;
                System.out.println("-> opens outside the app: " + outside.getAction() + " "
                        + (outside.getData() != null ? outside.getData() : outside.getStringExtra(Intent.EXTRA_TEXT)));
            }
            // Iterates over a copy, because finish removes controllers from the deque during the
            // loop.
            for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
                if (controller.get().isFinishing()) {
                    finish(controller);
                }
            }
            if (!stack.isEmpty()) {
                // The drawn bitmap is thrown away; drawing each tick lets scroll animations
                // progress while the looper runs.
                draw(null);
            }
        }
    }

    private void finish(ActivityController<? extends Activity> controller) {
        // Read before removal; afterwards peek would return the activity underneath.
        boolean wasTop = controller == stack.peek();
        stack.remove(controller);
        controller.pause();
        Activity child = controller.get();
        if (wasTop && !stack.isEmpty()) {
            // Every controller got an entry in launch, so the lookup is never null; only children
            // started for a result deliver one.
            if (requestCodes.get(child) >= 0) {
                shadowOf(top()).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                        shadowOf(child).getResultIntent());
            }
            // Only the activity under a finished top comes back to the foreground; a finished one
            // lower down is just removed.
            stack.peek().restart().resume();
        }
        // The finished activity is torn down after the one below has resumed, in the same order as
        // on a device.
        controller.stop().destroy();
    }

    private View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so isShowing decides whether it still counts.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /** The n-th view on the screen (a dialog's first) with that id name or text: "key" or "key@n". */
    private View find(String key) {
        String[] at = key.split("@");
        // getIdentifier returns 0 when no id resource has that name, and collect then matches by
        // text instead.
        int id = top().getResources().getIdentifier(at[0], "id", top().getPackageName());
        List<View> found = new ArrayList<>();
        // The dialog root comes first, so its matches are numbered before the screen's; a null
        // root is skipped.
        for (View root : new View[] {dialogView(), top().getWindow().getDecorView()}) {
            collect(root, at[0], id, found);
        }
        // "Agree@2" picks the second match; with no suffix, the first.
        int n = at.length > 1 ? Integer.parseInt(at[1]) : 1;
        if (found.size() < n) {
            throw new AssertionError("no view " + key + " on the screen");
        }
        return found.get(n - 1);
    }

    private static boolean onScreen(View view) {
        // isShown requires the view and all its ancestors to be visible, and the visible-rect
        // check rejects a view clipped off the screen, such as a pager page scrolled away.
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private static void collect(View view, String key, int id, List<View> found) {
        if (view == null || !onScreen(view)) {
            return;
        }
        // With an id, only the id decides; without one, only a TextView whose text equals the key
        // exactly matches.
        if (id != 0 ? view.getId() == id : view instanceof TextView && key.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        // An off-screen view returns before this loop, so its children are never searched.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), key, id, found);
        }
    }

    /** A finger's touch on the view's centre, through the window as a real one goes. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates plus half the size: a view at (100, 200) sized 80x40 is tapped at
        // (140, 220).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // Dispatching from the root lets every parent see the touch and intercept it before the
        // target view does.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event shares the down time and comes 50 ms later, so it completes a tap rather
        // than a long press.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void show(String step) throws Exception {
        StringBuilder out = new StringBuilder("== " + step + " -> " + top().getClass().getSimpleName() + "\n");
        texts(top().getWindow().getDecorView(), out);
        View dialog = dialogView();
        if (dialog != null) {
            out.append("  -- dialog:\n");
            texts(dialog, out);
        }
        // Pre-increment: the start's screenshot is 1.png, and each shown step gets the next
        // number.
        File png = new File("target/start/" + (++shots) + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream file = new FileOutputStream(png)) {
            draw(dialog).compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // Resumes at logsShown, so only lines logged since the last step are considered; matches
        // needs the whole tag to be Analytics or Ads.
        for (; logsShown < logs.size(); logsShown++) {
            if (logs.get(logsShown).tag.matches("Analytics|Ads")) {
                out.append("  log ").append(logs.get(logsShown).tag).append(": ").append(logs.get(logsShown).msg).append('\n');
            }
        }
        System.out.print(out.append("  (").append(png).append(")\n"));
    }

    private static void texts(View view, StringBuilder out) {
        if (!onScreen(view)) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText is printed as its hint in brackets, so a blank field still shows
            // what it asks for.
            boolean hint = view instanceof EditText && text.getText().length() == 0;
            out.append("  ").append(hint ? "[" + text.getHint() + "]" : text.getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Draws the screen (and a dialog over it); drawing is also what moves the pager's scrolls. */
    private Bitmap draw(View dialog) {
        View screen = top().getWindow().getDecorView();
        // createBitmap rejects a zero size, which a window has before its first layout, so each
        // side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null) {
            // Dims the screen under the dialog with 0x99 alpha black, about 60%.
            canvas.drawColor(0x99000000);
            // Centres the dialog: a 1080-wide screen and an 800-wide dialog give an x offset of
            // 140.
            canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        return bitmap;
    }
}
