package com.cms.plugin.jgo2.dynamicscreenactions;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represent the field attributes on the screen. In other words,
 * whether a particular field is displayed and/or editable on the screen.
 */
public class ScreenFormatAttributes extends CmsDataModel {

	private String recordFormat;	// record format name
	
	private ArrayList<FieldAttributes> fieldAttributesList = new ArrayList<FieldAttributes>();
	
	/**
	 * Record format name of this screen attributes.
	 */
	public String getRecordFormat() {
		return recordFormat;
	}
	
	/**
	 * Set the record format name.
	 */
	public void setRecordFormat(String recordFormat) {
		this.recordFormat = recordFormat;
	}
	
	/**
	 * Returns the number of field attributes object in this model.
	 */
	@Override
	public int getDataCount() {
		return this.fieldAttributesList.size();
	}

	/**
	 * Remove all field attributes objects in this model.
	 */
	@Override
	public void clearData() {
		this.fieldAttributesList.clear();
		fireDataChanged();
	}

	/**
	 * Add a field attributes object to this model.
	 */
	public void add(FieldAttributes fieldAttributes) {
		this.fieldAttributesList.add(fieldAttributes);
		fireDataChanged();
	}

	/**
	 * Update the specified field attributes to its new value.
	 */
	public void update(FieldAttributes fieldAttributes) {
		// Fields are matched by id, which is the "row:column" string. Nothing changes, and no
		// event fires, when no field has that id.
		FieldAttributes attr = this.get(fieldAttributes.getId());
		if (attr != null) {
			// indexOf uses FieldAttributes.equals, so with equal duplicates only the first match
			// is replaced.
			this.fieldAttributesList.set(this.fieldAttributesList.indexOf(attr), fieldAttributes);
			fireDataChanged();
		}
	}

	/**
	 * Remove a specified field attributes object from this model.
	 */
	public void remove(FieldAttributes fieldAttributes) {
		// An event fires even when the object was not in the list.
		this.fieldAttributesList.remove(fieldAttributes);
		fireDataChanged();
	}

	/**
	 * Returns a field attributes obj in this model at the specified index.
	 */
	public FieldAttributes get(int index) {
		return this.fieldAttributesList.get(index);
	}

	/**
	 * Returns a field attributes object in this model identify by specified id.
	 */
	public FieldAttributes get(String id) {
		Iterator<FieldAttributes> i = this.fieldAttributesList.iterator();
		
		while (i.hasNext()) {
			FieldAttributes fa = i.next();
			// A field with a null id throws here. Ids are compared with equals, so the first match
			// wins.
			if (fa.getId().equals(id)) return fa;
		}
		
		return null;
	}

	/**
	 * Update this model to the supplied value.
	 */
	public void updateScreenFormatAttributes(ScreenFormatAttributes value) {
		this.recordFormat = value.getRecordFormat();
		// The list object is shared with value, not copied, so later changes through either model
		// affect both.
		this.fieldAttributesList = value.fieldAttributesList;
		fireDataChanged();
	}

	
	// --------------- handles serialization ------------ //
	
	@Override
	public SaxRepresentable getSaxRepresentable() {
		return new ScreenFormatAttributes_SaxRepresentable();
	}

	public class ScreenFormatAttributes_SaxRepresentable implements SaxRepresentable {

		@Override
		public String getElementName() {
			return "screenFormatAttributes";
		}

		@Override
		public String getElementValue() {
			return null;
		}

		@Override
		public SaxRepresentable[] getDetails() {
			// There are always two children, the record format first and then the field list, in
			// the order the handler expects when reading.
			SaxRepresentable[] details = new SaxRepresentable[2];
			
			// An empty model gives an empty fieldAttributesList element and not a missing one.
			SaxRepresentable[] attrs = new SaxRepresentable[fieldAttributesList.size()];
			
			int i=0;
			Iterator<FieldAttributes> j = fieldAttributesList.iterator();
			while(j.hasNext()) {
				FieldAttributes attr = j.next();
				attrs[i] = attr.getSaxRepresentable();
				i += 1;
			}
			
			details[0] = new SimpleElement("screenFormat", getRecordFormat());
			details[1] = new ComplexElement("fieldAttributesList", attrs);
			
			return details;
		}
	}
	
}
