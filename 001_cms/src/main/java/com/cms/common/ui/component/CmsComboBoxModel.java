package com.cms.common.ui.component;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.CmsTreeDataModel;
import com.cms.common.data.CodeValue;
import com.cms.common.data.CodeValueDataModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ListDataListener;

/**
 * A combo box model over a code value list. A request fills it through
 * {@link #setDataModel(CmsDataModel)}; the entries are the list's {@link CodeValue}s, optionally
 * after a blank entry ({@link #EMPTY}) or an "all" entry ({@link #ALL}).
 */
public class CmsComboBoxModel extends DefaultComboBoxModel<Object> implements CmsDataModelWrapper {

    /** Only the entries of the list can be chosen. */
    public static final int NORMAL = 0;
    /** A blank entry comes first. */
    public static final int EMPTY = 1;
    /** An "all" entry ({@link #ALL_CODE_VALUE}) comes first. */
    public static final int ALL = 2;

    /** The blank entry. */
    public static final CodeValue EMPTY_CODE_VALUE = new CodeValue("", "");
    /** The "all" entry. */
    public static final CodeValue ALL_CODE_VALUE = new CodeValue("*ALL", "*ALL");

    private final String name;
    private final boolean allowNullValues;
    /**
     * NORMAL: no blank or "all" entry until setSelectionAvailable says otherwise.
     */
    private int selectionAvailable = NORMAL;
    /** The entry the last rebuild selected only because nothing was chosen. */
    private Object picked;
    protected CmsDataModel dataModel;

    /**
     * @param name the name of the list
     * @param allowNullValues when false the first entry is selected whenever the list is loaded
     *        and nothing is selected; when true the selection may stay empty
     */
    public CmsComboBoxModel(String name, boolean allowNullValues) {
        this.name = name;
        this.allowNullValues = allowNullValues;
    }

    /**
     * @param selectionAvailable NORMAL, EMPTY or ALL
     */
    public void setSelectionAvailable(int selectionAvailable) {
        // Rebuilds at once so that the blank or "all" entry appears or goes.
        this.selectionAvailable = selectionAvailable;
        rebuild();
    }

    public void setDataModel(CmsDataModel model) {
        // Unhooks the previous model so its updates no longer rebuild this list.
        if (dataModel != null && dataModel != model) {
            dataModel.removeDataModelListener(this);
        }
        dataModel = model;
        if (model != null) {
            model.addDataModelListener(this);
        }
        // A null data model leaves only the EMPTY or ALL entry, if one is offered.
        rebuild();
    }

    public CmsDataModel getDataModel() {
        return dataModel;
    }

    public void dataModelUpdated() {
        rebuild();
    }

    /**
     * The entries the data model offers; a tree model offers its top-level entries.
     */
    protected List<CodeValue> getEntries() {
        List<CodeValue> entries = new ArrayList<CodeValue>();
        // Any other data model type gives no entries.
        if (dataModel instanceof CodeValueDataModel) {
            CodeValueDataModel m = (CodeValueDataModel) dataModel;
            for (int i = 0; i < m.getDataCount(); i++) {
                entries.add(m.getCodeValue(i));
            }
        } else if (dataModel instanceof CmsTreeDataModel) {
            entries.addAll(((CmsTreeDataModel) dataModel).getFirstLevelChildren());
        }
        return entries;
    }

    /**
     * Refills the entries, keeping the selected entry when the new list has one with its code.
     */
    protected void rebuild() {
        // An entry that was only picked by default is not carried over, so a reload selects the
        // new first entry. The check is by identity with picked.
        Object selected = getSelectedItem() == picked ? null : getSelectedItem();
        picked = null;
        // The listeners see the refilled list at once: on the way it has no entries and no
        // selection, which listeners of a list that always has one do not expect.
        ListDataListener[] listeners = getListDataListeners();
        for (ListDataListener l : listeners) {
            removeListDataListener(l);
        }
        // This also empties the selection, which is why it was saved above.
        removeAllElements();
        List<Object> entries = new ArrayList<Object>();
        if (selectionAvailable == EMPTY) {
            entries.add(EMPTY_CODE_VALUE);
        } else if (selectionAvailable == ALL) {
            entries.add(ALL_CODE_VALUE);
        }
        entries.addAll(getEntries());
        addAll(entries);
        // The old selection is found by code, since the reloaded entries may be other objects.
        Object match = findByCode(selected);
        if (match != null) {
            setSelectedItem(match);
        } else if (!allowNullValues && getSize() > 0) {
            picked = getElementAt(0);
            setSelectedItem(picked);
        } else {
            setSelectedItem(null);
        }
        for (ListDataListener l : listeners) {
            addListDataListener(l);
        }
        // One event covers the whole list from 0 to size-1. An empty list reports 0..0 rather than
        // -1.
        fireContentsChanged(this, 0, Math.max(0, getSize() - 1));
    }

    /**
     * The entry whose code equals the code of the given item (a CodeValue or a code string).
     */
    protected Object findByCode(Object item) {
        if (item == null) {
            return null;
        }
        // A CodeValue matches on its code, and any other item matches on its toString.
        String code = item instanceof CodeValue ? ((CodeValue) item).getCode() : item.toString();
        for (int i = 0; i < getSize(); i++) {
            Object e = getElementAt(i);
            // Entries with a null code never match. When codes repeat, the first match wins.
            if (e instanceof CodeValue && code != null && code.equals(((CodeValue) e).getCode())) {
                return e;
            }
        }
        return null;
    }

    /**
     * Selects the given item; a code string selects the entry with that code.
     */
    @Override
    public void setSelectedItem(Object item) {
        // An unknown code is kept as the selection itself. rebuild later finds its entry by code,
        // which lets a code be held until the list loads.
        if (item instanceof String) {
            Object match = findByCode(item);
            if (match != null) {
                item = match;
            }
        }
        super.setSelectedItem(item);
    }
}
