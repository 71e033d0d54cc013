/*
 * Shows one portal Section as a vertical stack of option components, created through newInstance,
 * which reads config mode and the portal listener from the PortalController. The constructor
 * builds one component per model option: a chart panel for ANALYTICS_CHART, or a clickable
 * OptionLabel for any other type. Every added component is followed by a 3-pixel filler.
 * addComponentToPanel and removeComponentFromPanel keep totalHeight in step, so getGadgetHeight
 * reports the summed heights of options and gaps. Outside config mode a left click on a label is
 * dispatched by option type to the controller or to portal listeners; in config mode a right click
 * opens a Remove popup that asks the controller to drop the option from the section.
 */
package com.cms.plugin.jgo2.portal.ui.gadget;

import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.TitledPanel;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.portal.controller.ChartOptionImageWorker;
import com.cms.plugin.jgo2.portal.controller.GadgetTransferHandler;
import com.cms.plugin.jgo2.portal.controller.PortalController;
import com.cms.plugin.jgo2.portal.ui.PortalListener;
import com.cms.plugin.portal.model.Option;
import com.cms.plugin.portal.model.Section;
import com.cms.plugin.portal.model.TreeItem;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Represents a model section in the portal.
 */
public class SectionGadget extends Gadget
{   
    /**
     * Shared by all instances; it supplies the error, remove and analytics connection error texts
     * used in dialogs, popups and chart error messages.
     */
    private static final ResourceBundle uiText = JGo2TaskController.getBundle();
    
    // Gap
    private static final int GAP_WIDTH = 3;
    private static final int GAP_HEIGHT = 3;
    /**
     * Used as the minimum, preferred and maximum size of each filler, so every gap is fixed at 3
     * by 3 pixels.
     */
    private static final Dimension GAP_DIMENSION = new Dimension(GAP_WIDTH, GAP_HEIGHT);
    
    private Section model;
    private PortalController portalController;
    private PortalListener portalListener;
    /**
     * Fixed at construction from the controller. In both inner component types it decides whether
     * clicks run options (false) or open the Remove popup on a right click (true).
     */
    private boolean inConfigMode;
    
    // Holds the total current pixel height of the gadget.
    private int totalHeight;
    
    /**
     * Private, so outside this class gadgets come only from newInstance. totalHeight is zeroed
     * before buildGadget so the per-option heights start from nothing. model must be non-null
     * because buildGadget reads its option count.
     */
    private SectionGadget(PortalController controller, Section source, boolean isTopGadget, boolean inConfigMode, PortalListener portalListener)
    {
        super(isTopGadget);
        portalController = controller;        
        model = source;
        this.portalListener = portalListener;
        totalHeight = 0;
        this.inConfigMode = inConfigMode;
        // BoxLayout on the Y axis stacks options top to bottom and honours each component's
        // maximum size, so labels and charts keep the gadget width.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        buildGadget();
    }
    
    /** 
     * {@inheritDoc}
     */
    public Object getModel()
    {
        return model;
    }
    
    /** 
     * {@inheritDoc}
     */
    public void setModel(Object value)
    {
        // Anything that is not a Section, null included, is ignored. The displayed components are
        // not rebuilt, so they still reflect the previous model's options.
        if(value instanceof Section)
        {
            model = (Section)value;
        }
    }
    
    /** 
     * {@inheritDoc}
     */
    public int getGadgetWidth()
    {
        // Set once by the Gadget constructor: 580 for a top gadget, 380 otherwise.
        return gadgetWidth;
    }
    
    /** 
     * {@inheritDoc}
     */
    public int getGadgetHeight()
    {
        // Running sum kept by updateSectionGadgetProperties. For example, two labels and one chart
        // give 2 × (28 + 3) + (306 + 3) = 371.
        return totalHeight;
    }
    
    /**
     * Adds an option to the portal section gadget.
     * @param option The option to add to the section gadget.
     */
    public void addOption(Option option)
    {
       // Null options are ignored. Others go through the same type dispatch as the initial build,
       // so the new component lands at the bottom of the stack.
       if(option == null)
       {
           return;
       }
       determineAndAddOption(option);
    }
    
