package com.cms.plugin.oe.model.features;

/**
 * This class is used for representing the model option of a model feature.
 */
public class ModelOption extends Option {

	/**
	 * Code of the model
	 */
	public String getCode() {
		// For a model option the code and the value are always the same string.
		return code;
	}

	public String getValue() {
		return code;
	}

	/**
	 * Keeps value equal to code, so both getters agree.
	 */
	public void setCode(String code) {
		this.code = code;
		this.value = code;
	}
}
