package com.cms.production.ui;

import com.cms.common.ui.component.CmsTableCellRenderer;
import com.cms.production.core.PlannedProduction;
import com.cms.production.editors.ColorSelector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a production cell as a small colour box and a text. In colour coding mode 0 the box
 * has the work order's colour; subclasses decide other modes and the text.
 */
public class ScheduledNonScheduledTableRenderer extends JPanel implements TableCellRenderer {

    protected int colorCodingMode = 0;
    protected JLabel woColor = new JLabel();
    protected JLabel text = new JLabel();

    public ScheduledNonScheduledTableRenderer() {
        super(new BorderLayout(4, 0));
        woColor.setOpaque(true);
        // A fixed 12 x 12 box keeps the colour mark the same size in every row.
        woColor.setPreferredSize(new Dimension(12, 12));
        add(woColor, BorderLayout.WEST);
        add(text, BorderLayout.CENTER);
    }

    public int getColorCodingMode() {
        return colorCodingMode;
    }

    public void updateColorCodingMode(int mode) {
        colorCodingMode = mode;
    }

    /** Shows a planned production's work order number in its work order colour. */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        if (value instanceof PlannedProduction) {
            PlannedProduction p = (PlannedProduction) value;
            // This is the same colour source the white board uses in colour coding mode 0, so a
            // work order looks the same in both views.
            woColor.setBackground(ColorSelector.getWOColor(p.getWoNumber()));
            text.setText(p.getWoNumber());
        } else {
            // Any other value gets the panel's own background, so no colour mark shows.
            woColor.setBackground(getBackground());
            text.setText(value == null ? "" : value.toString());
        }
        // Both the panel and the text label take the row and selection style.
        CmsTableCellRenderer.setCellStyle(row, isSelected, this);
        CmsTableCellRenderer.setCellStyle(row, isSelected, text);
        // One component is reused for every cell; it is only valid until the next call.
        return this;
    }
}
