/*
 * Pairs a Feature with the user's chosen quantity and option value, and tracks in a dirty flag
 * whether either has changed. The setters raise the flag only when the new value differs, and
 * setDirty lets callers clear it. For XML output it yields a Feature element with Code, Option and
 * Quantity children. A ConfiguredModel value is wrapped in ConfiguredModelOption, which hands the
 * model out through getModel.
 */
package com.cms.plugin.oe.model.features;

import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.oe.ui.configurator.generic.ConfiguredModel;
import com.cms.xml.xmliface.SaxRepresentable;

/**
 * ConfiguredFeature defines the quantity and option selected by user for that feature.
 * It also has a variable which stores if the feature has been changed or not.
 */
public class ConfiguredFeature implements SaxRepresentable, Cloneable {

	private int quantity;
	private Object value;
	private boolean isDirty = false;	// This variable is used to find if this feature has been modified or not
	
	private Feature feature;
	
	public ConfiguredFeature(Feature feature, int quantity, Object value) {
		this.feature = feature;
		this.quantity = quantity;
		this.value = value;
	}
	
	public Feature getBaseFeature() {
		return feature;
	}
	
	public void setBaseFeature(Feature feature) {
		this.feature = feature;
	}
	
	public int getQuantity() {
		return quantity;
	}
	
	public void setQuantity(int quantity) {
		// Setting an equal quantity leaves both the field and the dirty flag unchanged.
		if (this.quantity != quantity) {
			isDirty = true;
			this.quantity = quantity;
		}
	}
	
	public Object getValue() {
		return value;
	}
	
	public void setValue(Object value) {
		// A null current value always counts as a change, even when the new value is also null;
		// otherwise equals decides.
		if (this.value != null) {
			if (!this.value.equals(value)) {
				isDirty = true;
				this.value = value;	
			}	
		}
		else {
			isDirty = true;
			this.value = value;
		}
	}

	public String getElementName() {
		return "Feature";
	}

	public String getElementValue() {
		return null;
	}

	public SaxRepresentable[] getDetails() {
		
		// Requires non-null feature and value, since their code and toString are read here.
		SaxRepresentable[] details = new SaxRepresentable[3];
		details[0] = new SimpleElement("Code", feature.getCode());

		if (value instanceof ConfiguredModel)
			details[1] = new ConfiguredModelOption((ConfiguredModel)value);
		else // For all other features
			details[1] = new SimpleElement("Option", value.toString());

		details[2] = new SimpleElement("Quantity", ""+quantity);

		return details;
	}

	public String toString() {
		return feature.getCode();
	}

	public Object clone() {
		
		ConfiguredFeature clonedInstance;

		// Only a ConfiguredModel value is copied deeply; the Feature and any other value are
		// shared. The copy starts not dirty because the constructor leaves the flag false.
		if (value instanceof ConfiguredModel) {
			clonedInstance = new ConfiguredFeature(feature, quantity, ((ConfiguredModel)value).clone());
		}
		else {
			clonedInstance = new ConfiguredFeature(feature, quantity, value);
		}
		
		return clonedInstance;
	}

	public boolean isDirty() {
		return isDirty;
	}

	public void setDirty(boolean isDirty) {
		this.isDirty = isDirty;
	}

	public class ConfiguredModelOption implements SaxRepresentable {

		ConfiguredModel model;
		
		ConfiguredModelOption(ConfiguredModel model) {
			this.model = model;
		}

		public String getElementName() {
			return "Option";
		}

		public String getElementValue() {
			return null;
		}

		public SaxRepresentable getModel() {
			return model;
		}
	}
}
