/*
 * Describes one column of a dynamic listing: its tag, display label, type code and editable flag.
 * The nested FieldType turns a type code into the Java class that cell values of that column must
 * have, and any code it does not know becomes OTHER, which uses String.
 */
package com.cms.plugin.dynamicTable.model.model;

import com.cms.common.data.CmsDataModel;

import java.math.BigDecimal;
import java.util.Date;

public class Column extends CmsDataModel{

	private String tagName;
	private String labelText;
	private String fieldType;
	private boolean isEditable;

	public enum FieldType {
		ALPHA("A", String.class), 
		NUMERIC("N", BigDecimal.class), 
		DATE("D", Date.class), 
		TIME("T", Date.class), 
		OTHER("", String.class);

		
		public final String typeValue;
		
		private Class fieldClass;
		
		private FieldType(String typeValue, Class fieldClass){
			this.typeValue = typeValue;
			this.fieldClass = fieldClass;
		}
		
		public String getTypeValue(){
			return typeValue;
		}
		
		public Class getFieldClass(){
			return fieldClass;
		}
		
		/**
		 * The match ignores case, so "n" and "N" both give NUMERIC. A null code, or an unknown one
		 * such as "X", matches no constant and returns OTHER, so a caller always gets a constant
		 * and a class back.
		 */
		public static FieldType get(String typeValue){
			for(FieldType t:values()){
				if(t.typeValue.equalsIgnoreCase(typeValue))
					return t;//--Returns the constant whose type value matches, ignoring case
			}
			return FieldType.OTHER;
		}
	
	}
	
	public Column() {
		super();
	}

	public Column(String tagName, String labelText, String fieldType, boolean isEditable) {
		super();
		this.tagName = tagName;
		this.labelText = labelText;
		this.fieldType = fieldType;
		this.isEditable = isEditable;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getLabelText() {
		return labelText;
	}

	public void setLabelText(String labelText) {
		this.labelText = labelText;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}	

	@Override
	public void clearData() {
		tagName = null;
		labelText = null;
		fieldType = null;		
	}

	@Override
	public int getDataCount() {
		// A column counts as holding data only while its tag is set, so a column emptied by
		// clearData reports 0.
		return (tagName != null? 1:0);
	}

	public boolean isEditable() {
		return isEditable;
	}

}
