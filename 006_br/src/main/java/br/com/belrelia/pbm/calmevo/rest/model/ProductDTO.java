/*
 * Describes one product with its name, presentation, barcode, several prices and percentages, and
 * commercial grade and calculation rule codes. All amounts are boxed Doubles and all codes boxed
 * Integers, so any of them can stay null. Through NON_NULL, Jackson then omits that field instead
 * of sending 0. The class only stores values. It derives nothing, so any relation between a price
 * and its discount is up to the code that fills it.
 */
package br.com.belrelia.pbm.calmevo.rest.model;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ProductDTO {
    private String name;
    private String presentation;
    /**
     * Kept as a String and not as a number, so leading zeros survive and no length or check-digit
     * test is made here.
     */
    private String ean;
    /**
     * Double holds binary floating point, so a value such as 0.1 is stored only approximately. Any
     * sum or comparison of these prices carries that rounding.
     */
    private Double maximumPrice;
    private Double salePrice;
    private Double discountPercent;
    private Double replacementIndustryPrice;
    private Double replacementPurchasePrice;
    private Double replacementIndustryDiscount;
    /**
     * Both the id and the name of the grade are kept side by side, and nothing here keeps them
     * consistent.
     */
    private Integer commercialGradeId;
    private String commercialGrade;
    /**
     * Both fields are Integers, so unlike the grade pair, neither holds a text label.
     */
    private Integer calculationRuleTypeId;
    private Integer calculationRuleType;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPresentation() {
		return presentation;
	}
	public void setPresentation(String presentation) {
		this.presentation = presentation;
	}
	public String getEan() {
		return ean;
	}
	public void setEan(String ean) {
		this.ean = ean;
	}
	public Double getMaximumPrice() {
		return maximumPrice;
	}
	public void setMaximumPrice(Double maximumPrice) {
		this.maximumPrice = maximumPrice;
	}
	public Double getSalePrice() {
		return salePrice;
	}
	public void setSalePrice(Double salePrice) {
		this.salePrice = salePrice;
	}
	public Double getDiscountPercent() {
		return discountPercent;
	}
	public void setDiscountPercent(Double discountPercent) {
		this.discountPercent = discountPercent;
	}
	public Double getReplacementIndustryPrice() {
		return replacementIndustryPrice;
	}
	public void setReplacementIndustryPrice(Double replacementIndustryPrice) {
		this.replacementIndustryPrice = replacementIndustryPrice;
	}
	public Double getReplacementPurchasePrice() {
		return replacementPurchasePrice;
	}
	public void setReplacementPurchasePrice(Double replacementPurchasePrice) {
		this.replacementPurchasePrice = replacementPurchasePrice;
	}
	public Double getReplacementIndustryDiscount() {
		return replacementIndustryDiscount;
	}
	public void setReplacementIndustryDiscount(Double replacementIndustryDiscount) {
		this.replacementIndustryDiscount = replacementIndustryDiscount;
	}
	public Integer getCommercialGradeId() {
		return commercialGradeId;
	}
	public void setCommercialGradeId(Integer commercialGradeId) {
		this.commercialGradeId = commercialGradeId;
	}
	public String getCommercialGrade() {
		return commercialGrade;
	}
	public void setCommercialGrade(String commercialGrade) {
		this.commercialGrade = commercialGrade;
	}
	public Integer getCalculationRuleTypeId() {
		return calculationRuleTypeId;
	}
	public void setCalculationRuleTypeId(Integer calculationRuleTypeId) {
		this.calculationRuleTypeId = calculationRuleTypeId;
	}
	public Integer getCalculationRuleType() {
		return calculationRuleType;
	}
	public void setCalculationRuleType(Integer calculationRuleType) {
		this.calculationRuleType = calculationRuleType;
	}
    
}
