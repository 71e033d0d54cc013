/*
 * Paints the cells of a BOM table with one shared right-aligned label. Cells are shaded by whether
 * the table's part is a phantom, and the net balance row is coloured by comparing it with zero and
 * with the part's safety stock level.
 */
package com.cms.plugin.scheduler52.ui;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsLabel;
import com.cms.plugin.scheduler52.core.MaterialPart;
import com.cms.plugin.scheduler52.models.BOMTableModel;

import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class BOMTableRenderer implements TableCellRenderer {

    private CmsLabel label;

    /**
     * Prints at least one and at most five decimal places, for example 3 as "3.0" and 12.5 as
     * "12.5".
     */
    private static final DecimalFormat format = new DecimalFormat("#########0.0####");

    public BOMTableRenderer() {
        label = new CmsLabel();
        label.setOpaque(true);
        label.setHorizontalAlignment(CmsLabel.RIGHT);
        label.setBackground(CmsUIDefaults.getColorWhite());
        label.setForeground(CmsUIDefaults.getTableForegroundColor());
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Works only for tables whose model is a BOMTableModel; for any other model the cast
        // fails.
        BOMTableModel model = (BOMTableModel) table.getModel();
        MaterialPart partData = model.getPart();

        // Phantom parts keep this grey on every path, because the branches below change the
        // background only for non-phantom parts.
        if (partData.isPhantom()) {
            label.setBackground(CmsUIDefaults.getColorGray());
        }

        // The first column's quantity-on-hand and net-balance cells show "N/A" instead of a
        // number.
        if (column == 0 && (row == 0 || row == 3)) {
            label.setText("N/A");
            
            if(!partData.isPhantom()) {
                label.setBackground(CmsUIDefaults.getColorWhite());
            }
        } else {
            if (!partData.isPhantom()) {
                switch (row) {
                    case 3:
                        // Example with a safety stock level of 10: -2 gives red, 4 gives yellow
                        // and 12 gives green.
                        if ((double) value < 0.0) {
                            label.setBackground(CmsUIDefaults.getColorRed());
                        } else if((double) value < partData.getSafetyStockLevel()) {
                            label.setBackground(CmsUIDefaults.getColorYellow());
                        } else {
                            label.setBackground(CmsUIDefaults.getColorGreen());
                        }
                        break;
                    default:
                        label.setBackground(CmsUIDefaults.getColorWhite());
                        break;
                }
            }

            label.setText(format.format((double) value));
        }

        return label;
    }
}
