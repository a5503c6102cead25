/*
 * Reaches the hosting page's JavaScript window entirely through reflection: window looks up the
 * JSObject class and calls its static getWindow, and invoke and evaluate each fetch a fresh window
 * object and reflectively call its call or eval method. Nothing is cached between calls, and every
 * failure, from a missing class to a script error, reaches the caller as an exception.
 */
import java.applet.Applet;
import java.lang.reflect.Method;

/**
 * Calls into the web page that hosts the applet, through the browser's JavaScript bridge when
 * the runtime offers one. The bridge class is looked up by reflection, so the client also runs
 * where no browser bridge exists; calls then fail with an exception, which callers catch.
 */
public final class BrowserBridge {

    private static Object window(Applet applet) throws Exception {
        Class<?> bridge = Class.forName("netscape.javascript.JSObject");
        Method getWindow = bridge.getMethod("getWindow", Applet.class);
        // getWindow is static, so the receiver is null.
        return getWindow.invoke(null, applet);
    }

    /** Calls the page's JavaScript function with the arguments and returns its result. */
    static Object invoke(Applet applet, String function, Object[] args, int guard) throws Throwable {
        Object window = window(applet);
        Method call = window.getClass().getMethod("call", String.class, Object[].class);
        return call.invoke(window, function, args);
    }

    /** Evaluates the JavaScript expression in the page and returns its result. */
    static Object evaluate(Applet applet, String script, int guard) throws Throwable {
        Object window = window(applet);
        Method eval = window.getClass().getMethod("eval", String.class);
        return eval.invoke(window, script);
    }

    private BrowserBridge() {
    }
}
