package com.cms.plugin.jgo2.dynamicscreenactions.ui;

import com.cms.common.data.DataModelListener;
import com.cms.common.ser.factory.CMS_GenericScreen;
import com.cms.common.ser.obj.CheckBox;
import com.cms.common.ser.obj.Control;
import com.cms.common.ser.obj.ControlContainerHelper;
import com.cms.common.ser.obj.Table;
import com.cms.common.ser.obj.TextBox;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.ScreenFormatAttributesTask;
import com.cms.plugin.jgo2.dynamicscreenactions.FieldAttributes;
import com.cms.plugin.jgo2.dynamicscreenactions.MetaDataFactory;
import com.cms.plugin.jgo2.dynamicscreenactions.ScreenFormatAttributes;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * This form extends the design panel to support the modifiable field
 * attributes. This means the user can enter information about the field they
 * are processing.
 */
public class ScreenFormatAttributesMetaDataScreenPanel extends MetaDataScreenPanel
		implements DataModelListener {

	/** the model for describing field properties. */
	private ScreenFormatAttributes recordFormatAttributes;

	/** the border of each component in the grid, indexed by the component. */
	private HashMap<JComponent, Border> originalBorderMap;

	/** the field attribute task controller. */
	private ScreenFormatAttributesTask controller;

	/** the task string id provider. */
	private static ResourceBundle uiText = JGo2TaskController.getBundle();

	/** the popup menu for the selected field. */
	private JPopupMenu popupMenu;

	/** the selected label. */
	private JLabel selectedLabel;

	/** the edit action. */
	private Action actionEdit;

	/** the remove action. */
	private Action actionRemove;

	/**
	 * creates a new panel with the given information.
	 * 
	 * @param metaDataFactory the factory that creates the UI objects.
	 * @param controller      the task controller that manages the data into and
	 *                        out of this panel.
	 */
	public ScreenFormatAttributesMetaDataScreenPanel(
			MetaDataFactory metaDataFactory,
			ScreenFormatAttributesTask controller) {
		// The base init runs inside super and reads controlMouseListener while it is still null.
		// No controls are added until screenUpdated, and by then this init has set the listener.
		super(metaDataFactory);
		this.controller = controller;
		this.recordFormatAttributes = controller.getScreenFormatAttributes();
		// The panel listens for model changes so borders follow added or removed field attributes.
		this.recordFormatAttributes.addDataModelListener(this);

		init();
	}

	/**
	 * sets up the component listeners and UI elements.
	 */
	private void init() {
		originalBorderMap = new HashMap<JComponent, Border>();
		initActions();

		controlMouseListener = new MouseAdapter() {
			// A single listener instance serves every control, so lastBorder holds the border of
			// whichever component was entered most recently.
			Border lastBorder, highlightBorder, componentSelectedBorder;
			{
				highlightBorder = BorderFactory.createLineBorder(CmsUIDefaults
						.getColorRed());
				componentSelectedBorder = BorderFactory
						.createLineBorder(CmsUIDefaults.getColorLightGray());
			}

			public void mouseClicked(MouseEvent e) {
				if (!controlMouseListenerEnabled)
					return;

				// Any click clears the selection first, so the edit and remove actions only work
				// on the label clicked last.
				selectedLabel = null;

				if (SwingUtilities.isLeftMouseButton(e)
						&& (e.getClickCount() == 2)) {
					Object source = e.getSource();

					if (!(source instanceof JLabel))
						return;

					selectedLabel = (JLabel) source;
					editAttributes();

				} else if (SwingUtilities.isRightMouseButton(e)) {
					Object source = e.getSource();

					if (!(source instanceof JLabel))
						return;
					selectedLabel = (JLabel) source;

					Point position = e.getPoint();

					// Remove is offered only when the label already has field attributes.
					if (recordFormatAttributes.get(componentIdMap.get(selectedLabel)) != null)
						actionRemove.setEnabled(true);
					else
						actionRemove.setEnabled(false);
					popupMenu.show(selectedLabel, position.x, position.y);
				}
			}

			public void mouseEntered(MouseEvent e) {
				if (!controlMouseListenerEnabled)
					return;

				if (e.getSource() instanceof JComponent) {
					// The border is saved before highlighting so mouseExited can put it back.
					lastBorder = ((JComponent) e.getSource()).getBorder();
					((JComponent) e.getSource()).setBorder(highlightBorder);
				}
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}

			@Override
			public void mouseExited(MouseEvent e) {
				if (!controlMouseListenerEnabled)
					return;

				if (e.getSource() instanceof JComponent) {
					if (e.getSource() instanceof JLabel) {
						JLabel selected = (JLabel) e.getSource();
						String compId = componentIdMap.get(selected);

						// A label that has attributes gets the selected border on exit, overriding
						// the saved one, so a marking added while the pointer was over it is not
						// lost.
						if (recordFormatAttributes.get(compId) != null)
							lastBorder = componentSelectedBorder;
					}
					((JComponent) e.getSource()).setBorder(lastBorder);
				}
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		};
	}

	/**
	 * create all the actions for the document and helper popup menu.
	 */
	private void initActions() {
		AbstractAction ACTION_EDIT = new AbstractAction(uiText.getString("edit")) {
			public void actionPerformed(ActionEvent e) {
				editAttributes();
			}
		};
		actionEdit = ACTION_EDIT;

		AbstractAction ACTION_REMOVE = new AbstractAction(uiText.getString("remove")) {
			public void actionPerformed(ActionEvent e) {
				FieldAttributes handler = recordFormatAttributes.get(componentIdMap
						.get(selectedLabel));

				if (handler != null)
					controller.removeFieldAttributes(handler);
			}
		};
		actionRemove = ACTION_REMOVE;

		popupMenu = new JPopupMenu();
		popupMenu.add(actionEdit);
		popupMenu.add(actionRemove);
	}

	/**
	 * handles the edit operation for an item in the screen.
	 */
	private void editAttributes() {
		if (selectedLabel == null)
			return;

		String screenId = componentIdMap.get(selectedLabel);
		Control control = getControl(screenId);

		// Tables are refused the same way as unknown ids.
		if (control instanceof Table)
			control = null;

		if (control == null) {
			JOptionPane.showMessageDialog(this,
					uiText.getString("cannotEditAttributesForThisField"),
					uiText.getString("maintainFieldAttributes"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		boolean editable = false;

		// Only text boxes and check boxes create editable attributes; every other control type
		// starts as not editable.
		if (control instanceof TextBox || control instanceof CheckBox)
			editable = true;

		FieldAttributes handler = recordFormatAttributes.get(screenId);

		if (handler == null) {
			// --- create new handler.
			handler = new FieldAttributes(screenId, selectedLabel.getText(),
					editable);
			handler.setEditabled(editable);
			handler.setControlFieldType(control.getFieldType());
			// Mode 0 is used for a new handler and 1 for an existing one; the controller decides
			// what each means.
			controller.displayFieldAttributesPanel(0, handler);

		} else {
			// --- edit existing handler.
			controller.displayFieldAttributesPanel(1, handler);
		}
	}

	/**
	 * @see com.cms.common.data.DataModelListener#dataModelUpdated()
	 */
	public void dataModelUpdated() {
		refreshBorders();
	}

	/**
	 * call this method to update the borders on each component based on the
	 * existence of a field attributes entry.
	 */
	private void refreshBorders() {
		// Borders are Swing state, so calls from other threads are passed on to the event thread.
		if (SwingUtilities.isEventDispatchThread()) {
			// All original borders are restored first, so a field whose attributes were removed
			// loses its etched border.
			for (JComponent component : originalBorderMap.keySet())
				component.setBorder(originalBorderMap.get(component));

			for (int j = 0; j < recordFormatAttributes.getDataCount(); j++) {
				FieldAttributes handler = recordFormatAttributes.get(j);
				JComponent comp = getJComponentAtScreenId(handler.getId());

				if (comp != null) {
					comp.setBorder(BorderFactory.createEtchedBorder());
				}
			}
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					refreshBorders();
				}
			});
		}

	}

	/**
	 * clears all information.
	 */
	public void clear() {
		recordFormatAttributes.clearData();
		originalBorderMap.clear();
	}

	/**
	 * displays the given model in the UI.
	 * 
	 * @param screen the data to display.
	 */
	public void screenUpdated(CMS_GenericScreen screen) {
		super.screenUpdated(screen);
		// The originals are captured right after the controls are built, before any attribute
		// border is applied.
		originalBorderMap.clear();

		for (Component component : componentIdMap.keySet()) {
			if (component instanceof JComponent) {
				JComponent comp = (JComponent) component;
				Border border = comp.getBorder();
				originalBorderMap.put(comp, border);
			}
		}
	}

	/**
	 * finds the control associated with the screen id and gets it.
	 * 
	 * @param screenId the id.
	 * @return the control. null if not found.
	 */
	private Control getControl(String screenId) {
		return ControlContainerHelper.getControlAt(currentScreen, screenId);
	}

	/**
	 * finds the component associated with the screen id.
	 * 
	 * @param screenId the id.
	 * @return the component. null if not found.
	 */
	public JComponent getJComponentAtScreenId(String screenId) {
		if (!componentIdMap.containsValue(screenId))
			return null;

		for (Component component : componentIdMap.keySet()) {
			String mapId = componentIdMap.get(component);

			if (screenId.equals(mapId) && (component instanceof JComponent))
				return (JComponent) component;
		}
		return null;
	}
}
