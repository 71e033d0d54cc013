package com.cms.plugin.oe.ui.salesman;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.FormConstants;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Panel for selecting a sales agent and editing the commission values.
 */
public class SalesRepPanel extends JPanel implements CmsDataModelWrapper, ItemListener {

    private CmsLabel lblSalesAgent;
    private CmsLabel lblCommissionPct;
    private CmsLabel lblCommissionRate;

    private CmsComboBox cmbSalesAgent;
    private CmsTextField txtCommissionPct;
    private CmsTextField txtCommissionRate;

    private JPanel viewPanel;

    private SalesRepDetail detail;

    private boolean shouldUpdate=true;
    private String lastSalesRep="";
    public SalesRepPanel(SalesRepDetail detail) {
        this.detail = detail;
        // The panel registers as a listener before init, so an update arriving earlier is queued
        // through invokeLater and runs after the fields exist.
        this.detail.addDataModelListener(this);

        init();
    }

    /**
     * Gets the commission percentage text field for use by other components.
     * @return The commission percentage text field.
     */
    public CmsTextField getCommissionPctTextField() {
        return txtCommissionPct;
    }

    /**
     * Gets the commission rate text field for use by other components.
     * @return The commission rate text field.
     */
    public CmsTextField getCommissionRateTextField() {
        return txtCommissionRate;
    }

    /**
     * Gets sales agent code combo box for use by other components.
     * @return The sales agent combo box.
     */
    public CmsComboBox getSalesAgenComboBox() {
        return cmbSalesAgent;
    }

