/*
 * Holds a user's choices for one custom model as an ordered list of configured features, each
 * pairing a base feature with a quantity and a value. The constructor can seed defaults from the
 * base model and builds nested models recursively for model-object features. Lookup and removal by
 * name match on the base feature's code. The same list feeds the dirty check, the SAX output from
 * getDetails, an HTML summary and a one-line toString. clone builds a new model with the same code
 * and base model and adds a clone of each feature.
 */
package com.cms.plugin.oe.ui.configurator.generic;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.oe.model.features.ConfiguredFeature;
import com.cms.plugin.oe.model.features.CustomModel;
import com.cms.plugin.oe.model.features.CustomModelFactory;
import com.cms.plugin.oe.model.features.Feature;
import com.cms.plugin.oe.model.features.NumericOption;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;

/**
 * A configured model is a model that has had its input values
 * specified by the user
 */
public class ConfiguredModel extends CmsDataModel implements SaxRepresentable, Cloneable {
		
		private String modelCode;
		private ArrayList features;
		private CustomModel baseModel;
		
		/**
		 * With initialDefaultValues true, only features whose minimum quantity is exactly 1 get an
		 * entry, added with quantity 1. Features with any other minimum are left out.
		 */
		public ConfiguredModel(String modelCode, CustomModel baseModel, boolean initialDefaultValues) {	
			super();
			this.modelCode = modelCode;
			this.baseModel = baseModel;
			features = new ArrayList();
			if (initialDefaultValues) {
				for (int j = 0; j < baseModel.getFeatureCount(); j++) {
					Feature feature = baseModel.getFeature(j);
					if (feature.getMinimumQuantity() == 1) {
						ConfiguredFeature cf = new ConfiguredFeature(feature,1,"");
						if ((feature.getType() == Feature.DESCRIPTIVE_LIST) || (feature.getType() == Feature.NUMERIC_LIST)) {
							// List features default to their first option, so they need at least
							// one option; the numeric and model-object branches below read option
							// 0 as well.
							cf.setValue(feature.getOption(0));
						} else if (feature.getType() == Feature.NUMERIC_VALUE) {
							NumericOption option = (NumericOption)feature.getOption(0);
							// The numeric minimum is stored as its string form, not as a number.
							cf.setValue(""+option.getMinimumValue());
						} else if ((feature.getType() == Feature.MODEL_OBJECT) || (feature.getType() == Feature.MODEL_OBJECT_LIST)) {
							// The nested model is built from the first option's value with
							// defaults turned on, so default seeding repeats down the model tree.
							cf.setValue(new ConfiguredModel(feature.getOption(0).getValue(), CustomModelFactory.getCustomModel(feature.getOption(0).getValue()), true));
						}
						// Features of any other type are still added, keeping the empty-string
						// value given to the ConfiguredFeature constructor.
						this.addFeature(cf);
					}
				}
			}
		}
		
		/**
		 * A single shared placeholder built from an empty CustomModel with no defaults, so any
		 * feature added to it is seen by every caller holding it.
		 */
		public static ConfiguredModel EMPTY_MODEL = new ConfiguredModel("EMPTY",new CustomModel(),false); 
		
		public void clearData() {
		}

		/**
		 * Returns 0 whatever the feature list holds; getFeatureCount gives the number of features.
		 */
		public int getDataCount() {
			return 0;
		}
		
		/**
		 * Returns true as soon as any feature reports dirty, so an empty model is never dirty.
		 */
		public boolean isDirty() {
			for(int i=0; i<features.size(); i++) {
				if (getFeature(i).isDirty()) {
					return true;
				}
			}
			return false;
		}
		
		/**
		 * @return String
		 */
		public String getModelCode() {
			return modelCode;
		}

		/**
		 * @return CustomModel
		 */
		public CustomModel getBaseModel() {
			return baseModel;
		}

		/**
		 * @param feature
		 */
		public void addFeature(Feature feature, int quantity, Object value) {
			features.add(new ConfiguredFeature(feature, quantity, value));
		}

		public void addFeature(ConfiguredFeature feature) {
			features.add(feature);
		}
		
