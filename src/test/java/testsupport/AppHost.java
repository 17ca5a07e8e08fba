/*
 * Drives the app's activities under Robolectric from the test thread. freshProcess resets static
 * state so each test begins like a newly started process, and start builds an activity through its
 * full start-up. run, until and next pump the main looper in wall-clock time, so work that
 * background threads post back gets run; next chains screens by starting whatever intent an
 * activity asked for. The click and text helpers walk the visible view tree depth first, which is
 * how tests find buttons by label and read screens and dialogs. freshProcess must come before a
 * test creates its activities and requests, since it clears what they set up.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the device for the app under Robolectric: starts an activity as the system would, runs the
 * main looper while the app's timers and requests work, and starts each activity the app asks
 * for, as the system would.
 */
public final class AppHost {
    private AppHost() {
    }

    /**
     * Static non-final fields that hold an instance of their own class. The first freshProcess
     * call finds them, and later calls only clear them without scanning again.
     */
    private static List<Field> singletons;

    /**
     * Forgets the app's singletons (the request classes' getInstance() objects), which hold the
     * context of the test that made them: each test runs like a new process of the app.
     */
    public static void freshProcess() throws Exception {
        if (singletons == null) {
            singletons = new ArrayList<>();
            // A class known to be among the app's compiled classes. Its resource path, minus this
            // relative name, gives the root folder: a path ending in
            // /classes/app/prefs/SessionStore.class leaves one ending in /classes/.
            String marker = "app/prefs/SessionStore.class";
            String found = new File(AppHost.class.getClassLoader().getResource(marker).toURI()).getPath();
            Path classes = new File(found.substring(0, found.length() - marker.length())).toPath();
            List<String> names = new ArrayList<>();
            try (Stream<Path> files = Files.walk(classes)) {
                // Each path relative to the root becomes a class name. Inner classes ($), the
                // android and com.google.android packages, and the app's activity and R packages
                // are left out.
                files.map(f -> classes.relativize(f).toString())
                        .filter(f -> f.endsWith(".class") && !f.contains("$") && !f.startsWith("android")
                                && !f.startsWith("com/google/android") && !f.matches("com/brirovo/(activity|R)/.*"))
                        .forEach(f -> names.add(f.replace(".class", "").replace(File.separatorChar, '.')));
            }
            for (String name : names) {
                Class<?> type;
                try {
                    // The class is loaded without being initialized, so no static initializer runs
                    // during the scan. A class that cannot be loaded is skipped.
                    type = Class.forName(name, false, AppHost.class.getClassLoader());
                } catch (Throwable notOurs) {
                    continue;
                }
                // Application subclasses are skipped, so their static instance fields are left as
                // they are.
                if (android.app.Application.class.isAssignableFrom(type)) continue;
                for (Field field : type.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    // Only static, non-final fields typed as their own class are collected, as in
                    // a getInstance() singleton.
                    if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && field.getType() == type) {
                        field.setAccessible(true);
                        singletons.add(field);
                    }
                }
            }
        }
        // Nulling each field makes the next getInstance() build a new object with the new test's
        // context. The holders are then reset as well.
        for (Field field : singletons) field.set(null, null);
        for (String holder : HOLDERS) restoreStartValues(holder);
    }

    /** The classes that hold the app's process-wide state in static fields. */
    private static final String[] HOLDERS = {"app.common.AppConfig", "app.core.data.FieldRegistry",
            "app.main.transfer.repository.BankRepository", "com.app.ipay.registry.BankRegistry",
            "app.lib.rbl.registry.RblDmrRegistry", "app.lib.spdmr.registry.SpaDmrRegistry"};

    /**
     * Puts each static field of the holder back to the value a new process starts with. Robolectric
     * runs the app in its own class loader; the same class from the JVM's class loader is never
     * used, so its fields still hold their start values (null, texts, numbers, empty lists, new
     * objects), which are copied over.
     */
    private static void restoreStartValues(String name) throws Exception {
        // The class is initialized in the system class loader, whose static initializers give the
        // start values to copy.
        Class<?> pristine = Class.forName(name, true, ClassLoader.getSystemClassLoader());
        Class<?> live = Class.forName(name, true, AppHost.class.getClassLoader());
        for (Field start : pristine.getDeclaredFields()) {
            int mod = start.getModifiers();
            // Final fields keep what their initializer gave and cannot be reset, so they are
            // skipped.
            if (!Modifier.isStatic(mod) || Modifier.isFinal(mod)) continue;
            Object value = start.get(null);
            Field field = live.getDeclaredField(start.getName());
            // Null and immutable values can be shared across the two loaders, so they are copied
            // as they are.
            if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
                field.set(null, value);
            } else if (value instanceof java.util.Collection) {
                // A collection gets a new, empty instance of its own class through the no-argument
                // constructor, so a collection that started with elements comes back empty. JDK
                // collection classes are the same in both loaders, so the live field accepts it.
                field.set(null, value.getClass().getConstructor().newInstance());
            } else {
                // An object of the system loader's class cannot be stored in the live field. A new
                // one is therefore built from the same-named class in the live loader, through its
                // no-argument constructor.
                field.set(null, Class.forName(value.getClass().getName(), true, AppHost.class.getClassLoader())
                        .getConstructor().newInstance());
            }
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views exist when it returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity as the app's own screens start it: an intent naming its class. */
    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Runs the main looper for the given time, real timers and network threads included. */
    public static void run(long millis) throws InterruptedException {
        // This uses wall-clock time rather than the looper's clock, so network threads get real
        // time to answer. Every 20 ms the looper runs all that is due.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One last pass runs what was posted during the final sleep.
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds, at most 20 s. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // The condition is checked before each pass, so the method returns at once if it already
        // holds. Otherwise it polls every 20 ms and fails after 20000 ms.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not reached within 20 s");
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * Runs the looper until the activity starts another one, then starts that one with the intent
     * it was given; fails after 20 s.
     */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda hand out the intent it polls.
        // getNextStartedActivity takes the intent off the queue, so the same start is never
        // returned twice.
        until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // The class is read from the intent's component, so the activity must have started an
        // explicit intent naming a class.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
        return start(type, started[0]);
    }

    /** Clicks the visible view that shows this text, as a user taps a button by its label. */
    public static void click(Activity activity, String text) {
        clickIn(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the visible view with this text inside root, as a user taps a row's button. */
    public static void clickIn(View root, String text) {
        View view = find(root, text);
        // The failure message lists every visible text in root, to show what was there instead.
        if (view == null) throw new AssertionError("no visible \"" + text + "\" in " + texts(root));
        view.performClick();
    }

    /** Taps the button with this text in the dialog on top, and runs the main looper once. */
    public static void clickInDialog(String text) {
        clickIn(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        // One pass of the looper runs the work the button's listener posted.
        ShadowLooper.idleMainLooper();
    }

    /** The visible view inside view that shows this text, or null. */
    public static View find(View view, String text) {
        // An INVISIBLE or GONE view ends the search of its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return null;
        // A view is checked before its children, so the first match in depth-first layout order
        // wins. The match is exact and case-sensitive, and any TextView counts, buttons and edit
        // fields included.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the dialogs showing, newest first, or "" while none is. */
    public static String dialog() {
        StringBuilder out = new StringBuilder();
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        // This walks from the last shown dialog back and skips dismissed ones. A dialog with Saved
        // and OK, then one with Retry, gives Retry | | Saved | OK | |.
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing()) out.append(texts(shown.get(i).getWindow().getDecorView())).append(" | ");
        return out.toString().trim();
    }

    /** The texts of the visible text views, in layout order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        // Each non-empty text is followed by " | ", and trim removes only the final space. Texts
        // Name and Pay give Name | Pay |, and a tree with no text gives "".
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Null and empty texts are left out, so blank fields add nothing.
            if (text != null && text.length() > 0) out.append(text).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
