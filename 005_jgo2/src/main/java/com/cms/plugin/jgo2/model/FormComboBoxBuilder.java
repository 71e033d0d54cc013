/*
 * Replaces free-text input boxes on a form with combo boxes when the field-info column beside them
 * lists the allowed codes. For each non-date text box, convertToComboBoxes gathers the info-column
 * controls from its row up to the next input control's row. It hands them to buildComboBox, which
 * turns each label into a choice and preselects the one matching the box's text. On success the
 * box is swapped in place and the used labels leave the info column. Any label that cannot be
 * parsed abandons the attempt for that box.
 */
package com.cms.plugin.jgo2.model;

import com.cms.common.ser.obj.ComboBox;
import com.cms.common.ser.obj.ComboChoice;
import com.cms.common.ser.obj.Control;
import com.cms.common.ser.obj.FormColumn;
import com.cms.common.ser.obj.Label;
import com.cms.common.ser.obj.TextBox;
import com.cms.plugin.jgo2.factory.BaseFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FormComboBoxBuilder {

	private static Logger logger = LogManager.getLogger( FormComboBoxBuilder.class );

	private static final int LABEL_COLUMN = 0;
	private static final int INPUT_FIELD_COLUMN = 1;
	private static final int FIELD_INFO_COLUMN = 2;

	public static void convertToComboBoxes( 
			List columns ) {
		// The input and info columns must exist at indexes 1 and 2; with fewer columns the form is
		// left untouched.
		if (columns.size() < 3) return;
		FormColumn fc0 = (FormColumn) columns.get(INPUT_FIELD_COLUMN );
		FormColumn fc1 = (FormColumn) columns.get(FIELD_INFO_COLUMN );
		List controls0 = fc0.getControls();
		List controls1 = fc1.getControls();
		// The next control's row bounds each box's label range, which only works if these lists
		// are ordered by row.
		BaseFactory.sortControls( controls0 );
		BaseFactory.sortControls( controls1 );
		int columnSize = controls0.size();
		for (int i=0; i < columnSize; i++ ) {
			Object ctrl0 = controls0.get(i);
			if (ctrl0 instanceof TextBox
			&&  !((Control)ctrl0).getFieldType().equals("date")) {
				int lowerRow = ((Control)ctrl0).getRow();
				int upperRow = 99999;  // Safe value for upper row...
				// Example: a box on row 5 followed by one on row 8 gathers labels on rows 5, 6 and
				// 7.
				if ((i+1) < columnSize) { // valid offset more or less?
					upperRow = ((Control)controls0.get(i+1)).getRow();
				}
				ArrayList rangeOfLabels = new ArrayList();
				for (int j=0; j < controls1.size(); j++ ) {
					Object ctrl1 = controls1.get(j);
					int row1 = ((Control)ctrl1).getRow();
					if (row1 >= lowerRow
					&& 	row1 < upperRow) {
						rangeOfLabels.add(ctrl1);
					}
				}
				if (rangeOfLabels.size() > 0) {
					ArrayList relatedLabel = new ArrayList();
					ComboBox cb = buildComboBox((TextBox)ctrl0, rangeOfLabels, relatedLabel);
					// A null result leaves the text box and its labels as they were.
					if (cb != null) {
						// if I made a new combo box then...
						// Replace the ctrl0 with cb
						controls0.remove(ctrl0);
						// Re-inserting at i keeps the list size and later indexes unchanged, so
						// the loop bound stays valid.
						controls0.add(i, cb);
						// remove the label(s)...
						for (int j=0; j < relatedLabel.size(); j++) {
							Label l = (Label)relatedLabel.get(j);
							controls1.remove(l);
						}
					}
				} // Found at least one label on the range
			} // found a text box
		} // for i through controls on Input Field Column
		
	}

	/**
	 * Fills usedLabels with each label turned into a choice, and returns the combo box, or null
	 * when any label fails or fewer than two choices result.
	 */
	private static ComboBox buildComboBox( 
			TextBox tb, 
			ArrayList rangeOfLabels, 
			ArrayList usedLabels ) {
		String boxText = tb.getText();
		ComboBox badCB = null;
		ComboBox cb = new ComboBox();
		cb.setAll(tb);
		try {
			for (int i=0; i < rangeOfLabels.size(); i++ ) {
				Label l = null;
				Object objL = rangeOfLabels.get(i);
				if (objL instanceof Label) {
					l = (Label) objL;
				}
				else
					throw new Exception("Not a Label");
				String labelText = l.getText().trim();
				// Every label in the range must be at least three characters after trimming, or
				// the whole combo box is abandoned.
				if (labelText.length() >= 3) {
					if (labelText.equalsIgnoreCase("(Y/N)")) {
						ComboChoice cChoice = new ComboChoice( "Yes", "Y" );
						cb.addChoice(cChoice);
						if (boxText.equalsIgnoreCase("Y")) {
							cb.setSelected(cChoice);
						}
						cChoice = new ComboChoice( "No", "N" );
						cb.addChoice(cChoice);
						if (boxText.equalsIgnoreCase("N")) {
							cb.setSelected(cChoice);
						}
						usedLabels.add(l);
					}
					else {
						char ck0 = labelText.charAt(0);
						char ck1 = labelText.charAt(1);
						char ck2 = labelText.charAt(2);
						// Example: "(1)Open" gives text "Open" and value "1"; "(A)ctive" keeps the
						// letter and gives text "Active" with value "A".
						if (ck0 == '(' && ck2 == ')') {
							// Identify paren, a single character, then paren...
							String info = labelText.substring(3, labelText.length());
							ComboChoice cChoice = null; 
							if (Character.isDigit(ck1)) {
								cChoice = new ComboChoice( info, String.valueOf(ck1) );
								cb.addChoice(cChoice);
							}
							else {
								StringBuffer hackData = new StringBuffer();
								hackData.append(ck1);
								hackData.append(info);
								cChoice = new ComboChoice( hackData.toString(), String.valueOf(ck1) );
								cb.addChoice(cChoice);
								
							}
							// Only the first character of the box text is compared, so "1x" still
							// selects the choice with value 1.
							if (boxText.length() > 0 && boxText.charAt(0)==ck1) {
								cb.setSelected(cChoice);
							}
								
							usedLabels.add(l);
						}
						else {
							String pair[]= null;
							if (labelText.indexOf('=') > 0)
								pair = labelText.split("=");
							else if (labelText.indexOf('-') > 0)
								pair = labelText.split("-");
							else 
								throw new Exception("Can't complete combo box.");
							// Example: "('O'=Open)" gives value "O" and text "Open"; a second
							// separator yields more than two parts and is rejected.
							if (pair.length == 2) {
								String lhs = pair[0];
								int openParen = lhs.indexOf('(');
								if (openParen>=0) {
									lhs = lhs.substring(openParen+1);
								}
								String boxValue = lhs.trim().replaceAll("'", "");
								String rhs = pair[1];
								int comma = rhs.indexOf(',');
								if (comma > 0)
									rhs = rhs.substring(0,comma);
								else {
									int closeParen = rhs.indexOf(')');
									if (closeParen > 0)
										rhs = rhs.substring(0,closeParen);
								}
								String boxInfo = rhs.trim();
								ComboChoice cChoice = new ComboChoice( boxInfo, boxValue );
								cb.addChoice(cChoice);
								if (boxText.equals(boxValue)) {
									cb.setSelected(cChoice);
								}
								usedLabels.add(l);
							}
							else {
								throw new Exception("More than one value on line");
							}
						}
					}
				}
				else
					throw new Exception("Text length less than 3");
			}
			// A single parsed choice counts as a failure.
			if (cb.getChoices().size() >= 2)
				return cb;
			else {
				throw new Exception("Less than two choices.");
			}
		}
		catch (Exception e) {
			logger.warn( "Error trying to make a combo box on the Print Form. Error Text is " + "\"" + e.toString() + "\"" );
			return badCB;
		}
	}
}
