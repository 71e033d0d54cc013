/*
 * Renders Boolean table cells as a centered radio button whose icon is a filled 12-pixel circle:
 * green for true, red for false. Each call first lets a shared CmsTableCellRenderer render the
 * same cell, only to read back its background and foreground colors, and then copies them onto
 * this component. Non-Boolean values skip every step, so the component is returned as the previous
 * call left it.
 */
package com.cms.plugin.shippingscheduler.ui;

import com.cms.common.ui.component.CmsRadioButton;
import com.cms.common.ui.component.CmsTableCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class BooleanCellRenderer extends CmsRadioButton implements
        TableCellRenderer {

    private final CmsTableCellRenderer cmsTableCellRenderer = new CmsTableCellRenderer();

    private final RoundIcon redIcon = new RoundIcon(Color.RED);
    private final RoundIcon greenIcon = new RoundIcon(Color.GREEN);

    public BooleanCellRenderer() {
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        if (value instanceof Boolean) {
            setIcon(
                ((Boolean) value).booleanValue() ?
                    greenIcon :
                    redIcon);


            // When the table does not allow row selection, the cell is treated as unselected, so
            // its colors match those of an unselected row.
            isSelected =
                table.getRowSelectionAllowed() ?
                    isSelected :
                    false;

            Component component = cmsTableCellRenderer.getTableCellRendererComponent(
                table,
                value,
                isSelected,
                hasFocus,
                row,
                column);
            
            cmsTableCellRenderer.setCellStyle(row, false);

            // Opacity is needed for the copied background color to actually fill the cell.
            setOpaque(true);

            setHorizontalAlignment(SwingConstants.CENTER);

            setBackground(component.getBackground());
            setForeground(component.getForeground());
        }

        return this;
    }

    private class RoundIcon implements Icon {

        Color color;

        public RoundIcon(Color color) {
            this.color = color;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(color);

            // The oval uses the icon's own width and height, which are both 12, so it is drawn as
            // a circle.
            g.fillOval(x, y, getIconWidth(), getIconHeight());
        }

        @Override
        public int getIconWidth() {
            return 12;
        }

        @Override
        public int getIconHeight() {
            return 12;
        }

    }

}
