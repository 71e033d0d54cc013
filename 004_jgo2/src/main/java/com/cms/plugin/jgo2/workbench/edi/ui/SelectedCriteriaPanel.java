/*
 * Shows a row of three titled, clickable panels with the currently selected trading partner,
 * location and customer part. The constructor builds each panel's label grid up front, and
 * setDataModel later fills the labels from the model's selections. Clicking a panel sends that
 * panel's cursor-location request through the shared controller. setLife overrides switch enabled
 * state and cursors, and only life state 2 turns a panel on.
 */
package com.cms.plugin.jgo2.workbench.edi.ui;

import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.preferences.UIPrefs;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.crm.ui.CRMTitledPanel;
import com.cms.plugin.jgo2.workbench.edi.models.EDIWorkbenchDataModel;
import com.cms.plugin.jgo2.workbench.edi.models.LocationRecord;
import com.cms.plugin.jgo2.workbench.edi.models.ReleaseAccountingPartRecord;
import com.cms.plugin.jgo2.workbench.edi.models.TradingPartnerRecord;
import com.cms.plugin.jgo2.workbench.models.WorkbenchDataModel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Creates a user interface containing panels for the selected
 * trading partner, location and customer part.
 * 
 */

public class SelectedCriteriaPanel extends InsetPanel {

	private static final Logger LOGGER = LogManager.getLogger(SelectedCriteriaPanel.class);

	/**
	 * Shared by every panel and child component that shows the clickable cursor.
	 */
	private static final Cursor HAND_CURSOR = new Cursor(Cursor.HAND_CURSOR);

    /**
     * Column 1 holds the caption at preferred width, column 2 is a 5dlu gap, and column 3 holds
     * the value at a fixed 200dlu.
     */
    private static final String COLUMN_SPECS = "p, 5dlu, 200dlu";

	private static final String BUNDLE_NAME = "com.cms.plugin.jgo2.workbench.edi.EDIWorkbenchText";
	/**
	 * Loaded once when the class initialises. If the bundle is missing, class initialisation fails
	 * with MissingResourceException.
	 */
	private static final ResourceBundle UI_TEXT = ResourceBundle.getBundle( BUNDLE_NAME );

	private SelectedDataPanel selectedTradingPartnerPanel;
	private SelectedDataPanel selectedLocationPanel;
	private SelectedDataPanel selectedPartPanel;

	private CmsLabel lblTradingPartner = new CmsLabel();
	private CmsLabel lblTradingPartnerName = new CmsLabel();
	private CmsLabel lblContact = new CmsLabel();
	private CmsLabel lblPhoneNumber = new CmsLabel();

	private CmsLabel lblLocation = new CmsLabel();
	private CmsLabel lblLocationName = new CmsLabel();

	private CmsLabel lblCustomerPart = new CmsLabel();
	private CmsLabel lblDockKey = new CmsLabel();
	private CmsLabel lblCumYear = new CmsLabel();
	private CmsLabel lblPartKey = new CmsLabel();
	private CmsLabel lblInternalPart = new CmsLabel();
	private CmsLabel lblInternalPartDesc = new CmsLabel();

	/**
	 * Null until setDataModel is called, and only read inside the update action that method
	 * starts.
	 */
	private EDIWorkbenchDataModel dataModel;

	private JGo2TaskController controller;

	public SelectedCriteriaPanel(JGo2TaskController controller) {
		this.controller = controller;
		buildPanels();

	}

	/**
	 * The three sub-builders must run before the PanelBuilder calls, because they assign the panel
	 * fields that get added. The label fields already exist, since field initialisers run before
	 * the constructor body. Columns 1, 3 and 5 hold the panels, with 5dlu gaps in columns 2 and 4,
	 * all in one row that fills its height.
	 */
	private void buildPanels(){
			buildTradingPartnerPanel();
			buildLocationPanel();
			buildPartPanel();
			FormLayout layout = new FormLayout( "p, 5dlu, p, 5dlu, p", "fill:p" );
			CellConstraints cc = new CellConstraints();
			PanelBuilder builder = new PanelBuilder( this, layout );
			builder.add( selectedTradingPartnerPanel, cc.xy( 1, 1 ) );
			builder.add( selectedLocationPanel, cc.xy( 3, 1 ) );
			builder.add( selectedPartPanel, cc.xy( 5, 1 ) );
	}

