/*
 * Times code against one shared start mark: call recordStart, then logDuration logs the elapsed
 * milliseconds under the tag perform.
 */
package beltatix.clockmaster.common.utils;

public class PerformUtils {


    private static long startTime;

    public static void recordStart() {
        startTime = System.currentTimeMillis();
    }

    public static void logDuration(String desc) {
        long duration = System.currentTimeMillis() - startTime;
        CommonLog.d("perform", desc + "---> duration : " + duration);
    }
}
