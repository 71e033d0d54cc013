/*
 * A vertical Swing panel shows one Section as a stack of clickable option buttons and analytics
 * chart panels, each followed by a small gap filler. The private constructor builds the stack from
 * the Section's options. addOption and removeOption then change it one child at a time, and both
 * keep a running pixel height that getGadgetHeight reports. When the last option is removed, a
 * placeholder filler is shown, and the next add replaces it. Clicks either dispatch the option's
 * action through the PortalController or PortalListener, or open a remove menu when the portal is
 * in configuration mode.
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The GUI representation of the Section model. This gadget is a collection of
 * other gadgets.
 * 
 */
@SuppressWarnings("serial")
public class SectionGadget extends Gadget {
    private static final Logger logger = LogManager.getLogger(SectionGadget.class);
    /**
     * Shared by both inner classes for menu text, error dialog titles and chart error messages,
     * looked up by key.
     */
    private static final ResourceBundle uiText = JGo2TaskController.getBundle();

    private static final int GAP_WIDTH = 3;
    private static final int GAP_HEIGHT = 3;
    /**
     * Every child added to the stack is followed by a filler of exactly this size, so each child
     * takes two component slots and adds GAP_HEIGHT to the total height.
     */
    private static final Dimension GAP_DIMENSION = new Dimension(GAP_WIDTH, GAP_HEIGHT);

    private Section model;
    private PortalController portalController;
    private PortalListener portalListener;
    /**
     * Captured once by newInstance from the controller; it decides whether clicks run an option or
     * open its remove menu.
     */
    private boolean inConfigMode;
    /**
     * Sum of each child's option height plus one gap, or 31 while the empty placeholder is shown;
     * it is kept in step with the children by updateSectionGadgetProperties and
     * removeComponentFromPanel.
     */
    private int totalHeight;

    /**
     * Enforce the use of the <code>newInstance</code> factory method.
     * 
     * @param portalController
     * @param model
     * @param controlsEnabled
     *            whether or not to enable child gadget components.
     * @param inConfigMode
     *            whether or not to allow right-clicking on the child components.
     * @param portalListener
     *            if any child components are to be clickable, then they will use
     *            this portalListener to fire gadget events.
     */
    private SectionGadget(PortalController portalController, Section model, boolean controlsEnabled,
            boolean inConfigMode, PortalListener portalListener) {
        // The flag is handed to the Gadget superclass, which this code does not read back.
        super(controlsEnabled);
        this.portalController = portalController;
        this.model = model;
        this.portalListener = portalListener;
        this.totalHeight = 0;
        this.inConfigMode = inConfigMode;

        // A Y-axis BoxLayout stacks children top to bottom and honours their maximum sizes, which
        // is why each child sets a fixed maximum width and height.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // The fields above must be set first, because the build reads model, portalController and
        // portalListener.
        buildGadget();
    }

    @Override
    public Object getModel() {
        return model;
    }

    @Override
    public void setModel(Object model) {
        // Anything that is not a Section, null included, is ignored. The displayed children are
        // not rebuilt, so the new model affects only getTitle and later remove actions.
        if (model instanceof Section) {
            this.model = (Section) model;
        }
    }

    @Override
    public int getGadgetWidth() {
        // The width comes from the inherited gadgetWidth field, and children read it when they are
        // built to size themselves.
        return this.gadgetWidth;
    }

    @Override
    public int getGadgetHeight() {
        // This is the tracked sum, not a layout measurement, so it matches the children only while
        // every add and remove goes through this class's own methods.
        return this.totalHeight;
    }

    /**
     * Add the given option to this gadget.
     * 
     * @param option
     */
    public void addOption(Option option) {
        if (option == null) {
            return;
        }
        // The option is appended below the current children. It is not added to the Section model
        // here.
        determineAndAddOption(option);
    }

