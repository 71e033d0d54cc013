/*
 * Renders MPS table cells by picking a renderer for each value. Null values, and values whose
 * bucket reports isDummy, get a light gray background, the normal foreground and no focus border.
 * NetBalanceTableValue cells go to a net balance renderer, values held in a UtilizationBucket go
 * to a resource detail renderer, and all others use the inherited BigDecimal formatting. A
 * preferences listener, registered in the constructor and removed in cleanupListeners, rebuilds
 * the number format whenever MPS view preferences change and passes it to all three renderers.
 */
package com.cms.plugin.repetitive.mps.ui;

import com.cms.common.ui.BigDecimalDocument;
import com.cms.plugin.repetitive.mps.models.MPSTableValue;
import com.cms.plugin.repetitive.mps.models.NetBalanceTableValueRenderer;
import com.cms.plugin.repetitive.mps.models.ResourceDetailTableValueRenderer;
import com.cms.plugin.repetitive.mps.models.item.NetBalanceTableValue;
import com.cms.plugin.repetitive.mps.models.utilization.UtilizationBucket;
import com.cms.plugin.repetitive.mps.preferences.MPSViewPreferencesPanel;
import com.cms.plugin.repetitive.ui.preferences.RepetitivePreferencePanel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

public class MPSTableValueRenderer extends MPSBigDecimalTableCellRenderer {
    private NetBalanceTableValueRenderer netBalanceTableValueRenderer;
    private ResourceDetailTableValueRenderer resourceDetailTableValueRenderer;
	private MPSViewPreferencesPanel.PreferencesChangedListener pclMPSView;

    public MPSTableValueRenderer(RepetitivePreferencePanel repetitivePreferencePanel) {
        super(MPSComponentFactory.getDefaultBigDecimalDocument(), repetitivePreferencePanel);
        netBalanceTableValueRenderer = new NetBalanceTableValueRenderer(repetitivePreferencePanel);
        resourceDetailTableValueRenderer = new ResourceDetailTableValueRenderer(repetitivePreferencePanel);

        // Each preference change builds one new BigDecimalDocument from the quantity integer
        // digits and decimal places and passes that same instance to this renderer and both
        // delegates, so every cell type formats quantities alike.
        pclMPSView = new MPSViewPreferencesPanel.PreferencesChangedListener() {
            public void preferencesChanged(MPSViewPreferencesPanel.MPSViewPreferences preferences) {
                BigDecimalDocument bdd = new BigDecimalDocument(preferences.getQuantityIntegerDigits(), 
                        preferences.getQuantityDecimalPlaces(), true, false);

            	resourceDetailTableValueRenderer.setBigDecimalDocument(bdd);
            	setFormattingDocument(bdd);
            	netBalanceTableValueRenderer.setFormattingDocument(bdd);
            }
        };

        repetitivePreferencePanel.addMPSViewPreferencesChangedListener(pclMPSView);
    }

    @Override
    public void cleanupListeners() {
        // Undoes the constructor's registration and lets both delegates release theirs; without
        // this the preference panel keeps a reference to a discarded renderer and keeps updating
        // it.
        super.cleanupListeners();
        netBalanceTableValueRenderer.cleanupListeners();
        resourceDetailTableValueRenderer.cleanupListeners();
        repetitivePreferencePanel.removeMPSViewPreferencesChangedListener(pclMPSView);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The null and dummy test comes first, so a dummy net balance or utilization value is
        // greyed out here rather than passed to a delegate. The net balance test is checked before
        // the utilization bucket test.
        if ((value == null) || (((MPSTableValue) value).getBucket().isDummy())) {
            setBackground(Color.LIGHT_GRAY);
            setForeground(getCellForeground());
            setBorder(noFocusBorder);
            return this;
        } else if (value instanceof NetBalanceTableValue) {
            return netBalanceTableValueRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        } else if (((MPSTableValue) value).getBucket() instanceof UtilizationBucket) {
            return resourceDetailTableValueRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        } else {
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }
}
