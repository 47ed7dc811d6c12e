/*
 * Stores AlarmType as its ordinal, so stored integers depend on the declaration order of its
 * constants.
 */
package beltatix.clockmaster.database.converter;

import org.greenrobot.greendao.converter.PropertyConverter;

import beltatix.clockmaster.database.proto.AlarmType;

public class AlarmTypeConverter implements PropertyConverter<AlarmType, Integer>{
    @Override
    public AlarmType convertToEntityProperty(Integer databaseValue) {
        // An out-of-range value throws; a null one fails on unboxing.
        return AlarmType.values()[databaseValue];
    }

    @Override
    public Integer convertToDatabaseValue(AlarmType entityProperty) {
        return entityProperty.ordinal();
    }
}