    private void init() {
        ResourceBundle resources = OrderEntryTaskController.getBundle();
        lblSalesAgent = new CmsLabel(
            resources.getString("salesAgent")+":");
        lblCommissionPct = new CmsLabel(
            resources.getString("commissionPercent")+":");
        lblCommissionRate = new CmsLabel(
            resources.getString("commissionRate")+":");

        cmbSalesAgent = OEComponentFactory.getSalesRepComboBox();
        cmbSalesAgent.addItemListener(this);

        // Both fields accept at most three integer and two fraction digits, limited to the range
        // 0.00 to 100.00.
        txtCommissionPct = new CmsTextField(
                new DoubleDocument(3, 2, 0.00, 100.00));
        txtCommissionRate = new CmsTextField(
                new DoubleDocument(3, 2, 0.00, 100.00));
        txtCommissionPct.setHorizontalAlignment(SwingConstants.RIGHT);
        txtCommissionRate.setHorizontalAlignment(SwingConstants.RIGHT);

        FormLayout layout = new FormLayout(
            FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu,"
                + FormConstants.VALUE_COLUMN_WIDTH,
            "p, 3dlu,p,3dlu,p");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        builder.add(lblSalesAgent, cc.xy(1,1));
        builder.add(lblCommissionPct, cc.xy(1,3));
        builder.add(lblCommissionRate, cc.xy(1,5));

        builder.add(cmbSalesAgent, cc.xy(3,1));
        builder.add(txtCommissionPct, cc.xy(3,3));
        builder.add(txtCommissionRate, cc.xy(3,5));
        viewPanel = builder.getPanel();

        setLayout(new GridBagLayout());
        add(viewPanel, new GridBagConstraints(0, 0, 1, 1, 1, 1,
            GridBagConstraints.NORTH, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

        // Fills the commission fields from the model passed to the constructor.
        updateView();
    }

    /**
     * Sets the sales agent code in the combo box.
     * This method will <em>not</em> trigger a
     * {@link SalesAgentListener#salesAgentCodeChanged(String)} event.
     * @param salesAgentCode The new sales agent code.
     */
    public void setSalesAgentCode(String salesAgentCode) {
        // Suppresses the listener event of this change only. Re-selecting the same code, or an
        // empty one, raises no event that would reset the flag, so it is not suppressed then
        // (otherwise the user's next selection would be swallowed).
        shouldUpdate = salesAgentCode == null || salesAgentCode.equals("") || salesAgentCode.equals(lastSalesRep);
        cmbSalesAgent.setSelectedItem(salesAgentCode);
    }

    /**
     * Sets the commission percentage in the text field.
     * This method will <em>not</em> trigger a
     * {@link SalesAgentListener#commissionsChanged(double,double)} event.
     * @param commissionPct The new commission percentage value.
     */
    public void setCommissionPercentage(String commissionPct) {
        // Only the text field changes; the SalesRepDetail model keeps its old value.
        txtCommissionPct.setText(commissionPct);
    }

    /**
     * Sets the commission rate in the text field.
     * This method will <em>not</em> trigger a
     * {@link SalesAgentListener#commissionsChanged(double,double)} event.
     * @param commissionRate The new commission rate value.
     */
    public void setCommissionRate(String commissionRate) {
        txtCommissionRate.setText(commissionRate);
    }

    /**
     * Handler for update notification from a {@link CmsDataModel}.
     */
    public void dataModelUpdated() {
        // Model updates may come from any thread; the Swing fields are touched only on the event
        // dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                updateView();
            }
        });
    }

    public void addSalesAgentListener(SalesAgentListener l) {
        listenerList.add(SalesAgentListener.class, l);
    }

    public void removeSalesAgentListener(SalesAgentListener l) {
        listenerList.remove(SalesAgentListener.class, l);
    }

    /**
     * Updates all displayed fields, labels, etc. with values from the
     * {@link com.cms.common.data.CmsDataModel}.
     */
    private void updateView() {
        txtCommissionPct.setText(detail.getCommissionPct());
        txtCommissionRate.setText(detail.getCommissionRate());
    }

    /**
     * Replaces the data model encapsulated by this view.
     *
     * @param model The new data model; must be a {@link SalesRepDetail}.
     */
    public void setDataModel(CmsDataModel model) {
        if(model instanceof SalesRepDetail) {
            if (detail != null)
                detail.removeDataModelListener(this);
            detail = (SalesRepDetail)model;
            detail.addDataModelListener(this);
            // Listeners hear the new commissions before the fields are refreshed. Parsing throws
            // NumberFormatException for empty values, such as those left by
            // SalesRepDetail.clearData, and NullPointerException for unset ones.
            this.fireCommissionsChanged(Double.parseDouble(detail.getCommissionPct()),Double.parseDouble(detail.getCommissionRate()));
            updateView();
            repaint();
        } else {
            // Any model other than SalesRepDetail is rejected; the current model and its listener
            // stay in place.
            throw new RuntimeException("Bad data model in "+this);
        }
    }

    /**
     * Called when an item's state (selected/deselected) changes.
     *
     * @param e   The item event.
     */
    public void itemStateChanged(ItemEvent e) {
        // Combo boxes report both deselection and selection; comparing against the last code fires
        // at most once per distinct code. A null item would throw here before the null check below
        // runs.
        if(!lastSalesRep.equals(e.getItem().toString())) {
            if(e.getItem() != null && !e.getItem().toString().equals("")) {
                lastSalesRep = e.getItem().toString();
                if(shouldUpdate)
                    fireSalesAgentChanged(lastSalesRep);
                else
                    shouldUpdate = true;
            } else {
                // Choosing an empty item clears both commission fields locally without notifying
                // listeners.
                txtCommissionPct.setText("");
                txtCommissionRate.setText("");
                lastSalesRep = e.getItem().toString();
            }
        }
    }

    /**
     * Trigger a sales agent code changed event.
     * @param salesAgentCode The sales agent code being set.
     */
    protected void fireSalesAgentChanged(String salesAgentCode) {
        Object[] listeners = listenerList.getListenerList();
        // listenerList stores class and listener pairs, so the step is two; walking backwards
        // notifies the most recently added listener first.
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==SalesAgentListener.class) {
                ((SalesAgentListener)listeners[i+1]).
                        salesAgentCodeChanged(salesAgentCode);
            }
        }
    }

    /**
     * Trigger a commissions changed event.
     * @param commissionPct The commission percentage being set.
     * @param commissionRate The commission rate being set.
     */
    protected void fireCommissionsChanged(double commissionPct,
        double commissionRate)
    {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]== SalesAgentListener.class) {
                ((SalesAgentListener)listeners[i+1]).
                        commissionsChanged(commissionPct, commissionRate);
            }
        }
    }

   /**
    *
    * @return String representation of SalesRepPanel instance
    */
    public String toString(){
        return "SalesRepPanel";
    }

    /**
     * This method controls the enabled/disabled of all components on panel.
     *
     * @param enabled A flag to enable/disable panel components.
     */
    public void setEnabled(boolean enabled) {
       cmbSalesAgent.setEnabled(enabled);
       txtCommissionPct.setEnabled(enabled);
       txtCommissionRate.setEnabled(enabled);
    }
    
    /**
     * This method sets all components on panel to editable/noneditable.
     *
     * @param editable A flag to set panel components to editable/noneditable.
     */
    public void setUIEditable(boolean editable) {
       // The combo box has no editable mode here, so it is disabled instead, while the text fields
       // stay enabled but read-only.
       cmbSalesAgent.setEnabled(editable);
       txtCommissionPct.setEditable(editable);
       txtCommissionRate.setEditable(editable);       
    }    
}
