package com.cms.plugin.lottracker.ui;

import com.cms.common.ui.component.CmsTabbedPane;
import com.cms.plugin.lottracker.models.EntrySelectionAssociationListener;
import com.cms.plugin.lottracker.models.EntrySelectionListener;
import com.cms.plugin.lottracker.models.EntrySelectionViewListener;
import com.cms.plugin.lottracker.models.SortingModeListener;

import java.util.ResourceBundle;

/**
 * @class: TabbedViewPanel
 *<p>
 * A tabbed pane that holds the five main tabs in the application.
 *<p>
 * CMS Java
 */
public class TabbedViewPanel extends CmsTabbedPane {

    /*////////////////////////////////////////////////////////////////////////
    //////                      Private Variables                         ///
    ////////////////////////////////////////////////////////////////////////*/

    /**
     * Association view tab.
     */
    private AssociationViewPanel associationView =
        new AssociationViewPanel();

    /**
     * Location view tab.
     */
    private LocationViewPanel locationView = new LocationViewPanel();

    /**
     * Shipping view tab.
     */
    private ShippingViewPanel shippingView = new ShippingViewPanel();

    /**
     * Receiving view tab.
     */
    private ReceivingViewPanel receivingView = new ReceivingViewPanel();

    /**
     * Production view tab.
     */
    private ProductionViewPanel productionView = new ProductionViewPanel();

    /*////////////////////////////////////////////////////////////////////////
    //////                      Constructors                              ///
    ////////////////////////////////////////////////////////////////////////*/

    /**
     * Default constructor.
     */
    public TabbedViewPanel() {
        // The tab panels are built in field initialisers, so they already exist when they are
        // added below.
        super();

        // Retrieve the UI text
        ResourceBundle uiText = ResourceBundle.getBundle(
            "com.cms.plugin.lottracker.LotTrackerText");

        // Build the tabbed result view
        this.add(uiText.getString("associationView"), associationView);
        // The order of these add calls sets the left-to-right tab order, starting with
        // association. Each title key must exist in LotTrackerText, or getString throws
        // MissingResourceException.
        this.add(uiText.getString("locationView"), locationView);
        this.add(uiText.getString("shippingView"), shippingView);
        this.add(uiText.getString("receivingView"), receivingView);
        this.add(uiText.getString("productionView"), productionView);
    } // public TabbedViewPanel() {

    /*////////////////////////////////////////////////////////////////////////
    //////                      Business Methods                          ///
    ////////////////////////////////////////////////////////////////////////*/

    /**
     * Returns the entry selection view listeners.
     *
     * @return EntrySelectionViewListener[]
     */
    public EntrySelectionViewListener[] getEntrySelectionViewListenerList() {

        // Create an array to hold the listeners
        EntrySelectionViewListener[] listeners =
            new EntrySelectionViewListener[4];

        // Set each listener
        listeners[0] = this.locationView;
        // A new array is built on each call, and its size of 4 must match the number of entries
        // filled in. The association view is left out on purpose, because it is handed out
        // separately as the association and sorting-mode listener.
        listeners[1] = this.shippingView;
        listeners[2] = this.receivingView;
        listeners[3] = this.productionView;

        // Return the array
        return listeners;
    } // public EntrySelectionViewListener[] getEntrySelectionViewListenerList() {

    /**
     * Returns the entry selection association listener.
     *
     * @return EntrySelectionAssociationListener
     */
    public EntrySelectionAssociationListener getEntrySelectionAssociationListener() {
        // One association view instance plays three roles here: association listener, sorting-mode
        // listener, and the source of entry selection events.
        return this.associationView;
    } // public EntrySelectionAssociationListener getEntrySelectionAssociationListener() {

    /**
     * Adds the EntrySelection listener.
     *
     * @param l EntrySelectionListener
     */
    public void addEntrySelectionListener(EntrySelectionListener l) {
        // Selection events come only from the association view, so listeners are registered there
        // rather than on this tab pane.
        this.associationView.addEntrySelectionListener(l);
    } // public void addEntrySelectionListener(EntrySelectionListener l) {

    /**
     * Removes the EntrySelection listener.
     *
     * @param l EntrySelectionListener
     */
    public void removeEntrySelectionListener(EntrySelectionListener l) {
        this.associationView.removeEntrySelectionListener(l);
    } // public void removeEntrySelectionListener(EntrySelectionListener l) {

    /**
     * Returns the sorting mode listener.
     *
     * @return SortingModeListener
     */
    public SortingModeListener getSortingModeListener() {
        return this.associationView;
    } // public SortingModeListener getSortingModeListener() {
} // public class TabbedViewPanel extends CmsTabbedPane {