    /**
     * Remove the matching option from this gadget.
     * 
     * @param option
     *            the option to remove
     */
    public void removeOption(Option option) {
        if (option == null) {
            return;
        }
        // Find the option to remove
        boolean found = false;
        // The index counts every component, the gap fillers included, so that it is the real child
        // slot of the match. For example, the second option sits at slot 2, after option 1 and its
        // filler.
        int i = 0;
        JComponent tempComp = null;
        // Matching uses the option's equals, and the search stops at the first match, so with
        // duplicate options the topmost one is removed.
        for (Component comp : this.getComponents()) {
            if (comp instanceof OptionLabel) {
                OptionLabel currLabel = (OptionLabel) comp;
                if (option.equals(currLabel.getOption())) {
                    found = true;
                    tempComp = currLabel;
                    break;
                }
            }
            else if (comp instanceof ChartOptionPanel) {
                ChartOptionPanel currLabel = (ChartOptionPanel) comp;
                if (option.equals(currLabel.getOption())) {
                    found = true;
                    tempComp = currLabel;
                    break;
                }
            }
            i++;
        }
        // An option that is not shown, such as a chart skipped because analytics were not allowed,
        // leaves the panel and its height unchanged.
        if (!found) {
            // Didn't find the option
            return;
        }
        removeComponentFromPanel(tempComp, i);
    }

    private void buildGadget() {

        new EDTRunner() {
            @Override
            public void action() {
                // The build starts from an empty panel, so it can be called on a gadget that
                // already has children.
                SectionGadget.this.removeAll();

                // Options are added in model order, each through the same path as addOption, so
                // the height accumulates one option at a time.
                for (int i = 0; i < model.getOptionCount(); i++) {
                    determineAndAddOption(model.getOption(i));
                }
                // revalidate makes the BoxLayout recompute positions after the batch of adds, and
                // repaint redraws the result.
                SectionGadget.this.revalidate();
                SectionGadget.this.repaint();
            }
        }.doAction();
    }

    /**
     * Given the Option, call the appropriate add method.
     * 
     * @param option
     */
    private void determineAndAddOption(Option option) {
        // Only ANALYTICS_CHART gets a chart panel; every other detail type, URL_LINK and
        // ANALYTICS_REPORT included, becomes a button.
        Option.DetailType optionDetailType = option.getDetailTypeEnum();
        switch (optionDetailType) {
            case ANALYTICS_CHART: {
                addChartOption(option);
                break;
            }
            default: {
                addOptionLabel(option);
            }
        }
    }

    private void addOptionLabel(Option option) {
        OptionLabel optionLabel = new OptionLabel(option);

        // Only these three types fire a GadgetEvent on click, so only they need the listener; the
        // mouse adapter handles the other types by calling the controller directly.
        Option.DetailType optionType = option.getDetailTypeEnum();
        if (optionType == Option.DetailType.SYSTEM_I_PGM_CALL || optionType == Option.DetailType.CMS_MENU
                || optionType == Option.DetailType.SYSTEM_I_COMMAND) {
            optionLabel.addPortalListener(portalListener);
        }
        addComponentToPanel(optionLabel);
    }

    private void addChartOption(Option option) {
        // With analytics disallowed the option gets no component and adds no height, but it stays
        // in the model.
        if (portalController.isAnalyticsAllowed()) {
            addComponentToPanel(new ChartOptionPanel(option, this.portalController));
        }
        else {
            logger.debug(
                    String.format("CMS_DEBUG_ANALYTICS - analytics is not allowed, skipping the addition of %s", option));
        }
    }

    /**
     * Given the component, add it to this section gadget.
     * 
     * @param comp
     */
    private void addComponentToPanel(final JComponent comp) {

        new EDTRunner() {
            @Override
            public void action() {

                // remove the total height if we are replacing the empty info
                if (SectionGadget.this.getComponentCount() == 1) {
                    // Because every add puts in two components, a count of exactly 1 means only
                    // the 31-pixel placeholder is left. Clearing it and zeroing the height stops
                    // those 31 pixels from being counted with the first real option.
                    SectionGadget.this.removeAll();
                    SectionGadget.this.totalHeight = 0;
                }

                // Add component and gap
                SectionGadget.this.add(comp);
                // The filler has equal minimum, preferred and maximum sizes, so the layout cannot
                // stretch or shrink the gap.
                SectionGadget.this.add(new Box.Filler(GAP_DIMENSION, GAP_DIMENSION, GAP_DIMENSION));

                // Layout is refreshed before the height update, and the height update does not
                // depend on the layout.
                SectionGadget.this.revalidate();
                SectionGadget.this.repaint();

                // update panel properties
                updateSectionGadgetProperties(true, comp);

            }
        }.doAction();
    }

