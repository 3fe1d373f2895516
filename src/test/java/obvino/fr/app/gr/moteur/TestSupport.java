/*
 * Puts the app's static state back to empty between Robolectric tests, through reflection. reset
 * first calls awaitSync, which pumps the main looper until no thread is running code of a
 * ServiceManager inner class. resetFields then clears the Parse plugins and the cached singletons
 * of Constantes, DatabaseManager, ServiceManager and MediaService, puts a new BillingManager in
 * place and sets HomePageActivity's flag back. The wait comes first so the fields are cleared only
 * once no sync thread is left to use the old objects.
 */
package obvino.fr.app.gr.moteur;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import obvino.fr.app.gr.moteur.activity.HomePageActivity;
import obvino.fr.app.gr.moteur.configuration.Constantes;
import obvino.fr.app.gr.moteur.data.DatabaseManager;
import obvino.fr.app.gr.moteur.service.BillingManager;
import obvino.fr.app.gr.moteur.service.MediaService;
import obvino.fr.app.gr.moteur.service.ServiceManager;

/** Call reset() in @After: it waits for the test's sync threads, then empties the app's singletons that Robolectric's reused classes keep, so the next test's MyApplication.onCreate starts as in a new process. */
public final class TestSupport {

    public static void reset() {
        // The wait is capped at 60 seconds; after that the fields are cleared even if a sync
        // thread is still alive.
        awaitSync(60_000);
        try {
            resetFields();
        } catch (ReflectiveOperationException e) {
            // Reflection failures, such as a field that no longer exists, become unchecked, so
            // @After methods need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static void resetFields() throws ReflectiveOperationException {
        // Parse.destroy() without its queue's onDestroy, which throws when no network notifier was made
        set(Class.forName("com.parse.Parse"), "eventuallyQueue", null);
        // getInstance is called on the class with a null target, and reset is then called on the
        // object it returns.
        Class<?> core = Class.forName("com.parse.ParseCorePlugins");
        call(core, call(core, null, "getInstance"), "reset");
        call(Class.forName("com.parse.ParsePlugins"), null, "reset");
        set(Constantes.class, "instance", null);
        set(Constantes.class, "sharedPref", null);
        set(DatabaseManager.class, "instance", null);
        set(DatabaseManager.class, "helper", null);
        set(DatabaseManager.class, "imageLoader", null);
        set(DatabaseManager.class, "fileLoader", null);
        set(ServiceManager.class, "instance", null);
        set(ServiceManager.class, "ctx", null);
        // read once when the class loads: make it follow the current test's preferences
        set(ServiceManager.class, "sharedPref", Proxy.newProxyInstance(TestSupport.class.getClassLoader(),
                new Class<?>[]{SharedPreferences.class}, (proxy, m, args) -> {
                    // Each SharedPreferences call is forwarded to whatever
                    // Constantes.getsharedPref returns at call time. The reference ServiceManager
                    // keeps therefore reads the preferences of the test that is running.
                    try {
                        return m.invoke(Constantes.getsharedPref(), args);
                    } catch (InvocationTargetException e) {
                        // Unwraps the reflection wrapper, so callers see the preference method's
                        // own exception.
                        throw e.getCause();
                    }
                }));
        set(MediaService.class, "instance", null);
        // The constructor is called with its access forced, so ourInstance holds a new
        // BillingManager rather than null.
        Constructor<BillingManager> billing = BillingManager.class.getDeclaredConstructor();
        billing.setAccessible(true);
        set(BillingManager.class, "ourInstance", billing.newInstance());
        set(HomePageActivity.class, "flagNotRunning", true);
    }

    /** Runs the main looper until no ServiceManager update thread is left, at most millis ms. */
    public static void awaitSync(long millis) {
        // The deadline is worked out once; a millis of zero or less skips the loop, which matters
        // when a caller passes a time left that has already run out.
        long end = System.currentTimeMillis() + millis;
        while (syncRunning() && System.currentTimeMillis() < end) {
            // Robolectric's main looper runs posted work only when it is idled, so this lets
            // callbacks posted by the sync threads run between checks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt ends the wait at once; reset then clears the fields anyway.
                return;
            }
        }
    }

    /**
     * A sync counts as running when any live thread has a frame whose class name starts with
     * ServiceManager's name plus "$", which means an inner or anonymous class. Frames of
     * ServiceManager itself do not count.
     */
    private static boolean syncRunning() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(ServiceManager.class.getName() + "$")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Calls a declared method that takes no arguments. The target is null for a static method, and
     * the result is returned so calls can be chained.
     */
    private static Object call(Class<?> cls, Object target, String name) throws ReflectiveOperationException {
        Method m = cls.getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(target);
    }

    /**
     * Writes a static field only, because the target passed to set is null.
     */
    private static void set(Class<?> cls, String name, Object value) throws ReflectiveOperationException {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