    /**
     * Removes an option from the portal section gadget.
     * @param option The option to remove from the section gadget.
     */
    public void removeOption(Option option)
    {
        if(option == null)
        {
            return;
        }

        // First determine position of the component in the panel. Also get the 
        // actual component (whether it's a label or a chart).
        int index = 0;
        // index counts every child, fillers included. When a match is found it is therefore the
        // component's real position in the panel, and its filler sits at index + 1.
        boolean componentFound = false;
        JComponent sectionComponent = null;
        // Only the first component whose option equals the given one is taken; fillers match
        // neither type and are only counted.
        for(Component c : getComponents())
        {
            if(c instanceof OptionLabel)
            {
                OptionLabel optLabel = (OptionLabel)c;
                if(option.equals(optLabel.getOption()))
                {
                    sectionComponent = optLabel;
                    componentFound = true;
                    break;
                }
            }
            else if(c instanceof ChartOptionPanel)
            {
                ChartOptionPanel optImgPan = (ChartOptionPanel)c;
                if(option.equals(optImgPan.getOption()))
                {
                    sectionComponent = optImgPan;
                    componentFound = true;
                    break;
                }
            }
            index++;
        }
        
        // An option with no component here leaves both the panel and totalHeight unchanged.
        if(!componentFound)
        {
            return;
        }
        
        // Remove it.
        removeComponentFromPanel(sectionComponent, index);
    }
    
    /**
     * Clears every child and re-adds one component per model option, in model order. Each add also
     * adds that option's height to totalHeight.
     */
    private void buildGadget()
    {
        new EDTRunner()
        {
            public void action()
            {
                removeAll();
                for(int i = 0; i < model.getOptionCount(); i++)
                {
                    determineAndAddOption(model.getOption(i));
                }
                // Revalidate and repaint after the rebuild so the layout reflects the new set of
                // children.
                revalidate();
                repaint();
            }
        }.doAction();
    }
    
    /**
     * Determine what type of label we are adding to the menu section and add it.
     * @param option
     */
    private void determineAndAddOption(Option option)
    {
        // ANALYTICS_CHART options get a ChartOptionPanel. Every other detail type becomes an
        // OptionLabel, including types that the click handler answers with an error dialog.
        Option.DetailType detail = option.getDetailTypeEnum();
        switch(detail)
        {
            case ANALYTICS_CHART:
                addChartOption(option);
                break;
            default:
                addOptionLabel(option);
        }
    }
    
    private void addOptionLabel(Option option)
    {
        OptionLabel optionLabel = new OptionLabel(option);

        /* Option types that need portal listener(so that they can request a command to
         * be executed on them).
         */
        Option.DetailType type = option.getDetailTypeEnum();
        // Only these three types are registered with the listener, matching the click branch that
        // calls fireMenuOptionRequestEvent; other labels keep an empty listener list. A null
        // portalListener is dropped by addPortalListener.
        if(type == Option.DetailType.SYSTEM_I_PGM_CALL
            || type == Option.DetailType.CMS_MENU
            || type == Option.DetailType.SYSTEM_I_COMMAND)
        {
            optionLabel.addPortalListener(portalListener);
        }
        
        addComponentToPanel(optionLabel);
    }
    
    private void addChartOption(Option option)
    {
        ChartOptionPanel chartPanel = new ChartOptionPanel(option, portalController);        
        addComponentToPanel(chartPanel);
    }

    private void addComponentToPanel(final JComponent component)
    {
        new EDTRunner()
        {
            public void action()
            {
                // The component goes in first and then its filler, so each option occupies two
                // consecutive child slots; removeComponentFromPanel relies on that pairing.
                add(component);
                // Add a filler to give a gap between components
                add(new Box.Filler(GAP_DIMENSION, GAP_DIMENSION, GAP_DIMENSION));
                revalidate();
                repaint();
                // Adds the component's height plus the gap to totalHeight.
                updateSectionGadgetProperties(true, component);
            }
        }.doAction();
    }
    
    private void removeComponentFromPanel(final JComponent component, final int index)
    {
        new EDTRunner()
        {
            public void action()
            {
                // Remove the component _and_ the filler.
                remove(index);
                // After the first remove the filler shifts down into index, so removing index
                // again takes it. This works only while the filler sits directly after its
                // component.
                remove(index);
                
                revalidate();
                repaint();
                updateSectionGadgetProperties(false, component);
            }
        }.doAction();
    }
    
