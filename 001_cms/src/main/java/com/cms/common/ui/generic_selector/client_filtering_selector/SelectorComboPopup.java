/*
 * The popup list for the selector combo box. It treats Ctrl-clicks as plain clicks. It shows a
 * tooltip with a row's search-column value only when the rendered row is wider than the visible
 * area, using a tooltip UI bound to the combo box. Two remembered mouse events stop a tooltip from
 * being offered again at an unchanged pointer position. A press listener clears filtering and then
 * restores the list selection, since clearing rebuilds the rows.
 */
package com.cms.common.ui.generic_selector.client_filtering_selector;

import com.cms.common.ui.generic_selector.core.SelectorElement;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JToolTip;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.plaf.basic.BasicComboPopup;

class SelectorComboPopup extends BasicComboPopup {
    public SelectorComboPopup(JComboBox combo_box) {
        super(combo_box);
    }

    public void hideToolTip() {
        // ToolTipManager registers itself as a mouse listener on components with tooltips. Sending
        // it a press makes it hide the current tip, and only the first match is used.
        MouseListener mouseListeners[] = getList().getMouseListeners();
        for (int i = 0; i < mouseListeners.length; i++) {
            if (mouseListeners[i] instanceof ToolTipManager) {
                mouseListeners[i].mousePressed(null);
                break;
            }
        }
    }

    protected JList createList() {
        JList newList = new JList(comboBox.getModel()) {
            private MouseEvent lastEventToolTipText;
            private MouseEvent lastEventToolTipLocation;

            public void processMouseEvent(MouseEvent e) {
                // XOR removes the Ctrl bit, which is known to be set here. The list therefore
                // handles the event as a plain click, and Ctrl-click does not toggle the row off.
                if (e.isControlDown()) {
                    e = new MouseEvent((Component) e.getSource(),
                            e.getID(),
                            e.getWhen(),
                            (e.getModifiersEx() ^ MouseEvent.CTRL_DOWN_MASK),
                            e.getX(),
                            e.getY(),
                            e.getClickCount(),
                            e.isPopupTrigger());
                }

                super.processMouseEvent(e);
            }

            // Places the tip at the top-left of the row under the pointer and records that row
            // index in the UI. A repeat call at the same point returns null and records -1.
            public Point getToolTipLocation(MouseEvent e) {
                Point point = e.getPoint();
                SelectorComboBoxUI ui = (SelectorComboBoxUI) comboBox.getUI();

                if (lastEventToolTipLocation != null) {
                    // When there is an appeared tooltip
                    if (lastEventToolTipLocation.getPoint().equals(point)) {
                        lastEventToolTipLocation = e;
                        ui.setToolTipIndex(-1);
                        return null;
                    }
                }

                lastEventToolTipLocation = e;

                int index = locationToIndex(point);
                ui.setToolTipIndex(index);

                if (index == -1) {
                    return null;
                }

                return indexToLocation(index);
            }

            // The row is rendered unselected, and its preferred width is compared with the
            // viewport width. For example, a 320 px row in a 250 px viewport gets a tooltip, while
            // a 200 px row gets none. A repeat call at the same point also returns null.
            public String getToolTipText(MouseEvent e) {
                Point point = e.getPoint();
                int index = locationToIndex(point);

                if (index != -1) {
                    SelectorElement sdmr = (SelectorElement) getModel().getElementAt(index);

                    ListCellRenderer lcr = getCellRenderer();
                    Component lcrComp = lcr.getListCellRendererComponent(this, sdmr, index, false, false);
                    Dimension lcrPrefSize = lcrComp.getPreferredSize();

                    Dimension listVis = scroller.getViewport().getSize();

                    if (lcrPrefSize.getWidth() > listVis.getWidth()) {
                        // When there is an possible tooltip
                        if (lastEventToolTipText == null || !lastEventToolTipText.getPoint().equals(point)) {
                            lastEventToolTipText = e;
                            return sdmr.getValue(((SelectorComboBoxModel) comboBox.getModel()).getSearchBy());
                        }
                    }
                }

                lastEventToolTipText = e;
                return null;
            }

            public JToolTip createToolTip() {
                JToolTip jttTmp = new JToolTip() {
                    public void updateUI() {
                        // Called from the tooltip constructor, before the combo box is set on the UI
                        setUI(CustomToolTipUI.createUI(this));
                    }
                };

                ((CustomToolTipUI) jttTmp.getUI()).setComboBox((SelectorComboBox) comboBox);

                return jttTmp;
            }
        };

        // Reads the list's selected value at press time, before clearFiltering removes and re-adds
        // every row.
        newList.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                final JList jl = (JList) e.getSource();
                final SelectorElement selectedListItem = (SelectorElement) jl.getSelectedValue();

                ((SelectorComboBox) comboBox).clearFiltering();

                // Runs after the rebuild has settled. false keeps the list from scrolling to the
                // item.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        jl.setSelectedValue(selectedListItem, false);
                    }
                });
            }
        });

        return newList;
    }
}
