/*
 * Shows an HTML message in a read-only editor pane that is hidden at first and opens links the
 * user activates. setMessage wraps the text in padded HTML and recalculates the pane's maximum
 * height; resizing the parent panel runs the same recalculation. The height is an estimate: the
 * tag-stripped text width is spread over rows as wide as the pane, one line height per row.
 */
package com.cms.plugin.jgo2.portal.ui;

import com.cms.common.ui.Launcher;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.util.EDTRunner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This panel contains the panel for displaying messages.
 * 
 * 
 */
public class MessagePanel extends CmsPanel {

    private static Logger logger = LogManager.getLogger(MessagePanel.class);

    /**
     * The message is placed into %s without escaping, so it may carry its own markup and links.
     */
    private static final String HTML = "<html><body><div style='padding:3px 5px;'>%s</div></body></html>";
    
    /**
     * Extra width added to the measured text, and extra height added per line, in fixDimension.
     */
    private static final int WIDTH_PAD = 35;
    private static final int HEIGHT_PAD= 10;

    private JEditorPane lblMessage;

    /**
     * Raw message text kept for measuring; null until the first setMessage, which makes
     * fixDimension do nothing.
     */
    private String currMessage;

    
    public MessagePanel(CmsPanel parentPanel) {

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

        buildMessage();
        add(lblMessage);

        // add listener for adjust the label size whenever parent panel resized
        parentPanel.addComponentListener(new ComponentAdapter() {
        	public void componentResized(ComponentEvent e) {
        		fixDimension();
        	}
        });

        // Starts hidden until a caller shows it.
        showPanel(false);
    }

    public void setMessage(final String text) {
        currMessage = text;
        final String html = String.format(HTML, text);

        new EDTRunner() {
            @Override
            public void action() {
                lblMessage.setText(html);
                fixDimension();
            }
        }.doAction();
    }

    public void showPanel(final boolean bState) {
        new EDTRunner() {
            @Override
            public void action() {
                setVisible(bState);
            }
        }.doAction();
    }
    
    private void buildMessage() {
    	lblMessage = new JEditorPane("text/html", "");
    	lblMessage.setName("PortalPanel.MessagePanelLabel");
    	Color border = UIManager.getColor("PortalPanel.MessagePanelLabelBorder");
    	lblMessage.setBorder(BorderFactory.createLineBorder(border));
    	lblMessage.setEditable(false);
        lblMessage.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e) {
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    try {
                        // Any failure to open the link is shown in a dialog and logged; the pane
                        // stays usable.
                        Launcher.showDocument(e.getURL());
                    } catch (Exception ex) {
                        JOptionPane.showMessageDialog(MessagePanel.this,
                                "Unable to open link: " + e.getURL(), "Error",
                                JOptionPane.ERROR_MESSAGE);
                        logger.error("Error opening URL: " + e.getURL(), ex);
                    }
                }
            }
        });
    }
    
    private void fixDimension() {
    	if (currMessage == null)
            return;

        int width = lblMessage.getWidth();
        int height= lblMessage.getHeight();

        if ((width<=0) || (height<=0)) {
            // don't do anything as there is no point to change dimension
            // of a component that has not been laid out yet.
            // we will be back.
            
            return;
        }
        
        FontMetrics fm = lblMessage.getFontMetrics(lblMessage.getFont());
	 	
	 	// A non-greedy match strips tags so only visible characters are measured, then the padding
	 	// is added.
	 	int textWidth = WIDTH_PAD + fm.stringWidth(currMessage.replaceAll("<.*?>", ""));
	 	int textHeight= HEIGHT_PAD+ fm.getHeight();
	 	
	 	int currWidth = width;
	 	int currHeight= textHeight;
	 	    
	 	// find the number of lines (excluding '\n' case) in this text 
	    while (currWidth <= textWidth) {
	    	// Adds one line for each pane width the text reaches; e.g. width 300 and text width
	    	// 700 go 300, 600, 900 and stop at three lines, and text exactly as wide as the pane
	    	// still gets a second line.
	    	currWidth += width;
	    	currHeight+= textHeight;
	    }

        // Only the height is capped; the box layout lets the pane take any width.
        lblMessage.setMaximumSize(new Dimension(Integer.MAX_VALUE, currHeight));
    	
		this.revalidate();
		this.repaint();
    }

}
