/*
 * Holds the rows behind a filtering combo box. It keeps two lists: an unfiltered one, and a
 * filtered one that the list view reads through getSize and getElementAt. updateData replaces both
 * lists and may put a shared "all" or "empty" marker row at index 0. It then fires removal and
 * addition events, notifies UpdateListener entries, and finally matches any pending unverified
 * selection against the new rows. filter rebuilds the filtered list by prefix matching on the
 * searchBy column, and clearFiltering restores a full copy. Each of these list rebuilds resets the
 * selected item.
 */
package com.cms.common.ui.generic_selector.client_filtering_selector;

import com.cms.common.scheduler_refactored.UpdateListener;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.generic_selector.core.ComplexSelectorElement;
import com.cms.common.ui.generic_selector.core.SelectorElement;
import com.cms.common.ui.generic_selector.core.TableDescriptor;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

class SelectorComboBoxModel extends AbstractListModel implements ComboBoxModel {
    /**
     * Shared by every instance of this model. When the "all" option is on, each constructor gives
     * it one attribute per plugin column header, with the text "-All-".
     */
    public static final SelectorElement ALL_ELEMENT = new SelectorElement();
    /**
     * Shared by every instance of this model. enableEmptySelection gives it one attribute per
     * plugin column header, each with an empty string value.
     */
    public static final SelectorElement EMPTY_ELEMENT = new SelectorElement();
    public static final String ALL = "-All-";
    public static final String EMPTY = "";
    private boolean allSelectionAvailable;
    private boolean emptySelectionAvailable;
    protected String[] columnHeaders;
    protected SelectorDataModel unfilteredData;
    protected SelectorDataModel filteredData;

    protected SelectorElement selectedItem;
    protected TableDescriptor descriptor;
    protected String plugin;
    protected String searchBy;

    /**
     * An element chosen before real rows exist. The next updateData matches it against the loaded
     * rows by the value of its first attribute, and then clears it.
     */
    protected SelectorElement unverifiedSelection;
    protected SelectorComboBox comboBox;

    /**
     * The descriptor must not be null and must have at least one default column header. The
     * displayed columns and the initial searchBy come from the default headers, while the marker
     * rows use the plugin-specific headers.
     */
    public SelectorComboBoxModel(boolean allSelectionAvailable, TableDescriptor descriptor, String plugin) {
        super();

        this.descriptor = descriptor;
        this.plugin = plugin;

        this.columnHeaders = descriptor.getDefaultColumnHeaders();

        this.unfilteredData = new SelectorDataModel();
        this.filteredData = new SelectorDataModel();

        this.allSelectionAvailable = allSelectionAvailable;

        if (this.allSelectionAvailable) {
            initAllSelection();
        }

        this.searchBy = columnHeaders[0];
    }

    public void setParentComboBox(SelectorComboBox cb) {
        this.comboBox = cb;
    }

    public SelectorElement getUnverifiedSelection() {
        return this.unverifiedSelection;
    }

    private void initAllSelection() {
        String[] sdmChs = descriptor.getColumnHeaders(plugin);

        for (int i = 0; i < sdmChs.length; i++) {
            ALL_ELEMENT.addAttribute(sdmChs[i], ALL);
        }
    }

    public void enableEmptySelection() {
        emptySelectionAvailable = true;

        String[] sdmChs = descriptor.getColumnHeaders(plugin);

        for (String sdmCh : sdmChs) {
            EMPTY_ELEMENT.addAttribute(sdmCh, EMPTY);
        }
    }

    /**
     * Shows the pending element as the only row so the box can display it before data loads.
     * clearData runs first so that removal events cover the old rows before the single addition
     * event at index 0.
     */
    public void setUnverifiedSelection(SelectorElement elt) {
        this.unverifiedSelection = elt;

        clearData();

        this.unfilteredData.addRecord(elt);
        this.filteredData.addRecord(elt);

        fireIntervalAdded(this, 0, 0);
    }

    public boolean isAllSelectionAvailable() {
        return this.allSelectionAvailable;
    }

    public boolean isEmptySelectionAvailable() {
        return this.emptySelectionAvailable;
    }

    /**
     * A null item counts as present, so setSelectedItem(null) can clear the selection. Any other
     * item must be in the filtered list, tested by equals.
     */
    private boolean hasRecord(SelectorElement _sdmRecord) {
        if (_sdmRecord == null) {
            return true;
        } else {
            return filteredData.containsRecord(_sdmRecord);
        }
    }

