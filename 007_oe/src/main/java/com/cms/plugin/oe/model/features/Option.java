package com.cms.plugin.oe.model.features;

/**
 * One choice of a configurator feature, placed by its sequence. Each kind of option says what
 * its code and its shown value are.
 */
public abstract class Option {

	protected String code;

	protected String value;

	protected int sequence;

	/**
	 * Code of the option
	 */
	public abstract String getCode();

	/**
	 * The value shown for the option.
	 */
	public abstract String getValue();

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	/**
	 * Options are equal when they are of the same class with the same sequence and code.
	 */
	public boolean equals(Object obj) {
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		Option other = (Option) obj;
		return sequence == other.sequence
				&& (getCode() == null ? other.getCode() == null : getCode().equals(other.getCode()));
	}

	public int hashCode() {
		return sequence + (getCode() == null ? 0 : getCode().hashCode());
	}

	/**
	 * The shown value, so a list or combo box of options shows it.
	 */
	public String toString() {
		return getValue();
	}
}