	/**
	 * The model must be non-null or the update action throws. Each selection is read in its own
	 * try block, so a TableDataModelNotFoundException for one selection blanks only that section's
	 * labels and the other two still update.
	 */
	public void setDataModel( EDIWorkbenchDataModel dataModel ){

		this.dataModel = dataModel;

		new EDTRunner(){

			public void action(){

				try {

					// The model is read through the outer-instance field when the action runs, not
					// through the parameter.
					TradingPartnerRecord selectedRecord = SelectedCriteriaPanel.this.dataModel.getSelectedTradingPartner();

					lblTradingPartner.setText( selectedRecord.getTradingPartnerCode() );
					lblTradingPartnerName.setText( selectedRecord.getName() );
					lblContact.setText( selectedRecord.getContact() );
					lblPhoneNumber.setText( selectedRecord.getTradingPhoneNumber() );

				} catch ( WorkbenchDataModel.TableDataModelNotFoundException tdmnex ){

					LOGGER.warn( tdmnex );

					lblTradingPartner.setText( "" );
					lblTradingPartnerName.setText( "" );
					lblContact.setText( "" );
					lblPhoneNumber.setText( "" );

				}

				try {

					LocationRecord selectedRecord = SelectedCriteriaPanel.this.dataModel.getSelectedLocation();
					lblLocation.setText( selectedRecord.getLocation() );
					lblLocationName.setText( selectedRecord.getLocationName() );

				} catch ( WorkbenchDataModel.TableDataModelNotFoundException tdmnex ){

					LOGGER.warn( tdmnex );

					// Only the location code is blanked here. lblLocationName keeps whatever text
					// it had before.
					lblLocation.setText( "" );

				}

				try {

					ReleaseAccountingPartRecord selectedRecord = SelectedCriteriaPanel.this.dataModel.getSelectedPart();
					lblCustomerPart.setText( selectedRecord.getCustomerPart() );
					lblDockKey.setText( selectedRecord.getDockKey() );
					lblCumYear.setText( selectedRecord.getCumYear() );
					lblPartKey.setText( selectedRecord.getPartKey() );
					lblInternalPart.setText( selectedRecord.getInternalPart() );
					lblInternalPartDesc.setText( selectedRecord.getInternalPartDesc() );

				} catch ( WorkbenchDataModel.TableDataModelNotFoundException tdmnex ){

					LOGGER.warn(tdmnex);

					lblCustomerPart.setText( "" );
					lblDockKey.setText( "" );
					lblCumYear.setText( "" );
					lblPartKey.setText( "" );
					lblInternalPart.setText( "" );
					lblInternalPartDesc.setText( "" );
				}

				// The label texts have changed, so revalidate lets the layout recompute preferred
				// sizes. Otherwise longer values could be clipped.
				SelectedCriteriaPanel.this.revalidate();

			}

		}.doAction();

	}

	/**
	 * Looks up the caption by resource key and appends a colon. For example, the key "contact"
	 * becomes the bundle's text for "contact" followed by ":". A missing key throws
	 * MissingResourceException.
	 */
	private CmsLabel buildLabel( String title ){

		return new CmsLabel( UI_TEXT.getString( title ) + ":" );
	}

	/**
	 * Each call returns a fresh panel. Its setLife ignores the cursor argument: state 2 enables
	 * the panel with the hand cursor, and any other state disables it and shows the UIPrefs wait
	 * cursor.
	 */
	private CmsPanel getDataPanel(){

		return new CmsPanel(){

			public void setLife( Cursor cursor, int lifeState ){
				setEnabled( lifeState == 2 );
				setCursor( lifeState == 2 ? HAND_CURSOR : UIPrefs.getWaitCursor() );
				Component[] childComponents = getComponents();
				// Children get the cursor explicitly as well, so every label in the grid shows the
				// same cursor as its container.
				for ( Component component : childComponents ){
					component.setCursor( lifeState == 2 ? HAND_CURSOR : UIPrefs.getWaitCursor() );
				}
			}

		};

	}

	private void buildTradingPartnerPanel(){

		String actionId = "[pf4]";
		// Each section passes the same action id but its own CursorLocation. That location becomes
		// the request sent when the section is clicked.
		CursorLocation request = new CursorLocation( "3", "31" );

		selectedTradingPartnerPanel = new SelectedDataPanel(controller, UI_TEXT.getString( "selectedTradingPartner" ), actionId, request );

		CmsPanel dataPanel = getDataPanel();
		// Odd rows hold caption and value pairs and even rows are 3dlu spacers. Four fields
		// therefore need rows 1, 3, 5 and 7.
		FormLayout layout = new FormLayout( COLUMN_SPECS, "p, 3dlu, p, 3dlu, p, 3dlu, p" );
		CellConstraints cc = new CellConstraints();
		PanelBuilder builder = new PanelBuilder( dataPanel, layout );
		builder.add( buildLabel( "tradingPartner" ), cc.xy( 1, 1 ) );
		builder.add( lblTradingPartner, cc.xy( 3, 1 ) );
		builder.add( buildLabel( "tradingPartnerName" ), cc.xy( 1, 3 ) );
		builder.add( lblTradingPartnerName, cc.xy( 3, 3 ) );
		builder.add( buildLabel( "contact" ), cc.xy( 1, 5 ) );
		builder.add( lblContact, cc.xy( 3, 5 ) );
		builder.add( buildLabel( "phoneNumber" ), cc.xy( 1, 7 ) );
		builder.add( lblPhoneNumber, cc.xy( 3, 7 ) );

		selectedTradingPartnerPanel.setCenterPanel( dataPanel );
		
	}

