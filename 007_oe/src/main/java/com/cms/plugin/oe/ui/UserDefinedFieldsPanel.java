package com.cms.plugin.oe.ui;

import com.cms.common.data.DataModelListener;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.FormConstants;
import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.component.InsetPanel;
import com.cms.plugin.oe.model.udf.UserDefinedFieldDefinition;
import com.cms.plugin.oe.model.udf.UserDefinedFieldDefinitions;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

/**
 * A panel that displays user defined fields.  Implements DataModelListener
 * so that ui can be updated when the model is updated.
 *
 */
public class UserDefinedFieldsPanel extends InsetPanel implements DataModelListener {
	
	// view panel that holds fields for visual styling
	JPanel viewPanel = new JPanel();
	
	protected UserDefinedFieldDefinitions fieldDefinitions;
	
	/**
	 * These arrays have one slot per definition and are rebuilt by initUI.
	 */
	CmsLabel[] udfIndexLabels;  // the #'s near the labels
	CmsLabel[] udfLabels;    // the labels to this field
	
	protected JComponent[] udfFields;
	
	/**
	 * The last state set by setUIEditable, given to the fields of every later build.
	 */
	private boolean uiEditable = true;
	
	/**
	 * Sets the field definitions and rebuilds the UI whenever they are updated.
	 *
	 * @param fieldDefinitions
	 */
	public void setFieldDefinitions(UserDefinedFieldDefinitions fieldDefinitions) {
		this.fieldDefinitions = fieldDefinitions;
		// Adds a new listener on every call, so calling this twice makes each update rebuild the
		// panel twice.
		fieldDefinitions.addDataModelListener(new DataModelListener() {
			public void dataModelUpdated() {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// The rebuild runs on the event thread because definition updates may come
						// from other threads; init lets the subclasses wire the new fields too.
						init();
					}});
			}
		
		});
	}
	
	/**
	 * Initialization - Call after setting content.
	 */
	public void init() {
		// setFieldDefinitions must run first, because initUI reads the definitions.
		initUI();
	}

	/**
	 * update all UI components to reflect new data.
	 */
	protected void updateView() {
		clear();
	}

	/**
	 * Build the viewPanel from the field definitions.
	 */
	private void initUI() {
		// A rebuild starts from an empty view panel, so no rows of the last build stay behind.
		viewPanel.removeAll();
		// Form layout for the view panel (index + label + field = 1 row)
		String rows = "";
		// The columns are index, gap, title, gap and field. Each append fills one row, which the
		// builder adds as it goes.
		FormLayout layout = new FormLayout("right:20dlu, 3dlu, 100dlu, 3dlu, 150dlu", rows);
		DefaultFormBuilder builder = new DefaultFormBuilder(viewPanel, layout);

		int udfCount = fieldDefinitions.getUserDefinedFieldDefinitionCount();
		udfIndexLabels = new CmsLabel[udfCount];
		udfLabels = new CmsLabel[udfCount];
		udfFields = new JComponent[udfCount];
		for (int loop=0; loop < udfIndexLabels.length; loop++) {
			UserDefinedFieldDefinition def = fieldDefinitions.getUserDefinedFieldDefinition(loop);

			udfIndexLabels[loop] = new CmsLabel(""+def.getNumber());
			udfLabels[loop] = new CmsLabel(def.getTitle());
			udfFields[loop] = buildComponent(def);
			udfFields[loop].setEnabled(uiEditable);
			builder.append(udfIndexLabels[loop], udfLabels[loop], udfFields[loop]);
		}
		
		// The builder returns the same panel it was given, so this keeps viewPanel as that panel.
		viewPanel = builder.getPanel();
		
		CmsScrollPane scrollPane = new CmsScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
														ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setViewportView(viewPanel);
        // The scroll pane of the last build is replaced and fills the panel; the fields stay at the
        // top of its view when there is extra height, and scroll when they need more.
        removeAll();
        setLayout(new GridBagLayout());
		add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
											  GridBagConstraints.NORTH, GridBagConstraints.BOTH,
											  FormConstants.FILLER_INSETS, 0, 0));
		revalidate();
		repaint();
	}
	
    /**
     * Create appropriate components to build a ui mapping to the definition.
     * 
     * @param def
     */
    private JComponent buildComponent(UserDefinedFieldDefinition def) {
    	// With no verification values, type 'A' becomes a text field of def.getSize() characters
    	// and 'N' a numeric field with getDecimals() decimal places. Any other type, or any field
    	// with verification values, becomes a combo box, which is empty when there are no values.
    	if (def.getVerificationValueCount() == 0) {
          if (def.getType() == 'A') {
            return new CmsTextField(new GenericDocument(def.getSize(), false));
    	  } else if (def.getType() == 'N') {
		    return new CmsTextField(new DoubleDocument(def.getSize(), def.getDecimals()));
    	  }
		}
		String[] verificationValues = new String[def.getVerificationValueCount()];
		for (int loop=0; loop < def.getVerificationValueCount(); loop++) {
		  verificationValues[loop] = def.getVerificationValue(loop);
		}
		return new CmsComboBox(new DefaultComboBoxModel(verificationValues));
    }

    
    /**
     * @see DataModelListener
     */
	public void dataModelUpdated() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Model updates only clear the field values; the layout is rebuilt only when the
				// definitions change.
				updateView();
			}});
	}
	

	public void setUIEditable(boolean isUIEditable) {
		// A final copy so the queued Runnable can use the value.
		final boolean editable = isUIEditable;
		uiEditable = isUIEditable;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
		      for (JComponent comp : udfFields) {
				comp.setEnabled(editable);
		      }
			}});
	}
	    
	
	/**
	 * Clear all fields in the panel
	 */
	public void clear() {
		// Empties text fields and leaves combo boxes with nothing selected. Other component types
		// are left as they are.
		for (JComponent comp : udfFields) {
			if (comp instanceof CmsTextField) {
				((CmsTextField)comp).setText("");
			} else if (comp instanceof CmsComboBox) {
				((CmsComboBox)comp).setSelectedItem(null);
			}
		}
	}
}
