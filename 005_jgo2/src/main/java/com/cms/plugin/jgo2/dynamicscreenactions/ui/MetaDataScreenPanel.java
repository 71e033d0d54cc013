package com.cms.plugin.jgo2.dynamicscreenactions.ui;

import com.cms.common.ser.factory.CMS_GenericScreen;
import com.cms.common.ser.obj.CMS_IBMScreen;
import com.cms.common.ser.obj.CMS_Screen;
import com.cms.common.ser.obj.Control;
import com.cms.common.ser.obj.ControlContainer;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.preferences.UIPrefs;
import com.cms.plugin.jgo2.dynamicscreenactions.MetaDataFactory;
import com.cms.plugin.jgo2.ui.GridDefinition;
import com.cms.plugin.jgo2.ui.GridElement;
import com.cms.plugin.jgo2.ui.GridPanel;
import com.cms.plugin.jgo2.util.GraphPaperLayout;
import com.jgoodies.forms.factories.DefaultComponentFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;

/**
 * The panel defines a template that is used to layout fields on a plain,
 * formless document. By itself, the panel does not do anything except draw the
 * fields. If the user wishes the panel to perform some busines function, it
 * must be extended with specific behavior.
 */
public class MetaDataScreenPanel extends CmsPanel {

	/** current height of each row in the grid. */
	public static final int GRID_ROW_HEIGHT_SPACER = 0;

	/** the space between cells. */
	public static final int GRID_CELL_PADDING = 0;

	/** the scrollable panel that contains the grid. */
	private JPanel contentPanel;

	/** the number of rows to add to the panel to compensate for the header. */
	private int yShift = 0;

	/** the map of panel components and their screen ids. */
	protected HashMap<Component, String> componentIdMap = new HashMap<Component, String>();

	/** the mouse listener for each control. */
	protected MouseAdapter controlMouseListener;

	/** factory to create the UI components. */
	private MetaDataFactory metaDataFactory;

	/** the map that associates IDs with grid element definitions. */
	protected HashMap<String, GridElement> idGridElementMap = new HashMap<String, GridElement>();

	/** the model for the currently displayed screen. */
	protected CMS_GenericScreen currentScreen;

	/** global flag to enable mouse listener. */
	protected boolean controlMouseListenerEnabled = true;

	/**
	 * creates a new panel with the given factory.
	 * 
	 * @param metaDataFactory the factory that creates the UI objects.
	 */
	public MetaDataScreenPanel(MetaDataFactory metaDataFactory) {
		this.metaDataFactory = metaDataFactory;
		// init is private, so the subclass's own private init does not override it; both run, this
		// one first, during super construction.
		init();
	}

