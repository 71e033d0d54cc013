/*
 * printComponent wraps the component in an instance of this class and gives it to a PrinterJob;
 * once the user confirms the dialog, the job calls print, which draws the component onto page 0
 * and reports that no further page exists.
 */
package com.cms.common.ui.util;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.RepaintManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Prints a component as it looks on screen, scaled down to fit one page.
 */
public class PrintUtilities implements Printable {

    private static final Logger logger = LogManager.getLogger(PrintUtilities.class);

    private final Component component;

    private PrintUtilities(Component component) {
        this.component = component;
    }

    /**
     * Shows the print dialog and prints the component on one page if the user agrees.
     *
     * @param orientation {@link PageFormat#LANDSCAPE} (0), {@link PageFormat#PORTRAIT} (1) or
     *            {@link PageFormat#REVERSE_LANDSCAPE} (2)
     */
    public static void printComponent(Component component, int orientation) {
        PrinterJob job = PrinterJob.getPrinterJob();
        PageFormat format = job.defaultPage();
        format.setOrientation(orientation);
        job.setPrintable(new PrintUtilities(component), format);
        if (job.printDialog()) {
            try {
                job.print();
            } catch (PrinterException e) {
                // A failed print is only logged, so the caller is not told of it.
                logger.error("Printing failed", e);
            }
        }
    }

    public int print(Graphics g, PageFormat format, int pageIndex) {
        // Returning NO_SUCH_PAGE for any index above 0 ends the job after one page.
        if (pageIndex > 0) {
            return NO_SUCH_PAGE;
        }
        Graphics2D g2 = (Graphics2D) g;
        g2.translate(format.getImageableX(), format.getImageableY());
        // The scale fits both width and height and never enlarges, and Math.max(1, ...) avoids
        // dividing by zero for an unsized component; e.g. a 468x648 imageable area and a 936x400
        // component give min(1, 0.5, 1.62) = 0.5.
        double scale = Math.min(1.0, Math.min(format.getImageableWidth() / Math.max(1, component.getWidth()),
                format.getImageableHeight() / Math.max(1, component.getHeight())));
        g2.scale(scale, scale);
        RepaintManager manager = RepaintManager.currentManager(component);
        boolean buffered = manager.isDoubleBufferingEnabled();
        // Double buffering is off while printAll paints straight into the printer graphics; the
        // finally block restores the earlier setting even if painting throws.
        manager.setDoubleBufferingEnabled(false);
        try {
            component.printAll(g2);
        } finally {
            manager.setDoubleBufferingEnabled(buffered);
        }
        return PAGE_EXISTS;
    }
}