    private void removeComponentFromPanel(final JComponent comp, final int index) {

        new EDTRunner() {
            @Override
            public void action() {
                // First remove the component, then remove the separator below it.
                SectionGadget.this.remove(index);
                // After the first remove, the filler that followed the option moves down into the
                // same index, so removing index again deletes that filler.
                SectionGadget.this.remove(index);

                SectionGadget.this.revalidate();
                SectionGadget.this.repaint();

                // update panel properties
                updateSectionGadgetProperties(false, comp);

                // An empty section keeps a fixed 31-pixel block as wide as the gadget, which
                // equals one button row: a 28-pixel button plus a 3-pixel gap.
                if (SectionGadget.this.getComponentCount() == 0) {
                    int height = 31;
                    Dimension dim = new Dimension(getGadgetWidth(), height);
                    SectionGadget.this.add(new Box.Filler(dim, dim, dim));
                    SectionGadget.this.totalHeight = height;
                }
            }
        }.doAction();
    }

    /**
     * Update the total height of this gadget. The height of the given component
     * plus its gap is added when adding a component and subtracted when removing
     * one.
     * 
     * @param isAdding
     * @param comp
     */
    private void updateSectionGadgetProperties(boolean isAdding, JComponent comp) {
        // Every child is counted with its trailing gap. For example, a button gives 3 + 28 = 31
        // and a chart panel gives 3 + 280 + 26 = 309.
        int compHeight = GAP_HEIGHT;

        // Any other component type counts as the gap alone.
        if (comp instanceof OptionLabel) {
            compHeight += ((OptionLabel) comp).getOptionHeight();
        }
        else if (comp instanceof ChartOptionPanel) {
            compHeight += ((ChartOptionPanel) comp).getOptionHeight();
        }

        // Removing a chart from a section showing one button and one chart takes the total from 31
        // + 309 = 340 down to 31.
        if (isAdding) {
            // calculate the new height
            this.totalHeight += compHeight;
        }
        else {
            // removing
            // subtract the height of the comp being removed
            this.totalHeight -= compHeight;
        }
    }

    @Override
    public String getTitle() {
        // A null model gives an empty title rather than a NullPointerException.
        String title = "";
        if (model != null) {
            title = model.getText();
        }
        return title;
    }

    /**
     * The gadget built here has controlsEnabled set to false.
     */
    public static Gadget newInstance(PortalController controller, Section sectionModel) {
        // use the factory static method to create a new, non-enabled instance
        return SectionGadget.newInstance(controller, sectionModel, false);
    }

    public static Gadget newInstance(PortalController controller, Section sectionModel, boolean controlsEnabled) {
        // Config mode is read once at creation and not refreshed, so a gadget built before a mode
        // change keeps the old click behaviour.
        boolean inConfigMode = controller.isInPortalConfigMode();
        Gadget g = new SectionGadget(controller, sectionModel, controlsEnabled, inConfigMode,
                controller.getPortalListener());
        // The transfer handler is installed on the whole section gadget, not on its children.
        g.setTransferHandler(new GadgetTransferHandler(controller));

        return g;
    }

    // -------------------------------------------------------------------//
    // Inner class
    // -------------------------------------------------------------------//

    public class OptionLabel extends CmsButton {
        /**
         * Also returned by getOptionHeight, so the height bookkeeping and the button's fixed size
         * agree.
         */
        public static final int BUTTON_HEIGHT = 28;