		/**
		 * Removes only the first feature whose base code equals the argument, then stops; a code
		 * that matches nothing is ignored.
		 */
		public void removeFeature(String feature) {
			for (int i = 0; i < this.getFeatureCount(); i++) {
				if(this.getFeature(i).getBaseFeature().getCode().equals(feature)) {					
					features.remove(i);
					return;
				}
			}
		}
		
		public void removeFeature(ConfiguredFeature feature) {
			features.remove(feature);
		}
		/**
		 * @param i
		 * @return ConfiguredFeature
		 */
		public ConfiguredFeature getFeature(int i) {
			return (ConfiguredFeature) features.get(i);
		}

		/**
		 * A linear search by base feature code that returns the first match, or null when nothing
		 * matches.
		 */
		public ConfiguredFeature getFeature(String name){
			for (int i = 0; i < this.getFeatureCount(); i++) {
				if(getFeature(i).getBaseFeature().getCode().equals(name)) {
					return getFeature(i);
				}
			}
			return null;	
		}
		
		/**
		 * @return int
		 */
		public int getFeatureCount() {
			return features.size();
		}
		
		public void reset() {
			features.clear();
		}
		
		public String getElementName() {
			return "ConfiguredModel";
		}

		public String getElementValue() {
			return null;
		}

		/**
		 * Index 0 always holds a Model element carrying the model code, so feature i goes to index
		 * i+1 and the array is one longer than the feature count.
		 */
		public SaxRepresentable[] getDetails() {
			SaxRepresentable[] features2 = new SaxRepresentable[getFeatureCount()+1];
			features2[0] = new SimpleElement("Model",this.modelCode);
			for(int i=0; i<this.getFeatureCount(); i++) {
				features2[i+1] = getFeature(i);
			}
			
			return features2;
		}
		
		public Object clone() {
			// Passing false stops the constructor from seeding defaults, which would otherwise
			// duplicate the features copied in below.
			ConfiguredModel model = new ConfiguredModel(modelCode, baseModel, false);
			for (int i = 0; i < getFeatureCount(); i++) {
				model.addFeature((ConfiguredFeature)this.getFeature(i).clone());
			}
			return model;
		}
		
	public String getConfiguredModelSummary() {
		StringBuffer contents = new StringBuffer();
		contents.append("<html>");
		contents.append(getConfiguredModelSummary2());
		contents.append("</html>");
		return contents.toString();
	}
	
	/**
	 * A nested model value is rendered inline by recursion, so its bold code follows the feature
	 * code on the same line. Any other value is printed in string form followed by a line break.
	 */
	private String getConfiguredModelSummary2() {
		StringBuffer contents = new StringBuffer();
		
		contents.append("  <b>"+this.modelCode+"</b><br>");
		
		for (int i = 0; i < this.getFeatureCount(); i++) {
			contents.append(getFeature(i).getBaseFeature().getCode()+": ");	
			if (this.getFeature(i).getValue() instanceof ConfiguredModel) {
				contents.append(((ConfiguredModel)getFeature(i).getValue()).getConfiguredModelSummary2());
			} else {
				contents.append(getFeature(i).getValue()+"<br>");
			}
		}
		return contents.toString();
	}
	
	/**
	 * Prefixes the base model description only when there are features, then appends each value
	 * and a space; a numeric value 5 with unit mm gives "5 mm ".
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		if (getFeatureCount()!=0) {
			buffer.append(baseModel.getDescription()+": ");
		}
		
		for (int i = 0; i < this.getFeatureCount(); i++) {
			buffer.append(this.getFeature(i).getValue()+" ");
			/* Test to see if it's simply a numeric value... */
			if (this.getFeature(i).getBaseFeature().getType()==Feature.NUMERIC_VALUE) {
				// A NullPointerException while fetching the unit is swallowed, so that value is
				// printed without a unit.
				try {
					buffer.append(((NumericOption)this.getFeature(i).getBaseFeature().getOption(0)).getUnitOfMeasure()+" ");
				} catch (NullPointerException e) {
					// do nothing
				}
			}
		}
		
		return buffer.toString();
	}
	
}
