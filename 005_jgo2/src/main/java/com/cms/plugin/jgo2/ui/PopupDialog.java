/*
 * Shows a server window as an undecorated modal dialog. buildPopupDialog fills a PopupPanel, picks
 * the title, lays out the title, panel, command bar and message rows, then packs. While any of
 * these dialogs is open, a translucent gray glass pane covers the parent frame; a count kept
 * across all dialogs lets it be removed only after the last one closes. Closing the window or
 * pressing escape sends a back-out to the controller, and data, preference, hold and restart calls
 * go to the inner panel.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.factory.CMS_GenericScreen;
import com.cms.common.ser.obj.CMS_Window;
import com.cms.common.ui.component.CmsPanel;
import com.cms.plugin.jgo2.JGo2ScreenManager;
import com.cms.plugin.jgo2.JGo2TaskController;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PopupDialog extends AbstractPopupDialog implements GridPreferences {
	private static Logger logger = LogManager.getLogger(PopupDialog.class);
	
    private CmsPanel mainPanel = null;
    private PopupPanel panel = null;
    private CMS_Window windowData = null;
    private MessageLabel messageLabel = new MessageLabel();
    private JGo2TaskController controller = null;
    private String id = null;
    private JFrame parentFrame = null;
    /**
     * Static counter shared by all dialogs: with two open it is 2, the first close brings it to 1
     * and the dimming stays, the second brings it to 0 and restores the saved glass pane.
     */
    private static int dimBackgroundCounter = 0;
    /**
     * The glass pane the frame had before the first dialog dimmed it; restored when the counter
     * returns to zero.
     */
    private static Component originalGlassPane = null;

    public PopupDialog(JFrame parent, JGo2TaskController controller) {
        super(parent);      
        parentFrame = parent;
        this.controller = controller;
        panel = new PopupPanel(this, controller);
        mainPanel = new CmsPanel(new GridBagLayout());
        setContentPane(mainPanel);
        // A close from the window system backs out through the controller; DISPOSE_ON_CLOSE then
        // disposes the dialog, which fires windowClosed and removes the dimming.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                backOut();
            }
        });
        // Dims on windowOpened and undims on windowClosed, so each opened dialog is counted once.
        addWindowListener(new PopupWindowListener());
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setUndecorated(true);
        mainPanel.setOpaque(false);
        panel.setOpaque(false);
        panel.getCommandBar().setOpaque(false);
        messageLabel.setOpaque(false);
        mainPanel.setName("PopupDialog.CmsPanel");
    }
    
    public void buildPopupDialog(CMS_Window windowData, CMS_GenericScreen data) {
        logger.debug("init  - start");
        // The id is the screen type key of the data, so dialogs for the same screen type share an
        // id.
        setId((JGo2ScreenManager.generateScreenTypeKey(data)));
        this.windowData = windowData;     
        // Input is disabled and the panel hidden during the rebuild; both are restored once the
        // layout is done.
        setUIEditable(false);
        panel.setVisible(false);
        panel.buildPopupPanel(windowData, data);
        // A title bar from the window data wins, trimmed; otherwise the screen title is used.
        // initLayout reads this title, so it must be set first.
        if ((null != windowData.getTitleBar())){
        	setTitle(windowData.getTitleBar().getText().trim());
        }
        else {
        	setTitle(data.getScreenTitle());
        }
        initLayout();
        panel.setVisible(true);        
        setUIEditable(true);
        messageLabel.setMessage(windowData.getMessage());
        // Modality and the utilities menu are set before pack, so the menu bar counts in the
        // packed size.
        setModal(true);
        JMenu menu = controller.getUtilitiesMenu();
        if(menu != null) {
        	JMenuBar menuBar = new JMenuBar();
	        menuBar.add(menu);
	        this.setJMenuBar(menuBar);
        }
        pack();
        logger.debug("init  - done");
    }

    private void initLayout() {
        // Cleared first so that rebuilding the same dialog does not stack duplicate rows.
        mainPanel.removeAll();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        int y = 0;
        gbc.gridx = 0;
        gbc.weightx = 1.0;
        // With a title, the rows are title, panel, command bar and message at y 0 to 3; without
        // one they start at 0, and the panel gets a 20-pixel top inset where the title would be.
        int topPaddingForTitle = 20;
        if (getTitle() != null && !"".equals(getTitle())) {
            gbc.gridy = y++;
            gbc.weighty = 0.0;
            gbc.insets = new Insets(25, 35, 0, 35);
            mainPanel.add(buildTitlePanel(getTitle()), gbc);
            topPaddingForTitle = 0;
        }
        gbc.gridx = 0;
        gbc.gridy = y++;
        // Only the panel row has vertical weight, so it takes any extra height.
        gbc.weighty = 1.0;
        gbc.insets = new Insets(topPaddingForTitle, 0, 0, 0);
        mainPanel.add(panel, gbc);
        gbc.gridy = y++;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(0, 0, 0, 0);
        mainPanel.add(panel.getCommandBar(), gbc);
        gbc.gridy = y++;
        gbc.insets = new Insets(0, 0, 20, 0);
        mainPanel.add(messageLabel, gbc);
    }    
    
    private JPanel buildTitlePanel(String title) {
        JPanel titlePanel = null;
        // Returns null for a null or empty title; initLayout calls it only when a title exists.
        if (title != null && !"".equals(title)) {
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.fill = GridBagConstraints.BOTH;
            gbc.anchor = GridBagConstraints.CENTER;
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.insets = new Insets(0, 0, 10, 0);
            titlePanel = new JPanel(new GridBagLayout());
            JLabel label = new JLabel(title);
            label.setName("PopupDialog.titleLabel");
            titlePanel.add(label, gbc);
            gbc.gridy = 1;
            gbc.insets = new Insets(0, 0, 0, 0);
            JSeparator field = new JSeparator();
            field.setBackground(Color.LIGHT_GRAY);
            titlePanel.add(field, gbc);
        }
        return titlePanel;
    }
    
    public void setUIEditable(boolean editable)
    {
        panel.getCommandBar().setEnabled(editable);
        panel.setEnabled(editable);
    }

    public PopupPanel getPopupPanel() {
        return panel;
    }

    public CMS_Window getData() {
        return windowData;
    }
   
    private void backOut() {
        logger.debug("windowClosing");
        controller.backOut();    
    }
    
    protected void escapeAction() {	
        // Escape hides the dialog first and then backs out; a window close backs out through
        // windowClosing instead.
        setVisible(false);
        backOut();
    }
    public boolean isDataDirty()
    { 
    	return panel.isDataDirty();
    }

    public List addToChangedList(List changedFields)
    {
        return panel.addToChangedList(changedFields);
    }
    
    public String getId() {
        return id;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    
    public void disposeNicely() {
		// The dispose is queued to run after the events already pending on the event dispatch
		// thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dispose();
			}
		});
    }
    
    public void savePreferences() {
        panel.savePreferences();
    }
    
    public void loadPreferences() {
        panel.loadPreferences();
    }
    
    public void hold()
    {
        panel.hold();
    }
    
    public void restart()
    {
        panel.restart();
    }

	protected void processWindowEvent(WindowEvent e)
	{
		super.processWindowEvent(e);      		
	}
    
    private synchronized void dimBackground() {
    	// Only the first dialog saves the frame's glass pane and installs the gray one; later
    	// dialogs just raise the count.
    	if(dimBackgroundCounter == 0) {
    		originalGlassPane = parentFrame.getGlassPane();
	    	GrayGlassPane glassPane = new GrayGlassPane();
	        parentFrame.setGlassPane(glassPane);
	        parentFrame.getGlassPane().setVisible(false); // ensure that visibility is changed
	        parentFrame.getGlassPane().setVisible(true);
	        parentFrame.repaint();
    	}
    	dimBackgroundCounter++;
    	
    }
    
    private synchronized void removeDimBackground() {
    	dimBackgroundCounter--;
    	// The last close restores the saved pane, hides it if there was one, and repaints to clear
    	// the gray.
    	if(dimBackgroundCounter == 0) {
    		parentFrame.setGlassPane(originalGlassPane);
    		if(originalGlassPane != null) {
    			originalGlassPane.setVisible(false);
    		}
	        parentFrame.repaint();
    	}
    }
    
    class GrayGlassPane extends JComponent {

        public GrayGlassPane() {
        }
        
        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setColor(Color.BLACK);
            // Black at 60% opacity over the whole glass pane darkens the frame beneath it.
            AlphaComposite ac =  AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f);
            g2.setComposite(ac);
            g2.fillRect(0, 0, getWidth(), getHeight());
        }
    }
    
    class PopupWindowListener extends WindowAdapter {
    	public void windowClosed(WindowEvent e) {
    		removeDimBackground();
    	}
    	
    	public void windowOpened(WindowEvent e) {
    		dimBackground();
    	}
    	
    }

}
