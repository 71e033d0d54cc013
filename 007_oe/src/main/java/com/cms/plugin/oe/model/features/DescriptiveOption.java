package com.cms.plugin.oe.model.features;

/**
 * An option of a descriptive list: a code with a description, which is the value shown, and the
 * data tag it fills.
 */
public class DescriptiveOption extends Option {

	private String description;

	private String dataTag;

	/**
	 * code and value are fields of Option; this class adds only the description and the data tag.
	 */
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * The value shown is the description.
	 */
	public String getValue() {
		return description;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Also sets value so it stays equal to the description.
	 */
	public void setDescription(String description) {
		this.description = description;
		// Reading value directly in Option gives the same text as getDescription.
		this.value = description;
	}

	public String getDataTag() {
		return dataTag;
	}

	public void setDataTag(String dataTag) {
		this.dataTag = dataTag;
	}
}
