/*
 * Holds one page of selector records fetched by search text, search column and filter, and copies
 * the search-column value of each record into the Swing combo-box list. Callers change the
 * criteria through updateSearchForSelection, updateSearchByField, setFilter, setPlant, pageUp or
 * pageDown, which set or reset the paging state. A new Page then arrives through setDataModel,
 * which accepts it only if its criteria equal the current ones, so pages for older requests are
 * dropped. Each accepted or cleared page goes through dataModelUpdated, which rebuilds the combo
 * list and then notifies DataModelListener objects. A value typed before it is verified is shown
 * alone until a page for that exact search arrives.
 */
package com.cms.common.ui.generic_selector.server_filtering_selector;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.DataModelListener;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.generic_selector.core.Page;
import com.cms.common.ui.generic_selector.core.PagingSelectorUpdateListener;
import com.cms.common.ui.generic_selector.core.SelectorElement;
import com.cms.common.ui.generic_selector.core.TableDescriptor;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;

class SelectorComboBoxModel extends DefaultComboBoxModel implements CmsDataModelWrapper {
    /**
     * Values for lastAction: the last request moved to the previous page, moved to the next page,
     * or was a fresh search that restarts at page 1.
     */
    public static final int PAGE_UP = 1;
    public static final int PAGE_DOWN = 2;
    public static final int NEW_DATA = 3;

    /**
     * currentPage is the 1-based page on display; nextPage is the page asked for, with -1 meaning
     * none, which getBeginAt reads as offset 0.
     */
    protected int               currentPage;
    protected int               nextPage;
    
    protected String[]          columnHeaders;
    protected Page              model;
    
    protected String            searchFor = "";
    protected String            searchBy = "";
    protected int               searchByColumn;
    protected int               filter;
    
    protected TableDescriptor   descriptor;
    protected String            plugin;
    protected int               lastAction = NEW_DATA;
    protected String            plant;
    /**
     * Column used by the previous request, compared with searchByColumn in adjustExactMatch to
     * detect a column switch; -1 until the first update.
     */
    protected int               lastSearchByColumn = -1;

    /**
     * Set by setUnverifiedSelection and cleared in setDataModel once a page fetched for exactly
     * its value and column arrives.
     */
    protected SelectorElement   unverifiedSelectorElement;
    protected SelectorComboBox  comboBox;

    public SelectorComboBoxModel(TableDescriptor descriptor, String plugin) {
        this.descriptor = descriptor;
        this.plugin     = plugin;
        this.columnHeaders = descriptor.getDefaultColumnHeaders();

        this.model = new Page();
        searchBy = columnHeaders[0];
        searchByColumn = 0;
        currentPage = 1;
        nextPage = -1;
    }

    public void setParentComboBox(SelectorComboBox comboBox) { this.comboBox = comboBox; }

    public void addPagingSelectorUpdateListener(PagingSelectorUpdateListener listener) { listenerList.add(PagingSelectorUpdateListener.class, listener); }
    public void removePagingSelectorUpdateListener(PagingSelectorUpdateListener listener) { listenerList.remove(PagingSelectorUpdateListener.class, listener); }

    /**
     * Returns true when no fetch is needed: the element's first attribute is blank, or the current
     * page was already fetched for that value in that column. Otherwise it remembers the element,
     * shows its value as the only list entry and returns false.
     */
    public synchronized boolean setUnverifiedSelection(SelectorElement unverifiedSelectorElement) {
        String fieldName = unverifiedSelectorElement.getAttributeList()[0];
        String fieldValue = unverifiedSelectorElement.getValue(fieldName);
        
        if (fieldValue.trim().length() == 0)
            return true;
            
        if (fieldValue.equals(model.getSearchFor()) && fieldName.equals(columnHeaders[model.getSearchByColumn()]))
            return true;
        
        this.unverifiedSelectorElement = unverifiedSelectorElement;

        // The value is inserted before selecting it because setSelectedItem below ignores items
        // that are not in the list.
        removeAllElements();
        insertElementAt(fieldValue, 0);
        setSelectedItem(fieldValue);
        
        return false;
    }
    
