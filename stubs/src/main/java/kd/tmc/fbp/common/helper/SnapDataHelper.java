package kd.tmc.fbp.common.helper;

import java.util.HashMap;
import java.util.Map;

import kd.bos.entity.report.FilterItemInfo;
import kd.bos.entity.report.ReportQueryParam;

// Stand-in for the treasury foundation's snapshot query helper.
public class SnapDataHelper {

    /**
     * The filter items as a map of property name to value.
     */
    public static Map<String, Object> transQueryParam(ReportQueryParam param) {
        Map<String, Object> values = new HashMap<>();
        for (FilterItemInfo item : param.getFilter().getFilterItems()) {
            values.put(item.getPropName(), item.getValue());
        }
        return values;
    }
}