    /**
     * Charges GAP_HEIGHT plus the component's own height: 3 + 28 = 31 for a label and 3 + 280 + 26
     * = 309 for a chart. Any other component type counts only the gap. isAddition chooses between
     * adding and subtracting.
     */
    private void updateSectionGadgetProperties(boolean isAddition, JComponent sectionComponent)
    {
        int pixelHeight = GAP_HEIGHT;
        
        if(sectionComponent instanceof OptionLabel)
        {
            pixelHeight += ((OptionLabel)sectionComponent).getOptionHeight();
        }
        else if(sectionComponent instanceof ChartOptionPanel)
        {
            pixelHeight += ((ChartOptionPanel) sectionComponent).getOptionHeight();
        }
        
        if(isAddition)
        {
            totalHeight += pixelHeight;
        }
        else
        {
            totalHeight -= pixelHeight;
        }
    }
    
    /** 
     * {@inheritDoc}
     */
    public String getTitle()
    {
        // Returns an empty string when no model is set, otherwise the section's text.
        String result = "";
        if(model != null)
        {
            result = model.getText();
        }
        return result;
    }
    
    /**
     * Creates a new gadget instance given the gadget controller.
     * @param portalController The gadget controller.
     * @param model The portal section model.
     * @return Gadget
     */
    public static Gadget newInstance(PortalController portalController, Section model)
    {
        // Defaults to a non-top gadget, so the portal width of 380 is used.
        return newInstance(portalController, model, false);
    }

    /**
     * Creates a new gadget instance given the gadget controller and an
     * indication as to whether it is the top-level gadget(for the menu tree) or not.
     * @param portalController The gadget controller.
     * @param model The portal section model.
     * @param isTopGadget Whether it is the top-level gadget(for the menu tree) or not.
     * @return Gadget
     */
    public static Gadget newInstance(PortalController portalController, 
            Section model, boolean isTopGadget)
    {
        // Config mode and the portal listener are read from the controller once here and kept for
        // the gadget's lifetime.
        Gadget gadget = new SectionGadget(portalController, model, isTopGadget,
                                            portalController.isInPortalConfigMode(),
                                            portalController.getPortalListener());
        
        gadget.setTransferHandler(new GadgetTransferHandler(portalController));
        
        return gadget;
    }    
    
    /**
     * Represents a single option in a section of the Portal gadget.
     */
    public class OptionLabel extends CmsButton
    {
        /**
         * Fixed label height, also reported by getOptionHeight for the gadget's height sum.
         */
        public static final int BUTTON_HEIGHT = 28;
        private final Icon DEFAULT_ICON;
        private final Icon MOUSE_OVER_ICON;
        private Option option;
        private JPopupMenu popupMenu;        
        private ArrayList<PortalListener> portalListeners;
        
        public OptionLabel(Option option)
        {
            super(option.getText());
            // UIManager.getIcon returns null when a key is not installed, in which case the label
            // shows no icon.
            DEFAULT_ICON = UIManager.getIcon("PortalMenuOptionLabel.default");
            MOUSE_OVER_ICON = UIManager.getIcon("PortalMenuOptionLabel.mouseOver");
            this.option = option;
            portalListeners = new ArrayList<PortalListener>();

            // Button settings
            setHorizontalTextPosition(SwingConstants.RIGHT);
            setHorizontalAlignment(SwingConstants.LEFT);
            setIcon(DEFAULT_ICON);
            setRolloverIcon(MOUSE_OVER_ICON);
            
            // Width comes from the enclosing gadget, so labels are 580 or 380 pixels wide and
            // exactly 28 high. The maximum size keeps BoxLayout from stretching them.
            int buttonWidth = getGadgetWidth();
            
            setPreferredSize(new Dimension(buttonWidth, BUTTON_HEIGHT));
            setMaximumSize(new Dimension(buttonWidth, BUTTON_HEIGHT));
            
            setAlignmentX(Component.LEFT_ALIGNMENT);
            setName("PortalMenuOptionLabel");

            initPopupMenu();
            initMouseListener();
        }
        
        public void addPortalListener(PortalListener portalListener)
        {
            // Null listeners are skipped, so fireMenuOptionRequestEvent never calls into null.
            // Duplicates are kept and would receive each event twice.
            if(portalListener != null)
            {
                portalListeners.add(portalListener);
            }
        }
        
        public Option getOption()
        {
            return option;
        }
        