    public String getUnverifiedSelection() {
        if (unverifiedSelectorElement != null)
            return unverifiedSelectorElement.getValue(unverifiedSelectorElement.getAttributeList()[0]);
        return null;
    }

    public void setSelectedItem(Object anObject) {
        // Non-null items absent from the list are ignored, while null always passes through to
        // clear the selection.
        if (anObject != null && getIndexOf(anObject) == -1)
            return;
        super.setSelectedItem(anObject);
    }

    public void setFilter(int filter) {
        this.filter = filter;

        // Clears the search text, then resets the search column to the code column, which empties
        // the page and rebuilds the list.
        updateSearchForSelection("");
        updateSearchByField(getCodeName());
    }

    public int getFilter() { return filter; }

    public void setPlant(String plant) {
        this.plant = plant;

        searchFor = "";
        currentPage = 1;
        nextPage = -1;
        lastAction = NEW_DATA;

        model.clearData();
        model.setPlant(plant);
        dataModelUpdated();
    }

    public String getPlant() { return plant; }

    public String getCodeName()         { return columnHeaders[0]; }
    public String getDescriptionName()  { return columnHeaders[1]; }

    public SelectorElement getForcedSelection()   { return model.getForcedSelection(); }
    public void clearForcedSelection()            { model.clearForcedSelection(); }

    /**
     * Narrows the cached page without a server call, but only when the argument equals the text
     * the page was fetched for; otherwise returns false so the caller must query. Records whose
     * search-column value does not start with the field searchFor, trailing spaces stripped, are
     * removed. Example: page fetched for "AB", field searchFor "ABC " keeps only values starting
     * "ABC".
     */
    public boolean filterLocally(String searchFor) {
        if (!model.getSearchFor().equals(searchFor))
            return false;
        
        boolean change = false;
        String newSearchFor = trimRight(this.searchFor);
        
        for (int i=0; i<model.getDataCount(); i++) {
            if (!model.getRecord(i).getValue(searchBy).startsWith(newSearchFor)) {
                model.removeRecord(i);
                // Steps back so the record that shifted into slot i is tested next.
                i--;
                if (!change)
                    change = true;
            }
        }
        
        // Stores the narrower text on the page so later matches and isSynchronized checks compare
        // against it.
        model.setSearchFor(this.searchFor);
        
        if (change)
            dataModelUpdated();
        
        return true;
    }

    /**
     * Strips trailing space characters only, so "AB  " gives "AB"; a string that is empty or all
     * spaces gives an empty string.
     */
    private String trimRight(String str) {
    	int endPos = 0;
        for (int i=str.length()-1; i>=0; i--) {
            if (str.charAt(i) != ' ') {
            	endPos = i+1;
                break;
            }
        }
        
        if (endPos != 0)
        	return str.substring(0, endPos);

        return new String();
    }

    public int getLastAction()               { return lastAction; }

    /**
     * Zero-based record offset of the requested page: nextPage 3 with page size 20 gives 40; with
     * no request pending it is 0.
     */
    public int getBeginAt() {
        int beginat = 0;
        if (nextPage != -1)
            beginat = (nextPage-1)*descriptor.getPageSize();
        return beginat;
    }
        
    /**
     * Linear scan for the first record whose search-column value equals the argument exactly;
     * returns that record's code column value, or null when none matches.
     */
    public String getSelection(String fieldName) {
        if (fieldName == null) return null;

        int i = 0;
        while (i<model.getDataCount()) {
            if (model.getRecord(i).getValue(searchBy).equals(fieldName))
                break;
            i++;
        }

        if (i<model.getDataCount()) {
            SelectorElement rec = model.getRecord(i);
            return rec.getValue(columnHeaders[0]);

        } else {
            return null;
        }
    }
    
    /**
     * Same scan as getSelection, but returns the description column of the matching record.
     */
    public String getSelectionDescription(String fieldName) {
        if (fieldName == null) return null;

        int i = 0;
        while (i<model.getDataCount()) {
            if (model.getRecord(i).getValue(searchBy).equals(fieldName))
                break;
            i++;
        }

        if (i<model.getDataCount()) {
            SelectorElement rec = model.getRecord(i);
            return rec.getValue(columnHeaders[1]);            
        } else {
            return null;
        }
    }

