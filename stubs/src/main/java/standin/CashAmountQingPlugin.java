package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.qing.QingFieldType;
import kd.bos.orm.query.QFilter;
import kd.tmc.fbp.report.qing.data.AbstractQingAnlsDataPlugin;

// Stand-in for a treasury report's query plug-in, registered in fcs_snapschedule as tda_cashamountqingrpt:
// cash amounts by account type, from the stand-in database's tda_cashamount table.
public class CashAmountQingPlugin extends AbstractQingAnlsDataPlugin {

    private static final Set<String> FILTERED = Set.of("orgview", "org", "querydate");

    @Override
    public DataSet data(String formId, String schemeId, QFilter[] filters) {
        QFilter[] used = Arrays.stream(filters).filter(filter -> FILTERED.contains(filter.getProperty())).toArray(QFilter[]::new);
        List<Row> rows = new ArrayList<>();
        for (DynamicObject record : Db.select("tda_cashamount", "*", used)) {
            rows.add(record::get);
        }
        return rows::iterator;
    }

    protected List<Object[]> getColumnItems() {
        return Arrays.asList(
                new Object[]{"accounttype", "账户类型", QingFieldType.Text.toNumber()},
                new Object[]{"querydate", "查询日期", QingFieldType.Date.toNumber()},
                new Object[]{"amount", "金额", QingFieldType.Number.toNumber()},
                new Object[]{"qingsort", "排序", QingFieldType.Int.toNumber()});
    }

    protected Set<String> getAmountFields() {
        return Collections.singleton("amount");
    }
}
