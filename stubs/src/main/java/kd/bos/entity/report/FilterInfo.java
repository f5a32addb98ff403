package kd.bos.entity.report;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the platform's report filter: a list of property name and value items.
public class FilterInfo {

    private final List<FilterItemInfo> filterItems = new ArrayList<>();

    public List<FilterItemInfo> getFilterItems() {
        return filterItems;
    }

    public boolean containProp(String propName) {
        return getFilterItem(propName) != null;
    }

    public void addFilterItem(String propName, Object value) {
        filterItems.add(new FilterItemInfo(propName, value));
    }

    public FilterItemInfo getFilterItem(String propName) {
        for (FilterItemInfo item : filterItems) {
            if (item.getPropName().equals(propName)) {
                return item;
            }
        }
        return null;
    }
}