    public synchronized void clearData() {
        // The bounds are read before clearing, because the count is zero afterwards. For example,
        // 5 rows give a removal event for 0 to 4, and an empty list fires no event.
        int startIndex = filteredData.getDataCount() == 0 ? -1 : 0;
        int endIndex = filteredData.getDataCount() - 1;

        this.unfilteredData.clearData();
        this.filteredData.clearData();
        selectedItem = null;

        if (startIndex != -1 && endIndex != -1) {
            fireIntervalRemoved(this, startIndex, endIndex);
        }
    }

    public synchronized void clearFiltering() {
        // Equal sizes are taken to mean nothing is filtered out. In that case it returns without
        // events and keeps the selection.
        if (filteredData.getDataCount() == unfilteredData.getDataCount()) {
            return;
        }

        int startIndex = filteredData.getDataCount() == 0 ? -1 : 0;
        int endIndex = filteredData.getDataCount() - 1;

        filteredData.clearData();
        selectedItem = null;

        if (startIndex != -1 && endIndex != -1) {
            fireIntervalRemoved(this, startIndex, endIndex);
        }

        // The copy has its own list but shares the element objects.
        filteredData = unfilteredData.copy();

        startIndex = filteredData.getDataCount() == 0 ? -1 : 0;
        endIndex = filteredData.getDataCount() == 0 ? -1 : filteredData.getDataCount();

        if (startIndex != -1 && endIndex != -1) {
            fireIntervalAdded(this, startIndex, endIndex);
        }
    }

    public synchronized void updateData(SelectorDataModel _model) {
        int startIndex = filteredData.getDataCount() == 0 ? -1 : 0;
        int endIndex = filteredData.getDataCount() - 1;

        this.unfilteredData.clearData();
        this.filteredData.clearData();
        selectedItem = null;

        if (startIndex != -1 && endIndex != -1) {
            fireIntervalRemoved(this, startIndex, endIndex);
        }

        // The caller's model object becomes the unfiltered list, so the marker rows below are
        // inserted into that object itself.
        unfilteredData = _model;
        filteredData = _model.copy();

        // Markers are added only when at least one real row exists. For example, 3 records give
        // [ALL, r1, r2, r3] in both lists. ALL becomes selected unless a pending selection will be
        // resolved below.
        if (allSelectionAvailable && unfilteredData.getDataCount() > 0) {
            unfilteredData.addRecord(0, ALL_ELEMENT);
            filteredData.addRecord(0, ALL_ELEMENT);

            if (unverifiedSelection == null) {
                setSelectedItem(ALL_ELEMENT);
            }
        }

        // When both options are on, the empty marker replaces the ALL marker at index 0. For
        // example, [ALL, r1] becomes [r1] and then [EMPTY, r1], and selection moves to EMPTY.
        if (emptySelectionAvailable && unfilteredData.getDataCount() > 0) {

            if (allSelectionAvailable && unfilteredData.getRecord(0).equals(ALL_ELEMENT)) {
                unfilteredData.removeRecord(0);
            }
            if (allSelectionAvailable && filteredData.getRecord(0).equals(ALL_ELEMENT)) {
                filteredData.removeRecord(0);
            }

            unfilteredData.addRecord(0, EMPTY_ELEMENT);
            filteredData.addRecord(0, EMPTY_ELEMENT);

            if (unverifiedSelection == null) {
                setSelectedItem(EMPTY_ELEMENT);
            }
        }

        startIndex = filteredData.getDataCount() == 0 ? -1 : 0;
        endIndex = filteredData.getDataCount() == 0 ? -1 : filteredData.getDataCount();

        if (startIndex != -1 && endIndex != -1) {
            fireIntervalAdded(this, startIndex, endIndex);
        }

        // These listeners share listenerList with the Swing list data listeners and are called
        // only after the addition event has been fired.
        Object[] listeners = listenerList.getListeners(UpdateListener.class);
        for (int i = 0; i < listeners.length; i++) {
            ((UpdateListener) listeners[i]).modelUpdated();
        }

        // This runs last so the search covers the fully built filtered list, including any marker
        // row.
        if (unverifiedSelection != null) {
            verifyUnverifiedSelection();
        }
    }

