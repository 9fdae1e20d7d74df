/*
 * Static console logging prefixed with a class name; out prints only while isDebug is set, whereas
 * err with a message always prints to standard output.
 */
package jp.quadevex.ma38su.util;

public class Log {
    public static boolean isDebug = true;
    
    private Log() {
    }
    
    public static void out(Class c, String message) {
        if (isDebug) {
            System.out.println(c.getName() + ": " + message);
        }
    }

    public static void out(Object o, String message) {
        if (isDebug) {
            System.out.println(o.getClass().getName() + ": " + message);
        }
    }

    public static void err(Object o, Throwable t) {
        err(o.getClass(), t);
    }

    public static void err(Class c, String message) {
        System.out.println(c.getName() + ": " + message);
    }
    
    public static void err(Object o, String message) {
        err(o.getClass(), message);
    }

    /**
     * With debugging on, the full stack trace goes to standard error; otherwise only the
     * throwable's message is printed.
     */
    public static void err(Class c, Throwable t) {
        if (isDebug) {
            t.printStackTrace();
        } else {
            err(c, t.getMessage());
        }
    }
}
