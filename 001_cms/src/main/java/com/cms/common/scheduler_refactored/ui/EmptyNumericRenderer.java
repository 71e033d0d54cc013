/*
 * Renders numeric table cells right-aligned and shows a sentinel value as a blank cell: -1 for
 * Integer and Long, negative infinity for Double. Any other type, including null, is logged as an
 * error and also shown blank. The same label is returned for every cell, so each call resets both
 * the style and the text.
 */
package com.cms.common.scheduler_refactored.ui;

import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTableCellRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EmptyNumericRenderer extends CmsLabel implements TableCellRenderer {

    private static Logger logger = LogManager.getLogger(EmptyNumericRenderer.class);

    public EmptyNumericRenderer() {

        super();
        setHorizontalAlignment(SwingConstants.RIGHT);
        setVerticalAlignment(SwingConstants.CENTER);
        setOpaque(true);

    }

    @Override
    public Component getTableCellRendererComponent(JTable table,
                                             Object value,
                                             boolean isSelected,
                                             boolean hasFocus,
                                             int row,
                                             int column) {

        // The style depends on the row and the selection state and is set before the text, so
        // blank cells are coloured like their neighbours.
        CmsTableCellRenderer.setCellStyle(row, isSelected, this);

        if (value instanceof Integer) {

            int number = (Integer) value;

            // A value of -1 renders as an empty cell, while 0 and -2 render as "0" and "-2".
            if (number == -1) {

                setText("");

            } else {

                setText(String.valueOf(number));

            }

        } else if (value instanceof Double) {

            double number = (Double) value;

            // Only exact negative infinity is blanked; other values, NaN included, print through
            // String.valueOf, so 7.5 shows as "7.5".
            if ((Double) number == Double.NEGATIVE_INFINITY) {

                setText("");

            } else {

                setText(String.valueOf(number));

            }

        } else if (value instanceof Long) {

            long number = (Long) value;

            if ((Long) number == -1) {

                setText("");

            } else {

                setText(String.valueOf(number));

            }

        } else {

            logger.error("Unexpected data type for numeric renderer: " + (value == null ? "null" : value.getClass().getName()));
            setText("");

        }

        return this;

    }
}
