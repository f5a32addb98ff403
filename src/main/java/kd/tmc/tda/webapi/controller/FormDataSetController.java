/*
 * Serves a POST endpoint that returns the raw data set behind a snapshot-based form as QingData.
 * The request is validated, its date is truncated, and five equality filters are built from org
 * view, org, query date, currency and amount unit. The form number selects an fcs_snapschedule
 * record whose queryplugin class is instantiated and asked for the data. If the plugin reports
 * amount fields through a reflectively found getAmountFields, amounts are converted using a report
 * parameter built from the same filters. Only AbstractQingAnlsDataPlugin plugins have their rows
 * mapped to QingData; the data set is closed in the finally block on every path.
 */
package kd.tmc.tda.webapi.controller;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.plugin.support.util.ReflectionUtils;
import kd.bos.entity.qing.QingData;
import kd.bos.entity.qing.QingFieldType;
import kd.bos.entity.report.FilterItemInfo;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.openapi.common.constant.ApiErrorCode;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.fbp.common.enums.AmountUnitEnum;
import kd.tmc.fbp.common.helper.AmountTransHelper;
import kd.tmc.fbp.common.helper.SnapDataHelper;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.helper.TmcOrgDataHelper;
import kd.tmc.fbp.common.snap.IDataSnapExecute;
import kd.tmc.fbp.common.util.DateUtils;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.fbp.report.qing.data.AbstractQingAnlsDataPlugin;
import kd.tmc.tda.webapi.model.FormDataSetQueryParam;

/**
 * 获取表单原始数据集接口
 */
@ApiController(value = "formdataset", desc = "表单原始数据集")
@ApiMapping("/formdataset")
public class FormDataSetController implements Serializable {

	private static final Log logger = LogFactory.getLog(FormDataSetController.class);
	/**
	 * Column field name whose value is not read from the data set but filled with a running row
	 * number starting at 0.
	 */
	private static final String QING_SORT = "qingsort";
	/**
	 * Accepted amountUnit strings; any other value fails validation before a query runs.
	 */
	private static final Set<String> AMOUNT_UNIT_SET = new HashSet<>(Arrays.asList(AmountUnitEnum.ONE.getValue(), AmountUnitEnum.THOUSAND.getValue(), AmountUnitEnum.TTHOUSAND.getValue(), AmountUnitEnum.MILLION.getValue(), AmountUnitEnum.TMILLION.getValue(), AmountUnitEnum.HMILLION.getValue()));

