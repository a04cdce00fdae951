/*
 * Formats the current moment as four-digit year, month and day separated by slashes, in the
 * default locale.
 */
package f.g.a.a.p1.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** 获取当前时间 */
    public static String getCurrentDate(){
        return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date());
    }

}
