/*
 * Edits quantity-to-load cells in a JTable. getTableCellEditorComponent reads the cell's schedule
 * entry, shipment window and starting quantity, then picks a document: one bounded by the demand
 * quantity, or an unbounded one that may warn about over-shipment. stopCellEditing validates the
 * text, may ask the user to confirm an over-shipment, and ends the edit. It then tells each
 * QuantityToLoadChangeListener when the quantity differs from the starting one.
 * setQuantityDocuments should be called before editing so the documents use the preferred
 * decimals; the fields set at edit start are shared by the later steps.
 */
package com.cms.plugin.shippingscheduler.ui;

import com.cms.common.ui.BigDecimalDocument;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.shippingscheduler.ShippingSchedulerTaskController;
import com.cms.plugin.shippingscheduler.exceptions.ShipmentWindowNotFoundException;
import com.cms.plugin.shippingscheduler.models.AssignmentTableModel;
import com.cms.plugin.shippingscheduler.models.NonRANEntry;
import com.cms.plugin.shippingscheduler.models.ShipmentWindow;
import com.cms.plugin.shippingscheduler.models.ShippingScheduleEntry;
import com.cms.plugin.shippingscheduler.models.ShippingWindowEntry;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ShippingWindowEntryEditor extends DefaultCellEditor {
    private static final ResourceBundle UI_TEXT = ShippingSchedulerTaskController.getBundle();
    private static final Logger LOGGER = LogManager.getLogger(ShippingWindowEntryEditor.class);
    /**
     * The DefaultCellEditor's own component, cast once so its document and text can be set
     * directly.
     */
    protected CmsTextField editorTextField;
    /**
     * This field and the ones below are captured in getTableCellEditorComponent and read again in
     * stopCellEditing and fireQuantityToLoadChanged, so they describe only the cell currently
     * being edited.
     */
    private BigDecimal demandQuantity;
    private BigDecimalDocument editorDoc;
    private ShipmentWindow shipmentWindow;
    private ShippingScheduleEntry shippingScheduleEntry;
    /**
     * The cell value when editing began, which is null for an empty cell in the assignment table;
     * it is compared with the new value to decide whether to notify listeners.
     */
    private BigDecimal originalQuantityToLoad;
    private ArrayList<QuantityToLoadChangeListener> quantityToLoadChangeListeners =
            new ArrayList<QuantityToLoadChangeListener>();
    private int integerDigits;
    private int decimalPlaces;
    /**
     * Cell coordinates kept so listeners learn which cell changed, since they are told after the
     * table has already ended the edit.
     */
    private int editingRow;
    private int editingCol;

    public ShippingWindowEntryEditor() {
        super(new CmsTextField());
        this.editorTextField = (CmsTextField) editorComponent;
        editorTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        editorTextField.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                // Selecting all text on focus lets typing replace the shown quantity.
                editorTextField.selectAll();
            }

            @Override
            public void focusLost(FocusEvent e) {
                // Losing focus cancels the edit, so a value is committed only through
                // stopCellEditing; the editor's own messages (a dialog) only take it for a while.
                if (!e.isTemporary()) {
                    cancelCellEditing();
                }
            }
        });
    }

    /**
     * Takes one of two paths by cell value. A ShippingWindowEntry carries its own window and
     * schedule entry. Any other value, including null, reads the row's RAN entry and the column's
     * window from the table model, which must then be an AssignmentTableModel.
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 int row,
                                                 int column) {

        BigDecimal currentQuantity;
        editingRow = row;
        editingCol = column;

        if (value instanceof ShippingWindowEntry) {
            ShippingWindowEntry shippingWindowEntry = (ShippingWindowEntry) value;
            demandQuantity = shippingWindowEntry.getDemandQuantity();
            currentQuantity = shippingWindowEntry.getQuantityToLoad();
            originalQuantityToLoad = shippingWindowEntry.getQuantityToLoad();
            shipmentWindow = shippingWindowEntry.getShipmentWindow();
            shippingScheduleEntry = shippingWindowEntry.getShippingEntry().getShippingScheduleEntry();
        } else {
            AssignmentTableModel assignmentTableModel = (AssignmentTableModel) table.getModel();
            shippingScheduleEntry = assignmentTableModel.getRANEntryAt(row);
            demandQuantity = shippingScheduleEntry.getDemandQuantity();

            // An empty cell is pre-filled: with the demand quantity when over-shipment is not
            // allowed, otherwise with the required quantity that the Required column shows (the
            // server's answer once a save came back) limited to at least zero. For example, a
            // required quantity of -5 shows 0.
            if (value == null) {
                if (!shippingScheduleEntry.allowOverShip()) {
                    currentQuantity = demandQuantity;
                } else {
                    currentQuantity = shippingScheduleEntry.getRequiredQuantityShown();
                    if (currentQuantity.compareTo(BigDecimal.ZERO) < 1) {
                        currentQuantity = BigDecimal.ZERO;
                    }

                }
            } else {
                currentQuantity = (BigDecimal) value;
            }

            try {
                // A column with no shipment window leaves shipmentWindow null, and that null is
                // later passed to getQuantityAvailableExcluding and to listeners.
                shipmentWindow = assignmentTableModel.getShipmentWindowAt(column);
            } catch (ShipmentWindowNotFoundException e) {
                e.printStackTrace();
                shipmentWindow = null;
            }

            originalQuantityToLoad = (BigDecimal) value;

        }

        // When over-shipment is not allowed, the document limits input to the demand quantity.
        // Otherwise any amount is accepted, with an optional warning. Either shows the quantity
        // with the preference's decimals, as the grid does.
        if (!shippingScheduleEntry.allowOverShip()) {
            editorDoc = new RANBasedQuantityToLoadDocument(demandQuantity, decimalPlaces);
        } else {

            boolean warnOverShipment = false;
            if (shippingScheduleEntry instanceof NonRANEntry) {
                warnOverShipment =
                        ((NonRANEntry) shippingScheduleEntry).warnOverShip();
            }

            editorDoc = new NonRANBasedQuantityToLoadDocument(warnOverShipment, decimalPlaces);


        }

        editorTextField.setDocument(editorDoc);


        String quantityStringText = editorDoc.formatValue(currentQuantity.toString());
        editorTextField.setText(quantityStringText);
        return editorTextField;

    }

    /**
     * The quantity preference; its decimals are those of the documents the editor opens with.
     */
    public void setQuantityDocuments(int integerDigits, int decimalPlaces) {
        this.integerDigits = integerDigits;
        this.decimalPlaces = decimalPlaces;
    }

    /**
     * Parses the field text into a new BigDecimal, so the text must be a number when the table
     * asks for it.
     */
    @Override
    public Object getCellEditorValue() {
        return new BigDecimal(editorTextField.getText());
    }

    @Override
    public boolean stopCellEditing() {
        // An invalid document value keeps the editor open: the message shows the document's
        // maximum, focus returns to the field and false tells the table that editing has not
        // stopped.
        if (!editorDoc.isValid()) {
            JOptionPane.showMessageDialog(editorTextField,
                    MessageFormat.format(
                            UI_TEXT.getString(
                                    "cannotExceedDemandQuantityOf"),
                            editorDoc.getMaxValue()));
            requestFocus();
            return false;
        }

        // Rewrites the field in the document's format, so the value the table reads through
        // getCellEditorValue matches the one compared below.
        editorTextField.setText(editorDoc.formatValue(editorTextField.getText()));
        BigDecimal newQuantityToLoad = null;
        if (editorTextField.getText() != null) {
            newQuantityToLoad = new BigDecimal(editorDoc.formatValue(editorTextField.getText()));
        }

        // The over-shipment check applies only to documents created with the warning on. Example:
        // with 40 available outside this window and 50 entered, the dialog shows both numbers, and
        // choosing Cancel keeps editing.
        if (editorDoc instanceof NonRANBasedQuantityToLoadDocument &&
                ((NonRANBasedQuantityToLoadDocument) editorDoc).warnOverShip()
                && newQuantityToLoad != null) {

            BigDecimal available = shippingScheduleEntry.getQuantityAvailableExcluding(shipmentWindow);

            if (newQuantityToLoad.compareTo(available) > 0) {
                int value = JOptionPane.showConfirmDialog(
                        editorTextField, MessageFormat.format(
                                UI_TEXT.getString(
                                        "proceedWithOverShipmentWarning"), available,
                                newQuantityToLoad), UI_TEXT.getString("warning"),
                        JOptionPane.OK_CANCEL_OPTION
                        , JOptionPane.WARNING_MESSAGE);
                if (value == JOptionPane.CANCEL_OPTION) {
                    requestFocus();
                    return false;
                }
            }
        }

        // Ending the edit first lets the table store the value through getCellEditorValue before
        // listeners hear of the change.
        fireEditingStopped();

        // Notifies only on a real change: null to a value, a value to null, or a numeric
        // difference. compareTo ignores scale, so 5 and 5.00 count as equal. The null tests come
        // first, so compareTo never receives a null original.
        if ((originalQuantityToLoad == null && newQuantityToLoad != null) ||
                (newQuantityToLoad == null && originalQuantityToLoad != null)
                || (newQuantityToLoad != null && newQuantityToLoad.compareTo(originalQuantityToLoad) != 0)) {
            fireQuantityToLoadChanged(newQuantityToLoad, editingRow, editingCol);
        }

        return true;
    }

    protected void requestFocus() {
        editorTextField.requestFocus();
    }

    /**
     * Listeners are kept in a list, so adding one twice makes it hear each change twice.
     */
    public void add(QuantityToLoadChangeListener qtyChangeListener) {
        quantityToLoadChangeListeners.add(qtyChangeListener);
    }

    public void remove(QuantityToLoadChangeListener qtyChangeListener) {
        quantityToLoadChangeListeners.remove(qtyChangeListener);
    }

    public void clearQuantityToLoadChangeListeners() {
        quantityToLoadChangeListeners.clear();
    }

    /**
     * Reports the window, cell and old and new quantities captured for the current edit.
     */
    private void fireQuantityToLoadChanged(BigDecimal newQuantityToLoad, int row, int column) {
        LOGGER.debug(MessageFormat.format(
                "Notifying listeners that the quantity to load changed from: {0} to: {1}",
                originalQuantityToLoad, newQuantityToLoad));
        for (QuantityToLoadChangeListener quantityToLoadChangeListener : quantityToLoadChangeListeners) {
            quantityToLoadChangeListener.quantityChanged(shipmentWindow, row, column, originalQuantityToLoad, newQuantityToLoad);
        }
    }

    public interface QuantityToLoadChangeListener {
        void quantityChanged(ShipmentWindow shipmentWindow,
                             int row,
                             int column,
                             BigDecimal oldQuantity,
                             BigDecimal newQuantity);
    }


}
