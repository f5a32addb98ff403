package kd.tmc.fbp.common.util;

import java.util.Collection;

// Stand-in for the treasury foundation's emptiness checks: null, an empty String and an empty collection are empty.
public class EmptyUtil {

    public static boolean isNoEmpty(Object value) {
        return value != null && !"".equals(value) && !(value instanceof Collection && ((Collection<?>) value).isEmpty());
    }

    public static boolean isAnyoneEmpty(Object... values) {
        for (Object value : values) {
            if (!isNoEmpty(value)) {
                return true;
            }
        }
        return false;
    }
}
