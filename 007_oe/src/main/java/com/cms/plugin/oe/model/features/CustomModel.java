/*
 * Describes a custom model by code, description, active flag and an ordered list of Feature
 * objects, each tagged with a page number. Features are appended in order and found by index or by
 * code. The page methods filter that list by page number, and page 99 is ignored when deciding
 * whether the model spans a single page.
 */
package com.cms.plugin.oe.model.features;

import java.awt.Image;
import java.net.URL;
import java.util.ArrayList;

public class CustomModel {

	private String code;
	private String description;
	private boolean active;
	private ArrayList features;
	private Image image;
	private URL imageUrl;
	
	public CustomModel() {
		features = new ArrayList();
	}

	public int getFeatureCount() {
		return features.size();			
	}
	
	/**
	 * Counts matches in one linear pass; getFeatures uses this count to size its array exactly
	 * before a second pass fills it in list order.
	 */
	public int getFeatureCount(int pageNumber) {
		int count = 0;
		for (int index = 0; index < getFeatureCount(); index++) {
			if (getFeature(index).getPageNumber() == pageNumber)
				count++;
		}
		return count;			
	}
	
	public Feature[] getFeatures(int pageNumber) {
		Feature[] currentPageFeatures = new Feature[getFeatureCount(pageNumber)];
		
		int count = 0;
		for (int index = 0; index < getFeatureCount(); index++) {
			if (getFeature(index).getPageNumber() == pageNumber) {
				currentPageFeatures[count] = getFeature(index);
				count++;
			}
		}
		return currentPageFeatures;
	}
	
	public boolean isSinglePageModel() {
		boolean isSinglePageModel = true;
		int firstPageNumber = 0;
		
		// For example, pages 1, 99, 1 give true and pages 1, 2 give false. The first feature sets
		// the reference page even when it is on 99, so pages 99, 1 give false. No features gives
		// true.
		for (int index = 0; index < getFeatureCount(); index++) {
			if (index == 0)
				firstPageNumber = getFeature(index).getPageNumber();
			
			// Features on page 99 do not count as a separate page
			if (getFeature(index).getPageNumber() != 99 && getFeature(index).getPageNumber() != firstPageNumber	) {
				isSinglePageModel = false;
				break;
			}
		}
		return isSinglePageModel;
	}
	
	public Feature getFeature(int index) {
		return (Feature)features.get(index);			
	}
	
	/**
	 * Returns the first feature whose code equals featureCode, or null when none matches; each
	 * feature's code must be non-null.
	 */
	public Feature getFeature(String featureCode) {
		for (int index = 0; index < getFeatureCount(); index++) {
			if (getFeature(index).getCode().equals(featureCode))
				return getFeature(index);
		}
		return null;			
	}
	
	public void addFeature(Feature feature) {
		features.add(feature);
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

	public boolean isActive() {
		return active;
	}
	
	public void setActive(boolean active) {
		this.active = active;
	}
	
	/**
	 * @return Returns the image URL.
	 */
	public URL getImage() {
		if (imageUrl != null)
			return imageUrl; 
		else
			return imageUrl;
	}
}
