package com.cms.plugin.dynamicTable.model.model;

import com.cms.common.data.CmsDataModel;
import com.cms.common.ui.selectors.filtertable.models.ContentRange;
import com.cms.plugin.dynamicTable.exceptions.DynamicDataException;
import com.cms.plugin.dynamicTable.exceptions.DynamicDataRuntimeException;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 
 * <p>Data model of a dynamic listing. The rowIndex and columnIndex are 
 * directly mapped to the data model. 
 * <p>
 */
public class DynamicListingData extends CmsDataModel{
	

	
	private static Logger logger = LogManager.getLogger(DynamicListingData.class);
	
	/**
	 * This value stores the status of the model. If any data inside the model has been edited, it 
	 * will be true; otherwise it will show false. 
	 */
	protected boolean dirty;
	
	/**
	 * A list containing structurally defined rows.
	 */
	protected List<DynamicListingRowData> rows;
	
	/**
	 * This class should hold the metadata for this listing. 
	 * Basically it stores the column tags, labels and types.
	 */
	protected MetaData metaData;

    private ContentRange contentRange;

	/**
	 * We use the rows as the indication of rowCount. 
	 */
	@Override
	public int getDataCount() {
		return rows.size();
	}

	@Override
	public void clearData() {
		rows.clear();
	}
    
	/**
	 * 
	 * Get row data structure
	 * <p>We use rowIndex to locate the row because the 
	 * rowIndex is directly mapped by this model
	 */
	public DynamicListingRowData getRow(int rowIndex){
		return rows.get(rowIndex);
	}

	/**
	 * 
	 * Get value
	 * <p>If the columnIndex is not set in the system, we use the 
	 * columnTag to look for the value instead
	 */
	public Object getValue(int rowIndex, String columnTag) throws DynamicDataException{
		DynamicListingRowData rowData = rows.get(rowIndex);
		return rowData.getColumnData(columnTag);
	}

	public Object getValue(int rowIndex, int columnIndex) throws DynamicDataException{
		DynamicListingRowData rowData = rows.get(rowIndex);
		// Column indexes follow the order of the metadata column list; an index past its end
		// throws IndexOutOfBoundsException here rather than the wrapped runtime exception.
		return rowData.getColumnData(getMetaData().getColumns().get(columnIndex).getTagName());
	}

	protected String getColumnTag(int columnIndex){
		// A columnIndex beyond the actual number of columns is reported as a runtime data exception.
		try {
			return getMetaData().getColumns().get(columnIndex).getTagName();
		} catch (IndexOutOfBoundsException iob) {
			throw new DynamicDataRuntimeException("Column does not exist.", iob);
		}
		
	}
	
	/**
	 * 
	 * Generate MetaData
	 * <p> Builds alphanumeric columns from the given column tags, with labels derived from the tags.
	 */
	public void generateMetaData(List<String> columnTags){
		// Replaces any earlier metadata as a whole; an empty tag list gives a listing with no
		// columns.
		MetaData metaData = new MetaData();
		List<Column> columns = new ArrayList<Column>();
		Column column;
		for(String tag:columnTags){
			column = new Column();
			column.setTagName(tag);
			column.setLabelText(formatColumnTag(tag));
			column.setFieldType(Column.FieldType.ALPHA.getTypeValue());
			columns.add(column);
		}
		metaData.setColumns(columns);
		setMetaData(metaData);
	}
	
	/**
	 * Puts a space before every uppercase letter or digit except the first character, so
	 * "orderDate2" becomes "order Date 2". A digit run is split per digit: "id10" becomes "id 1
	 * 0".
	 */
	private String formatColumnTag(String tag) {
		StringBuffer sb = new StringBuffer();
		String token = " ";
		char[] chars  = tag.toCharArray();
		for(int i=0; i<chars.length; i++){
			char c = chars[i];
			if((Character.isUpperCase(c) || Character.isDigit(c)) && i!=0){
				sb.append(token);
			}
			sb.append(c);
		}
		
		return sb.toString();
	}

