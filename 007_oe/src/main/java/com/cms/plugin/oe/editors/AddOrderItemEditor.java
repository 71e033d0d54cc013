package com.cms.plugin.oe.editors;

import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.ui.CreateNewOrderItemWizard;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor of the line-item table's add row: an "Add..." button that opens the wizard for a new
 * order item in the order's plant. Finishing the wizard (which sends the add request) stops the
 * edit; closing it any other way cancels the edit.
 */
public class AddOrderItemEditor extends AbstractCellEditor implements TableCellEditor {

    private final JButton button = new JButton("Add...");
    /**
     * Empty until setPlant is called. It is handed to every wizard this editor opens.
     */
    private String plant = "";

    public AddOrderItemEditor() {
        button.setName("addOrderItem");
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showWizard();
            }
        });
    }

    /**
     * The plant the wizard starts with.
     */
    public void setPlant(String plant) {
        this.plant = plant;
    }

    /**
     * The button shown in the add row; clicking it opens the wizard.
     */
    public JButton getEditingComponent() {
        return button;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
            int column) {
        return button;
    }

    public Object getCellEditorValue() {
        // The add row holds no value of its own. The new item reaches the server through the
        // wizard's request, not through the table.
        return "";
    }

    private void showWizard() {
        final CreateNewOrderItemWizard wizard = OEComponentFactory.getCreateNewOrderItemWizard();
        // A one-element array lets the anonymous listener set the flag. It stays false when the
        // wizard is closed any way other than Finish.
        final boolean[] finished = new boolean[1];
        wizard.getFinishButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                finished[0] = true;
            }
        });
        wizard.setPlant(plant);
        wizard.setLocationRelativeTo(button);
        // The wizard is modal, so this returns once it has been closed.
        wizard.setVisible(true);
        // Only a Finish stops the edit. Every other way of closing the wizard cancels it, so the
        // table is never left editing the add row.
        if (finished[0]) {
            stopCellEditing();
        } else {
            cancelCellEditing();
        }
    }
}
