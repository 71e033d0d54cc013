/*
 * Carries the details of one release of an order item: dates with separate time-of-day and time
 * zone strings, quantities in parallel _OU and _IU fields, status, weight and volume totals, audit
 * strings, and an ATS priority quantity list. Every setter assigns directly, with no validation
 * and no change events, so the caller must keep related values consistent. The boolean constructor
 * picks between a mostly empty instance and one seeded with the current date and default times.
 * clone builds a fresh instance and copies every field into it.
 */
package com.cms.plugin.oe.order.orderitem;

import com.cms.common.data.CmsDataModel;

import java.util.Date;

/**
 * <p/>
 * Used to provide data back to the client for a particular item's Release.
 *
 */
public class ItemRelease extends CmsDataModel implements Cloneable {
    /**
     * Each Date is paired with a time string, and some with a time zone string, held in separate
     * fields; nothing in this class combines them.
     */
    private Date releaseDate;
    private String releaseNumber;
    private String releaseTime;
	private Date requestDate;
	private String requestTime;
	private String customerRANNumber;
    private String authorizationLevel;
	/**
	 * The _OU and _IU quantity groups are independent fields, and setting one never recomputes the
	 * other. Nothing checks that shipped plus backordered matches the release quantity either.
	 */
	private double releaseQuantity_OU;
    private double shippedQuantity_OU;
    private double backorderedQuantity_OU;
	private double originalQuantity_OU;
    private String orderUnitOfMeasure;
	private double releaseQuantity_IU;
    private double shippedQuantity_IU;
    private double backorderedQuantity_IU;
    private String releaseStatus;
	private Date originalOrderDate;
	private Date shipDate;
	private String shipTime;
	private double totalWeight;
	private String weightUnitOfMeasure;
	private double totalVolume;
	private String volumeUnitOfMeasure;
	private String createdBy;
	private String timeStamp;

	private String orderDateTimeZone;
	private String releaseDateTimeZone;
	private String requestDateTimeZone;
	private String shipDateTimeZone;

	/**
	 * Unlike the other quantities, these two are Strings and are stored verbatim, with no numeric
	 * parsing or range check.
	 */
	private String quantityStaged;
	private String quantityRemaining;

	/**
	 * Starts true under both constructors, and clone carries the current value across.
	 */
	private boolean warnOnStandardPackError = true;

	/**
     * The ATS information
     */
    private ATSPriorityQuantityList atsPriorityQuantityList = new ATSPriorityQuantityList();

    /**
     * Delegates with false, so the dates, times, release number and authorization level all stay
     * null.
     */
    public ItemRelease() {
		this(false);
    }

    /**
     * With true, release and request dates each get their own new Date holding the current moment,
     * both times become "00.00.00", the release number becomes "" and the authorization level
     * becomes "0". All other fields are left null or zero either way.
     */
    public ItemRelease(boolean setDefaultValues) {
        if (setDefaultValues) {
            releaseDate = new Date();
            releaseTime = "00.00.00";
            requestDate = new Date();
            requestTime = "00.00.00";
            releaseNumber = "";
            authorizationLevel = "0";
        }
    }


    public Date getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(Date releaseDate) {
        this.releaseDate = releaseDate;
    }


    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * release. It is non-null from construction unless a setter replaces it.
     */
    public ATSPriorityQuantityList getATSPriorityQuantityList() {
        return atsPriorityQuantityList;
    }

    /**
     * Replaces the reference outright; a null here makes clone throw a NullPointerException when
     * it calls clone on the list.
     */
    public void setATSPriorityQuantityList(ATSPriorityQuantityList atsPriorityQuantityList) {
        this.atsPriorityQuantityList = atsPriorityQuantityList;
    }


    public String getReleaseNumber() {
        return releaseNumber;
    }

    public void setReleaseNumber(String releaseNumber) {
        this.releaseNumber = releaseNumber;
    }


    /**
     * The level is a String: null after the no-arg constructor and "0" after the defaulting one.
     */
    public String getAuthorizationLevel() {
        return authorizationLevel;
    }

    public void setAuthorizationLevel(String authorizationLevel) {
        this.authorizationLevel = authorizationLevel;
    }


	public double getReleaseQuantity_OU() {
        return releaseQuantity_OU;
    }

    public void setReleaseQuantity_OU(double releaseQuantity_OU) {
        this.releaseQuantity_OU = releaseQuantity_OU;
    }