	private void buildLocationPanel(){

		String actionId = "[pf4]";
		CursorLocation request = new CursorLocation( "6", "31" );

		selectedLocationPanel = new SelectedDataPanel( controller, UI_TEXT.getString( "selectedLocation" ), actionId, request );

		FormLayout layout = new FormLayout( COLUMN_SPECS, "p, 3dlu, p" );
		CellConstraints cc = new CellConstraints();
		CmsPanel dataPanel = getDataPanel();
		PanelBuilder builder = new PanelBuilder( dataPanel, layout );
		builder.add( buildLabel( "location" ), cc.xy( 1, 1 ) );
		builder.add( lblLocation, cc.xy( 3, 1 ) );
		builder.add( buildLabel( "locationName" ), cc.xy( 1, 3 ) );
		builder.add( lblLocationName, cc.xy( 3, 3 ) );

		selectedLocationPanel.setCenterPanel( dataPanel );
		
	}

	private void buildPartPanel(){

		String actionId = "[pf4]";
		CursorLocation request = new CursorLocation( "7", "31" );

		selectedPartPanel = new SelectedDataPanel( controller, UI_TEXT.getString( "selectedCustomerPart" ), actionId, request );

		// Six fields occupy the odd rows 1 through 11.
		FormLayout layout = new FormLayout( COLUMN_SPECS, "p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p" );
		CellConstraints cc = new CellConstraints();
		CmsPanel dataPanel = getDataPanel();
		PanelBuilder builder = new PanelBuilder( dataPanel, layout );
		builder.add( buildLabel( "customerPart" ), cc.xy( 1, 1 ) );
		builder.add( lblCustomerPart, cc.xy( 3, 1 ) );
		builder.add( buildLabel( "dockKey" ), cc.xy( 1, 3 ) );
		builder.add( lblDockKey, cc.xy( 3, 3 ) );
		builder.add( buildLabel( "cumYear" ), cc.xy( 1, 5 ) );
		builder.add( lblCumYear, cc.xy( 3, 5 ) );
		builder.add( buildLabel( "partKey" ), cc.xy( 1, 7 ) );
		builder.add( lblPartKey, cc.xy( 3, 7 ) );
		builder.add( buildLabel( "internalPart"), cc.xy( 1, 9 ) );
		builder.add( lblInternalPart, cc.xy( 3, 9 ) );
		builder.add( buildLabel( "internalPartDescription" ), cc.xy( 1, 11 ) );
		builder.add( lblInternalPartDesc, cc.xy( 3, 11 ) );

		selectedPartPanel.setCenterPanel( dataPanel );
		
	}

	/**
	 * An inner class, so every instance is tied to the enclosing panel and uses its controller
	 * when clicked.
	 */
	public class SelectedDataPanel extends CRMTitledPanel {

		private MouseAdapter mouseAdapter;

		private CmsPanel centerPanel;

		public SelectedDataPanel(JGo2TaskController controller, String title, String actionId, CursorLocation request ){
			super(controller, title );
			setScreenAction( actionId );
			setCursorLocation( request );
			setCursor( HAND_CURSOR );
			// The listener sits on this titled panel, and any click on it calls headerClickAction.
			this.mouseAdapter = new MouseAdapter(){

				public void mouseClicked( MouseEvent mouseEvent ){
					headerClickAction();
				}

			};

			addMouseListener( this.mouseAdapter );

		}

		protected void headerClickAction(){
			// Sends this panel's request field through the enclosing panel's controller, not the
			// controller passed to the constructor.
			SelectedCriteriaPanel.this.controller.sendRequest( this.request );
		}

		/**
		 * Must be called before setLife, which dereferences centerPanel. The panel goes in the
		 * BorderLayout centre.
		 */
		public void setCenterPanel( CmsPanel panel ){

			SelectedDataPanel.this.centerPanel = panel;
			add( panel, BorderLayout.CENTER );
			panel.setCursor( HAND_CURSOR );

		}
		

		/**
		 * State 2 enables this panel with the hand cursor, and other states show the wait cursor.
		 * The centre panel is always reset to the hand cursor, and its own setLife is not called
		 * from here.
		 */
		public void setLife( Cursor cursor, int lifeState ){

			setEnabled( lifeState == 2 );
			setCursor( lifeState == 2 ? HAND_CURSOR : UIPrefs.getWaitCursor() );
			centerPanel.setCursor( HAND_CURSOR );

		}

	}

}
