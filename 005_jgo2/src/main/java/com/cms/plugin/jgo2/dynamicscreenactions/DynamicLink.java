package com.cms.plugin.jgo2.dynamicscreenactions;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Data object describing a single dynamic link. This includes all fields for the link.
 * 
 */
public class DynamicLink extends CmsDataModel {

	/** Type for link fields taken from a position on the screen. */
	public static final String	TYPE_DYNAMIC_FIELD	= "1";

	/** Type for static (non-dynamic) link fields. */
	public static final String	TYPE_STATIC_FIELD	= "2";

	// XML data
	private String recordFormat;
	private String name;
	private String description;
	private String baseUrl;
	private ArrayList<LinkField> fields = new ArrayList<LinkField>();
	private String displayRow;
	private String displayColumn;

	// GUI data
	private ArrayList<LinkFieldsChangedListener> linkFieldsChangedListeners = new ArrayList<LinkFieldsChangedListener>();

	/* (non-Javadoc)
	 * @see com.cms.common.data.CmsDataModel#getDataCount()
	 */
	public int getDataCount() {
		return 1;
	}

	/**
	 * Does Nothing.
	 */
	public void clearData() {
	}

	/**
	 * Adds a listener to the field changed events of this object.
	 * 
	 * @param listener
	 *            the listener to add
	 */
	public void addLinkFieldsChangedListener(LinkFieldsChangedListener listener) {
		this.linkFieldsChangedListeners.add(listener);
	}

	/**
	 * Removes a listener from the fields changed events of this object.
	 * 
	 * @param listener
	 *            the listener to remove
	 */
	public void removeLinkFieldsChangedListener(LinkFieldsChangedListener listener) {
		this.linkFieldsChangedListeners.remove(listener);
	}

	/**
	 * Lets listeners know that the field has changed.
	 */
	public void fireLinkFieldsChanged() {
		// Listeners run in the order they were added. A listener that adds or removes listeners
		// during the callback changes the size this loop reads.
		for (int i = 0; i < this.linkFieldsChangedListeners.size(); i++) {
			LinkFieldsChangedListener listener = this.linkFieldsChangedListeners.get(i);
			listener.linkFieldsChanged();
		}
	}

	/**
	 * @param displayRow
	 *            the displayRow to set
	 */
	public void setDisplayRow(String displayRow) {
		this.displayRow = displayRow;
	}

	/**
	 * @param displayColumn
	 *            the displayColumn to set
	 */
	public void setDisplayColumn(String displayColumn) {
		this.displayColumn = displayColumn;
	}

	/**
	 * @return Returns the recordFormat.
	 */
	public String getRecordFormat() {
		return this.recordFormat;
	}