	/**
	 * sets up the component listeners and UI elements.
	 */
	private void init() {
		setBackground(CmsUIDefaults.getColorWhite());

		// --- create the screen.
		contentPanel = new JPanel();
		contentPanel.setName("MetaDataScreenPanel.contentPanel");
		CmsScrollPane scrollPane = new CmsScrollPane(
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setViewportView(contentPanel);

		// BorderLayout puts the separator along the top and lets the scroll pane take all
		// remaining space.
		setLayout(new BorderLayout());
		JComponent sep = DefaultComponentFactory.getInstance().createSeparator(
				"Current Screen");
		sep.setBackground(CmsUIDefaults.getColorWhite());
		add(sep, BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);
		// The preferred size keeps the dialog from sizing to a full screen grid; larger screens
		// scroll inside 800 by 320 pixels.
		scrollPane.setPreferredSize(new Dimension(800, 320));
	}

	/**
	 * getter for the current screen.
	 * 
	 * @return the screen.
	 */
	public CMS_GenericScreen getCurrentScreen() {
		return currentScreen;
	}

	/**
	 * displays the given model in the UI.
	 * 
	 * @param screen the data to display.
	 */
	public void screenUpdated(CMS_GenericScreen screen) {
		// The screen is stored before the size check, so getCurrentScreen returns it even when
		// nothing is drawn.
		this.currentScreen = screen;

		// --- remove all components.
		contentPanel.removeAll();
		// A screen with no size gets an emptied panel and no layout change; the maps and yShift
		// keep their previous values.
		if (screen.getScreenSize() == null) {
			repaint();
			return;
		}

		// The grid is sized in screen cells, columns by rows, so control rectangles are given in
		// character positions, not pixels.
		contentPanel.setLayout(new GraphPaperLayout(new Dimension(screen
				.getScreenSize().getColumns(), screen.getScreenSize().getRows()),
				GRID_CELL_PADDING, GRID_CELL_PADDING));

		// The pixel size must be fixed here because GraphPaperLayout only divides the space the
		// panel is given.
		setScreenSize(screen);
		// yShift must be set before addControls, which passes it to every control rectangle. Other
		// screen types keep whatever value the previous screen left.
		if (screen instanceof CMS_Screen) {
			yShift = 3;

		} else if (screen instanceof CMS_IBMScreen) {
			yShift = 2;
		}
		addControls(screen);
		repaint();
	}

	/**
	 * sets the size of the screen panel.
	 * 
	 * @param screen the model.
	 */
	public void setScreenSize(CMS_GenericScreen screen) {
		// One cell is one reference character wide and one font line high. For example, 80 columns
		// at 8 pixels each give 640 pixels, and 24 rows at 16 pixels each give 384 pixels.
		FontMetrics metrics = getFontMetrics(UIPrefs.getFont(true));
		int width = screen.getScreenSize().getColumns() *
				(metrics.charWidth(GridDefinition.getWidthReferenceCharacter()) +
						GRID_CELL_PADDING);
		int height = screen.getScreenSize().getRows() *
				(metrics.getHeight() + GRID_CELL_PADDING);
		Dimension screenSize = new Dimension(width, height);
		// Preferred, minimum and maximum are all set to the same size, so the scroll pane shows
		// scroll bars instead of shrinking the grid.
		contentPanel.setPreferredSize(screenSize);
		contentPanel.setMinimumSize(screenSize);
		contentPanel.setMaximumSize(screenSize);
		contentPanel.invalidate();
		contentPanel.revalidate();
		contentPanel.repaint();
	}

	/**
	 * finds the label associated with the screen id and gets the text displayed
	 * onscreen.
	 * 
	 * @param screenId    the id.
	 * @param trimExtraWs false to pad the text with spaces to the control width.
	 * @return the text. null if not found.
	 */
	public String getTextAtScreenId(String screenId, boolean trimExtraWs) {
		// This is a linear scan of the values that returns early for unknown ids. The loop below
		// scans again to find the key.
		if (!componentIdMap.containsValue(screenId))
			return null;

		for (Component component : componentIdMap.keySet()) {
			String mapId = componentIdMap.get(component);

			// Only labels have text, so an id mapped to some other component type returns null.
			if (screenId.equals(mapId) && (component instanceof JLabel)) {
				GridElement element = idGridElementMap.get(screenId);
				String text = ((JLabel) component).getText();

				if (!trimExtraWs) {
					// add white space to match control.
					char ws[] = new char[element.getControl().getWidth() - text.length()];

					for (int i = 0; i < ws.length; i++)
						ws[i] = ' ';

					text += new String(ws);
				}
				return text;
			}
		}
		return null;
	}

	/**
	 * adds the given collection of controls to the screen.
	 * 
	 * @param controlContainer the controls to add.
	 */
	public void addControls(ControlContainer controlContainer) {
		// Both maps are rebuilt from scratch, so ids from the previous screen never stay behind.
		componentIdMap.clear();
		idGridElementMap.clear();

		for (int j = 0; j < controlContainer.getControlCount(); j++) {
			Control control = controlContainer.getControl(j);

			if (control == null) {
				// Null slots in the container are skipped, not treated as the end of the list.
				continue;
			}
			JComponent component = metaDataFactory.build(control);
			Rectangle rectangle = control.getRectangle(GRID_CELL_PADDING, yShift);

			// Controls the factory cannot build are left out of the panel and out of both maps.
			if (component != null) {
				// A grid adds its cells to the maps, not itself, so ids point to the individual
				// cells that receive clicks.
				if (component instanceof GridPanel) {
					// --- add all the grid cells as components to the map.
					GridPanel gridPanel = (GridPanel) component;
					gridPanel.setName("MetaDataScreenPanel.gridPanel");

					for (GridElement gridElement : gridPanel.getGridElements().values()) {
						// controlMouseListener is read at this moment; a listener assigned later
						// will not reach components that were already added.
						gridElement.getComponent().addMouseListener(controlMouseListener);
						gridElement.getComponent().setName("MetaDataScreenPanel.gridElement");
						componentIdMap.put(gridElement.getComponent(),
								gridElement.getControl().getControlID());
						// If two controls share an id, the later one replaces the earlier one in
						// idGridElementMap, while componentIdMap keeps both components.
						idGridElementMap.put(gridElement.getControl().getControlID(),
								gridElement);
					}

					contentPanel.add(gridPanel, rectangle);
				} else {
					component.addMouseListener(controlMouseListener);
					GridElement element = new GridElement(control, component);
					element.getComponent().setName("MetaDataScreenPanel.gridElement");
					componentIdMap.put(element.getComponent(), control.getControlID());
					idGridElementMap.put(control.getControlID(), element);
					contentPanel.add(element.getComponent(), rectangle);
				}
			}
		}
	}

	/**
	 * enables or disables the control mouse listener.
	 * 
	 * @param enabled true to enable.
	 */
	public void enableControlMouseListener(boolean enabled) {
		this.controlMouseListenerEnabled = enabled;
	}

	/**
	 * gets the grid element for the control with the specified id.
	 * 
	 * @param id the control id.
	 * @return the grid element.
	 */
	public GridElement getGridElement(String id) {
		return idGridElementMap.get(id);
	}
}