    public double getShippedQuantity_OU() {
        return shippedQuantity_OU;
    }

    public void setShippedQuantity_OU(double shippedQuantity_OU) {
        this.shippedQuantity_OU = shippedQuantity_OU;
    }


    public double getBackorderedQuantity_OU() {
        return backorderedQuantity_OU;
    }

    public void setBackorderedQuantity_OU(double backorderedQuantity_OU) {
        this.backorderedQuantity_OU = backorderedQuantity_OU;
    }


    public double getOriginalQuantity_OU() {
        return originalQuantity_OU;
    }

    public void setOriginalQuantity_OU(double originalQuantity_OU) {
        this.originalQuantity_OU = originalQuantity_OU;
    }


    public String getOrderUnitOfMeasure() {
        return orderUnitOfMeasure;
    }

    public void setOrderUnitOfMeasure(String orderUnitOfMeasure) {
        this.orderUnitOfMeasure = orderUnitOfMeasure;
    }


    public double getReleaseQuantity_IU() {
        return releaseQuantity_IU;
    }

    public void setReleaseQuantity_IU(double releaseQuantity_IU) {
        this.releaseQuantity_IU = releaseQuantity_IU;
    }


    public double getShippedQuantity_IU() {
        return shippedQuantity_IU;
    }

    public void setShippedQuantity_IU(double shippedQuantity_IU) {
        this.shippedQuantity_IU = shippedQuantity_IU;
    }


    public double getBackorderedQuantity_IU() {
        return backorderedQuantity_IU;
    }

    public void setBackorderedQuantity_IU(double backorderedQuantity_IU) {
        this.backorderedQuantity_IU = backorderedQuantity_IU;
    }


    public String getReleaseStatus() {
        return releaseStatus;
    }

    public void setReleaseStatus(String releaseStatus) {
        this.releaseStatus = releaseStatus;
    }


    public Date getOriginalOrderDate() {
        return originalOrderDate;
    }

    public void setOriginalOrderDate(Date originalOrderDate) {
        this.originalOrderDate = originalOrderDate;
    }


    public Date getShipDate() {
        return shipDate;
    }

    public void setShipDate(Date shipDate) {
        this.shipDate = shipDate;
    }


	public Date getRequestDate() {
		return requestDate;
	}

	public void setRequestDate(Date requestDate) {
		this.requestDate = requestDate;
	}


	public double getTotalWeight() {
		return totalWeight;
	}

	public void setTotalWeight(double totalWeight) {
		this.totalWeight = totalWeight;
	}


	public String getWeightUnitOfMeasure() {
		return weightUnitOfMeasure;
	}

	public void setWeightUnitOfMeasure(String weightUnitOfMeasure) {
		this.weightUnitOfMeasure = weightUnitOfMeasure;
	}


	public double getTotalVolume() {
		return totalVolume;
	}

	public void setTotalVolume(double totalVolume) {
		this.totalVolume = totalVolume;
	}


	public String getVolumeUnitOfMeasure() {
		return volumeUnitOfMeasure;
	}