    /**
     * Same scan again, returning the whole matching record or null.
     */
    public SelectorElement getSelectedElement(String fieldName) {
        if (fieldName == null) return null;

        int i = 0;
        while (i<model.getDataCount()) {
            if (model.getRecord(i).getValue(searchBy).equals(fieldName))
                break;
            i++;
        }
        
        if (i<model.getDataCount())
            return model.getRecord(i);
        else 
            return null;
    }

    public int getCurrentPage()         { return currentPage; }
    public boolean showsLastPage()      { return model.isLast(); }
    /**
     * Both only record the requested page; currentPage moves when the matching page is accepted in
     * setDataModel. Neither checks bounds; callers check page 1 and the last page first.
     */
    public void pageUp()                { nextPage = currentPage-1; lastAction = PAGE_UP; }
    public void pageDown()              { nextPage = currentPage+1; lastAction = PAGE_DOWN; }

    public String getPlugin() { return plugin; }
    public boolean searchingByCode() { return searchByColumn == 0; }
    
    public String[] getSearchByHeaders() { return columnHeaders; }
    public TableDescriptor getTableDescriptor() { return descriptor; }
    public int getSearchByColumn() { return searchByColumn; }

    public String getSearchFor()   { return searchFor; }
    public String getSearchBy()    { return searchBy; }

    /**
     * Restarts paging at page 1 for the new text but clears the cached page only when the text is
     * blank. lastSearchByColumn takes the current column so adjustExactMatch does not treat the
     * next page as a column switch.
     */
    public synchronized void updateSearchForSelection(String search) {
        searchFor = search;

        nextPage = -1;
        currentPage = 1;
        lastAction = NEW_DATA;
        
        if (search.trim().length() == 0) {
            model.clearData();
            dataModelUpdated();
        }

        lastSearchByColumn = searchByColumn;
    }
    
    public synchronized void updateSearchByField(String searchByField) {
        searchBy = searchByField;

        searchFor = "";
        currentPage = 1;
        nextPage = -1;
        lastAction = NEW_DATA;
        // Records the old column before calculateSearchByColumn changes it, so adjustExactMatch
        // can see the switch.
        lastSearchByColumn = searchByColumn;
        
        calculateSearchByColumn(searchBy);

        model.clearData();
        model.setSearchByColumn(searchByColumn);
        dataModelUpdated();
    }
    
    /**
     * A header not found in columnHeaders leaves searchByColumn unchanged.
     */
    private void calculateSearchByColumn(String header) {
        for (int i=0; i<columnHeaders.length; i++) {
            if (header.equals(columnHeaders[i])) {
                searchByColumn = i;
                return;
            }
        }
    }

