/*
 * Shows and edits an order's shipping settings: ship-via text, plant and stock location, FOB code,
 * carrier, service code, freight charge type, and the ship-complete and allow-backorder flags.
 * Each widget's listener writes the user's change straight into the CustomerOrder or its freight
 * info. In the other direction the panel registers as a model listener, and each model update
 * queues updateView to copy the order back into the widgets. While that copy runs, the
 * isUpdatingView flag keeps the guarded combo listeners from writing the programmatic selections
 * back. init must run before any queued refresh executes, because updateView uses the widgets that
 * init creates.
 */
package com.cms.plugin.oe.ui.orderheader;

import com.cms.common.data.DataModelListener;
import com.cms.common.ui.DisplayPanel;
import com.cms.common.ui.FormConstants;
import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.Util;
import com.cms.common.ui.component.ChainedComboBox;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.preferences.ComboBoxPreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.order.CustomerOrder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Registered with the order in the constructor, so every model change reaches dataModelUpdated for
 * the life of the panel.
 */
public class ShippingPanel extends InsetPanel implements DataModelListener {
    private CmsLabel lblShipVia;
    private CmsLabel lblDefaultStockLocation;
    private CmsLabel lblFOBCode;
    private CmsLabel lblCarrier;
    private CmsLabel lblServiceCode;
    private CmsLabel lblFreightChargeType;

    private FreightDisplayOnlyPanel displayOnlyPanel;

    private CmsTextField txtShipVia;
    private ChainedComboBox cmbPlant;
    private ChainedComboBox cmbStockLocation;
    private CmsComboBox cmbFOBCode;
    private CmsCheckBox chkShipComplete;

    private CmsCheckBox chkAllowBackorder;
    private ChainedComboBox cmbCarrier;
    private ChainedComboBox cmbServiceCode;
    private CmsComboBox cmbFreightChargeType;

    private JPanel viewPanel;
    private CustomerOrder order;
    private ResourceBundle uiText = null;
    /**
     * True only inside updateView; the plant, stock-location, carrier, service-code and
     * freight-charge listeners return early while it is set.
     */
    private boolean isUpdatingView = false;

    public ShippingPanel(CustomerOrder o) {
        super();
        this.order = o;
        // Registers before the widgets exist, so a notification that arrives before init would
        // queue an updateView that dereferences null fields.
        this.order.addDataModelListener(this);
    }

