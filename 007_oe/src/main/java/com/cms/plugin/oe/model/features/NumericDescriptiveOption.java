package com.cms.plugin.oe.model.features;

/**
 * The descripion and code need not match always.
 */
public class NumericDescriptiveOption extends Option {
	
	private String description;
	
	private String unitOfMeasure;
	
	private String linkToVariable;
	
	private String dataTag;

	public String getDataTag() {
		return dataTag;
	}
	public void setDataTag(String dataTag) {
		this.dataTag = dataTag;
	}
	/**
	 * Code of the option
	 */
	public String getCode() {
		return code;
	}

	/**
	 * The value shown is the description, which need not match the code.
	 */
	public String getValue() {
		return description;
	}

	/**
	 * Getter method for Description
	 * 
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * Setter method for Description
	 * 
	 * @param description
	 */
	public void setDescription(String description) {
		// Also sets value so it stays equal to the description.
		this.description = description;
		this.value = description;
	}

	/**
	 * Setter method for Code
	 * 
	 * @param code
	 */
	public void setCode(String code) {
		this.code = code;
	}
	/**
	 * @return Returns the unitOfMeasure.
	 */
	public String getUnitOfMeasure() {
		return unitOfMeasure;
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
		return linkToVariable;
	}
	/**
	 * @param linkToVariable The linkToVariable to set.
	 */
	public void setLinkToVariable(String linkToVariable) {
		this.linkToVariable = linkToVariable;
	}
	
	/* (non-Javadoc)
	 * @see com.cms.plugin.oe.model.features.Option#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		boolean isEqual = false;
		
		// Equal only when sequence, code and description all match; a null code or description
		// throws here.
		if(obj != null && obj instanceof NumericDescriptiveOption){
		
			if(obj instanceof NumericDescriptiveOption){
				NumericDescriptiveOption numericDescriptiveOption = (NumericDescriptiveOption)obj;
				if(this.getSequence() == numericDescriptiveOption.getSequence() && 
						this.getCode().equals(numericDescriptiveOption.getCode()) &&
						this.getDescription().equals(numericDescriptiveOption.getDescription())){
					isEqual = true;
				}
			}
		}
		return isEqual;
	}
	/* (non-Javadoc)
	 * @see com.cms.plugin.oe.model.features.Option#hashCode()
	 */
	public int hashCode() {
		// Uses the same three fields as equals, so equal options hash the same; null fields throw.
		return description.hashCode() + sequence + code.hashCode();
	}
}
