/*
 * Shows a host screen as a green-screen grid wrapped in a GreenScreenTaskPane, with a button bar
 * built from the controller's actions. The constructor loads the saved zoom, applies the
 * stylesheet and starts with an empty 24 by 75 grid. rebuildScreen handles a new screen layout: it
 * builds a fresh grid sized and padded by screen type, adds the controls and then refreshes the
 * buttons, selection listener, URL links, chart and dynamic links. update pushes new values and
 * the cursor into the existing grid without rebuilding it, while dirty checks, changed lists and
 * cursor moves pass through the task pane to the current grid.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.factory.CMS_GenericScreen;
import com.cms.common.ser.factory.GenericScreen;
import com.cms.common.ser.obj.CMS_Screen;
import com.cms.common.ser.obj.CMS_SignOnScreen;
import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ser.obj.Size;
import com.cms.common.ser.obj.URLGroup;
import com.cms.common.ser.obj.URLLink;
import com.cms.common.ser.obj.URLTree;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.model.GenericScreenData;
import com.cms.plugin.jgo2.model.URLTreeModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@SuppressWarnings({"rawtypes", "unchecked"})
public class GreenScreenView extends ScreenView {
    private static Logger logger = LogManager.getLogger(GreenScreenView.class);
    private ButtonPanel buttonPanel = new ButtonPanel(0);
    private GreenScreenTaskPane taskPane = null;


    /**
     * The Green Screen View constructor. This will create a View
     * with appropriate components
     *
     * @param controller JGo2TaskController
     * @see JGo2TaskController
     */
    public GreenScreenView(JGo2TaskController controller){
        super(controller);
        taskPane = new GreenScreenTaskPane(controller);
        // Loading comes before notifySynthObserver so the stylesheet is applied at the saved zoom
        // index.
        loadPreferences();
        taskPane.notifySynthObserver();
        controller.registerKeys(this);

        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // An initial 24 by 75 grid with no padding exists before any screen arrives, so the
        // delegating calls have a grid to reach.
        taskPane.initGreenScreen(24, 75, 0, 0, false);
        this.setLayout(new BorderLayout());
        this.add(taskPane, BorderLayout.CENTER);
    }

    /**
     * Returns the button bar for this screen
     *
     * @return JComponent
     */
    public JComponent getButtonBar(){
        return buttonPanel;
    }


    public void rebuildScreen(CMS_GenericScreen screen){
    	// If the task pane has been taken out of this view, it is put back before the rebuild.
    	if (taskPane.getParent() == null) {
    		this.add(taskPane, BorderLayout.CENTER);
        }
        // The view stays hidden while the grid is replaced and is made visible again only once
        // every step below is done.
        this.setVisible(false);
        if(logger.isDebugEnabled()) {
            StringBuffer buff = new StringBuffer("Build Screen:");
            buff.append(screen.getDdsInformation().toString());
            logger.debug(buff.toString());
        }
        Size size = screen.getScreenSize();
        if(screen instanceof CMS_Screen){//( rows, cols, verticalPadding, horizontalPadding)
            // Screens of type CMS_Screen get 3 vertical and 1 horizontal padding and are
            // monospaced only when the screen asks for it.
            taskPane.initGreenScreen(size.getRows(), size.getColumns(), 3, 1, forceMonospace(screen) );

            taskPane.setTitle(screen.getScreenTitle(), screen.getDdsInformation().getMemberName());
        } else if (screen instanceof CMS_SignOnScreen && ((CMS_SignOnScreen)screen).getServerMessage() != null && ((CMS_SignOnScreen)screen).getServerMessage().equals( "User has signed off" )) {
            controller.exit();
        } else {
            // Every other screen gets 2 vertical and 1 horizontal padding and is always
            // monospaced.
            taskPane.initGreenScreen(size.getRows(), size.getColumns(), 2, 1, true );

            taskPane.setTitle(screen.getScreenTitle(), screen.getDdsInformation().getMemberName());
        }
        taskPane.rebuildGreenScreen( screen );// call green screen panel rebuild method (child)
        buttonPanel.rebuild(controller.getActions());

        // The listener is installed again because the grid is a new GridPanel after
        // initGreenScreen.
        controller.installSelectionListener( getGreenScreen() );

        checkForURLTree(screen.getTree());
        checkForChart(screen);
        checkForDynamicLinks(screen);
        this.revalidate();
        this.setVisible(true);
        this.setEnabled(true);
    }

    public void checkForDynamicLinks(CMS_GenericScreen screen) {
        // Screens with no dynamic links leave the grid as it is.
        if (screen.getScreenLinkCount() == 0) {
            return;
        }
        taskPane.getGreenScreen().addScreenLinks(screen);
    }

    private void checkForChart(CMS_GenericScreen screen) {
        // A chart is shown only when the screen carries additional info; otherwise any chart still
        // on the pane is removed.
        if (screen.getAdditionalInfo() != null) {
            taskPane.showChart(screen);
        } else {
            taskPane.removeChartIfVisible();
        }
    }

    private boolean forceMonospace(GenericScreen screen) {
        // Only a flag value of 1 forces monospace; any other value leaves it to the screen.
        return (screen.getMonoSpc() == 1);
    }

    private void checkForURLTree(URLTree urlTree) {
        if (urlTree != null) {
            //Before creating a new version of the url tree, clear all the old tree info so it is not duplicated
            URLTreeModel url = controller.getURLTree();
            url.clearFolders();
            url.setKey( urlTree.getKey() );
            // The links of every group are flattened into one model by name, so group boundaries
            // are not kept.
            Iterator iter = urlTree.getGroups().iterator();
            while( iter.hasNext() ){
                URLGroup group = (URLGroup)iter.next();
                Iterator iter2 = group.getLinks().iterator();
                while( iter2.hasNext() ){
                    URLLink link = (URLLink)iter2.next();
                    url.setLink(link.getName(), link.getLink() );
                }
            }
            taskPane.showLinksDetails(true);
        } else {
            // With no tree, the existing links group is left as it is.
            taskPane.showLinksDetails(false);
        }
    }
    /**
     * Update manages the Control list and sets values to the fields of the Screen
     *
     * @param screen  CMS_GenericScreen
     */
    public void update(CMS_GenericScreen screen){
        logger.debug("update  - start");
        // The current zoom index is saved before each update.
        this.savePreferences();
        if( screen instanceof CMS_Screen ){
            taskPane.setTitle(screen.getScreenTitle(), screen.getDdsInformation().getMemberName() );
        } else {
            // Screens that are not CMS_Screen get a fixed title with no member name.
            taskPane.setTitle("IBM Screen", "");
        }

        // call the updateGreenScreen of my child GreenScreenTaskPane
        taskPane.updateGreenScreen(screen, screen.getCloc());
        buttonPanel.rebuild( controller.getActions() );
        requestFocusInWindow();
        logger.debug("update  - end");
    }

    /**
     * Screen get put in a view-only state if editable is false.  Otherwise, it becomes editable.
     */
    public void setUIEditable(boolean editable) {
        buttonPanel.setEnabled(editable);
        getGreenScreen().setEnabled(editable);
    }

    /**
     * Returns the focused component of the green screen.
     * @return   Component
     */
    public Component getFocusedBodyComponent(){
        return taskPane.getFocusedGreenScreenComponent();
    }

    public void addServerMessage(final String m){
        // invokeLater returns at once, and the modal dialog then opens on the Swing event thread,
        // parented to the grid.
        SwingUtilities.invokeLater( new Runnable(){
        	public void run(){
        		JOptionPane.showMessageDialog(getGreenScreen(),m);
        	}
        });
    }


    public void savePreferences() {
        taskPane.savePreferences();
    }

    public void loadPreferences(){
        taskPane.loadPreferences();
    }

    public boolean notify(CursorLocation cloc,int notificationType){
        return getGreenScreen().notify(cloc, notificationType);
    }

    public JComponent getCommandBar(){
        return buttonPanel;
    }


    public GridPanel getGreenScreen(){
        return taskPane.getGreenScreen();
    }

    public boolean isDataDirty(){
    	return taskPane.isDataDirty();
    }

    public List addToChangedList(List l){
        return taskPane.addToChangedList(l);
    }

    /**
     * This method sets <code>cloc</code> to the main interface object.
     */
    public void setCursorLocation(CursorLocation cloc){
        // Type 1 is the notification used to place the cursor, as in FormView.
        notify( cloc, 1);
    }

    public boolean hasSameControls(GenericScreenData genericScreenData) {
        return getGreenScreen().hasSameControls(genericScreenData.getData());
    }

    public void updateOriginalTableData() {
        GridPanel panel = getGreenScreen();
        // Only grid elements whose component is a GridTableView are updated; all other elements
        // are skipped.
        for (GridElement element: panel.getGridElements().values()) {
            if (element.getComponent() instanceof GridTableView) {
                ((GridTableView)element.getComponent()).updateOriginalData();
            }
        }
    }



}