        public int getOptionHeight()
        {
            return BUTTON_HEIGHT;
        }
        
        private void initPopupMenu()
        {
            // The popup holds a single Remove item and is shown only on right clicks in config
            // mode.
            AbstractAction removeAction = new POLRemoveAction();
            JMenuItem removeItem = new JMenuItem(removeAction);

            popupMenu = new JPopupMenu();
            popupMenu.add(removeItem);
        }
        
        private void initMouseListener()
        {
            // add mouse listener
            addMouseListener(new POLMouseAdapter(this));
        }
        
        private void fireMenuOptionRequestEvent()
        {
            // Fires a menu option request event with the option's command
            // and menu node data to all registered portal listeners.
            Iterator<PortalListener> it = portalListeners.iterator();
            // One event object is shared by all listeners, carrying this label as source plus the
            // option's command and menu node data. With no listeners nothing happens.
            GadgetEvent gEvent = new GadgetEvent(this, option.getCommand(), option.getMenuNodeData());
            while(it.hasNext())
            {
                it.next().fireGadgetEvent(gEvent);
            }            
        }
        
        private class POLMouseAdapter extends MouseAdapter
        {
            private OptionLabel optionLabel;
            
            // Holds the cursor shown before the mouse entered the label,
            // restored when the mouse exits.
            private Cursor lastCursor;            

            public POLMouseAdapter(OptionLabel optionLabel)
            {
                this.optionLabel = optionLabel;
            }

            public void mouseEntered(MouseEvent e)
            {
                // Remembers the label's current cursor so mouseExited can put it back after the
                // hand cursor.
                lastCursor = getCursor();
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }            

            public void mouseExited(MouseEvent e)
            {
                setCursor(lastCursor);
            }

            public void mouseClicked(MouseEvent e)
            {   
                // Left mouse button click
                if(!inConfigMode && SwingUtilities.isLeftMouseButton(e) && isEnabled())
                {
                    switch(option.getDetailTypeEnum())
                    {
                        case URL_LINK:
                            // URL Gadgets
                            if(option.getCommand().equals(TreeItem.Type.ANALYTICS_LINK.toString()))
                            {
                                try
                                {
                                    portalController.linkAnalyticsServerClick();
                                }
                                catch(Exception ex)
                                {
                                    // Controller failures are shown as an error dialog over the
                                    // gadget instead of propagating out of the event handler.
                                    JOptionPane.showMessageDialog(SectionGadget.this,
                                            ex.getMessage(), uiText.getString("error"),
                                            JOptionPane.ERROR_MESSAGE);
                                }

                            }
                            else
                            {
                                try
                                {
                                    portalController.linkGadgetClick(option.getText(),
                                            option.getCommand());
                                }
                                catch(Exception ex)
                                {
                                    JOptionPane.showMessageDialog(SectionGadget.this,
                                            ex.getMessage(), uiText.getString("error"),
                                            JOptionPane.ERROR_MESSAGE);
                                }
                            }
                            break;
                        case ANALYTICS_REPORT:
                            // Report option gadgets
                            try
                            {
                                StringBuilder sBuilder = new StringBuilder("");
                                // Each filter's text is followed by '&', so filters a and b give
                                // "a&b&", and an option with no filters gives an empty string.
                                for(int i = 0; i < option.getFilterCount(); i++)
                                {
                                    sBuilder.append(option.getFilter(i).getText()).append("&");
                                }

                                portalController.reportGadgetClick(option.getReportId(),
                                        sBuilder.toString());
                            }
                            catch(Exception ex)
                            {
                                JOptionPane.showMessageDialog(SectionGadget.this, ex.getMessage(),
                                        uiText.getString("error"),
                                        JOptionPane.ERROR_MESSAGE);
                            }
                            break;
                        case SYSTEM_I_PGM_CALL: case SYSTEM_I_COMMAND: case CMS_MENU:
                            // Program call, command and menu options
                            fireMenuOptionRequestEvent();
                            break;
                        default:
                            // Unrecognised types show the error text as both the dialog message
                            // and its title.
                            JOptionPane.showMessageDialog(SectionGadget.this,
                                                          uiText.getString("error"),
                                                          uiText.getString("error"),
                                                          JOptionPane.ERROR_MESSAGE);
                    }
                }
                // Right mouse button click
                else if(inConfigMode && SwingUtilities.isRightMouseButton(e))
                {
                    // Reached only in config mode; shows the Remove popup at the click point.
                    popupMenu.show(optionLabel, e.getX(), e.getY());
                }
            }
        }        
        
