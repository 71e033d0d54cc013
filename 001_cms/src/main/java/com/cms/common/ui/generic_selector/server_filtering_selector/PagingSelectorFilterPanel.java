/*
 * Builds the criteria panel of the paging selector: a combo box of searchable column headers and
 * an uppercase search-text field limited to 27 characters, placed in a FormLayout grid. Page Up
 * and Page Down are rebound on the combo box to an empty action name so it does not act on them.
 * Enabling the text field also focuses it and puts the caret at the end of its text. Item
 * listeners go to the combo box and key listeners to the text field. Only one criteria-change
 * listener can be registered.
 */
package com.cms.common.ui.generic_selector.server_filtering_selector;

import com.cms.common.scheduler_refactored.SelectionCriteriaChangeListener;
import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTextField;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/** The panel that sits at the top of the paging selector window.
  */
public class PagingSelectorFilterPanel extends CmsPanel {

	/**
	 * Used both as the document's character limit and as the field's visible column count.
	 */
	private static final int MAX_SEARCH_FOR_LENGTH = 27;

	// GUI components
	private CmsLabel lblSearchBy;
	private CmsLabel lblSearchFor;
	private CmsTextField txtSearchFor;
	private CmsComboBox cmbSearchBy;

	/**
	 * searchByFields and searchByIndices are parallel arrays; init must run first because
	 * buildPanel adds the components it creates.
	 */
	public PagingSelectorFilterPanel(String[] searchByFields, boolean[] searchByIndices) {
		init(searchByFields, searchByIndices);
		buildPanel();
	}

	private void init(String[] searchByFields, boolean[] searchByIndices) {
		lblSearchBy = new CmsLabel("Search By:");
		lblSearchFor = new CmsLabel("Search For:");
		cmbSearchBy = new CmsComboBox();
		// The combo box has to exist already, since rebuildSearchByMenu sets its model.
		rebuildSearchByMenu(searchByFields, searchByIndices);
        GenericDocument document = new GenericDocument();
        document.forceUpperCase(true);
        document.setMaximumCharacters(MAX_SEARCH_FOR_LENGTH);
        txtSearchFor = new CmsTextField(document) {
            @Override
			public void setEnabled(boolean b) {
                super.setEnabled(b);
                if (b) {
                    requestFocus();
                    String text = getText();
                    // A null text is treated as length 0.
                    final int searchForLength = text == null ? 0 : text.length();
                    // select Text later so it won't be overridden by the
                    // framework
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // An empty range at the text length puts the caret at the end: for
                            // "ABC" this is select(3, 3), caret after C, nothing highlighted.
                            select(searchForLength, searchForLength);
                        }
                    });
                }
            }
        };
		txtSearchFor.setColumns(MAX_SEARCH_FOR_LENGTH);
		txtSearchFor.setText("");

		clearActions();
	}

	private void clearActions() {
		InputMap comboBoxInputMap = cmbSearchBy.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// With WHEN_ANCESTOR_OF_FOCUSED_COMPONENT these bindings apply while focus is anywhere
		// inside the combo box.
		comboBoxInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0, false), "");
		comboBoxInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0, false), "");
	}

	/** Changes the values in the combo box searching by.
	  * @param headers column headers.
	  * @param notFiltered true for each column that can be searched by
	  */
	public void rebuildSearchByMenu(String[] headers, boolean[] notFiltered) {
		// A fresh model replaces the old one on each call, keeping header order: headers {A, B, C}
		// with flags {true, false, true} give A, C.
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		for(int i = 0; i < headers.length; i++) {
			// notFiltered must have at least as many entries as headers, or this indexing throws.
			if(notFiltered[i]) {
				model.addElement(headers[i]);
			}
		}
		cmbSearchBy.setModel(model);
		// An empty model leaves nothing selected, so getSearchByColumn then returns -1.
		if(model.getSize() > 0) {
			cmbSearchBy.setSelectedIndex(0);
		}
	}

	public void addItemListener(ItemListener l) {
		cmbSearchBy.addItemListener(l);
	}
	public void removeItemListener(ItemListener l) {
		cmbSearchBy.removeItemListener(l);
	}

	private void buildPanel() {
		CellConstraints cc = new CellConstraints();

        // Five columns: 5-dlu gaps around two preferred-width columns; the rows use 10-dlu gaps
        // around two preferred-height rows in the same way.
        ColumnSpec colSpec1 = new ColumnSpec(ColumnSpec.LEFT, Sizes.dluX(5), 0);
        ColumnSpec colSpec2 = new ColumnSpec(ColumnSpec.FILL, Sizes.PREFERRED, 0);
        ColumnSpec[] columnSpecs = new ColumnSpec[] {colSpec1, colSpec2, colSpec1, colSpec2, colSpec1};

        RowSpec rowSpec1 = new RowSpec(RowSpec.BOTTOM, Sizes.dluY(10), 0);
        RowSpec rowSpec2 = new RowSpec(RowSpec.BOTTOM, Sizes.PREFERRED, 0);
        RowSpec[] rowSpecs = new RowSpec[] {rowSpec1, rowSpec2, rowSpec1, rowSpec2,rowSpec1};

        FormLayout thisLayout = new FormLayout(columnSpecs, rowSpecs);
        PanelBuilder builder = new PanelBuilder(this, thisLayout);

		// Labels go in column 2 and fields in column 4, on rows 2 and 4; the odd-numbered cells
		// are only spacing.
		builder.add(lblSearchBy, cc.xy(2, 2));
		builder.add(cmbSearchBy, cc.xy(4, 2));
		builder.add(lblSearchFor, cc.xy(2, 4));
		builder.add(txtSearchFor, cc.xy(4, 4));
	}

	@Override
	public void setEnabled(boolean state) {
		// The popup is closed before the combo box is disabled.
		if(cmbSearchBy.isPopupVisible() && !state) {
			cmbSearchBy.setPopupVisible(false);
		}
		cmbSearchBy.setEnabled(state);
		// Enabling the text field also moves focus into it through its override.
		txtSearchFor.setEnabled(state);
	}

	public void addSelectionCriteriaChangeListener(PagingSelectionCriteriaChangeListener listener) {
		// check that you don't have more than 1 listener
		if(listenerList.getListenerCount(PagingSelectionCriteriaChangeListener.class) != 0) {
			return;
		}
		listenerList.add(PagingSelectionCriteriaChangeListener.class, listener);
	}

	public void removeSelectionCriteriaChangeListener(SelectionCriteriaChangeListener listener) {
		// Detaches the listener from the text field's document as well as from the panel's
		// listener list.
		txtSearchFor.getDocument().removeDocumentListener(listener);
		listenerList.remove(SelectionCriteriaChangeListener.class, listener);
	}

	public void addKeyListener(KeyListener l) {
		txtSearchFor.addKeyListener(l);
	}

	public void removeKeyListener(KeyListener l) {
		txtSearchFor.removeKeyListener(l);
	}

	public void setSearchFor(String s) {
		txtSearchFor.setText(s);
	}

    public void setSearchBy(String searchBy) {
        cmbSearchBy.setSelectedItem(searchBy);
    }

    public int getSearchByColumn() {
        // The index is within the filtered menu, not the header array: with menu A, C, choosing C
        // gives 1, not 2.
        return cmbSearchBy.getSelectedIndex();
    }

	public String getSearchFor() {
		return txtSearchFor.getText();
	}
}
