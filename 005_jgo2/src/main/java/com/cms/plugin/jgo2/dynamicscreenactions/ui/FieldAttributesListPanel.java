/*
 * Lists the field attributes of the controller's screen format attributes in a single-selection
 * table. Edit, Remove and Clear actions are offered both as buttons and in a right-click popup.
 * The current selection is kept in selectedFieldAttributes: selection changes recompute it, any
 * change to the table model clears it, and Edit and Remove are enabled only while it is set. The
 * actions call back into the ScreenFormatAttributesTask, which opens the maintenance panel in
 * update mode, removes one entry or clears them all. enableUI switches the whole panel on or off.
 */
package com.cms.plugin.jgo2.dynamicscreenactions.ui;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.CmsTableSelectionListener;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.ScreenFormatAttributesTask;
import com.cms.plugin.jgo2.dynamicscreenactions.FieldAttributes;
import com.cms.plugin.jgo2.dynamicscreenactions.ScreenFormatAttributes;
import com.cms.plugin.jgo2.dynamicscreenactions.model.ScreenFormatFieldAttributesTableModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FieldAttributesListPanel extends CmsPanel {

    private static Logger logger = LogManager
 			.getLogger(FieldAttributesListPanel.class); 
    private static ResourceBundle uiText;
    private ScreenFormatAttributes                dataModel ;  
    private ScreenFormatFieldAttributesTableModel tableModel ;
    private CmsTable  					          tblAttributes ;
    private ScreenFormatAttributesTask            controller ;
    private ButtonBar                             buttonBar; 
    private JPopupMenu                            popupMenu;
    private Action                                actionEdit, actionRemove, actionClear;
    private FieldAttributes                       selectedFieldAttributes;
    
    /**
     * @param controller task providing and maintaining the screen format attributes
     */
    public FieldAttributesListPanel(ScreenFormatAttributesTask controller) {
        // The bundle must be loaded before init, because initActions labels its actions from it.
        uiText = JGo2TaskController.getBundle();
        this.controller = controller ;
        // The controller must already hold a non-null attributes object, since the table model
        // subscribes to it on construction.
        this.dataModel  = controller.getScreenFormatAttributes() ;
        init() ;
    }
    
    private void init() {
   
        // Actions and the button bar are built first, because the layout below adds the button bar
        // and the table-change listener calls setAvailableActions, which needs the actions.
        initActions();
        tableModel = new ScreenFormatFieldAttributesTableModel(dataModel) ;

		// Listen for changes to the Screen Format Attributes
		tableModel.addTableModelListener(
					new TableModelListener() {
				public void tableChanged(TableModelEvent e)
				{
				    // Rows may have moved or vanished after a model change, so the stored
				    // selection is dropped and Edit and Remove are disabled until a row is
				    // selected again.
				    selectedFieldAttributes = null;
				    setAvailableActions();
				}
			});

        
        tblAttributes = new CmsTable(tableModel);
		tblAttributes.setSelectionMode(
		        ListSelectionModel.SINGLE_SELECTION);

		tblAttributes.enableSelectionListener(true);
		tblAttributes.addSelectionListener(
				new CmsTableSelectionListener() {
					/**
					 * @see CmsTableSelectionListener#rightClick(Point)
					 */
					public void rightClick(Point p) {
						// The popup appears only while a row is selected, even though its Clear
						// item does not depend on a selection.
						if(selectedFieldAttributes != null) {
							popupMenu.show(tblAttributes, p.x , p.y);
						}
					}

					/** 
					 * @see CmsTableSelectionListener#doubleClick(Point)
					 */
					public void doubleClick(Point p) {
						// A double-click does nothing when no row is selected, because
						// performUpdateAction checks the selection.
						performUpdateAction();
					}

					/** 
					 * @see CmsTableSelectionListener#listSelectionChanged()
					 */
					public void listSelectionChanged() {
					    setSelectedFieldAtrributes();
					}
				});

		CmsScrollPane sp = new CmsScrollPane(tblAttributes);
		sp.setVerticalScrollBarPolicy(CmsScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		sp.setHorizontalScrollBarPolicy(CmsScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		CmsPanel contentPanel = new CmsPanel(new GridBagLayout());
		contentPanel.add(sp,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		// The table takes weight 1.0 and the button bar 0.5 of extra height, so surplus vertical
		// space is split two to one between them.
		contentPanel.add(buttonBar,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 0.5,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		// add scroll bars if necessary.
		sp.setPreferredSize(new Dimension(800, 200));
		// The whole content, buttons included, sits in an outer scroll pane taller than the
		// table's, so everything can scroll when the panel is smaller than 800 by 300.
		CmsScrollPane areaScrollPane = new CmsScrollPane(
				contentPanel,CmsScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				CmsScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		areaScrollPane.setPreferredSize(new Dimension(800, 300));

		this.setLayout(new GridBagLayout());
		this.add(areaScrollPane,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		
    }

	/** 
	 * initialize actions and buttons. 
	 */
	private void initActions() 
	{
		// Define available actions.
		actionEdit =
			new AbstractAction(uiText.getString("edit")) {

        			public void actionPerformed(ActionEvent evt) {
				          performUpdateAction() ;
                    }
			};

		actionRemove =
			new AbstractAction(uiText.getString("remove")) {

        			public void actionPerformed(ActionEvent evt) {
						if(selectedFieldAttributes != null) {
							controller.removeFieldAttributes(
							                selectedFieldAttributes);
						}
                    }
			};

		actionClear =
			new AbstractAction(uiText.getString("clear")) {

        			public void actionPerformed(ActionEvent evt) {
						controller.clearScreenFormatAttributes();						
                    }
			};


		  buttonBar = new ButtonBar(0);
		  buttonBar.setName("FieldAttributesListPanel.buttonBar");
		  
		  
		  // Associated a popup menu with these actions.
		  popupMenu = new JPopupMenu();
		  
		  // The popup items and buttons share each Action, so enabling or disabling an action
		  // updates both at once.
		  CmsButton btnEdit = new CmsButton(actionEdit);
		  buttonBar.addButton(btnEdit); // Use the button created from the action
		  popupMenu.add(actionEdit);

		  CmsButton btnRemove = new CmsButton(actionRemove);
		  buttonBar.addButton(btnRemove);
		  popupMenu.add(actionRemove);

		  CmsButton btnClear = new CmsButton(actionClear);
		  buttonBar.addButton(btnClear);
		  popupMenu.add(actionClear);

		  // Buttons must all be added before build lays out the bar.
		  buttonBar.build();
		  
		  // Nothing is selected yet, so the panel starts with Edit and Remove disabled while Clear
		  // stays enabled.
		  setAvailableActions() ;
	}

    private void performUpdateAction() {
        if(selectedFieldAttributes != null) {
            controller.displayFieldAttributesPanel(
                FieldAttributesMaintenanceDialogPanel.UPDATE_MODE,
                selectedFieldAttributes);
        }
    }
	/**
	 * Enable or disable actions as defined by action status.
	 */
	private void setAvailableActions() 
	{
        boolean bStatus = true;

        // Clear is not touched here; only enableUI changes it.
        if(selectedFieldAttributes == null) {
            bStatus = false;
        }
		actionRemove.setEnabled(bStatus);
		actionEdit.setEnabled(bStatus);
   }
	
    /** 
     * Update selected Field Attribute. 
     */
    private void setSelectedFieldAtrributes() {
        selectedFieldAttributes = null ;
        int selectedRow = tblAttributes.getSelectedRow();
        if (selectedRow != -1) {
            // The table's row index is used directly as the index into the attributes collection.
            selectedFieldAttributes = tableModel.getFieldAttributes(selectedRow);
            logger.debug("Selected Field Attribute: " +
                selectedFieldAttributes.getId());
        }
        setAvailableActions() ;
    }

    /** 
     * return CmsTable  for Field Attributes.
     * @return the field attributes table
     */
    public CmsTable getAttributesListTable() {
        return tblAttributes ;
    }

	/**
	 * Enable or disable the UI.
	 */
	public void enableUI(boolean enabled) 
	 {
		  // Enable clear button.
		  actionClear.setEnabled(enabled);
		  // Turning the selection listener off stops selection changes from re-enabling Edit and
		  // Remove while the panel is disabled.
		  tblAttributes.enableSelectionListener(enabled);
		  tblAttributes.setEnabled(enabled);
		  if(enabled) {
		     // Re-enabling recomputes the selection from the table's current row, so Edit and
		     // Remove match what is actually selected.
		     setSelectedFieldAtrributes() ;
		  } else {
		      actionEdit.setEnabled(false);
		      actionRemove.setEnabled(false);
		  }
	 }


}
