/*
 * Builds the tree shown by the tree table from a MonitoredResultList. The list node's children are
 * entry nodes, each entry's children are event nodes and each event's children are result nodes,
 * all created up front by the constructors. The public no-argument constructor makes an empty
 * placeholder root with no object and no children. toString supplies the label for each level: the
 * description for an entry, the event code for an event and the result number for a result.
 */
package com.cms.plugin.eventmonitor.models.monitoredResults;

/**
 * The node for holding each level of tree data
 */
public class MonitoredResultNode
{
    private Object nodeObject;
    private Object[] children;

    /**
     * Constructor used to create a MonitoredResultNode object
     */
    public MonitoredResultNode()
    {
        nodeObject = null;
        children = null;
    }

    /**
     * The tree table model calls this in setDataModel, so the tree is a snapshot and later list
     * changes need a new build.
     */
    MonitoredResultNode(MonitoredResultList list)
    {
        nodeObject = list;
        children = new MonitoredResultNode[list.getDataCount()];
        for (int i = 0; i < list.getDataCount(); i++)
        {
            children[i] = new MonitoredResultNode(list.getEntry(i));
        }
    }

    MonitoredResultNode(MonitoredResultListEntry model)
    {
        nodeObject = model;
        // The loop stays within getNumberOfEvents, so getEvent never takes its null branch here.
        children = new MonitoredResultNode[model.getNumberOfEvents()];
        for (int i = 0; i < model.getNumberOfEvents(); i++)
        {
            MonitoredResultListEntryEvent child = model.getEvent(i);
            children[i] = new MonitoredResultNode(child);
        }
    }

    MonitoredResultNode(MonitoredResultListEntryEvent model)
    {
        nodeObject = model;
        children = new MonitoredResultNode[model.getNumberOfResults()];
        for (int i = 0; i < model.getNumberOfResults(); i++)
        {
            children[i] = new MonitoredResultNode(model.getResult(i));
        }
    }

    MonitoredResultNode(MonitoredResultListEntryResult model)
    {
        nodeObject = model;
        // Results are leaves; a null children array is what isLeaf and getChildCount treat as
        // having no children.
        children = null;
    }

    
    @Override
    public String toString()
    {
        if(nodeObject instanceof MonitoredResultListEntry)
        {
            MonitoredResultListEntry entry = (MonitoredResultListEntry)nodeObject;
            return entry.getMonitorDescription();
        }else if (nodeObject instanceof MonitoredResultListEntryEvent)
        {
            MonitoredResultListEntryEvent event = (MonitoredResultListEntryEvent)nodeObject;
            return event.getEventCode();
        }else if(nodeObject instanceof MonitoredResultListEntryResult)
        {
            MonitoredResultListEntryResult result = (MonitoredResultListEntryResult)nodeObject;
            return result.getResultNumber();
        }else
        {
            // The list node and the empty root land here and get an empty label.
            return "";
        }
    }

    protected Object[] getChildren()
    {
        // A node without an object, such as the placeholder root, reports no children.
        if(nodeObject == null)
        {
            return null;
        }else
        {
            return children;
        }
    }

    public Object getNodeObject()
    {
        return nodeObject;
    }
}
