/*
 * Adapts the MonitoredResultNode tree to the tree-table component. The root starts as an empty
 * placeholder, and setDataModel replaces it with a node tree built from a MonitoredResultList,
 * then calls reload. Child lookups go through each node's getChildren, so a null array means a
 * leaf with zero children. Entry rows fill all four columns, while event and result rows put their
 * model object only in column 3, the column declared with TreeTableModel.class. Column headers
 * come from the plug-in resource bundle.
 */
package com.cms.plugin.eventmonitor.models.monitoredResults;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.treetable.AbstractTreeTableModel;
import com.cms.common.ui.component.treetable.TreeTableModel;
import com.cms.plugin.eventmonitor.EventMonitorTaskController;

import java.util.ResourceBundle;

/**
 * The tree table model for holding the monitored result tree table data
 */
public class MonitoredResultTreeTableModel extends AbstractTreeTableModel implements CmsDataModelWrapper
{
    /**
     * Static, so instances share the headers, classes and widths set by the latest constructor.
     */
    private static String[] columnNames;
    private static Class[] columnClasses;
    private static int[] defaultColumnWidths;

    /**
     * Constructor used to create a MonitoredResultTreeTableModel object
     */
    public MonitoredResultTreeTableModel()
    {
        super(new MonitoredResultNode());

        ResourceBundle bundle = EventMonitorTaskController.getBundle();
        columnNames = new String[] {bundle.getString("date"), bundle.getString("time"), bundle.getString("monitorCode"), bundle.getString("description")};
        // Column 3 is given the TreeTableModel class, and it is the column that getValueAt fills
        // for every node kind.
        columnClasses = new Class[] {String.class, String.class, String.class, TreeTableModel.class};
        defaultColumnWidths = new int[] {80, 80, 100, 300};
    }

    protected Object getNodeObject(Object node)
    {
        MonitoredResultNode treeNode = (MonitoredResultNode)node;
        return treeNode.getNodeObject();
    }

    protected Object[] getChildren(Object node)
    {
        MonitoredResultNode treeNode = (MonitoredResultNode)node;
        return treeNode.getChildren();
    }

    @Override
    public int getChildCount(Object nodeObject)
    {
        Object[] children = getChildren(nodeObject);
        return (children == null) ? 0 : children.length;
    }

    @Override
    public Object getChild(Object nodeObject, int i)
    {
        // Valid only for i from 0 to getChildCount(node)-1.
        return getChildren(nodeObject)[i];
    }

    @Override
    public boolean isLeaf(Object nodeObject)
    {
        Object[] children = getChildren(nodeObject);
        // A null array and an empty one both count as a leaf, such as an event with no results.
        return children == null || (children != null && children.length == 0);
    }

    @Override
    public int getColumnCount()
    {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column)
    {
        return columnNames[column];
    }

    @Override
    public Class getColumnClass(int column)
    {
        return columnClasses[column];
    }

    /**
     * Entries fill every column; events and results only fill the tree column.
     */
    @Override
    public Object getValueAt(Object nodeObject, int column)
    {
        // The argument is a MonitoredResultNode, and the model object inside it decides which kind
        // of row this is.
        Object object = getNodeObject(nodeObject);

        if(object instanceof MonitoredResultListEntry)
        {
            MonitoredResultListEntry entry = (MonitoredResultListEntry)object;
            switch (column)
            {
                case 0:
                    return entry.getDate();
                case 1:
                    return entry.getTime();
                case 2:
                    return entry.getMonitorCode();
                case 3:
                    if(object != null)
                    {
                        return object.toString();
                    }else
                    {
                        return null;
                    }
            }
        }else
        {
            // Events and results give a value only in column 3, where the model object itself is
            // returned.
            if(object != null)
            {
                switch (column)
                {
                    case 3:
                        return object;
                }
            }
        }

        return null;
    }

    public void setDataModel(CmsDataModel model)
    {
        if(model instanceof MonitoredResultList)
        {
            // Builds the full node tree from the list now; root is the field inherited from
            // AbstractTreeTableModel.
            this.root = new MonitoredResultNode((MonitoredResultList)model);
            reload();
        }
    }

    public void dataModelUpdated()
    {
        // Only calls reload on the existing nodes; they are not rebuilt, so added or removed
        // entries appear only after setDataModel is called again.
        reload();
    }

    public int getDefaultColumnWidth(int column)
    {
        // Same order as columnNames: 80, 80, 100 and 300 for date, time, monitor code and
        // description.
        return defaultColumnWidths[column];
    }
}
