package com.cms.plugin.oe.model.features;

import java.util.ArrayList;

/**
 * One feature of a configurable model: its page and sequence on the configurator, code,
 * description, how many times it may be chosen, its type and its options in order.
 */
public class Feature {

	/** A list of parts; sent as an empty FeatureType. */
	public static final int PART_LIST = 0;
	/** A list of descriptive options. */
	public static final int DESCRIPTIVE_LIST = 1;
	/** A free numeric value between a minimum and a maximum. */
	public static final int NUMERIC_VALUE = 2;
	/** A list of numeric descriptive options. */
	public static final int NUMERIC_LIST = 3;
	/** One nested model. */
	public static final int MODEL_OBJECT = 4;
	/** A list of nested models. */
	public static final int MODEL_OBJECT_LIST = 5;

	/**
	 * pageNumber and sequence place the feature on the configurator; minimumQuantity and
	 * maximumQuantity bound how many times it may be chosen.
	 */
	private int pageNumber;
	private int sequence;
	private String code = "";
	private String description = "";
	private int minimumQuantity;
	private int maximumQuantity;
	/**
	 * Holds one of the constants above. Nothing here checks it, and it starts as 0, which is
	 * PART_LIST.
	 */
	private int type;
	/**
	 * Options keep the order they were added in. getOption throws IndexOutOfBoundsException
	 * outside 0 to getOptionCount() - 1.
	 */
	private ArrayList<Option> options = new ArrayList<Option>();

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getMinimumQuantity() {
		return minimumQuantity;
	}

	public void setMinimumQuantity(int minimumQuantity) {
		this.minimumQuantity = minimumQuantity;
	}

	public int getMaximumQuantity() {
		return maximumQuantity;
	}

	public void setMaximumQuantity(int maximumQuantity) {
		this.maximumQuantity = maximumQuantity;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void addOption(Option option) {
		options.add(option);
	}

	public Option getOption(int index) {
		return options.get(index);
	}

	public int getOptionCount() {
		return options.size();
	}

	/**
	 * Shown as text, a feature appears by its description.
	 */
	public String toString() {
		return description;
	}
}
