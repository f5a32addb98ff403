package kd.tmc.fbp.common.helper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

// Stand-in for the treasury foundation's amount conversion, on the stand-in database's exchange rates.
public class AmountTransHelper {

    /**
     * The id of the org view's base currency.
     */
    public static Long getBaseCurrency(Long orgViewId) {
        return TmcDataServiceHelper.loadSingleFromCache(orgViewId, "fbd_companysysviewsch").getLong("currency");
    }

    /**
     * Each amount field of each row times the rate from basecurrency to currency, divided by amountunit;
     * the other fields as they are. Throws when the rate is missing.
     */
    public static DataSet dealRowOtherValue(DataSet ds, Map<String, Object> paramMap, Set<String> amountFields) {
        long from = (Long) paramMap.get("basecurrency");
        long to = ((DynamicObject) paramMap.get("currency")).getLong("id");
        BigDecimal rate = BigDecimal.ONE;
        if (from != to) {
            DynamicObject exrate = QueryServiceHelper.queryOne("bd_exrate", "rate",
                    new QFilter[]{new QFilter("fromcurrency", "=", from), new QFilter("tocurrency", "=", to)});
            if (exrate == null) {
                throw new IllegalStateException("No exchange rate from currency " + from + " to " + to);
            }
            rate = (BigDecimal) exrate.get("rate");
        }
        BigDecimal unit = new BigDecimal((String) paramMap.get("amountunit"));
        List<Row> rows = new ArrayList<>();
        for (Row row : ds) {
            Map<String, Object> amounts = new HashMap<>();
            for (String field : amountFields) {
                Object amount = row.get(field);
                amounts.put(field, amount == null ? null : new BigDecimal(amount.toString()).multiply(rate).divide(unit));
            }
            rows.add(field -> amounts.containsKey(field) ? amounts.get(field) : row.get(field));
        }
        return rows::iterator;
    }
}
