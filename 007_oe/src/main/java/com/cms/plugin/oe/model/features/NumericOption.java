package com.cms.plugin.oe.model.features;

/**
 * A free numeric entry between a minimum and a maximum; the bounds are stored only and are not
 * checked here.
 */
public class NumericOption extends Option {

	private double minimumValue;
	
	private double maximumValue;
	
	private String unitOfMeasure;
	
	private String linkToVariable;
	
	private boolean isIntegerOnly;
	
	public NumericOption(){
		isIntegerOnly = false;
	}
	
	/**
	 * Code of the option
	 */
	public String getCode() {
			// Every numeric option gives the same fixed code and value, whatever was set on it.
			return "AAAX";
		}
	
	public String getValue() {
		return "AAAX";
	}

	/**
	 * @return Returns the minimumValue.
	 */
	public double getMinimumValue() {
		return this.minimumValue;
	}

	/**
	 * @param minimimumValue The minimumValue to set.
	 */
	public void setMinimumValue(double minimimumValue) {
		this.minimumValue = minimimumValue;
	}

	/**
	 * @return Returns the maximumValue.
	 */
	public double getMaximumValue() {
		return this.maximumValue;
	}

	/**
	 * @param maximumValue The maximumValue to set.
	 */
	public void setMaximumValue(double maximumValue) {
		this.maximumValue = maximumValue;
	}

	/**
	 * @return Returns the unitOfMeasure.
	 */
	public String getUnitOfMeasure() {
		return this.unitOfMeasure;
	}

	/**
	 * @param unitOfMeasure The unitOfMeasure to set.
	 */
	public void setUnitOfMeasure(String unitOfMeasure) {
		this.unitOfMeasure = unitOfMeasure;
	}

	/**
	 * @return Returns the linkToVariable.
	 */
	public String getLinkToVariable() {
		return this.linkToVariable;
	}

	/**
	 * @param linkToVariable The linkToVariable to set.
	 */
	public void setLinkToVariable(String linkToVariable) {
		this.linkToVariable = linkToVariable;
	}
	
	
	/**
	 * False unless set; when true only whole numbers should be entered.
	 */
	public boolean isIntegerOnly(){
		return isIntegerOnly;
	}
	
	public void setIntegerOnly(boolean integerOnly){
		isIntegerOnly = integerOnly;
	}
}
