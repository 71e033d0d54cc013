/*
 * Lets a user pick label text on a displayed screen for editing. A double left click on a label,
 * or the Edit item of its right-click popup menu, stores the label in selectedLabel and calls
 * editText. editText maps the component to its control ID through componentIdMap, finds that
 * control in currentScreen, and hands it to the MaintainScreenTextTask controller if it is a
 * Label. Hovering outlines the component in red and shows a hand cursor, and all mouse handling is
 * skipped while controlMouseListenerEnabled is false.
 */
package com.cms.plugin.jgo2.dynamicscreenactions.ui;

import com.cms.common.ser.obj.Control;
import com.cms.common.ser.obj.Label;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.MaintainScreenTextTask;
import com.cms.plugin.jgo2.dynamicscreenactions.MetaDataFactory;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class ScreenTextMetaDataScreenPanel extends MetaDataScreenPanel {
    /**
     * Receives edit requests and shows the cannot-edit dialog; it is set once by the constructor.
     */
    private MaintainScreenTextTask controller = null;
    
    private static ResourceBundle uiText = JGo2TaskController.getBundle();
    private JPopupMenu popupMenu;
    /**
     * The label the last click targeted; editText reads it later, including when the popup's Edit
     * action fires after the click.
     */
    private JLabel selectedLabel;
    private Action actionEdit;
    
    public ScreenTextMetaDataScreenPanel(MetaDataFactory metaDataFactory, MaintainScreenTextTask controller) {
        super(metaDataFactory);
        this.controller = controller;
        // init runs after super(...) returns, so the listener it assigns is the one left in the
        // inherited controlMouseListener field.
        init();
    }

    private void init() {
        // Actions are built first so popupMenu exists before any right click can show it.
        initActions();
        
        controlMouseListener = new MouseAdapter(){
            // Holds the border of the component under the mouse, saved on entry and put back on
            // exit; it starts as an empty border.
            Border emptyBorder = BorderFactory.createEmptyBorder();
            Border highlightBorder = BorderFactory.createLineBorder(CmsUIDefaults.getColorRed());
            
            public void mouseClicked(MouseEvent e) {
                if (!controlMouseListenerEnabled) {
                    return;
                }
                // Every handled click clears the selection first, so a single left click or a
                // middle click leaves selectedLabel null and a later editText does nothing.
                selectedLabel = null;
                if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
                    Object source = e.getSource();
                    if (source instanceof JLabel) {
                        selectedLabel = (JLabel) source;
                        editText();
                    } else {
                        return;
                    }
                } else if(SwingUtilities.isRightMouseButton(e)) {
                    Object source = e.getSource();
                    if (source instanceof JLabel) {
                        selectedLabel = (JLabel)source;
                        Point point = e.getPoint();
                        // The popup opens at the click point in the label's own coordinates, and
                        // its Edit action calls editText with the label kept here.
                        popupMenu.show(selectedLabel, point.x, point.y);
                    } else {
                        return;
                    }
                }
            }
            
            public void mouseEntered(MouseEvent e) {
                if (!controlMouseListenerEnabled) {
                    return;
                }
                if (e.getSource() instanceof JComponent) {
                    // Saves the component's current border before replacing it, so mouseExited
                    // restores that border rather than always an empty one.
                    emptyBorder = ((JComponent)e.getSource()).getBorder();
                    ((JComponent)e.getSource()).setBorder(highlightBorder);
                }
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }

            public void mouseExited(MouseEvent e) {
                if (!controlMouseListenerEnabled) {
                    return;
                }
                if (e.getSource() instanceof JComponent) {
                    ((JComponent)e.getSource()).setBorder(emptyBorder);
                }

                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        };
    }

    private void initActions() {
            
        actionEdit = new AbstractAction(uiText.getString("edit")){
            public void actionPerformed(ActionEvent e) {
                editText();
            }
        };
        
        popupMenu = new JPopupMenu();
        popupMenu.add(actionEdit);
    }

    private void editText() {
        // Nothing is selected, for example when the last click was not a double left click or a
        // right click on a label.
        if (selectedLabel == null) {
            return;
        }
        
        Control control = getControl(componentIdMap.get(selectedLabel));
        // Covers both an ID with no matching control and a matching control that is not a Label;
        // both end in the controller's cannot-edit dialog.
        if (control == null ||
            !(control instanceof com.cms.common.ser.obj.Label)) {
            
            controller.displayCannotEditDialog();
            return;
        }
        
        controller.editMessageText((Label) control);
    }

    /**
     * Scans currentScreen's controls in order and returns the first whose ID equals controlId, or
     * null if none does; a null controlId never matches because equals(null) is false.
     */
    private Control getControl(String controlId) {
        Control control = null;
        for (int i = 0; i < currentScreen.getControlCount(); i++) {
            Control tmpControl = currentScreen.getControl(i);
            if (tmpControl.getControlID().equals(controlId)) {
                control = tmpControl;
                break;
            }
        }
        return control;
    }

}
