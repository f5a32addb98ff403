package kd.tmc.fbp.common.helper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import standin.Db;

// Stand-in for the treasury foundation's org helper, on the stand-in database's org structure (no cache).
public class TmcOrgDataHelper {

    /**
     * Every org below the given ones in the org view, level by level; the given ones first when includeSelf.
     */
    public static List<Long> getAllSubordinateOrgsForCache(Long orgViewId, List<Long> orgIds, boolean includeSelf) {
        List<Long> orgs = new ArrayList<>(includeSelf ? orgIds : List.of());
        Deque<Long> parents = new ArrayDeque<>(orgIds);
        while (!parents.isEmpty()) {
            List<Long> children = getSecondOrgIdsForCache(orgViewId, parents.poll(), false);
            orgs.addAll(children);
            parents.addAll(children);
        }
        return orgs;
    }

    /**
     * The direct children of the org in the org view; the org itself first when includeSelf.
     */
    public static List<Long> getSecondOrgIdsForCache(Long orgViewId, Long orgId, boolean includeSelf) {
        List<Long> orgs = new ArrayList<>();
        if (includeSelf) {
            orgs.add(orgId);
        }
        for (DynamicObject row : Db.select("bos_org_structure", "org", new QFilter("orgview", "=", orgViewId), new QFilter("parent", "=", orgId))) {
            orgs.add(row.getLong("org"));
        }
        return orgs;
    }
}
