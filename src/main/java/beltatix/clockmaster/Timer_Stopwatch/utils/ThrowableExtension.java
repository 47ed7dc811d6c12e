package beltatix.clockmaster.Timer_Stopwatch.utils;

/**
 * Reports a caught throwable.
 */
public class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
