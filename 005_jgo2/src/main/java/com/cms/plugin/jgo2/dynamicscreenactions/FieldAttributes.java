package com.cms.plugin.jgo2.dynamicscreenactions;

import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

/**
 * Class indicating some general information about a particular field.
 * 
 */
public class FieldAttributes {
    /**
     * A field starts displayed and not editable; none of the constructors change these two flags.
     */
    private boolean isDisplayed					= true;
    private boolean isEditabled					= false;
    private String text;
    private String fieldId;
    private String fieldType;
    private boolean canFieldBeEditable			= false;

    /**
     * This class contains information about a particular field.
     * 
     * @param fieldId
     *            row_index:column_index about this field
     */
    public FieldAttributes(String fieldId) {
        // Text and type start as "" so the getters never return null after construction. The
        // two-argument and three-argument constructors can still store a null text or type
        // directly.
        this.fieldId = fieldId;
        this.text = "";
        this.fieldType = "";
    }

    /**
     * Constructor for hash map in ScreenFormatAttributes class.
     * 
     * @param fieldId
     *            id of field
     * @param text
     *            text of field
     * @param fieldType
     *            field type
     */
    public FieldAttributes(String fieldId, String text, String fieldType) {
        this(fieldId);
        this.text = text;
        this.fieldType = fieldType;
    }

    /**
     * Constructor if only two fields are used - i.e. no field type specified.
     * 
     * @param fieldId
     *            id of field
     * @param text
     *            text of field
     * @param canFieldBeEditable
     *            whether or not this field is editable
     */
    public FieldAttributes(String fieldId, String text, boolean canFieldBeEditable) {
        this(fieldId);
        this.text = text;
        this.canFieldBeEditable = canFieldBeEditable;
    }

    /**
     * @return Returns the isDisplayed.
     */
    public boolean isDisplayed() {
        return isDisplayed;
    }

    /**
     * @param isDisplayed
     *            The isDisplayed to set.
     */
    public void setDisplayed(boolean isDisplayed) {
        this.isDisplayed = isDisplayed;
    }

    /**
     * @return Returns the isEditabled.
     */
    public boolean isEditabled() {
        return isEditabled;
    }

    /**
     * @param isEditabled
     *            The isEditabled to set.
     */
    public void setEditabled(boolean isEditabled) {
        this.isEditabled = isEditabled;
    }

    /**
     * @return Returns the fieldId.
     */
    public String getId() {
        return fieldId;
    }

    /**
     * @return Returns the text.
     */
    public String getText() {
        return text;
    }

    /**
     * @return Returns the fieldType.
     */
    public String getControlFieldType() {
        return fieldType;
    }

    /**
     * @param text
     *            The text to set.
     */
    public void setText(String text) {
        // Null is stored as "", unlike the constructors, which store what they are given.
        if (text != null)
            this.text = text;
        else
            this.text = "";
    }

    /**
     * @param fieldType
     *            The fieldType to set.
     */
    public void setControlFieldType(String fieldType) {
        if (fieldType != null)
            this.fieldType = fieldType;
        else
            this.fieldType = "";
    }

    /**
     * @return Returns the canFieldBeEditable.
     */
    public boolean canFieldBeEditable() {
        return canFieldBeEditable;
    }

    /**
     * @param canFieldBeEditable
     *            The canFieldBeEditable to set.
     */
    public void setCanFieldBeEditable(boolean canFieldBeEditable) {
        this.canFieldBeEditable = canFieldBeEditable;
    }

    /**
     * Creates a SaxRepresentable object describing this object, suitable for
     * collecting with other FieldAttribute objects in the common collection
     * sent to the CMService.
     * 
     * @return SaxRepresentable describing the XML element describing this
     *         object.
     */
    public SaxRepresentable getSaxRepresentable() {
        return new FieldAttributes_SaxRepresentable();
    }

    /**
     * Subclass for SaxRepresentable object describing FieldAttributes.
     * 
     */
    public class FieldAttributes_SaxRepresentable implements SaxRepresentable {

        public String getElementName() {
            return "fieldAttributes";
        }

        public String getElementValue() {
            return null;
        }

        public SaxRepresentable[] getDetails() {
            SaxRepresentable[] details = new SaxRepresentable[4];

            // parse out row and column ID
            int divideIndex = fieldId.indexOf(":");
            details[0] = new SimpleElement("row", fieldId.substring(0, divideIndex));
            details[1] = new SimpleElement("column", fieldId.substring(divideIndex + 1));

            // Flags are written as "1" or "0". canFieldBeEditable and the text are not part of the
            // XML.
            details[2] = new SimpleElement("displayed", isDisplayed ? "1" : "0");
            details[3] = new SimpleElement("editable", isEditabled() ? "1" : "0");

            return details;
        }
    }
}