        /**
         * Icons come from UIManager defaults under these keys and may be null if the look and feel
         * does not define them.
         */
        private final Icon DEFAULT_ICON = UIManager.getIcon("PortalMenuOptionLabel.default");
        private final Icon MOUSE_OVER_ICON = UIManager.getIcon("PortalMenuOptionLabel.mouseOver");

        private Option option;
        private JPopupMenu popupMenu;
        private ArrayList<PortalListener> portalListeners;

        public OptionLabel(Option option) {
            // The button caption is the option's text.
            super(option.getText());

            this.option = option;
            portalListeners = new ArrayList<PortalListener>();

            // set properties
            setHorizontalTextPosition(SwingConstants.RIGHT);
            setHorizontalAlignment(SwingConstants.LEFT);

            // and icon
            setIcon(DEFAULT_ICON);
            setRolloverIcon(MOUSE_OVER_ICON);

            // The width is read from the enclosing gadget when the button is built; later width
            // changes do not resize an existing button.
            int gadgetWidth = SectionGadget.this.getGadgetWidth();
            // set preferred and max sizes
            setPreferredSize(new Dimension(gadgetWidth, BUTTON_HEIGHT));
            setMaximumSize(new Dimension(gadgetWidth, BUTTON_HEIGHT));

            // for box layouts
            setAlignmentX(LEFT_ALIGNMENT);

            // The component name matches the UIManager key prefix used for the icons.
            setName("PortalMenuOptionLabel");

            // create the popup menu items for this label
            initPopupMenu();

            initMouseListener();
        }

        /**
         * A null listener is dropped, so a gadget built without a portal listener simply fires
         * nothing.
         */
        public void addPortalListener(PortalListener l) {
            if (l != null) {
                portalListeners.add(l);
            }
        }

        public Option getOption() {
            return option;
        }

        public int getOptionHeight() {
            return BUTTON_HEIGHT;
        }

        private void initPopupMenu() {
            // remove menu item
            AbstractAction removeAction = new POLRemoveAction();

            // The popup is built eagerly for every button, even though it only opens in config
            // mode.
            JMenuItem removeMenuItem = new JMenuItem(removeAction);

            // add menu items to the popup menu
            popupMenu = new JPopupMenu();
            popupMenu.add(removeMenuItem);
        }

        private void initMouseListener() {
            // One adapter both swaps the cursor and dispatches clicks.
            addMouseListener(new POLMouseAdapter(this));
        }

        private void fireMenuOptionRequestEvent() {
            // notify all listeners with the same event
            GadgetEvent event = new GadgetEvent(this, this.option.getCommand(), this.option.getMenuNodeData());
            for (PortalListener listener : portalListeners) {
                listener.fireGadgetEvent(event);
            }
        }

        // -------------------------------------------------------------------//
        // Inner class
        // Also the action for the left-click of the remove option in the context
        // menu
        // -------------------------------------------------------------------//

        private class POLRemoveAction extends AbstractAction {
            public POLRemoveAction() {
                // The menu text is the bundle's "remove" entry.
                super(uiText.getString("remove"));
            }

            @Override
            public void actionPerformed(ActionEvent evt) {
                // remove the option from our section (the outer model: a button's own model is its ButtonModel)
                portalController.removeOptionFromSection(SectionGadget.this.model, option);
            }
        }

        // -------------------------------------------------------------------//
        // Inner Class
        // -------------------------------------------------------------------//

        private class POLMouseAdapter extends MouseAdapter {
            private OptionLabel optionLabel;
            private Cursor lastCursor;

            public POLMouseAdapter(OptionLabel optionLabel) {
                this.optionLabel = optionLabel;
            }

