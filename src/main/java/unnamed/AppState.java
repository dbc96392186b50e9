/*
 * Keeps the engine's shared state in static fields that other classes read and write directly,
 * plus a logger and a stack of screens. Screens are pushed and popped at the top, searched from
 * the bottom up, and rescaled in push order by paintAll(). shutdown() must be the last call, since
 * it empties and then nulls the stack before ending the MIDlet.
 */
package unnamed;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import net.talneza.engine.app.Browser;

// Global engine state: shared services, view bounds and settings, logging,
// a screen stack (a Vector used as a stack) and shutdown.
public final class AppState {

    public static String licenseTag = "OPEN";   // sent in the User-Agent header
    /**
     * The last element is the top; index 0 holds the oldest screen still pushed.
     */
    private static Vector stack = new Vector();
    public static boolean animationsEnabled = true;
    public static ScriptBridge scriptBridge = null;
    public static ResourceCache resources = null;      // read by resolveValue() when engineState is 2
    public static ModuleRegistry moduleRegistry = null; // looked up by createElement() for unknown tags
    public static Browser browser;
    public static Display display;
    public static Canvas2 canvas = null;
    public static Container currentScreen = null;     // its id prefixes log lines
    public static int designWidth = 0;          // design size ("xE", "st") that updateBounds() rescales from
    public static int designHeight = 0;
    public static int viewWidth = 0;
    public static int viewHeight = 0;
    public static int retryCount = 0;
    public static int errorCount = 0;
    public static long lastUpdate = 0;
    public static String pendingUrl = null;
    public static String currentUrl = null;
    public static boolean trimText = true;
    public static String pendingTag = null;
    public static int logLevel = 1;              // highest level that log() prints
    public static int engineState = 1;
    public static String encoding = "UTF-8";
    public static String pendingBindings = ""; // queued "id.key=expression;" bindings
    public static long startTimeMillis = System.currentTimeMillis();
    public static String urlSuffix = "";       // appended to every URL by EngineUtil.openConnection()

    // Prints a log line when the level is within logLevel or it is an error;
    // errors go to System.err.
    public static void log(int level,
            int code, String value, boolean isError) {
        // Example: with logLevel 1, a level 2 message prints only when isError is true.
        if (logLevel >= level || isError) {
            StringBuffer str = new StringBuffer();
            str.append((isError) ? "ERROR-" : "");
            str.append("(");
            // Example: log(1, 18, "", true) with no current screen prints "ERROR-(AppDef)-1-18- //
            // " and then the thread name.
            str.append((currentScreen != null) ? currentScreen.id : "AppDef");
            str.append(")-");
            str.append(level);
            str.append("-");
            str.append(code);
            str.append("-");
            str.append(value);
            str.append(" /" + "/ ");
            str.append(Thread.currentThread().getName());
            PrintStream out = (isError) ? System.err : System.out;
            out.println(str);
        }
    }

    /**
     * Returns null without loading for a null or empty name; each call builds a fresh
     * ResourceLoader and does not push the result.
     */
    public static synchronized ElementGroup createScreen(String screen) {
        ElementGroup form2 = null;
        if (screen != null && !screen.equals("")) {
            ResourceLoader r = new ResourceLoader();
            form2 = r.load(screen);
        }
        return form2;
    }

    public static void push(final Container form2) {
        stack.addElement(form2);
    }

    public static Container pop() {
        // The stack must not be empty, since lastElement() throws on an empty Vector; check
        // hasStackEntries() first.
        final Container form2 = (Container)
                stack.lastElement();
        stack.removeElementAt(stack.size() - 1);
        return form2;
    }

    public static boolean hasStackEntries() {
        boolean full = true;
        if (stack.isEmpty()) full = false;
        return full;
    }

    public static void clearStack() {
        stack.removeAllElements();
    }

    public static void removeTop() {
        // Same precondition as pop(): on an empty stack the index is -1 and the removal throws.
        stack.removeElementAt(stack.size() - 1);
    }

    // Removes the first screen whose id or name matches.
    public static void removeByName(final String name) {
        Container element = null;
        for (final Enumeration e = stack.elements();
             e.hasMoreElements(); ) {
            element = (Container) e.nextElement();
            // Short-circuit || casts to ElementGroup only when the id differs; the return right
            // after removal keeps the enumeration from advancing over the changed Vector.
            if (element.id
                .equals(name)
                || ((ElementGroup) element).name
                .equals(name)) {
                stack.removeElement(element);
                return;
            }
        }
    }

    /**
     * Matches on id only, unlike removeByName(), and returns the match nearest the bottom, or
     * null.
     */
    public static Container findByName(final String name) {
        Container form2 = null;
        for (Enumeration e = stack.elements();
             e.hasMoreElements(); ) {
            if ((form2 = (Container) e.nextElement())
                    .id.equals(name)) {
                break;
            }
            // The reset stops the last entry checked from being returned when nothing matches.
            form2 = null;
        }
        return form2;
    }

    /**
     * Only rescales: each screen, bottom first, gets updateBounds() from the design size to the
     * view size; every entry must be an ElementGroup.
     */
    public static void paintAll(Graphics g) {
        for (Enumeration e = stack.elements();
             e.hasMoreElements(); ) {
            ElementGroup form2 = (ElementGroup)
                    e.nextElement();
            form2.updateBounds(g, AppState.designWidth,
                    AppState.designHeight, AppState.viewWidth,
                    AppState.viewHeight);
        }
    }

    public static void shutdown() {
        // Clearing before nulling means any stack call after shutdown throws.
        clearStack();
        TextRenderer.reset();
        Cache.clear();
        Input.reset();
        Network.close();
        canvas = null;
        scriptBridge = null;
        moduleRegistry = null;
        stack = null;
        currentScreen = null;
        // The browser is held in a local so notifyDestroyed() can still be called after the field
        // is cleared.
        MIDlet midlet = browser;
        browser = null;
        midlet.notifyDestroyed();
    }
}