	/**
	 * Checks run in order (null request, any required field empty, unit not in AMOUNT_UNIT_SET)
	 * and the first failure sets the message; failures return before the try, so no data set is
	 * opened.
	 */
	@ApiPostMapping(value = "/", desc = "获取表单原始数据集")
	public CustomApiResult<QingData> getFormDataSet(@ApiParam(value = "表单原始数据集查询参数", required = true) FormDataSetQueryParam param) {
		String msg = "";
		boolean isParamValid = true;
		if (param == null) {
			isParamValid = false;
			msg = ResManager.loadKDString("请求数据为空，请检查入参。", "FormDataSetController_0", "tmc-tda-webapi", new Object[0]);
		} else if (EmptyUtil.isAnyoneEmpty(new Object[]{param.getOrgView(), param.getOrg(), param.getQueryDate(), param.getCurrency(), param.getAmountUnit(), param.getFormId()})) {
			isParamValid = false;
			msg = ResManager.loadKDString("'组织视图'、'组织'、'查询日期'、'折算币种'、'货币单位'和'指定指标的报表表单编码'不能为空。", "FormDataSetController_1", "tmc-tda-webapi", new Object[0]);
		} else if (!AMOUNT_UNIT_SET.contains(param.getAmountUnit())) {
			isParamValid = false;
			msg = ResManager.loadKDString("'货币单位'只能从以下取值：1、1000、10000、1000000、10000000、100000000。", "FormDataSetController_4", "tmc-tda-webapi", new Object[0]);
		}
		if (!isParamValid) {
			return errorApiResult(msg);
		}
		// The truncated date is stored back into param, so the querydate filter, the converted
		// parameters and the error log all see it.
		param.setQueryDate(DateUtils.truncateDate(param.getQueryDate()));
		// Declared outside the try so that finally closes whichever data set is assigned last,
		// including the converted one from dealRowOtherValue.
		DataSet bizDs = null;
		try {
			// The orgview, org and currency filters compare against objects loaded from cache;
			// tranFilterToParam later casts the orgview and org filter values to DynamicObject to
			// read their ids.
			QFilter orgViewFilter = new QFilter("orgview", "=", TmcDataServiceHelper.loadSingleFromCache(param.getOrgView(), "fbd_companysysviewsch"));
			QFilter orgFilter = new QFilter("org", "=", TmcDataServiceHelper.loadSingleFromCache(param.getOrg(), "bos_org"));
			QFilter currencyFilter = new QFilter("currency", "=", TmcDataServiceHelper.loadSingleFromCache(param.getCurrency(), "bd_currency"));
			QFilter queryDateFilter = new QFilter("querydate", "=", param.getQueryDate());
			QFilter unitFilter = new QFilter("amountunit", "=", param.getAmountUnit());
			QFilter[] qFilters = {
					orgViewFilter,
					orgFilter,
					queryDateFilter,
					currencyFilter,
					unitFilter
			};
			// The form id is matched against the schedule number, and queryplugin holds the class
			// name that is loaded below.
			DynamicObject dynamicObject = QueryServiceHelper.queryOne("fcs_snapschedule", "number,queryplugin", new QFilter("number", "=", param.getFormId()).toArray());
			if (dynamicObject == null) {
				msg = ResManager.loadKDString("无法找到表单 %s 关联的数据源。", "FormDataSetController_3", "tmc-tda-webapi", new Object[0]);
				return errorApiResult(String.format(msg, param.getFormId()));
			}
			String queryPluginClassName = dynamicObject.getString("queryplugin");
			// Needs a public no-arg constructor and an IDataSnapExecute type; a missing class or a
			// failed cast ends in the generic error result from the catch.
			IDataSnapExecute pluginInstance = (IDataSnapExecute) Class.forName(queryPluginClassName).newInstance();
			bizDs = getBizDs(qFilters, pluginInstance, param.getFormId(), "");
			// 金额折算
			Set<String> amountFields = getAmountFields(pluginInstance);
			// A null or empty set from getAmountFields skips conversion, and bizDs stays as the
			// plugin returned it.
			if (EmptyUtil.isNoEmpty(amountFields)) {
				ReportQueryParam reportQueryParam = tranFilterToParam(new ReportQueryParam(), qFilters);
				Map<String, Object> paramMap = SnapDataHelper.transQueryParam(reportQueryParam);
				// The converted data set replaces bizDs, and only this one is closed in finally.
				bizDs = AmountTransHelper.dealRowOtherValue(bizDs, paramMap, amountFields);
			}
			QingData qingData;
			if (pluginInstance instanceof AbstractQingAnlsDataPlugin) {
				qingData = transQingData(bizDs, pluginInstance);
			} else {
				// Plugins outside the Qing analysis hierarchy still get a success result, but with
				// no rows or index.
				qingData = new QingData();
			}
			return CustomApiResult.success(qingData);
		} catch (Exception e) {
			// The log gets the request and the full cause chain, while the caller only gets the
			// localized generic message.
			logger.error("getFormDataSet api error, " + param.toString() + "\n" + throwableToString(e));
			msg = ResManager.loadKDString("调用接口错误，请检查入参。", "FormDataSetController_2", "tmc-tda-webapi", new Object[0]);
			return errorApiResult(msg);
		} finally {
			if (bizDs != null) {
				bizDs.close();
			}
		}
	}

	/**
	 * Every error path returns status false with the Data_Invalid code and leaves the data unset.
	 */
	private CustomApiResult<QingData> errorApiResult(String msg) {
		CustomApiResult<QingData> result = new CustomApiResult<>();
		result.setStatus(false);
		result.setErrorCode(ApiErrorCode.Data_Invalid.getStatusCode());
		result.setMessage(msg);
		return result;
	}

	/**
	 * Passes an empty scheme id through, so the plugin is driven only by the form id and the
	 * filters.
	 */
	private DataSet getBizDs(QFilter[] qFilters, IDataSnapExecute service, String formId, String schemeId) throws Exception {
		return service.data(formId, schemeId, qFilters);
	}

