package kd.bos.entity.qing;

import java.util.List;
import java.util.Map;

// Stand-in for the platform's analysis data: the column index of each field, and the rows.
public class QingData {

    private Map<String, Integer> dataindex;
    private List<Object[]> rows;

    public Map<String, Integer> getDataindex() {
        return dataindex;
    }

    public void setDataindex(Map<String, Integer> dataindex) {
        this.dataindex = dataindex;
    }

    public List<Object[]> getRows() {
        return rows;
    }

    public void setRows(List<Object[]> rows) {
        this.rows = rows;
    }
}
