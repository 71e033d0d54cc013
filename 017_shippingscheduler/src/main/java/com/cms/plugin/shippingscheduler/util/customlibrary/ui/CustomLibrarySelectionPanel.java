/*
 * Shows the received custom libraries in a table inside a dialog and reports the chosen one to
 * registered listeners. The panel is itself the data model wrapper passed to the library request.
 * When a model arrives, setDataModel hands it to the table model and dataModelUpdated acts on the
 * count: none reports null, exactly one is chosen at once without showing the dialog, and two or
 * more open the dialog. Table selection updates clickedLibrary. The Select action, from the button
 * or the popup, or a double-click then commits it, notifies the listeners and hides the dialog.
 */
package com.cms.plugin.shippingscheduler.util.customlibrary.ui;

import com.cms.common.ClientResourceManager;
import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.CmsTableSelectionListener;
import com.cms.common.ui.component.TitledTablePanel;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.shippingscheduler.util.customlibrary.models.CustomLibraries;
import com.cms.plugin.shippingscheduler.util.customlibrary.models.CustomLibrariesTableModel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class CustomLibrarySelectionPanel
    extends DialogPanel
    implements CmsTableSelectionListener, CmsDataModelWrapper {
    
	public interface CustomLibrarySelectionListener {
		void customLibrarySelected(CustomLibraries.Library library);
	}
	
	// fields
    private CmsDialog selectionDialog;
    private CustomLibraries dataModel;
    private CustomLibrariesTableModel tableModel;
    private CmsTable table;
    private TitledTablePanel titledTablePanel;
    private AbstractAction actnSelect;
    private JPopupMenu popupMenu;
    private ButtonBar buttonBar;
    /**
     * Committed choice passed to listeners; set only through setSelectedLibrary.
     */
    private CustomLibraries.Library selectedLibrary;
    /**
     * Row currently highlighted in the table; it becomes selectedLibrary only when the user
     * confirms.
     */
    private CustomLibraries.Library clickedLibrary;
    private ArrayList<CustomLibrarySelectionListener> customLibrarySelectionListeners = new ArrayList<CustomLibrarySelectionListener>();

    public CustomLibrarySelectionPanel(CmsDialog dialog) {
        selectionDialog = dialog;
        init();
    }

    private void init() {
        titledTablePanel = new TitledTablePanel(CustomLibrarySelectionUtility.getText( "customLibraries" ));
        dataModel = new CustomLibraries();
        // Starts with an empty model so the table exists before the response arrives; setDataModel
        // later replaces it in both this panel and the table model.
        tableModel = new CustomLibrariesTableModel(dataModel);
        titledTablePanel.setTableModel(tableModel);
        table = titledTablePanel.getTable();

        titledTablePanel.addCmsTableSelectionListener( this );

        // Widths are read per column index from the table model, so this must follow
        // setTableModel; initActions must precede buildPanel because it creates the button bar
        // that buildPanel installs.
        setColumnWidths();
        initActions();
        buildPanel();
        
        // Preferred size of 810 by 455 pixels, used when the dialog is packed.
        setPreferredSize(new java.awt.Dimension( 810, 455 ));
    }

    private void buildPanel() {
        setContentArea(titledTablePanel);
        setButtonBar(buttonBar);
    }

    private void setColumnWidths() {
        TableColumnModel cModel = table.getColumnModel();
        TableColumn tc = null;

        for (int i = 0; i < cModel.getColumnCount(); i++) {
            tc = cModel.getColumn(i);

            table.setTableColumnWidth(tc, tableModel.getDefaultColumnWidth(i));
        }
    }

    private void initActions() {
        // Commits the highlighted row and hides the dialog; setEnabled keeps this action disabled
        // while no row is highlighted.
        actnSelect = new AbstractAction( CustomLibrarySelectionUtility.getText( "select" ) ) {
            public void actionPerformed(ActionEvent ae) {
                new EDTRunner() {
                    public void action() {
                        setSelectedLibrary(clickedLibrary);
                        selectionDialog.setVisible(false);
                    }
                }.doAction();
            }
        };

        // The same action backs the button and the popup item, so enabling or disabling it affects
        // both.
        buttonBar = new ButtonBar(0);
        buttonBar.addButton(new CmsButton(actnSelect));

        popupMenu = new JPopupMenu();
        JMenuItem mi;

        mi = new JMenuItem(actnSelect);
        popupMenu.add(mi);

        buttonBar.build();
    }

    private void setSelectedLibrary(CustomLibraries.Library selectedLibrary) {
        this.selectedLibrary = selectedLibrary;
        fireCustomLibrarySelected();
    }

    public CustomLibraries.Library getSelectedLibrary() {
        return selectedLibrary;
    }

    /**
     * The popup opens only after a library has been committed, not merely highlighted.
     */
    public void rightClick(Point pt) {
        if (selectedLibrary != null && popupMenu != null) {
            popupMenu.show(table, pt.x, pt.y);
        }
    }

    /**
     * Commits the highlighted row like Select, but hides the dialog first.
     */
    public void doubleClick(Point pt) {
        selectionDialog.setVisible(false);
        setSelectedLibrary( clickedLibrary );
    }

    /**
     * A table row of -1 means nothing is selected and clears clickedLibrary; the following
     * setEnabled(true) then enables Select only when a row is highlighted.
     */
    public void listSelectionChanged() {
        int row = table.getSelectedRow();

        if (row == -1) {
            clickedLibrary = null;
        } else {
            clickedLibrary = tableModel.getEntry(row);
        }

        setEnabled(true);
    }

    // Method from CmsDataModelWrapper; takes over the received CustomLibraries
    // and passes them on to the table model.
    public void setDataModel(CmsDataModel model) {
        // Ignores other model types; moves this panel's listener to the new model, gives the same
        // model to the table model, then acts on its contents at once.
        if (model instanceof CustomLibraries) {
            if (dataModel != null) {
                dataModel.removeDataModelListener(this);
            }

            dataModel = (CustomLibraries) model;
            dataModel.addDataModelListener(this);
            tableModel.setDataModel(dataModel);
            dataModelUpdated();
        }
    }

    public void dataModelUpdated() {
        // With 0 libraries, listeners receive null; with 1, that library is committed and the
        // dialog is never shown; with 2 or more, the highlight is cleared and the dialog opens
        // positioned relative to the frame stored under KEY_CLIENT_SHELL.
        switch (dataModel.getDataCount()) {
        case 0:
            setSelectedLibrary(null);
            break;
        case 1:
            setSelectedLibrary(dataModel.get(0));
            break;
        default: {
                new EDTRunner() {
                        public void action() {
                            clickedLibrary = null;
                            setEnabled(true);
                            selectionDialog.setLocationRelativeTo((JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL"));
                            selectionDialog.setVisible(true);
                        }
                    }.doAction();
            }
            break;
        }
    }

    /**
     * Select is enabled only when enabled is true and a row is highlighted; false shows a wait
     * cursor and blocks row selection.
     */
    public void setEnabled(final boolean enabled) {
        new EDTRunner() {
            public void action() {
                actnSelect.setEnabled(enabled && clickedLibrary != null);
                selectionDialog.setCursor(Cursor.getPredefinedCursor(enabled ? Cursor.DEFAULT_CURSOR : Cursor.WAIT_CURSOR));
                titledTablePanel.enableRowSelection(enabled);

                // Calls the inherited setEnabled explicitly, since an unqualified call would
                // recurse into this override.
                CustomLibrarySelectionPanel.super.setEnabled(enabled);
            }
        }.doAction();
    }
    
    public void add(CustomLibrarySelectionListener listener) {
    	customLibrarySelectionListeners.add(listener);
    }
    
    public void remove(CustomLibrarySelectionListener listener) {
    	customLibrarySelectionListeners.remove(listener);
    }
    
    /**
     * Delivers the committed value, possibly null, to each listener in the order added.
     */
    private void fireCustomLibrarySelected() {
    	for(CustomLibrarySelectionListener listener: customLibrarySelectionListeners) {
    		listener.customLibrarySelected(selectedLibrary);
    	}
    }

	/**
	 * Returns this panel, which is the wrapper the library request fills.
	 */
	public CmsDataModelWrapper getCustomLibrariesDataModelWrapper() {
		return this;
	}

	/**
	 * Counts the libraries in the current model; the chooser's close handler uses it to decide
	 * whether closing is allowed.
	 */
	public int getNumberOfCustomLibraries() {
		return dataModel.getDataCount();
	}
} // CustomLibrarySelectionPanel