	/**
	 * @param recordFormat
	 *            the recordFormat to set
	 */
	public void setRecordFormat(String recordFormat) {
		this.recordFormat = recordFormat;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return Returns the baseUrl.
	 */
	public String getBaseUrl() {
		return this.baseUrl;
	}

	/**
	 * @param baseUrl
	 *            the baseUrl to set
	 */
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 * Adds a single field to the dynamic link.
	 * 
	 * @param id
	 *            the row:column id of the field to add
	 * @param currentText
	 *            the current field text of the field
	 * @param allowTrailingSpaces
	 *            whether or not to allow trailing spaces after the actual data
	 *            found while scraping
	 */
	public void addLinkField(String id, String currentText, boolean allowTrailingSpaces) {
		if (currentText == null) {
			currentText = "";
		}

		// does this dynamic link already have a dynamic field?
		boolean foundDynamicField = false;
		for (int i = 0; i < this.fields.size(); i++) {
			if (getLinkFieldType(i).equals(TYPE_DYNAMIC_FIELD)) {
				foundDynamicField = true;
				break;
			}
		}
		// Only the first dynamic field sets the link's display position, and only while row and
		// column are still unset (null or "0"). Later fields never move it.
		if ((foundDynamicField == false) && ((this.displayColumn == null) || (this.displayColumn.equals("0")))
				&& ((this.displayRow == null) || (this.displayRow.equals("0")))) {
			// An id without a colon leaves the display position unchanged, although the field is
			// still added.
			int colon_index = id.indexOf(":");
			if (colon_index != -1) {
				// then the colon was found and we know the
				// first part is the display row and the second
				// part is the display column. The first dynamic
				// field gives the display row and display column
				// of the link.
				this.displayRow = id.substring(0, colon_index);
				this.displayColumn = id.substring(colon_index + 1);
			}
		}

		// The field type is fixed when the LinkField is constructed; changing the id afterwards
		// does not change the type.
		this.fields.add(new LinkField(id, currentText, allowTrailingSpaces));
		// Listeners are told after the list has changed, so they see the new field.
		fireLinkFieldsChanged();
	}

	/**
	 * Returns the number of fields in this link.
	 * 
	 * @return the number of fields in this link
	 */
	public int getLinkFieldCount() {
		return this.fields.size();
	}

	/**
	 * Returns the row:column id of a particular field.
	 * 
	 * @param index
	 *            the index into the fields in this object of the field to fetch
	 * @return the field ID
	 */
	public String getLinkFieldId(int index) {
		return this.fields.get(index).getId();
	}

	/**
	 * Returns the current field text of a particular field.
	 * 
	 * @param index
	 *            the index into the fields in this object of the field to fetch
	 * @return the field's current text value
	 */
	public String getLinkFieldCurrentText(int index) {
		return this.fields.get(index).getCurrentText();
	}

	/**
	 * Sets the current field text.
	 * 
	 * @param index
	 *            the index into the fields in this object of the field to set
	 * @param currentText
	 *            the current text of the field to set
	 */
	public void setLinkFieldCurrentText(int index, String currentText) {
		this.fields.get(index).setCurrentText(currentText);
		fireLinkFieldsChanged();
	}

	/**
	 * Returns the type of link field.
	 * 
	 * @param index
	 *            the index into the fields in this object of the field to fetch
	 * @return the type of link field (either TYPE_DYNAMIC_FIELD or
	 *         TYPE_STATIC_FIELD)
	 */
	public String getLinkFieldType(int index) {
		return this.fields.get(index).getType();
	}

	/**
	 * Returns whether or not trailing spaces are allowed in a particular field.
	 * 
	 * @param index
	 *            the index into the fields in this object of the field to fetch
	 * @return true if trailing spaces are allowed from the scraped value, or
	 *         false if they are to be removed.
	 */
	public boolean isLinkFieldAllowTrailingSpaces(int index) {
		return this.fields.get(index).isAllowTrailingSpaces();
	}

	/**
	 * Sets whether or not trailing spaces are allowed for a field.
	 * 
	 * @param index
	 *            the index into the fields in this object of the field to set
	 * @param allowTrailingSpaces
	 *            whether or not to allow trailing spaces
	 */
	public void setLinkFieldAllowTrailingSpaces(int index, boolean allowTrailingSpaces) {
		this.fields.get(index).setAllowTrailingSpaces(allowTrailingSpaces);
		fireLinkFieldsChanged();
	}

	/**
	 * Clears all of the LinkField child objects of this object.
	 */
	public void clearLinkFields() {
		this.fields.clear();
		// Resetting to "0" rather than null lets the next addLinkField take its display position
		// from the first dynamic field again.
		this.displayRow = "0";
		this.displayColumn = "0";
		fireLinkFieldsChanged();
	}

	/**
	 * Removes a field from the dynamic link.
	 * 
	 * @param index
	 *            the index of the field to remove
	 */
	public void removeLinkField(int index) {
		// Removing a field leaves displayRow and displayColumn as they were, even when the removed
		// field supplied them.
		this.fields.remove(index);
		fireLinkFieldsChanged();
	}

	/**
	 * @return Returns the displayRow.
	 */
	public String getDisplayRow() {
		return this.displayRow;
	}

	/**
	 * @return Returns the displayColumn.
	 */
	public String getDisplayColumn() {
		return this.displayColumn;
	}

	/**
	 * Nested class to get/retrieve information on a single Link Field.
	 * 
	 */
	public class LinkField {

		private String id;
		private String currentText;
		private String type;
		private boolean allowTrailingSpaces;

		LinkField(String id, String currentText, boolean allowTrailingSpaces) {
			this.id = id;
			this.currentText = currentText;
			this.allowTrailingSpaces = allowTrailingSpaces;
			// An id of "" or "0:0" marks a static field; any other id, including one without a
			// colon, is typed dynamic.
			if (id.equals("") || id.equals("0:0")) {
				this.type = TYPE_STATIC_FIELD;
			} else {
				this.type = TYPE_DYNAMIC_FIELD;
			}
		}

		/**
		 * @return the id
		 */
		public String getId() {
			return this.id;
		}

		/**
		 * @param id
		 *            the id to set
		 */
		public void setId(String id) {
			this.id = id;
		}

		/**
		 * @return the currentText
		 */
		public String getCurrentText() {
			return this.currentText;
		}

		/**
		 * @param currentText
		 *            the currentText to set
		 */
		public void setCurrentText(String currentText) {
			this.currentText = currentText;
		}

		/**
		 * @return the type
		 */
		public String getType() {
			return this.type;
		}

		public SaxRepresentable getSaxRepresentable() {
			return new DynamicLinkField_SaxRepresentable();
		}

		/**
		 * @return allowTrailingSpaces
		 */
		public boolean isAllowTrailingSpaces() {
			return allowTrailingSpaces;
		}

		/**
		 * @param allowTrailingSpaces the allowTrailingSpaces to set
		 */
		public void setAllowTrailingSpaces(boolean allowTrailingSpaces) {
			this.allowTrailingSpaces = allowTrailingSpaces;
		}

		/**
		 * Nested class to create the XML representation of the Link Field from
		 * the given information.
		 * 
		 */
		public class DynamicLinkField_SaxRepresentable implements SaxRepresentable {

			public String getElementName() {
				return "link";
			}

			public String getElementValue() {
				return null;
			}

			public SaxRepresentable[] getDetails() {
				SaxRepresentable[] linkParts = new SaxRepresentable[5];
				linkParts[0] = new SimpleElement("type", getType());
				// Static fields send row and column "0" with the user's text. Dynamic fields send
				// the position split from the id and an empty userText, so the scraped value is
				// used.
				if (getType().equals(TYPE_STATIC_FIELD)) {
					// static field, no display row or column
					linkParts[1] = new SimpleElement("row", "0");
					linkParts[2] = new SimpleElement("column", "0");

					// user specified text
					linkParts[3] = new SimpleElement("userText", currentText);

				} else {
					// a dynamic field, need display row and column
					int colonIndex = getId().indexOf(":");
					// This assumes a dynamic id contains a colon. Example: "5:12" gives row "5"
					// and column "12". With no colon, indexOf returns -1 and substring throws.
					linkParts[1] = new SimpleElement("row", getId().substring(0, colonIndex));
					linkParts[2] = new SimpleElement("column", getId().substring(colonIndex + 1));

					// result is that the user wants the scraped value for this
					// entry
					linkParts[3] = new SimpleElement("userText", "");
				}
				
				// "2" keeps trailing spaces, "1" trims them
				String trailingSpaceValue = "1";
				if (isAllowTrailingSpaces()) {
					trailingSpaceValue = "2";
				}
				linkParts[4] = new SimpleElement("trimScrapedText", trailingSpaceValue);
				return linkParts;
			}

		}

	}

	public DynamicLink_SaxRepresentable getSaxRepresentable() {
		return new DynamicLink_SaxRepresentable();
	}

	/**
	 * Nested class to create a SAX representation of the Dynamic Link from the
	 * given information.
	 * 
	 */
	public class DynamicLink_SaxRepresentable implements SaxRepresentable {

		public String getElementName() {
			return "dynamicLinkDefinition";
		}

		public String getElementValue() {
			return "";
		}

		public SaxRepresentable[] getDetails() {
			// The order of these seven elements is the order in which they are written to the XML.
			SaxRepresentable[] linkParts = new SaxRepresentable[7];

			linkParts[0] = new SimpleElement("recordFormat", getRecordFormat());
			linkParts[1] = new SimpleElement("linkName", getName());
			linkParts[2] = new SimpleElement("description", getDescription());
			linkParts[3] = new SimpleElement("baseURL", getBaseUrl());
			linkParts[4] = new SimpleElement("displayRow", getDisplayRow());
			linkParts[5] = new SimpleElement("displayColumn", getDisplayColumn());
			linkParts[6] = new DynamicLinkFields_SaxRepresentable();

			return linkParts;
		}

	}

	/**
	 * Nested object to create the SAX field definitions for the link fields
	 * with the dynamic link definition.
	 * 
	 */
	public class DynamicLinkFields_SaxRepresentable implements SaxRepresentable {

		public String getElementName() {
			return "links";
		}

		public String getElementValue() {
			return null;
		}

		public SaxRepresentable[] getDetails() {
			SaxRepresentable[] fieldCollection = new SaxRepresentable[fields.size()];
			int i = 0;

			// i is advanced by the for-update, so it stays in step with the iterator and fills
			// every slot of the array.
			for (Iterator iterator = fields.iterator(); iterator.hasNext();i++) {
				LinkField field = (LinkField) iterator.next();
				fieldCollection[i] = field.getSaxRepresentable();
			}
			return fieldCollection;
		}

	}
}
