/*
 * Carries one part's balance-check results: sequence, quantity on hand, past due, net balance, the
 * date and duration below safety stock, and an optional production rule code. All fields are plain
 * get/set state.
 */
package com.cms.plugin.repetitive.core;

import com.cms.common.dates.ComplexDate;

public class BalanceCheckerPart 
{
	private String part;
	private int sequence;
	private double quantityOnHand;
	private double pastDue;
	private double netBalance;
	private ComplexDate belowSSDate;
	private String productionRuleCode;
	private int belowSSDuration;
	
	public void setPart(String val) {part = val;}
	public void setSequence(int val) {sequence = val;}
	public void setQuantityOnHand(double val) {quantityOnHand = val;}
	public void setPastDue(double val) {pastDue = val;}
	public void setNetBalance(double val) {netBalance = val;}
	public void setBelowSSDate(ComplexDate val) {belowSSDate = val;}
	public void setBelowSSDuration(int val) {belowSSDuration = val;}
	/**
	 * The setter and getter are named productionRule but store the productionRuleCode field.
	 */
	public void setProductionRule(String val) {productionRuleCode = val;}
	
	public String getPart() {return part;}
	public int getSequence() {return sequence;}
	public double getQuantityOnHand() {return quantityOnHand;}
	public double getPastDue() {return pastDue;}
	public double getNetBalance() {return netBalance;}
	public ComplexDate getBelowSSDate() {return belowSSDate;}
	public int getBelowSSDuration() {return belowSSDuration;}
	public String getProductionRule() {return productionRuleCode;}
	
	/**
	 * Both null and "" count as no rule, so for example a code of "A" gives true and an empty code
	 * gives false.
	 */
	public boolean hasRule() 
	{
		return productionRuleCode != null && !productionRuleCode.equals("");
	}
}
