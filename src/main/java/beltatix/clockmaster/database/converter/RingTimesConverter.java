/*
 * Joins an integer list into one semicolon-separated string for greenDAO and splits it back, so
 * [30, 90] is stored as "30;90".
 */
package beltatix.clockmaster.database.converter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

import beltatix.clockmaster.common.utils.CommonLog;

public class RingTimesConverter implements PropertyConverter<List<Integer>, String> {

    private static final String ITEM_SEPARATOR = ";";

    @Override
    public List<Integer> convertToEntityProperty(String databaseValue) {
        List<Integer> result = new ArrayList<>();
        // Any failure, including a null or empty string (split gives one empty item), is logged
        // and ends parsing, returning the items read so far.
        try {
            String[] timeStrs = databaseValue.split(ITEM_SEPARATOR);
            for (String timeStr : timeStrs) {
                result.add(Integer.parseInt(timeStr));
            }
        } catch (Exception e) {
            CommonLog.e(e.getMessage());
        }
        return result;
    }

    @Override
    public String convertToDatabaseValue(List<Integer> entityProperty) {
        StringBuilder sb = new StringBuilder();
        for (Integer time : entityProperty) {
            sb.append(time).append(ITEM_SEPARATOR);
        }
        // Drops the trailing separator; an empty list stores an empty string.
        if (entityProperty.size() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
}
