/*
 * Exercises FormDataSetController.getFormDataSet against the rows Db loads. The tests cover one
 * successful query through the plug-in registered for tda_cashamountqingrpt, the validation errors
 * for bad parameters, forms without a usable plug-in, and a plug-in outside the analysis base
 * class. Each request starts from param, and each failure goes through assertError, which checks
 * the failed status, the Data_Invalid code and a message fragment. Db keeps one static connection,
 * so the fcs_snapschedule rows that register adds stay in the database for every later test.
 */
package kd.tmc.tda.webapi.controller;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.entity.qing.QingData;
import kd.bos.openapi.common.constant.ApiErrorCode;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.orm.query.QFilter;
import kd.tmc.fbp.common.snap.IDataSnapExecute;
import kd.tmc.tda.webapi.model.FormDataSetQueryParam;
import standin.Db;

/**
 * Runs the controller on the stand-in database, stubs/data.sql.
 */
class FormDataSetControllerTest {

    private final FormDataSetController controller = new FormDataSetController();

    /**
     * Org view 8, org 100000, 2023-06-13 in the afternoon, in thousands of USD.
     */
    private static FormDataSetQueryParam param(String formId) {
        FormDataSetQueryParam param = new FormDataSetQueryParam();
        param.setOrgView(8L);
        param.setOrg(100000L);
        // The afternoon time lets the first test check that the returned query date is cut to
        // midnight of that day.
        param.setQueryDate(new GregorianCalendar(2023, Calendar.JUNE, 13, 15, 30).getTime());
        param.setCurrency(2L);
        // 1000 is an accepted unit; the validation test swaps in 100, which is rejected.
        param.setAmountUnit("1000");
        param.setFormId(formId);
        return param;
    }

    private static void register(long id, String formId, String queryPlugin) {
        // The controller looks up a form's plug-in class by this number: no row gives the
        // no-data-source message, and a class name that does not exist gives the generic parameter
        // error.
        Db.execute("INSERT INTO fcs_snapschedule (id, number, queryplugin) VALUES (?, ?, ?)", id, formId, queryPlugin);
    }

    private static void assertError(String message, CustomApiResult<QingData> result) {
        assertFalse(result.isStatus());
        assertEquals(ApiErrorCode.Data_Invalid.getStatusCode(), result.getErrorCode());
        // Only a fragment must match, and the full message is shown when it does not.
        assertTrue(result.getMessage().contains(message), result.getMessage());
    }

    @Test
    void returnsTheDayRowsOfTheRegisteredPluginInTheAskedCurrencyAndUnit() {
        CustomApiResult<QingData> result = controller.getFormDataSet(param("tda_cashamountqingrpt"));

        assertTrue(result.isStatus(), result.getMessage());
        QingData data = result.getData();
        // Each column name maps to its position, in the order CashAmountQingPlugin lists its
        // column items.
        assertEquals(Map.of("accounttype", 0, "querydate", 1, "amount", 2, "qingsort", 3), data.getDataindex());
        List<Object[]> rows = data.getRows();
        // One header row of display names, then three data rows.
        assertEquals(4, rows.size());
        assertArrayEquals(new Object[]{"账户类型", "查询日期", "金额", "排序"}, rows.get(0));
        long day = new GregorianCalendar(2023, Calendar.JUNE, 13).getTimeInMillis();
        // CNY amounts at 0.14 USD, in thousands
        Object[][] expected = {{"基本户", "140"}, {"一般户", "35"}, {"专用户", "5.6"}};
        for (int i = 0; i < expected.length; i++) {
            Object[] row = rows.get(i + 1);
            assertEquals(expected[i][0], row[0]);
            assertEquals(day, row[1]);
            // compareTo ignores scale, so 140 matches 140.00 whatever scale the conversion leaves.
            assertEquals(0, new BigDecimal((String) expected[i][1]).compareTo((BigDecimal) row[2]), row[2].toString());
            // The sort column is expected to number the data rows 0, 1, 2 in order.
            assertEquals(i, row[3]);
        }
    }

    @Test
    void returnsOnlyTheFirstFailingCheckForInvalidParameters() {
        assertError("请求数据为空", controller.getFormDataSet(null));

        FormDataSetQueryParam emptyFormAndBadUnit = param("");
        emptyFormAndBadUnit.setAmountUnit("100");
        // Both the form id and the unit are bad here, yet only the empty-field message appears, so
        // that check comes first.
        assertError("不能为空", controller.getFormDataSet(emptyFormAndBadUnit));

        FormDataSetQueryParam badUnit = param("tda_cashamountqingrpt");
        badUnit.setAmountUnit("100");
        assertError("'货币单位'只能从以下取值", controller.getFormDataSet(badUnit));
    }

    @Test
    void reportsAFormWithoutAUsableQueryPlugin() {
        assertError("无法找到表单 nosuchform 关联的数据源。", controller.getFormDataSet(param("nosuchform")));

        register(901, "brokenplugin", "no.such.QueryPlugin");
        assertError("调用接口错误，请检查入参。", controller.getFormDataSet(param("brokenplugin")));
    }

    @Test
    void answersEmptyDataForAPluginThatIsNotAnAnalysisPlugin() {
        // PlainPlugin implements the plug-in interface without extending
        // AbstractQingAnlsDataPlugin, and such a plug-in is expected to yield success with neither
        // rows nor a column index.
        register(902, "plainplugin", PlainPlugin.class.getName());

        CustomApiResult<QingData> result = controller.getFormDataSet(param("plainplugin"));

        assertTrue(result.isStatus(), result.getMessage());
        assertNull(result.getData().getRows());
        assertNull(result.getData().getDataindex());
    }

    public static class PlainPlugin implements IDataSnapExecute {

        @Override
        public DataSet data(String formId, String schemeId, QFilter[] filters) {
            // Row has one abstract method, so this lambda is a row that gives the same value for
            // every field.
            List<Row> rows = List.of(field -> "a value");
            // DataSet is Iterable with a default close, so a reference to the list's iterator is
            // enough.
            return rows::iterator;
        }
    }
}