    public synchronized void setDataModel(CmsDataModel dataModel) {
        if (!(dataModel instanceof Page)) return;

        // Paging listeners are told about every incoming page, including pages later dropped by
        // the matches check.
        PagingSelectorUpdateListener pageingSelectorUpdateListeners[] = listenerList.getListeners(PagingSelectorUpdateListener.class);
        for (int i=0; pageingSelectorUpdateListeners != null && i<pageingSelectorUpdateListeners.length; i++)
            pageingSelectorUpdateListeners[i].modelUpdated(this);
            
        // Runs before the matches check because it may relabel the incoming page's search text and
        // column so that it matches.
        adjustExactMatch((Page)dataModel);
        
        String fieldValue = null;
        if (unverifiedSelectorElement != null) {
            String fieldName = unverifiedSelectorElement.getAttributeList()[0];
            fieldValue = unverifiedSelectorElement.getValue(fieldName);
            
            // A page fetched for exactly the unverified value confirms it: red editor text turns
            // black and the pending element is cleared.
            if (fieldValue.equals(((Page)dataModel).getSearchFor()) && fieldName.equals(columnHeaders[((Page)dataModel).getSearchByColumn()])) {
                SelectorComboBoxEditor editor = (SelectorComboBoxEditor)comboBox.getEditor();
                if (editor.getForeground().equals(CmsUIDefaults.getColorRed()))
                    editor.setForeground(CmsUIDefaults.getColorBlack());

                unverifiedSelectorElement = null;
            }
        }

        // Pages whose criteria differ are dropped; if an unverified value was pending, the list is
        // rebuilt from the page still held.
        if (!matches((Page)dataModel)) {
            if (fieldValue != null)
                buildComboBoxModel();
            return;
        }

        // Used to skip rebuilding the list when an equal page arrives again and no unverified
        // value is pending.
        boolean same = model.equals(dataModel);
        
        model = (Page)dataModel;

        // Completes the pending page move; with none pending, nextPage becomes 1.
        if (nextPage != -1)
            currentPage = nextPage;
        else
            nextPage = 1;

        if (fieldValue != null || !same) {
            dataModelUpdated();

            if (fieldValue != null) {
                // Selects the value only if the list contains it or the combo box is empty; hiding
                // the popup is queued so it runs after events raised by the selection.
                if (getIndexOf(fieldValue) != -1 || comboBox.getItemCount() == 0) {
                    comboBox.setSelectedItem(fieldValue);

                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            if (comboBox.isPopupVisible())
                                comboBox.hidePopup();
                        }
                    });
                }
            }
        }

    }

    /**
     * A page belongs to the current request only when its search text, search column and filter
     * all equal the model's.
     */
    private boolean matches(Page dataModel) {
        return (searchFor.equals(dataModel.getSearchFor()) &&
                searchByColumn == dataModel.getSearchByColumn() &&
                filter == dataModel.getFilter());
    }
    
    /**
     * When the search column has changed since the last request, and the incoming page was fetched
     * by the old column for exactly the selected record's value, the page is relabelled as an
     * empty search on the new column with that record forced. Example: code "A1" selected, user
     * switches to description; the page searched by code "A1" is kept.
     */
    private void adjustExactMatch(Page model) {
        SelectorElement selectedElement = getSelectedElement((String)getSelectedItem());
        
        if (selectedElement == null)
            return;
                      
        if (lastSearchByColumn == searchByColumn)
            return;
        
        if (model.getSearchByColumn() == lastSearchByColumn &&
            selectedElement.getValue(columnHeaders[lastSearchByColumn]).equals(model.getSearchFor())) {
            
            model.setSearchFor("");
            model.setSearchByColumn(searchByColumn);
            lastSearchByColumn = searchByColumn;
            model.forceSelection(selectedElement);
        } 
    }

    /**
     * True when the cached page's criteria equal the current ones.
     */
    public boolean isSynchronized() { return matches(model);  }
    
    /**
     * Reduces the page to the chosen record, or to nothing for null, and resets paging and search
     * text; the page's own search text is left as it was.
     */
    public void selectionMade(SelectorElement selectedEleement) {
        model.clearData();
        if (selectedEleement != null)
            model.addRecord(selectedEleement);
        
        currentPage = 1;
        nextPage = -1;
        searchFor = "";
        lastAction = NEW_DATA;

        dataModelUpdated();                
    }
    
    /**
     * Removing each value before appending it keeps one entry per value at its last position:
     * values X, Y, X give the list Y, X.
     */
    private void buildComboBoxModel() {
        removeAllElements();
        
        for (int i=0; i<model.getDataCount(); i++) {
            String fieldValue = model.getRecord(i).getValue(searchBy);
            removeElement(fieldValue);
            insertElementAt(fieldValue, getSize());
        }
    }

    /**
     * The list is rebuilt before listeners run, so they see the new entries.
     */
    public void dataModelUpdated() {
        buildComboBoxModel();
        
        DataModelListener listeners[];
        listeners = listenerList.getListeners(DataModelListener.class);
        
        for (int i=0; listeners != null && i<listeners.length; i++)
            listeners[i].dataModelUpdated();
    }

    public void addDataModelListener(DataModelListener dataModelListener) { listenerList.add(DataModelListener.class, dataModelListener); }
    public void removeDataModelListener(DataModelListener dataModelListener) { listenerList.remove(DataModelListener.class, dataModelListener); }
}