        private class POLRemoveAction extends AbstractAction
        {          
            public POLRemoveAction()
            {
                super(uiText.getString("remove"));
            }  

            public void actionPerformed(ActionEvent ae)
            {                
                // Asks the controller to remove this option from the gadget's current model; the
                // panel itself is not changed here.
                portalController.removeOptionFromSection(model, option);
            }    
        }
    }
    
    public class ChartOptionPanel extends TitledPanel
    {
        private static final int TITLEDPANEL_TITLE_HEIGHT = 26;
        /**
         * A chart panel is 280 + 26 = 306 pixels high: the chart image area plus the titled panel
         * header.
         */
        private static final int CHART_HEIGHT = 280;
        
        private Option option;
        private JPopupMenu chartOptionPopupMenu;
        private JLabel chartLabel;
        
        public ChartOptionPanel(Option option, PortalController portalController)
        {
            super(option.getText());
            this.option = option;
            
            int gadgetWidth = getGadgetWidth();
            
            // Preferred and maximum sizes match, so BoxLayout keeps the panel at the enclosing
            // gadget's width and 306 pixels high.
            setPreferredSize(new Dimension(gadgetWidth,
                                           CHART_HEIGHT + TITLEDPANEL_TITLE_HEIGHT));
            setMaximumSize(new Dimension(gadgetWidth,
                                           CHART_HEIGHT + TITLEDPANEL_TITLE_HEIGHT));
            setAlignmentX(Component.LEFT_ALIGNMENT);
            
            chartLabel = new JLabel();
            // The image label spans the full width at chart height, leaving the title height for
            // the header.
            chartLabel.setPreferredSize(new Dimension(gadgetWidth, CHART_HEIGHT));
            
            add(chartLabel);
            
            // Render the chart in a separate worker thread.
            new ChartOptionImageWorker(portalController, option, this,
                                       new Dimension(gadgetWidth, CHART_HEIGHT)).execute();

            initMouseListener();
        }
        
        public void showImage(ImageIcon image)
        {
            // Replaces whatever the label showed with the rendered chart image.
            chartLabel.setIcon(image);
        }
        
        public void showError()
        {
            // Uses the bundle's analytics connection error message as the default text.
            showError(uiText.getString("Portal.analyticsConnectionError"));
        }
        
        public void showError(String message)
        {
            // Top alignment keeps the message at the top of the 280-pixel chart area, and
            // formatMultiline wraps it as HTML to the gadget width.
            chartLabel.setVerticalAlignment(JLabel.TOP);
            chartLabel.setText(formatMultiline(message));
        }
        
        public Option getOption()
        {
            return option;
        }
        
        public int getOptionHeight()
        {
            return CHART_HEIGHT + TITLEDPANEL_TITLE_HEIGHT;
        }
        
        private void initMouseListener()
        {
            // add mouse listener
            addMouseListener(new MouseAdapter()
            {                
                public void mouseEntered(MouseEvent e) 
                {
                }

                public void mouseExited(MouseEvent e) 
                {
                }

                public void mouseClicked(MouseEvent e) 
                {
                    if(SwingUtilities.isRightMouseButton(e) && inConfigMode)
                    {
                        // The popup is built lazily on the first right click in config mode and
                        // reused afterwards.
                        if(chartOptionPopupMenu == null)
                        {
                            initPopupMenu();                            
                        }
                        
                        chartOptionPopupMenu.show(e.getComponent(), e.getX(), e.getY());
                    }
                }
            });
        }
        
        private void initPopupMenu()
        {
            // Create the remove option used in the chart panel popup menu.
            AbstractAction chartPanelRemove = new AbstractAction(uiText.getString("remove"))
            {
                public void actionPerformed(ActionEvent ae)
                {                
                    // Same removal request as the label's Remove action, for the chart's option in
                    // the current model.
                    portalController.removeOptionFromSection(model, option);
                }    
            };
            JMenuItem removeItem = new JMenuItem(chartPanelRemove);  

            chartOptionPopupMenu = new JPopupMenu();
            chartOptionPopupMenu.add(removeItem);
        }
    }
}
