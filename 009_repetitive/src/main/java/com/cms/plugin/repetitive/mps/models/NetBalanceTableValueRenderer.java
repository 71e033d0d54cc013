package com.cms.plugin.repetitive.mps.models;

import com.cms.plugin.repetitive.mps.models.item.NetBalanceTableValue;
import com.cms.plugin.repetitive.mps.models.item.ScheduleBucket;
import com.cms.plugin.repetitive.mps.ui.MPSBigDecimalTableCellRenderer;
import com.cms.plugin.repetitive.mps.ui.MPSComponentFactory;
import com.cms.plugin.repetitive.ui.preferences.RepetitivePreferencePanel;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JTable;

/**
 * This renderer is responsible for rendering the Net balance value by comparing against a safety stock violation level.
 * <p>
 * If an item's net balance is less than 0, alert the user by rendering the cell differently.
 * <p>
 * If an item's net balance is less than the item summary safety stock, alert the user by rendering the cell differently.
 */
public class NetBalanceTableValueRenderer extends MPSBigDecimalTableCellRenderer {

    public NetBalanceTableValueRenderer(RepetitivePreferencePanel mpsViewPreferences) {
        super(MPSComponentFactory.getDefaultBigDecimalDocument(), mpsViewPreferences);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // The base renderer sets text and default colours first, and this method only replaces the
        // background afterwards. The value must be a NetBalanceTableValue whose bucket is a
        // ScheduleBucket, or the casts throw.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // we are processing a netbalance value
        BigDecimal netBalance = (BigDecimal) ((NetBalanceTableValue) value).getValue();
        ScheduleBucket bucket = (ScheduleBucket) ((NetBalanceTableValue) value).getBucket();
        // Safety stock is read before the dummy check, so the item summary has to exist even for
        // dummy buckets.
        BigDecimal safetyStock = bucket.getItem().getItemSummary().getSafetyStock();

        // Dummy and past-due buckets keep the default background. A negative balance is checked
        // first, so it wins over a safety-stock shortfall. For example, -5 gets the negative
        // colour even when safety stock is 10, while 3 against 10 gets the safety-stock colour.
        if (!bucket.isDummy()) {
            if (!bucket.getPeriod().isPastDue()) {
                if (netBalance.compareTo(BigDecimal.ZERO) < 0) {
                    setBackground(mpsViewPreferences.getNegativeBalanceBackgroundColour());
                } else if (netBalance.compareTo(safetyStock) < 0) {
                    setBackground(mpsViewPreferences.getSafetyStockViolationBackgroundColour());
                }

            }
        }

        return this;
    }

}