            @Override
            public void mouseEntered(MouseEvent mouseEvent) {
                // The current cursor is saved so that mouseExited restores the same one, not a
                // default cursor.
                lastCursor = OptionLabel.this.getCursor();
                OptionLabel.this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseExited(MouseEvent mouseEvent) {
                OptionLabel.this.setCursor(lastCursor);
            }

            @Override
            public void mouseClicked(MouseEvent me) {
                // Outside config mode, only a left click on an enabled button runs the option;
                // right clicks and clicks on disabled buttons do nothing.
                if (!inConfigMode && SwingUtilities.isLeftMouseButton(me) && OptionLabel.this.isEnabled()) {

                    switch (option.getDetailTypeEnum()) {
                        case SYSTEM_I_PGM_CALL:
                        case SYSTEM_I_COMMAND:
                        case CMS_MENU: {
                            fireMenuOptionRequestEvent();
                            break;
                        }
                        case URL_LINK: {
                            // An option whose command equals the ANALYTICS_LINK type name opens
                            // the analytics server; any other URL option is passed to the
                            // controller with its text and command.
                            if (option.getCommand().equals(TreeItem.Type.ANALYTICS_LINK.toString())) {
                                try {
                                    portalController.linkAnalyticsServerClick();
                                }
                                catch (Exception e) {
                                    // Any exception from the controller is shown to the user in an
                                    // error dialog with its message and is not rethrown.
                                    JOptionPane.showMessageDialog(SectionGadget.this, e.getMessage(),
                                            uiText.getString("error"), JOptionPane.ERROR_MESSAGE);
                                }
                            }
                            else {
                                try {
                                    portalController.linkGadgetClick(option.getText(), option.getCommand());
                                }
                                catch (Exception e) {
                                    JOptionPane.showMessageDialog(SectionGadget.this, e.getMessage(),
                                            uiText.getString("error"), JOptionPane.ERROR_MESSAGE);
                                }
                            }
                            break;
                        }
                        case ANALYTICS_REPORT: {
                            try {
                                // The filter texts are joined with a trailing ampersand after each
                                // one. For example, filters "a" and "b" give "a&b&", and with no
                                // filters an empty string is sent.
                                StringBuilder filters = new StringBuilder("");
                                for (int i = 0; i < option.getFilterCount(); i++) {
                                    filters.append(option.getFilter(i).getText()).append("&");
                                }
                                // The report id and the joined filter string go to the controller,
                                // and any failure is shown in an error dialog.
                                portalController.reportGadgetClick(option.getReportId(), filters.toString());
                            }
                            catch (Exception e) {
                                JOptionPane.showMessageDialog(SectionGadget.this, e.getMessage(),
                                        uiText.getString("error"), JOptionPane.ERROR_MESSAGE);
                            }
                            break;
                        }
                        // Any detail type not listed above shows an error dialog that uses the
                        // "error" text as both message and title.
                        default: {
                            // not handled yet
                            JOptionPane.showMessageDialog(SectionGadget.this, uiText.getString("error"),
                                    uiText.getString("error"), JOptionPane.ERROR_MESSAGE);
                            break;
                        }
                    }
                }
                else if (inConfigMode && SwingUtilities.isRightMouseButton(me)) {
                    // The popup opens at the click point relative to this button. In config mode a
                    // left click does nothing.
                    popupMenu.show(optionLabel, me.getX(), me.getY());
                }
            }
        }
    }

    /**
     * A titled panel that holds a chart image for an ANALYTICS_CHART option. The image is filled
     * in asynchronously by a ChartOptionImageWorker, and errors are shown as text in the same
     * label.
     */
    public class ChartOptionPanel extends TitledPanel {

        /**
         * The height of the titled panel's title.
         */
        private static final int TITLEDPANEL_TITLE_HEIGHT = 26;
        /**
         * Together with the 26-pixel title, this gives a fixed panel height of 306.
         */
        private static final int CHART_HEIGHT = 280;

        private Option option;
        private JPopupMenu chartOptionPopupMenu;
        private JLabel chartLabel;

