package kd.bos.servicehelper;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import standin.Db;

// Stand-in for the platform's query service, on the stand-in database.
public class QueryServiceHelper {

    /**
     * The first row of the entity, in id order, that matches the filters, with the asked fields; null if none.
     */
    public static DynamicObject queryOne(String entityName, String selectFields, QFilter[] filters) {
        List<DynamicObject> rows = Db.select(entityName, selectFields, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }
}
