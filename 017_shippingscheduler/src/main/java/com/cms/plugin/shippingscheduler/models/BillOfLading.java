/*
 * A bill of lading is identified by its number plus a pseudo flag. Equality, hashing, text and
 * ordering all use the combined key, so two instances with the same number and flag act as the
 * same map key.
 */
package com.cms.plugin.shippingscheduler.models;

public class BillOfLading implements Comparable {
	
	private int bolNumber;
	private boolean isPseudo;
	
	public int getBolNumber() {
		return bolNumber;
	}

	public void setBolNumber(int bolNumber) {
		this.bolNumber = bolNumber;
	}

	public boolean isPseudo() {
		return isPseudo;
	}

	public void setPseudo(boolean isPseudo) {
		this.isPseudo = isPseudo;
	}

	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof BillOfLading)) {
			return false;
		}
		BillOfLading other = (BillOfLading)o;
		return this.getKey().equals(other.getKey());
	}
	
	public String getKey() {
		// Example: number 42, non-pseudo, gives "42-false".
		return String.format("%d-%s", bolNumber, isPseudo);
	}

	@Override
	public int compareTo(Object o) {
		BillOfLading other = (BillOfLading)o;
		// Pseudo bills sort before real ones. Within each group, keys compare as strings,
		// character by character.
		if (this.isPseudo && !other.isPseudo) {
			return -1;
		} else if (!this.isPseudo && other.isPseudo) {
			return 1;
		} else {
			return this.getKey().compareTo(other.getKey());
		}
	}
	
	@Override
	public String toString() {
		return getKey();
	}

	@Override
	public int hashCode() {
		return getKey().hashCode();
	}
	
	/**
	 * Gives a new instance that equals this one but is not changed by later setter calls on it.
	 */
	public BillOfLading copy() {
		BillOfLading bol = new BillOfLading();
		bol.setPseudo(isPseudo);
		bol.setBolNumber(getBolNumber());
		return bol;
	}
}