        public ChartOptionPanel(Option option, PortalController controller) {
            super(option.getText());
            this.option = option;

            // The width is taken from the enclosing gadget, and the panel's preferred and maximum
            // sizes are fixed at that width by 306 pixels.
            int gadgetWidth = SectionGadget.this.getGadgetWidth();
            // the height of the chart option panel = chart height + title height
            int height = ChartOptionPanel.CHART_HEIGHT + ChartOptionPanel.TITLEDPANEL_TITLE_HEIGHT;
            // set preferred and max sizes
            setPreferredSize(new Dimension(gadgetWidth, height));
            setMaximumSize(new Dimension(gadgetWidth, height));

            // for box layouts
            setAlignmentX(LEFT_ALIGNMENT);

            // add label to hold the image
            chartLabel = new JLabel();
            // The label is given the chart area's size, the same dimension passed to the worker
            // for the image.
            chartLabel.setPreferredSize(new Dimension(gadgetWidth, CHART_HEIGHT));
            add(chartLabel);

            // This is checked again here even though addChartOption already checked it; without
            // permission the label stays blank.
            if (controller.isAnalyticsAllowed()) {
                // Use a swing worker to retrieve and set the image
                ChartOptionImageWorker worker = new ChartOptionImageWorker(controller, this.option,
                        ChartOptionPanel.this, new Dimension(gadgetWidth, ChartOptionPanel.CHART_HEIGHT));
                // execute runs the worker off the calling thread; the worker is given this panel
                // so it can show the image or an error.
                worker.execute();
            }

            // Add the popup menu
            initMouseListener();
        }

        /**
         * The image is placed in the existing label, so the panel's size does not change.
         */
        public void showImage(ImageIcon icon) {
            chartLabel.setIcon(icon);
        }

        /**
         * Each of these variants only chooses a bundle key and delegates to showError(String).
         */
        public void showConnectionError() {
            showError(uiText.getString("Portal.analyticsUnavailable"));
        }

        public void showError() {
            showError(uiText.getString("Portal.analyticsConnectionError"));
        }

        public void showAnalyticsLicenseError() {
            showError(uiText.getString("Portal.noAnalyticsLicense"));
        }

        public void showAnalyticsLicenceExpired() {
            showError(uiText.getString("Portal.analyticsExpired"));
        }

        /**
         * Top alignment keeps the message at the top of the 280-pixel label; the text is first
         * passed through the gadget's formatMultiline.
         */
        public void showError(String text) {
            chartLabel.setVerticalAlignment(SwingConstants.TOP);
            chartLabel.setText(SectionGadget.this.formatMultiline(text));
        }

        public Option getOption() {
            return option;
        }

        /**
         * This must stay equal to the size set in the constructor, or the section's tracked height
         * will drift from the laid-out height.
         */
        public int getOptionHeight() {
            // chart height + the title height
            return CHART_HEIGHT + TITLEDPANEL_TITLE_HEIGHT;
        }

        private void initMouseListener() {
            // The enter and exit handlers are empty; only clicks are handled.
            addMouseListener(new MouseAdapter() {
                @Override
                public void mouseEntered(MouseEvent mouseEvent) {
                }

                @Override
                public void mouseExited(MouseEvent mouseEvent) {
                }

                @Override
                public void mouseClicked(MouseEvent me) {
                    // Only a right click in config mode does anything here; the chart has no
                    // left-click action.
                    if (SwingUtilities.isRightMouseButton(me) && inConfigMode) {
                        // The remove menu is built lazily on the first right click and then
                        // reused.
                        if (chartOptionPopupMenu == null) {
                            initPopupMenu();
                        }

                        // show the popup menu
                        chartOptionPopupMenu.show(me.getComponent(), me.getX(), me.getY());
                    }
                }
            });
        }

        private void initPopupMenu() {
            // remove menu item
            AbstractAction removeAction = new AbstractAction(uiText.getString("remove")) {
                // As with buttons, this only asks the controller to remove the option from the
                // enclosing section's model.
                @Override
                public void actionPerformed(ActionEvent evt) {
                    // remove the chart option from our section
                    portalController.removeOptionFromSection(model, option);
                }
            };
            JMenuItem removeMenuItem = new JMenuItem(removeAction);

            // add menu items to the popup menu
            chartOptionPopupMenu = new JPopupMenu();
            chartOptionPopupMenu.add(removeMenuItem);
        }
    }
}
