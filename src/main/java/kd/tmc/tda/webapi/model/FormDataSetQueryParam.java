/*
 * Carries the input of an open API query for the indicators a report form provides: organization
 * view, organization, query date, conversion currency, amount unit and form code. The annotations
 * mark every field as required and give an example for it, but the class itself checks nothing, so
 * any field may be null.
 */
package kd.tmc.tda.webapi.model;

import java.util.Date;
import java.util.StringJoiner;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

/**
 *  查询资金数据已提供的指标的模型
 */

@ApiModel
public class FormDataSetQueryParam {

    /**
     * The IDs and the currency are boxed Long, so an omitted value stays null rather than zero.
     */
    @ApiParam(value = "组织视图ID", required = true, example = "8")
    private Long orgView;

    @ApiParam(value = "组织ID", required = true, example = "100000")
    private Long org;

    /**
     * The getter and setter pass the caller's own Date instance, so later changes to it show here.
     */
    @ApiParam(value = "查询日期", required = true, example = "2023-06-13 00:00:00")
    private Date queryDate;

    @ApiParam(value = "折算币种ID", required = true, example = "1")
    private Long currency;

    @ApiParam(value = "货币单位", required = true, example = "1")
    private String amountUnit;

    @ApiParam(value = "指定指标的报表表单编码", required = true, example = "tda_cashamountqingrpt")
    private String formId;

    public Long getOrgView() {
        return orgView;
    }

    public void setOrgView(Long orgView) {
        this.orgView = orgView;
    }

    public Long getOrg() {
        return org;
    }

    public void setOrg(Long org) {
        this.org = org;
    }

    public Date getQueryDate() {
        return queryDate;
    }

    public void setQueryDate(Date queryDate) {
        this.queryDate = queryDate;
    }

    public Long getCurrency() {
        return currency;
    }

    public void setCurrency(Long currency) {
        this.currency = currency;
    }

    public String getAmountUnit() {
        return amountUnit;
    }

    public void setAmountUnit(String amountUnit) {
        this.amountUnit = amountUnit;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    @Override
    public String toString() {
        // Unset fields print as null, and only the two String fields are wrapped in single quotes,
        // for example amountUnit='1', formId='tda_cashamountqingrpt'.
        return new StringJoiner(", ", "FormDataSetQueryParam{", "}")
                .add("orgView=" + orgView)
                .add("org=" + org)
                .add("queryDate=" + queryDate)
                .add("currency=" + currency)
                .add("amountUnit='" + amountUnit + '\'')
                .add("formId='" + formId + '\'')
                .toString();
    }
}