	/**
	 * @param ds             dataset 数据集
	 * @param pluginInstance 取数插件实例
	 */
	private QingData transQingData(DataSet ds, IDataSnapExecute pluginInstance) {
		QingData qingData = new QingData();
		if (ds == null) {
			return qingData;
		}
		// 行列信息 获取
		List<Object[]> columns = getColumnItems(pluginInstance);
		qingData.setDataindex(createDataIndex(columns));

		List<Object[]> data = new LinkedList<>();

		// 设置列 名称
		addColumnName(data, columns);
		Iterator<Row> it = ds.iterator();
		int sort = 0;
		while (it.hasNext()) {
			Row rs = it.next();
			Object[] row = new Object[columns.size()];
			for (int index = 0; index < columns.size(); index++) {
				Object[] column = columns.get(index);
				String field = (String) column[0];
				if (QING_SORT.equals(field)) {
					// 排序列按数据集顺序编号
					row[index] = sort++;
				} else {
					Object value = rs.get(field);
					// 如果有字段类型是日期,那么需要转换成对应时间戳
					if (value != null && QingFieldType.Date.toNumber() == (Integer) column[2]/* 获取字段类型 */) {
						value = ((Date) value).getTime();
					}
					row[index] = value;
				}
			}
			data.add(row);
		}
		qingData.setRows(data);
		return qingData;
	}

	/**
	 * 添加列名
	 *
	 * @param data    数据集
	 * @param columns 返回的列
	 */
	private void addColumnName(List<Object[]> data, List<Object[]> columns) {
		Object[] row = new Object[columns.size()];
		for (int i = 0; i < columns.size(); i++) {
			row[i] = columns.get(i)[1];
		}
		data.add(row);
	}

	/**
	 * Maps each field name to its column position; if a name repeats, the later position
	 * overwrites the earlier one.
	 */
	private Map<String, Integer> createDataIndex(List<Object[]> columnItems) {
		int presize = columnItems.size();
		Map<String, Integer> index = new HashMap<>(presize);
		for (int k = 0; k < presize; k++) {
			Object[] column = columnItems.get(k);
			index.put((String) column[0], k);
		}
		return index;
	}

	/**
	 * Upserts each QFilter into the report filter: a matching item gets the new value, and
	 * otherwise an item is added. It then upserts allorgids, suborgids and basecurrency derived
	 * from the org view and org. The orgview and org items must hold DynamicObject values, which
	 * the filters built in getFormDataSet supply.
	 */
	private static ReportQueryParam tranFilterToParam(ReportQueryParam param, QFilter[] filters) {
		List<FilterItemInfo> filterItems = param.getFilter().getFilterItems();
		for (QFilter fi : filters) {
			if (param.getFilter().containProp(fi.getProperty())) {
				for (FilterItemInfo filterItem : filterItems) {
					if (fi.getProperty().equals(filterItem.getPropName())) {
						filterItem.setValue(fi.getValue());
					}
				}
			} else {
				param.getFilter().addFilterItem(fi.getProperty(), fi.getValue());
			}
		}
		Long orgViewId = ((DynamicObject) param.getFilter().getFilterItem("orgview").getValue()).getLong("id");
		Long orgId = ((DynamicObject) param.getFilter().getFilterItem("org").getValue()).getLong("id");
		// allorgids holds the subordinate org ids of the requested org within the chosen org view,
		// read through the cache helper.
		List<Long> orgIdList = TmcOrgDataHelper.getAllSubordinateOrgsForCache(orgViewId, Collections.singletonList(orgId), true);
		if (param.getFilter().containProp("allorgids")) {
			for (FilterItemInfo filterItem : filterItems) {
				if ("allorgids".equals(filterItem.getPropName())) {
					filterItem.setValue(orgIdList);
				}
			}
		} else {
			param.getFilter().addFilterItem("allorgids", orgIdList);
		}
		logger.info("------获取组织的所有下级组织，走查询：" + orgViewId + "-" + orgId);
		// suborgids comes from a separate helper for the same view and org, so it can differ from
		// allorgids.
		List<Long> subOrgIds = TmcOrgDataHelper.getSecondOrgIdsForCache(orgViewId, orgId, true);
		if (param.getFilter().containProp("suborgids")) {
			for (FilterItemInfo filterItem : filterItems) {
				if ("suborgids".equals(filterItem.getPropName())) {
					filterItem.setValue(subOrgIds);
				}
			}
		} else {
			param.getFilter().addFilterItem("suborgids", subOrgIds);
		}
		if (param.getFilter().containProp("basecurrency")) {
			for (FilterItemInfo filterItem : filterItems) {
				if ("basecurrency".equals(filterItem.getPropName())) {
					// The base currency is looked up from the org view id, not from the requested
					// currency.
					filterItem.setValue(AmountTransHelper.getBaseCurrency(orgViewId));
				}
			}
		} else {
			param.getFilter().addFilterItem("basecurrency", AmountTransHelper.getBaseCurrency(orgViewId));
		}
		return param;
	}