	public void setVolumeUnitOfMeasure(String volumeUnitOfMeasure) {
		this.volumeUnitOfMeasure = volumeUnitOfMeasure;
	}


	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}


	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}


	/**
	 * The count is a constant 0, whatever the fields hold.
	 */
	public int getDataCount() {
        return 0;
    }

    /**
     * No field is reset here, so values set earlier remain in place.
     */
    public void clearData() {
    }

	public String getReleaseTime() {
		return releaseTime;
	}

	/**
	 * Time values are free-form strings with no format check; only the defaulting constructor
	 * supplies the "00.00.00" form.
	 */
	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(String requestTime) {
		this.requestTime = requestTime;
	}


	public String getCustomerRANNumber() {
		return customerRANNumber;
	}

	public void setCustomerRANNumber(String customerRANNumber) {
		this.customerRANNumber = customerRANNumber;
	}

	public String getOrderDateTimeZone() {
		return orderDateTimeZone;
	}


	/**
	 * Time zone strings are stored apart from the Date fields, and nothing in this class applies
	 * them to a date or time.
	 */
	public void setOrderDateTimeZone(String orderDateTimeZone) {
		this.orderDateTimeZone = orderDateTimeZone;
	}


	public String getReleaseDateTimeZone() {
		return releaseDateTimeZone;
	}


	public void setReleaseDateTimeZone(String releaseDateTimeZone) {
		this.releaseDateTimeZone = releaseDateTimeZone;
	}


	public String getRequestDateTimeZone() {
		return requestDateTimeZone;
	}


	public void setRequestDateTimeZone(String requestDateTimeZone) {
		this.requestDateTimeZone = requestDateTimeZone;
	}


	public String getShipDateTimeZone() {
		return shipDateTimeZone;
	}


	public void setShipDateTimeZone(String shipDateTimeZone) {
		this.shipDateTimeZone = shipDateTimeZone;
	}


	public String getShipTime() {
		return shipTime;
	}


	public void setShipTime(String shipTime) {
		this.shipTime = shipTime;
	}


	public String getQuantityRemaining() {
		return quantityRemaining;
	}


	public void setQuantityRemaining(String quantityRemaining) {
		this.quantityRemaining = quantityRemaining;
	}


	public String getQuantityStaged() {
		return quantityStaged;
	}


	public void setQuantityStaged(String quantityStaged) {
		this.quantityStaged = quantityStaged;
	}


	public boolean isWarnOnStandardPackError() {
		return warnOnStandardPackError;
	}


	public void setWarnOnStandardPackError(boolean warnOnStandardPackError) {
		this.warnOnStandardPackError = warnOnStandardPackError;
	}


	/**
	 * Request and ship dates are copied into new Date objects. The release and original order
	 * dates are shared, so mutating one of those Dates shows through in both releases. Times, time
	 * zones, the RAN number and the staged and remaining values are copied as well.
	 */
	protected Object clone() {
        // The no-arg constructor sets no defaults, so every value in the copy comes from the
        // setter calls below.
        ItemRelease aRelease = new ItemRelease();
        aRelease.setAuthorizationLevel(authorizationLevel);
        aRelease.setBackorderedQuantity_IU(backorderedQuantity_IU);
        aRelease.setBackorderedQuantity_OU(backorderedQuantity_OU);
        aRelease.setCreatedBy(createdBy);
        aRelease.setOrderUnitOfMeasure(orderUnitOfMeasure);
        aRelease.setOriginalOrderDate(originalOrderDate);
        aRelease.setOriginalQuantity_OU(originalQuantity_OU);
        aRelease.setReleaseDate(releaseDate);
        aRelease.setReleaseNumber(releaseNumber);
        aRelease.setReleaseQuantity_IU(releaseQuantity_IU);
        aRelease.setReleaseQuantity_OU(releaseQuantity_OU);
        aRelease.setReleaseStatus(releaseStatus);
        // The null test keeps a missing date as null instead of throwing; a non-null date gets its
        // own copy, so later changes to one release's Date do not reach the other.
        aRelease.setRequestDate(requestDate == null ? null : (Date)requestDate.clone());
        aRelease.setShipDate(shipDate == null ? null : (Date)shipDate.clone());
        aRelease.setShippedQuantity_IU(shippedQuantity_IU);
        aRelease.setShippedQuantity_OU(shippedQuantity_OU);
        aRelease.setTimeStamp(timeStamp);
        aRelease.setTotalVolume(totalVolume);
        aRelease.setTotalWeight(totalWeight);
        aRelease.setVolumeUnitOfMeasure(volumeUnitOfMeasure);
        aRelease.setWeightUnitOfMeasure(weightUnitOfMeasure);
        // Depends on ATSPriorityQuantityList.clone for the copy, and requires the list to be
        // non-null.
        aRelease.setATSPriorityQuantityList((ATSPriorityQuantityList)this.atsPriorityQuantityList.clone());
        aRelease.setWarnOnStandardPackError(warnOnStandardPackError);
        aRelease.setReleaseTime(releaseTime);
        aRelease.setRequestTime(requestTime);
        aRelease.setShipTime(shipTime);
        aRelease.setCustomerRANNumber(customerRANNumber);
        aRelease.setOrderDateTimeZone(orderDateTimeZone);
        aRelease.setReleaseDateTimeZone(releaseDateTimeZone);
        aRelease.setRequestDateTimeZone(requestDateTimeZone);
        aRelease.setShipDateTimeZone(shipDateTimeZone);
        aRelease.setQuantityStaged(quantityStaged);
        aRelease.setQuantityRemaining(quantityRemaining);
        return aRelease;
    }


}
