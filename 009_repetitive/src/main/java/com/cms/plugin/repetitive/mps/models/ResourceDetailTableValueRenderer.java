/*
 * Renders cells of the resource detail table by sending each value to one of two number renderers,
 * chosen by the value's class. Hour values (available, consumed, remaining) use a renderer built
 * on the hours document. Total values (production, demand, net balance) use one built on the
 * default decimal document. Any other value falls through to the base renderer. The inner renderer
 * then sets the background: light grey by default, or an availability colour from the preferences
 * for resource buckets.
 */
package com.cms.plugin.repetitive.mps.models;

import com.cms.common.ui.BigDecimalDocument;
import com.cms.common.ui.component.CmsTableCellRenderer;
import com.cms.plugin.repetitive.mps.models.utilization.AvailableHoursTableRow;
import com.cms.plugin.repetitive.mps.models.utilization.ConsumedHoursTableRow;
import com.cms.plugin.repetitive.mps.models.utilization.RemainingHoursTableRow;
import com.cms.plugin.repetitive.mps.models.utilization.ResourceUtilizationBucket;
import com.cms.plugin.repetitive.mps.models.utilization.TotalDemandTableRow;
import com.cms.plugin.repetitive.mps.models.utilization.TotalNetBalanceTableRow;
import com.cms.plugin.repetitive.mps.models.utilization.TotalProductionTableRow;
import com.cms.plugin.repetitive.mps.models.utilization.UtilizationBucket;
import com.cms.plugin.repetitive.mps.ui.MPSBigDecimalTableCellRenderer;
import com.cms.plugin.repetitive.mps.ui.MPSComponentFactory;
import com.cms.plugin.repetitive.ui.preferences.RepetitivePreferencePanel;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JTable;

/**
 * This class determines the colour of the background of each MPSTableValue according to the current preferences using the RepetitivePreferencePanel.
 * 
 * 
 */
public class ResourceDetailTableValueRenderer extends CmsTableCellRenderer {

    /**
     * Formats the three hour-type values. Its document is fixed when it is built.
     */
    private ResourceDetailBigDecimalRenderer hoursRenderer;
    /**
     * Formats the three total values. setBigDecimalDocument can swap its formatting document
     * later.
     */
    private ResourceDetailBigDecimalRenderer dftBigDecimalRenderer;

    public ResourceDetailTableValueRenderer(RepetitivePreferencePanel mpsViewPreferences) {
        super();
        hoursRenderer = new ResourceDetailBigDecimalRenderer(MPSComponentFactory.getHoursDocument(), mpsViewPreferences);
        dftBigDecimalRenderer = new ResourceDetailBigDecimalRenderer(MPSComponentFactory.getDefaultBigDecimalDocument(), mpsViewPreferences);
    }

    /**
     * Both delegates are created by this object, so cleanup has to reach each of them.
     */
    public void cleanupListeners() {
        hoursRenderer.cleanupListeners();
        dftBigDecimalRenderer.cleanupListeners();
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // Matching is done with instanceof on the concrete value classes. A new row value type
        // falls through to the base renderer unless it is added to one of these checks.
        if (value instanceof AvailableHoursTableRow.AvailableHoursTableValue || value instanceof ConsumedHoursTableRow.ConsumedHoursTableValue || value instanceof RemainingHoursTableRow.RemainingHoursTableValue) {
            return hoursRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        } else if (value instanceof TotalProductionTableRow.TotalProductionTableValue || value instanceof TotalDemandTableRow.TotalDemandTableValue || value instanceof TotalNetBalanceTableRow.TotalNetBalanceTableValue) {
            return dftBigDecimalRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        } else {
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }

    /**
     * Affects only the totals renderer. Hour cells keep the hours document.
     */
    public void setBigDecimalDocument(BigDecimalDocument document) {
        this.dftBigDecimalRenderer.setFormattingDocument(document);
    }

    class ResourceDetailBigDecimalRenderer extends MPSBigDecimalTableCellRenderer {

        ResourceDetailBigDecimalRenderer(BigDecimalDocument document, RepetitivePreferencePanel mpsViewPreferences) {
            super(document, mpsViewPreferences);
        }

        /*
         * (non-Javadoc)
         * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            // The base renderer runs first to format the number. The colour set below then
            // overrides the background it chose.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // Light grey is the default. Dummy buckets, past-due buckets and buckets that are not
            // resource buckets keep it.
            setBackground(Color.LIGHT_GRAY);

            // Every value routed here must carry a UtilizationBucket; any other bucket type makes
            // this cast fail.
            UtilizationBucket bucket = (UtilizationBucket) ((MPSTableValue) value).getBucket();

            if (bucket instanceof ResourceUtilizationBucket) {

                ResourceUtilizationBucket resourceBucket = (ResourceUtilizationBucket) bucket;

                if (!resourceBucket.isDummy()) {
                    if (!resourceBucket.getPeriod().isPastDue()) {
                        // Only a strictly positive remaining-hours value counts as available. Zero
                        // and negative hours both get the unavailable colour.
                        if (resourceBucket.getRemainingHours().compareTo(BigDecimal.ZERO) > 0) {
                            setBackground(mpsViewPreferences.getResourceAvailableBackgroundColour());
                        } else {
                            setBackground(mpsViewPreferences.getResourceUnavailableBackgroundColour());
                        }
                    }
                }
            }
            return this;
        }
    }
}
