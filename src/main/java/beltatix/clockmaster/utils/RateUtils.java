/*
 * Declares an empty class with no fields or methods.
 */
package beltatix.clockmaster.utils;

public class RateUtils {
}
