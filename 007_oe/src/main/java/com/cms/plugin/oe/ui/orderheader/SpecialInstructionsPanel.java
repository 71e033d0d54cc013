/*
 * Hosts an order's notes and the customer's notes on two tabs of a tabbed pane. The constructor
 * binds each notes component to its data model and disables the customer tab's component. The
 * enable and editable switches apply only to the order notes, so customer notes stay read-only.
 */
package com.cms.plugin.oe.ui.orderheader;

import com.cms.common.ui.component.CmsTabbedPane;
import com.cms.common.ui.component.InsetPanel;
import com.cms.plugin.data.notes.NotesComponent;
import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.model.CustomerNotes;
import com.cms.plugin.oe.order.OrderNotes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ResourceBundle;

public class SpecialInstructionsPanel extends InsetPanel {

    private static final Dimension DIM_MAX = new Dimension(600, 320);

    private CmsTabbedPane tabbedPane;
    /**
     * Initialized with the field declaration, so it is created before the constructor body binds
     * it to the order notes.
     */
    private NotesComponent orderNotepad = OEComponentFactory.getOrderNotesComponent();
    private NotesComponent customerNotepad;

    public SpecialInstructionsPanel(OrderNotes orderNotes, CustomerNotes customerNotes) {
        orderNotepad.setDataModel(orderNotes);
        customerNotepad = OEComponentFactory.getCustomerNotesComponent();
        customerNotepad.setDataModel(customerNotes);
        // Neither setEnabled nor setUIEditable below touches this component, so it remains
        // disabled.
        customerNotepad.setEnabled(false);
    }

    public void init() {

        tabbedPane = new CmsTabbedPane();

        ResourceBundle uiText = OrderEntryTaskController.getBundle();

        tabbedPane.addTab(uiText.getString("orderNotepad"), orderNotepad);

        tabbedPane.addTab(uiText.getString("customerNotepad"), customerNotepad);

        setLayout(new BorderLayout());
        // The same size is used as both the preferred and the maximum size, so layouts cannot
        // stretch the panel beyond 600 by 320.
        setPreferredSize(DIM_MAX);
        setMaximumSize(DIM_MAX);
        add(tabbedPane, BorderLayout.CENTER);

    }

    public void setUIEditable(boolean editable) {
        orderNotepad.setUIEditable(editable);
    }

    public void setEnabled(boolean b) {
        orderNotepad.setEnabled(b);
    }
}