    /**
     * Requires setParentComboBox to have been called and the editor to be a
     * LocalSelectorComboBoxEditor. It selects the first row whose key value equals the pending
     * one, or sets the selection to null if none matches. Either way the pending element is
     * cleared.
     */
    private void verifyUnverifiedSelection() {
        ((LocalSelectorComboBoxEditor) comboBox.getEditor()).setForeground(CmsUIDefaults.getColorBlack());

        String key = unverifiedSelection.getAttributeList()[0];

        for (int i = 0; i < getSize(); i++) {
            SelectorElement sdmr = (SelectorElement) getElementAt(i);

            if (sdmr.getValue(key).equals(unverifiedSelection.getValue(key))) {
                comboBox.setSelectedItem(sdmr);
                unverifiedSelection = null;
                break;
            }
        }

        if (unverifiedSelection != null) {
            comboBox.setSelectedItem(null);
            unverifiedSelection = null;
        }
    }

    public String getCodeName() {
        return this.columnHeaders[0];
    }

    /**
     * Needs at least two default column headers, otherwise the array access fails.
     */
    public String getDescriptionName() {
        return this.columnHeaders[1];
    }

    /**
     * Matching is a case-sensitive prefix test on the searchBy value, or on toString for complex
     * elements. For example, "AB" keeps "ABC" but not "abc" or "xAB", and an empty string keeps
     * every row.
     */
    public synchronized void filter(String _searchString) {
        int startIndex = filteredData.getDataCount() == 0 ? -1 : 0;
        int endIndex = filteredData.getDataCount() - 1;

        selectedItem = null;
        filteredData.clearData();

        if (startIndex != -1 && endIndex != -1) {
            fireIntervalRemoved(this, startIndex, endIndex);
        }

        for (int i = 0; i < unfilteredData.getDataCount(); i++) {
            SelectorElement sdmr = unfilteredData.getRecord(i);

            String searchAttribute = sdmr.getValue(searchBy);
            if (sdmr instanceof ComplexSelectorElement) {
                searchAttribute = sdmr.toString();
            }

            if (searchAttribute.startsWith(_searchString) || _searchString.length() == 0) {
                filteredData.addRecord(sdmr);
            }
        }

        startIndex = filteredData.getDataCount() == 0 ? -1 : 0;
        endIndex = filteredData.getDataCount() == 0 ? -1 : filteredData.getDataCount();

        if (startIndex != -1 && endIndex != -1) {
            fireIntervalAdded(this, startIndex, endIndex);
        }
    }

    public String[] getSearchByHeaders() {
        return this.columnHeaders;
    }

    public TableDescriptor getTableDescriptor() {
        return descriptor;
    }

    public String getSearchBy() {
        return searchBy;
    }

    /**
     * Only changes the column used by the next filter call, without re-filtering. The -1,-1 event
     * asks views to refresh the whole list.
     */
    public synchronized void updateSearchByField(String _searchBy) {
        this.searchBy = _searchBy;
        fireContentsChanged(this, -1, -1);
    }

    public void selectionMade(SelectorElement _item) {
        setSelectedItem(_item);
    }

    public void addUpdateListener(UpdateListener listener) {
        listenerList.add(UpdateListener.class, listener);
    }

    public void removeUpdateListener(UpdateListener listener) {
        listenerList.remove(UpdateListener.class, listener);
    }

    public int getSize() {
        return filteredData.getDataCount();
    }

    /**
     * An out-of-range index returns null instead of throwing.
     */
    public Object getElementAt(int index) {
        if (index >= 0 && index < filteredData.getDataCount()) {
            return filteredData.getRecord(index);
        }

        return null;
    }

    /**
     * Repeating the current item does nothing. An item not in the filtered list is ignored, so a
     * row hidden by filtering cannot be selected. The -1,-1 contents event is how JComboBox learns
     * the selection changed.
     */
    public void setSelectedItem(Object _item) {
        if (selectedItem != null && _item != null && selectedItem.equals(_item)) {
            return;
        }

        if (!hasRecord((SelectorElement) _item)) {
            return;
        }

        selectedItem = (SelectorElement) _item;
        fireContentsChanged(this, -1, -1);
    }

    public Object getSelectedItem() {
        return selectedItem;
    }
}