    public void init() {
        uiText = OrderEntryTaskController.getBundle();

        lblShipVia = new CmsLabel(uiText.getString("shipVia") + ":");
        lblDefaultStockLocation = new CmsLabel(uiText.getString("defaultStockLocation") + ":");
        lblFOBCode = new CmsLabel(uiText.getString("FOBCode") + ":");

        chkShipComplete = new CmsCheckBox(uiText.getString("shipComplete"));
        // Not guarded by isUpdatingView, so the setSelected call in updateView also fires this
        // listener; when the box changes it writes the same value back to the order.
        chkShipComplete.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                order.setShipComplete((e.getStateChange() == ItemEvent.SELECTED));
            }
        });

        chkAllowBackorder = new CmsCheckBox(uiText.getString("allowBackorder"));
        chkAllowBackorder.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                order.setAllowBackOrder((e.getStateChange() == ItemEvent.SELECTED));
            }
        });

        lblCarrier           = new CmsLabel(uiText.getString("carrier") + ":");
        lblServiceCode       = new CmsLabel(uiText.getString("serviceCode") + ":");
        lblFreightChargeType = new CmsLabel(uiText.getString("freightChargeType") + ":");

        txtShipVia = new CmsTextField(new GenericDocument(30, true));
        // The order's ship-via value is updated only when the field loses focus, not on each
        // keystroke.
        txtShipVia.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                order.setShipVia(txtShipVia.getText());
            }
        });

        UIPreferencesManager.getInstance();

        // Unlike the other combos, this listener does not check isUpdatingView, so selections made
        // by updateView also pass the FOB code back into the freight info.
        cmbFOBCode = OEComponentFactory.getFOBCodeComboBox();
        cmbFOBCode.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    order.getFreightInfo().setFobCode(e.getItem().toString());
                }
            }
        });
        // Each preference-backed combo follows the same sequence: set its view key, tie it to this
        // class, load the saved settings, then register it with the "ORDER_ENTRY" group.
        ComboBoxPreferences fobComboBoxPreferences = (ComboBoxPreferences) cmbFOBCode.getUIPreferences();
        fobComboBoxPreferences.setViewPreferenceKey("fob_code_view");
        fobComboBoxPreferences.setClassForPreferences(this.getClass());
        fobComboBoxPreferences.load();
        UIPreferencesManager.addComponent("ORDER_ENTRY", cmbFOBCode);

        // The factory returns the two linked combos as a pair: index 0 is the plant and index 1 is
        // the stock location.
        ChainedComboBox[] plantAndStockLocationCodes = OEComponentFactory.getAllStockLocationCodesChainedComboBoxes();
        cmbPlant = plantAndStockLocationCodes[0];
        cmbStockLocation = plantAndStockLocationCodes[1];

        cmbPlant.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (isUpdatingView) return;
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // Skips the write when the newly selected plant already equals the order's
                    // plant after trimming. For example, "P1" selected against a stored "P1  "
                    // leaves the order untouched.
                    if (cmbPlant.getSelectedItem().equals(order.getStockLocationPlant().trim()))
                        return;
                    order.setStockLocationPlant(e.getItem().toString());
                }
            }
        });

        cmbStockLocation.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (isUpdatingView) return;
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    order.setStockLocationRoom(e.getItem().toString());
                }
            }
        });

        // Same pairing pattern: index 0 is the carrier and index 1 is its service code.
        ChainedComboBox[] shippingCombos = OEComponentFactory.getCarrierServiceCodeChainedComboBoxes();
        cmbCarrier = shippingCombos[0];
        cmbServiceCode = shippingCombos[1];

        cmbCarrier.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (isUpdatingView) return;
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    order.getFreightInfo().setCarrierCode(e.getItem().toString());
                }
            }
        });
        ComboBoxPreferences serviceCodeComboBoxPreferences = (ComboBoxPreferences) cmbCarrier.getUIPreferences();
        serviceCodeComboBoxPreferences.setViewPreferenceKey("service_code_view");
        serviceCodeComboBoxPreferences.setClassForPreferences(this.getClass());
        serviceCodeComboBoxPreferences.load();
        UIPreferencesManager.addComponent("ORDER_ENTRY", cmbCarrier);

        cmbServiceCode.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (isUpdatingView) return;
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    order.getFreightInfo().setServiceCode(e.getItem().toString());
                }
            }
        });
        ComboBoxPreferences orgServiceCodeComboBoxPreferences = (ComboBoxPreferences) cmbServiceCode.getUIPreferences();
        orgServiceCodeComboBoxPreferences.setViewPreferenceKey("service_code_view");
        orgServiceCodeComboBoxPreferences.setClassForPreferences(this.getClass());
        orgServiceCodeComboBoxPreferences.load();
        UIPreferencesManager.addComponent("ORDER_ENTRY", cmbServiceCode);

        cmbFreightChargeType = OEComponentFactory.getFreightChargeComboBox();
        cmbFreightChargeType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Does not filter on state change. A user switching from A to B produces a
                // deselect event for A and then a select event for B, so the prepaid/collect value
                // ends as B.
                if (isUpdatingView) return;
                order.getFreightInfo().setPrepaidCollect(e.getItem().toString());
            }
        });
        ComboBoxPreferences freightChargeComboBoxPreferences = (ComboBoxPreferences) cmbFreightChargeType.getUIPreferences();
        freightChargeComboBoxPreferences.setViewPreferenceKey("freight_charge_view");
        freightChargeComboBoxPreferences.setClassForPreferences(this.getClass());
        freightChargeComboBoxPreferences.load();
        UIPreferencesManager.addComponent("ORDER_ENTRY", cmbFreightChargeType);

        displayOnlyPanel = new FreightDisplayOnlyPanel();
        displayOnlyPanel.init();

        // Column 1 holds labels and columns 3 and 5 are half-width value columns joined by a zero
        // gap. A span of three from column 3 therefore gives a full-width value, while column 7
        // takes the freight totals panel.
        FormLayout layout = new FormLayout(
                FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu, " + FormConstants.HALF_VALUE_COLUMN_WIDTH + ", 0dlu," +
                FormConstants.HALF_VALUE_COLUMN_WIDTH + "," + FormConstants.STANDARD_COLUMN_GAP + ", pref",
                "p, 3dlu,p,,3dlu, p, 3dlu,p,3dlu,p," + FormConstants.STANDARD_ROW_GAP + ",p,3dlu,p,3dlu,p,3dlu,p"
        );

        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        // Labels advance by 2 or 4 rows to line up with their widgets: rows 1, 3, 7, 11, 13 and
        // 15. Row 5 (stock location) and row 9 (the checkbox) get no label.
        int y = 1;

        builder.add(lblShipVia, cc.xy(1, y));
        y += 2;
        builder.add(lblDefaultStockLocation, cc.xy(1, y));
        y += 4;
        builder.add(lblFOBCode, cc.xy(1, y));
        y += 4;
        builder.add(lblCarrier, cc.xy(1, y));
        y += 2;
        builder.add(lblServiceCode, cc.xy(1, y));
        y += 2;
        builder.add(lblFreightChargeType, cc.xy(1, y));

        y = 1;
        builder.add(txtShipVia, cc.xyw(3, y, 3));
        y += 2;
        builder.add(cmbPlant, cc.xyw(3, y, 3));
        y += 2;
        builder.add(cmbStockLocation, cc.xyw(3, y, 3));
        y += 2;
        builder.add(cmbFOBCode, cc.xyw(3, y, 3));
        y += 2;
        // Takes only the left half-column, so allow-backorder can sit beside it in the right half
        // on the same row.
        builder.add(chkShipComplete, cc.xy(3, y));
        y += 2;
        builder.add(cmbCarrier, cc.xyw(3, y, 3));
        y += 2;
        builder.add(cmbServiceCode, cc.xyw(3, y, 3));
        y += 2;
        builder.add(cmbFreightChargeType, cc.xyw(3, y, 3));

        y = 1;
        // Moves to row 9, the ship-complete row, which puts the two checkboxes side by side.
        y += 8;
        builder.add(chkAllowBackorder, cc.xyw(5, y, 2));

        // Spans rows 10 to 16 in the last column, beside the carrier, service code and freight
        // charge rows.
        builder.add(displayOnlyPanel, cc.xywh(7, 10, 1, 7));

        viewPanel = builder.getPanel();
        setLayout(new GridBagLayout());
        add(viewPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.BOTH, FormConstants.FILLER_INSETS, 0, 0));

        // Fills the widgets from the order once they exist, since model notifications received
        // earlier had nothing to update.
        updateView();
    }

    /**
     * Copies the order into every widget with isUpdatingView set, so the guarded combo listeners
     * ignore the resulting selection events.
     */
    private void updateView() {
        isUpdatingView = true;

        txtShipVia.setText(order.getShipVia());
        cmbPlant.setSelectedItem(order.getStockLocationPlant());
        cmbStockLocation.setSelectedItem(order.getDefaultStockLocation());
        // The plant combo is enabled only when the order's plant code is non-null and empty; a
        // null or non-empty code disables it.
        if (order.getPlantCode() != null && order.getPlantCode().equals("")) {
            cmbPlant.setEnabled(true);
        } else {
            cmbPlant.setEnabled(false);
        }
        cmbFOBCode.setSelectedItem(order.getFreightInfo().getFobCode());
        chkShipComplete.setSelected(order.isShipComplete());
        chkAllowBackorder.setSelected(order.isAllowBackOrder());

        cmbCarrier.setSelectedItem(order.getFreightInfo().getCarrierCode());
        cmbServiceCode.setSelectedItem(order.getFreightInfo().getServiceCode());
        cmbFreightChargeType.setSelectedItem(order.getFreightInfo().getPrepaidCollect());

        isUpdatingView = false;
    }

    /**
     * The refresh is deferred with invokeLater, so it runs on the Swing event thread whichever
     * thread notified, and after any event currently being handled.
     */
    public void dataModelUpdated() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                updateView();
            }
        });
    }

    /**
     * Walks every descendant component, including the labels and the freight totals panel, and
     * applies the same enabled state to each.
     */
    public void setEnabled(boolean b) {

        Component[] comp = Util.getChildrenRecursive(this);

        for (int i = 0; i < comp.length; i++) {
            comp[i].setEnabled(b);
        }

        if (b && order.getPlantCode() != null && !order.getPlantCode().equals("")) {
        }
    }

    /**
     * Unlike setEnabled, this touches only the input widgets, leaving the labels and the totals
     * display as they are.
     */
    public void setUIEditable(boolean editable) {
        chkAllowBackorder.setEnabled(editable);
        chkShipComplete.setEnabled(editable);
        cmbCarrier.setEnabled(editable);
        cmbPlant.setEnabled(editable);
        cmbStockLocation.setEnabled(editable);
        // Runs after the blanket enable, so an order with a non-empty plant code keeps the plant
        // combo locked even in editable mode.
        if (editable && order.getPlantCode() != null && !order.getPlantCode().equals("")) {
            cmbPlant.setEnabled(false);
        }

        cmbFOBCode.setEnabled(editable);
        cmbFreightChargeType.setEnabled(editable);
        cmbServiceCode.setEnabled(editable);
        // Uses setEditable rather than setEnabled, so the ship-via text stays enabled but becomes
        // read-only.
        txtShipVia.setEditable(editable);
    }

    /**
     * Resets the widgets only; the ship-via text is left as is. Because this runs with
     * isUpdatingView false, unchecking a checked box fires its listener and also sets that order
     * flag to false.
     */
    public void clear() {
        chkAllowBackorder.setSelected(false);
        chkShipComplete.setSelected(false);
        cmbCarrier.clearSelection();
        cmbServiceCode.clearSelection();
        cmbFOBCode.setSelectedItem(null);
        cmbFreightChargeType.setSelectedItem(null);
        cmbPlant.clearSelection();
        cmbStockLocation.clearSelection();
    }

    /**
     * Read-only block of freight and shipment totals laid out as two columns: caption labels on
     * the left and value labels on the right.
     */
    class FreightDisplayOnlyPanel extends DisplayPanel {

        private CmsLabel lblFreightTotal;
        private CmsLabel lblFreightTax;
        private CmsLabel lblTotalWeight;
        private CmsLabel lblTotalVolume;

        private CmsLabel lblFreightTotalValue;
        private CmsLabel lblFreightTaxValue;
        private CmsLabel lblTotalWeightValue;
        private CmsLabel lblTotalVolumeValue;

        /**
         * Reads the outer panel's uiText, so it must be called after the outer init has loaded the
         * bundle, as happens in ShippingPanel.init.
         */
        void init() {
            setLayout(new BorderLayout(5, 5));

            lblFreightTotal = new CmsLabel(uiText.getString("freightTotal") + ":");
            lblFreightTax   = new CmsLabel(uiText.getString("freightTax") + ":");
            lblTotalWeight  = new CmsLabel(uiText.getString("totalWeight") + ":");
            lblTotalVolume  = new CmsLabel(uiText.getString("totalVolume") + ":");

            lblFreightTotalValue = new CmsLabel();
            lblFreightTaxValue   = new CmsLabel();
            lblTotalWeightValue  = new CmsLabel();
            lblTotalVolumeValue  = new CmsLabel();

            FormLayout layout = new FormLayout(
                    FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu, " + FormConstants.VALUE_COLUMN_WIDTH,
                    "p, 3dlu,p,3dlu,p,3dlu,p"
            );

            PanelBuilder builder = new PanelBuilder(layout);
            CellConstraints cc = new CellConstraints();

            // Captions and values share rows 1, 3, 5 and 7; the 3dlu rows between them are
            // spacing.
            int y = 1;
            builder.add(lblFreightTotal, cc.xy(1, y));
            y += 2;
            builder.add(lblFreightTax, cc.xy(1, y));
            y += 2;
            builder.add(lblTotalWeight, cc.xy(1, y));
            y += 2;
            builder.add(lblTotalVolume, cc.xy(1, y));

            y = 1;
            builder.add(lblFreightTotalValue, cc.xy(3, y));
            y += 2;
            builder.add(lblFreightTaxValue, cc.xy(3, y));
            y += 2;
            builder.add(lblTotalWeightValue, cc.xy(3, y));
            y += 2;
            builder.add(lblTotalVolumeValue, cc.xy(3, y));

            JPanel panel = builder.getPanel();
            // Let the background of this display panel show through.
            panel.setOpaque(false);
            add(panel, BorderLayout.CENTER);
        }

        /**
         * Each value is turned into text by concatenating with an empty string, so a null total
         * would show as "null".
         */
        void updateView() {
            lblFreightTotalValue.setText("" + order.getTotals().getFreightTotal());
            lblFreightTaxValue.setText("" + order.getTotals().getFreightTotal());
            lblTotalWeightValue.setText("" + order.getTotals().getWeightTotal());
            lblTotalVolumeValue.setText("" + order.getTotals().getVolumeTotal());
        }
    }
}
