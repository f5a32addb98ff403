package kd.tmc.fbp.report.qing.data;

import kd.tmc.fbp.common.snap.IDataSnapExecute;

// Stand-in for the treasury foundation's base of analysis query plug-ins.
public abstract class AbstractQingAnlsDataPlugin implements IDataSnapExecute {
}