	private static String throwableToString(Exception exception) {
		// Widens to Throwable so the recursive overload handles the whole cause chain.
		return throwableToString((Throwable) exception);
	}

	/**
	 * Returns null for null input; otherwise prints the cause chain first, recursively, so the
	 * text reads from the innermost cause outward, each trace followed by its wrapper's trace.
	 */
	private static String throwableToString(Throwable t) {
		if (null == t) {
			return null;
		} else {
			StringBuilder upper = new StringBuilder();
			if (null != t.getCause() && null != t.getCause().getStackTrace()) {
				upper.append(throwableToString(t.getCause())).append("\n");
			}

			try (StringWriter sw = new StringWriter(); PrintWriter pw = new PrintWriter(sw)) {
				t.printStackTrace(pw);
				pw.flush();
				sw.flush();
				upper.append(sw);
			} catch (Exception e) {
			}

			return upper.toString();
		}
	}

	/**
	 * Looks for a method named getAmountFields by name only in the plugin class, then its
	 * superclass, then the grandparent, so private or protected declarations are also found and
	 * invoked with no arguments. If several declarations share the name at one level, the last one
	 * in the returned array wins. Any exception gives an empty set; if no method is found at all,
	 * the result is null.
	 */
	private Set<String> getAmountFields(IDataSnapExecute pluginInstance) {
		String methodName = "getAmountFields";

		Method method = null;

		Set<String> amountFields = null;
		try {
			Method[] declaredMethods = pluginInstance.getClass().getDeclaredMethods();
			for (Method declaredMethod : declaredMethods) {
				if (methodName.equals(declaredMethod.getName())) {
					method = declaredMethod;
				}
			}
			if (method == null) {
				// 获取父类
				declaredMethods = pluginInstance.getClass().getSuperclass().getDeclaredMethods();
				for (Method declaredMethod : declaredMethods) {
					if (methodName.equals(declaredMethod.getName())) {
						method = declaredMethod;
					}
				}
			}
			if (method == null) {
				// 获取父类的父类
				declaredMethods = pluginInstance.getClass().getSuperclass().getSuperclass().getDeclaredMethods();
				for (Method declaredMethod : declaredMethods) {
					if (methodName.equals(declaredMethod.getName())) {
						method = declaredMethod;
					}
				}
			}

			if (method != null) {
				ReflectionUtils.makeAccessible(method);
				amountFields = (Set<String>) method.invoke(pluginInstance);
			}
		} catch (Exception e) {
			return Collections.emptySet();
		}

		return amountFields;
	}


	/**
	 * Uses the same three-level name lookup as getAmountFields, this time for getColumnItems.
	 * Exceptions give an empty list, so transQingData emits an empty header and zero-width rows;
	 * no match gives null.
	 */
	private List<Object[]> getColumnItems(IDataSnapExecute pluginInstance) {
		String methodName = "getColumnItems";

		Method method = null;

		List<Object[]> columnItems = null;
		try {
			Method[] declaredMethods = pluginInstance.getClass().getDeclaredMethods();
			for (Method declaredMethod : declaredMethods) {
				if (methodName.equals(declaredMethod.getName())) {
					method = declaredMethod;
				}
			}
			if (method == null) {
				// 获取父类
				declaredMethods = pluginInstance.getClass().getSuperclass().getDeclaredMethods();
				for (Method declaredMethod : declaredMethods) {
					if (methodName.equals(declaredMethod.getName())) {
						method = declaredMethod;
					}
				}
			}
			if (method == null) {
				// 获取父类的父类
				declaredMethods = pluginInstance.getClass().getSuperclass().getSuperclass().getDeclaredMethods();
				for (Method declaredMethod : declaredMethods) {
					if (methodName.equals(declaredMethod.getName())) {
						method = declaredMethod;
					}
				}
			}

			if (method != null) {
				ReflectionUtils.makeAccessible(method);
				columnItems = (List<Object[]>) method.invoke(pluginInstance);
			}
		} catch (Exception e) {
			return Collections.emptyList();
		}

		return columnItems;
	}
}
