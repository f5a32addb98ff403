package kd.tmc.fbp.common.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

// Stand-in for the treasury foundation's data service, on the stand-in database (no cache).
public class TmcDataServiceHelper {

    /**
     * The entity's row with that id, or null.
     */
    public static DynamicObject loadSingleFromCache(Object pk, String entityName) {
        return QueryServiceHelper.queryOne(entityName, "*", new QFilter("id", "=", pk).toArray());
    }
}
