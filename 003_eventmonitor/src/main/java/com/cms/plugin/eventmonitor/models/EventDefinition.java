/*
 * Event master record: a CategoryDetail extended with a ready flag, an event type, user-exit and
 * result-exit program names, an SQL statement, a plant column and a list of duplicating column
 * names. It writes itself as an "EventMaster" XML element whose children are simple elements in a
 * fixed order. The nested DuplicatingColumns object is written as its own element holding one
 * "Column" element per column name. The constructor relies on clearData for the starting values of
 * both the inherited fields and its own.
 */
package com.cms.plugin.eventmonitor.models;

import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;
import java.util.Iterator;

public class EventDefinition extends CategoryDetail implements SaxRepresentable {

	private boolean ready;
	private String type;
	private String userExitProgram;

	private String resultUserExitProgram;
	private String sqlStatement;
	/**
	 * Created once and afterwards only emptied, so the iterator from getDuplicatingColumnsIterator
	 * walks the live list.
	 */
	private DuplicatingColumns duplicatingColumns;
	private String plantColumn;
	
	public static final String XML_ELEMENT_EVENT_MASTER = "EventMaster";
	public static final String XML_ELEMENT_EVENT_CODE = "EventCode";
	public static final String XML_ELEMENT_READY = "Ready";
	public static final String XML_ELEMENT_EVENT_TYPE = "EventType";
	public static final String XML_ELEMENT_USER_EXIT_PROGRAM = "UserExitProgram";
	public static final String XML_ELEMENT_TRIGGER_FILE = "TriggerFile";
	public static final String XML_ELEMENT_TRIGGER_TYPE = "TriggerType";
	public static final String XML_ELEMENT_RESULT_EXIT_PROGRAM = "ResultExitProgram";
	public static final String XML_ELEMENT_SQL_STATEMENT = "SQLStatement";
	public static final String XML_ELEMENT_DUPLICATING_COLUMNS = "DuplicatingColumns";
	public static final String XML_ELEMENT_PLANT_COLUMNS = "PlantColumns";

	public EventDefinition() {
		super();
		// Must exist before clearData runs, because the overriding clearData clears it.
		duplicatingColumns = new DuplicatingColumns();
		clearData();
	}
	
	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserExitProgram() {
		return userExitProgram;
	}

	public void setUserExitProgram(String userExitProgram) {
		this.userExitProgram = userExitProgram;
	}

	public String getResultUserExitProgram() {
		return resultUserExitProgram;
	}

	public void setResultUserExitProgram(String resultUserExitProgram) {
		this.resultUserExitProgram = resultUserExitProgram;
	}

	public String getSqlStatement() {
		return sqlStatement;
	}

	public void setSqlStatement(String sqlStatement) {
		this.sqlStatement = sqlStatement;
	}

	public void clearDuplicatingColumns() {
		duplicatingColumns.clear();
	}

	public Iterator getDuplicatingColumnsIterator() {
		// Raw iterator over the live column list. Adding or clearing columns while it is in use
		// makes the ArrayList iterator throw ConcurrentModificationException.
		return duplicatingColumns.getIterator();
	}

	public void addDuplicatingColumn(String column) {
		duplicatingColumns.addColumn(column);
	}
	
	public String getPlantColumn() {
		return plantColumn;
	}

	public void setPlantColumn(String plantColumn) {
		this.plantColumn = plantColumn;
	}
	
	public void clearData() {
		// Resets the parent fields first (code, description, category code, new audit info and
		// messages), then the event fields.
		super.clearData();
		ready = false;
		type = "";
		userExitProgram = "";
		resultUserExitProgram = "";
		sqlStatement = "";
		duplicatingColumns.clear();
		plantColumn = "";
	}

	public String getElementName() {
		return XML_ELEMENT_EVENT_MASTER;
	}

	public String getElementValue() {
		return null;
	}

	/** The children as the request writer reads them. */
	public SaxRepresentable[] getDetails() { return getSaxRepresentable(); }

	public SaxRepresentable[] getSaxRepresentable() {
		// Elements are written in the order they are added here. The inherited code goes out under
		// EventCode. Ready is written as "1" when true and "2" when false, and trigger file and
		// trigger type are always sent empty.
		ArrayList<SaxRepresentable> children = new ArrayList<SaxRepresentable>();
		children.add(new SimpleElement(XML_ELEMENT_EVENT_CODE, code));
		children.add(new SimpleElement(XML_ELEMENT_DESCRIPTION, description));
		children.add(new SimpleElement(XML_ELEMENT_CATEGORY, categoryCode));
		children.add(new SimpleElement(XML_ELEMENT_READY, isReady() ? "1" : "2"));
		children.add(new SimpleElement(XML_ELEMENT_EVENT_TYPE, type));
		children.add(new SimpleElement(XML_ELEMENT_USER_EXIT_PROGRAM, userExitProgram));
		children.add(new SimpleElement(XML_ELEMENT_TRIGGER_FILE, ""));
		children.add(new SimpleElement(XML_ELEMENT_TRIGGER_TYPE, ""));
		children.add(new SimpleElement(XML_ELEMENT_RESULT_EXIT_PROGRAM, resultUserExitProgram));
		children.add(new SimpleElement(XML_ELEMENT_SQL_STATEMENT, sqlStatement));
		// The column list is added as one nested element rather than flattened into this level.
		children.add(duplicatingColumns);
		children.add(new SimpleElement(XML_ELEMENT_PLANT_COLUMNS, plantColumn));
		return children
				.toArray(new SaxRepresentable[children.size()]);
	}
	
	/**
	 * Inner class to handle the duplicating columns
	 */
	public class DuplicatingColumns implements SaxRepresentable {

		ArrayList<String> columns;

		public DuplicatingColumns() {
			columns = new ArrayList<String>();
		}

		public void addColumn(String column) {
			columns.add(column);
		}

		public String getColumn(int index) {
			return columns.get(index);
		}

		public Iterator getIterator() {
			return columns.iterator();
		}

		public void clear() {
			columns.clear();
		}

		public String getElementName() {
			return XML_ELEMENT_DUPLICATING_COLUMNS;
		}

		public String getElementValue() {
			return null;
		}

		/** The children as the request writer reads them. */
		public SaxRepresentable[] getDetails() { return getSaxRepresentable(); }

		public SaxRepresentable[] getSaxRepresentable() {
			// Columns "A" and "B" produce two Column elements with values A and B, in insertion
			// order. An empty list produces no children.
			ArrayList<SimpleElement> children = new ArrayList<SimpleElement>();
			Iterator iterator = columns.iterator();
			while (iterator.hasNext()) {
				children
						.add(new SimpleElement(XML_ELEMENT_COLUMN,
								(String) iterator.next()));
			}
			return children
					.toArray(new SaxRepresentable[children.size()]);
		}
	}
}