	/**
	 * Get meta data
	 */
	public MetaData getMetaData() {
		return metaData;
	}

	/**
	 * Get column labels in an array
	 */
	public String[] getColumnLabels() {
		List<String> columnLabels = new ArrayList<String>();
		for(Column column:getMetaData().getColumns()){
			columnLabels.add(column.getLabelText());
		}
		return columnLabels.toArray(new String[0]);
	}
	
	/**
	 * Get all the rows in this data model
	 */
	public List<DynamicListingRowData> getRows() {
		return rows;
	}

	/**
	 * Set rows
	 */
	public void setRows(List<DynamicListingRowData> data) {
		this.rows = data;
	}

	/**
	 * Set value
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex){
		// getColumnTag turns a bad index into a runtime data exception, so the check below only
		// catches a column with no tag set.
		String columnTag = getColumnTag(columnIndex);
		if(columnTag == null || "".equals(columnTag))
			throw new IndexOutOfBoundsException("No such column index. columnIndex = " + columnIndex);
		setValueAt(value, rowIndex, columnTag);
	}
	
	/**
	 * Set value at specific cell. The value must match the class of the column's field type.
	 */
	public void setValueAt(Object value, int rowIndex, String columnTag){
	    // get the row structure
		DynamicListingRowData row = getRow(rowIndex);
		
		// A column whose type code is unknown or null resolves to OTHER and so expects a String.
		Class class_expected = Column.FieldType.get(getMetaData().getColumn(columnTag).getFieldType()).getFieldClass();
		// The class must match exactly; a subclass such as java.sql.Timestamp for a DATE column is
		// refused. Null is always accepted and stored.
		if(value != null && !value.getClass().equals(class_expected)){
			String message = "Unmatched column type=" + value.getClass() + 
					"Expected column type=" + class_expected + " at row=" + rowIndex + " columnTag=" + columnTag;
			logger.error(message);
			throw new DynamicDataRuntimeException(message);
		}
		row.putColumnData(columnTag, value);
		
		// Listeners are told of the change before the dirty flag is set.
		fireDataChanged();
		setDirty(true);
	}

	private void setDirty(boolean b) {
		dirty = b;
		
	}
	
	public void setMetaData(MetaData metaData) {
		this.metaData = metaData;
	}

	/**
	 * Is cell editable. The requirements are:
	 * 		Inspect the metadata
	 * 		Get the column
	 * 		Get the editability
	 * 		Return that
	 */
	public boolean isEditable(int rowIndex, int columnIndex){
		// List.get throws for an out-of-range index before this check runs, so the check only
		// applies to a null entry in the column list.
		Column column = getMetaData().getColumns().get(columnIndex);
		if(column == null){
			throw new IndexOutOfBoundsException("Incorrect column index. columnIndex=" + columnIndex);
		}
		return column.isEditable();
	}
	
	
	/**
	 * Returns the position of the first column whose tag matches, counting from 0.
	 */
	private int getColumnNum(String columnTag) throws DynamicDataException{
		if(columnTag==null||"".equals(columnTag))
			throw new IllegalArgumentException("Input cannot be null or empty.");
		
		int count=-1;
		for(Column col:getMetaData().getColumns()){
			++count;
			if(columnTag.equals(col.getTagName()))
				return count;
		}
		throw new DynamicDataException("No such columnTag " + columnTag);
	}
	
	/**
	 * 
	 * Get the column class of this column in the table
	 */
	public Class getColumnClass(int columnIndex) { 
		Column column = getMetaData().getColumns().get(columnIndex);
		if(column!=null){
			return Column.FieldType.get(column.getFieldType()).getFieldClass();
		}else {
			throw new IndexOutOfBoundsException("Incorrect column index. columnIndex=" + columnIndex);
		}
	}

	public ContentRange getContentRange() {
		return contentRange;
	}

	public void setContentRange(ContentRange contentRange) {
		this.contentRange = contentRange;
	}

}
