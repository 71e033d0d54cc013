/*
 * Fetches a chart image in the background and hands it to a chart option panel. doInBackground
 * joins the option's filters into a query, asks the portal controller's HTTP client for an image
 * stream of the given size, and decodes it. On failure it sets isError and, for image failures,
 * tries to fetch the server's error text. done, run on the event thread after the background work,
 * reads those two fields to show an error or the decoded image.
 */
package com.cms.plugin.jgo2.portal.controller;

import com.cms.plugin.jgo2.portal.controller.exception.AnalyticsHTTPException;
import com.cms.plugin.jgo2.portal.controller.exception.ImageException;
import com.cms.plugin.jgo2.portal.ui.gadget.SectionGadget;
import com.cms.plugin.portal.model.Option;

import java.awt.Dimension;
import java.awt.Image;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.SwingWorker;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ChartOptionImageWorker extends SwingWorker<Image, Void> {
	private static final Logger logger = LogManager.getLogger( ChartOptionImageWorker.class );
	
    private PortalController portalController;
    private Option option;
    private SectionGadget.ChartOptionPanel chartOptionPanel;
    private Dimension dimension;
    private boolean isError;
    private String strError;

    public ChartOptionImageWorker(PortalController pc, Option op, SectionGadget.ChartOptionPanel cop, Dimension dm) {
        portalController = pc;
        option = op;
        chartOptionPanel = cop;
        dimension = dm;
        isError = false;
        strError = null;
    }

    @Override
    protected Image doInBackground() throws Exception {
        AnalyticsHTTPClient analyticsHTTPClient = portalController.getClient();
        String chartId = option.getChartId();
        StringBuilder filters = new StringBuilder("");
        // Each filter gets a trailing "&", so filters "a=1" and "b=2" give "a=1&b=2&", and no
        // filters give an empty string.
        for (int i = 0; i < option.getFilterCount(); i++) {
            filters.append(option.getFilter(i).getText()).append("&");
        }

        try {
            InputStream in = analyticsHTTPClient.getImageStream(chartId, dimension.width,
                    dimension.height, filters.toString());
            isError = (in == null);
            try {
                return ImageIO.read(in);
            } finally {
                // The finally block closes the stream whether decoding returns or throws.
                if (in != null) {
                    in.close();
                }
            }
        } catch (AnalyticsHTTPException ex) {
            isError = true;
            logger.error(ex);
        } catch (ImageException ex) {
            // isError is set before the lookup, so done shows an error even if the lookup fails.
            isError = true;
            // retrieve the error from the server and bind it to be displayed.
        	logger.error("", ex );
            try {
                // If this lookup also fails, strError stays null and done falls back to the
                // generic error display.
                strError = analyticsHTTPClient.getImageError(chartId);
            } catch (AnalyticsHTTPException ex1) {
            	logger.error("", ex1 );
            }
        }
        return null;
    }

    @Override
    protected void done() {
        if (isError) {
            if (strError == null) {
                chartOptionPanel.showError();
            } else {
                chartOptionPanel.showError(strError);
            }
        } else {
            // Get the image that was returned.
            Image image = null;
            try {
                // get returns the value from doInBackground. Exceptions thrown there arrive here
                // as ExecutionException and are only logged, which leaves image null so nothing is
                // shown.
                image = get();
            } catch (InterruptedException ex) {
            	logger.error("", ex );
            } catch (ExecutionException ex) {
            	logger.error("", ex );
            }
            if (image != null) {
                chartOptionPanel.showImage(new ImageIcon(image));
            }
        }
    }

}
