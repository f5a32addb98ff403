package kd.tmc.fbp.common.snap;

import kd.bos.algo.DataSet;
import kd.bos.orm.query.QFilter;

// Stand-in for the treasury foundation's query plug-in interface: the data of a form under the filters.
public interface IDataSnapExecute {

    DataSet data(String formId, String schemeId, QFilter[] filters);
}
