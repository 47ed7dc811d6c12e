/*
 * Formats a millisecond duration as dot-separated minutes, seconds and hundredths, with hours in
 * front once at least one hour has passed.
 */
package beltatix.clockmaster.Timer_Stopwatch.utils;

/**
 * time utils
 */
public class TimeUtils {

    public static String formatElapsedTime(long elapsed){
        long hour=0,minute=0,second=0,millisecond=0;
        StringBuilder sb = new StringBuilder();

        //split elapsed time into hours, minutes, seconds and hundredths
        if(elapsed<1000){
            // Hundredths are truncated, not rounded: 999 ms becomes 99.
            millisecond=elapsed/10;
        }else if(elapsed<60*1000){
            second=elapsed/1000;
            millisecond=(elapsed-1000*second)/10;
        }else if(elapsed<60*60*1000){
            minute=elapsed/(60*1000);
            elapsed=elapsed-minute*(60*1000);
            second=elapsed/1000;
            millisecond=(elapsed-second*1000)/10;
        }else{
            hour=elapsed/(60*60*1000);
            elapsed=elapsed-hour*(60*60*1000);
            minute=elapsed/(60*1000);
            elapsed=elapsed-minute*(60*1000);
            second=elapsed/1000;
            millisecond=(elapsed-second*1000)/10;
        }
        if(hour>0){
            // The hour is printed unpadded; the fields after it are padded to two digits.
            sb.append(hour).append(".").append(formatDigits(minute))
                    .append(".").append(formatDigits(second)).append(".")
                    .append(millisecond<10?"0"+millisecond:millisecond);
        }else{
            sb.append(formatDigits(minute)).append(".")
                    .append(formatDigits(second)).append(".")
                    .append(millisecond<10?"0"+millisecond:millisecond);
        }
        return sb.toString();
    }

    private static String formatDigits(long num){
        // Pads values below 10 with a leading zero, for example 7 becomes "07".
        return (num<10)?"0"+num:new Long(num).toString();
    }
}
