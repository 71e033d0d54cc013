/*
 * Presents a ServiceResponseMessageList as a three-level tree: a fixed string root, one node per
 * message, and under each message an id string followed by one string per element. Child strings
 * are built on each getChild call rather than stored, so getIndexOfChild recovers positions by
 * matching text. updateModel swaps in a list and tells listeners the whole structure changed.
 * valueForPathChanged writes edits back into the list or message and reports the changed node.
 */
package com.cms.common.scheduler_refactored.util;

import com.cms.plugin.data.newreq.ServiceResponseMessage;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class ErrorTreeModel implements TreeModel {
    private EventListenerList listenerList = new EventListenerList();
    private ServiceResponseMessageList messages = new ServiceResponseMessageList();
    private static final String root = "Error List";
    static Logger logger = LogManager.getLogger(ErrorTreeModel.class);

    public Object getRoot() {
        return root;
    }

    public int getChildCount(Object parent) {
        if (root.equals(parent))
            return messages.getMessageCount();
        // For example, a message with three elements has four children: index 0 is the id line and
        // indexes 1 to 3 are the elements.
        if (parent instanceof ServiceResponseMessage)
            // the message id node plus one node per element
            return ((ServiceResponseMessage)parent).getElementCount()+1;
        if (parent instanceof String)
            return 0;

        
        logger.error("Unknown parent type: " + parent.getClass().getName());
        return 0;
        
    }

    /**
     * Message nodes are never leaves, even with no elements, since they always hold the id child.
     */
    public boolean isLeaf(Object node) {
        if (node instanceof String && !root.equals(node))
            return true;

        return false;
    }

    public void addTreeModelListener(TreeModelListener listener) {
        listenerList.add(TreeModelListener.class, listener);
    }

    public void removeTreeModelListener(TreeModelListener listener) {
        listenerList.remove(TreeModelListener.class, listener);
    }

    public Object getChild(Object parent, int index) {

        // Out-of-range indexes, including any index under a leaf string, return null before the
        // type checks.
        if (index < 0 || index >= getChildCount(parent))
            return null;

        if (root.equals(parent))
            return messages.getMessage(index);

        if (parent instanceof ServiceResponseMessage) {
            ServiceResponseMessage message =
                  (ServiceResponseMessage) parent;

            switch (index) {
            case 0:
                return "MESSAGE ID - " + message.getId();
            default:
                // Element lines are offset by one, so index 2 reads element 1.
                return "ELEMENT - " + message.getElement(index-1);
            }
        }

        return null;
    }

    public int getIndexOfChild(Object parent, Object child) {

        if (parent == null || child == null)
            return -1;

        if (root.equals(parent)) {
            // Children of the root are cast to messages. Their position is found by equal text and
            // id, not by identity, so the first equal message wins.
            ServiceResponseMessage message =
                    (ServiceResponseMessage) child;
            for (int i=0; i < messages.getMessageCount(); i++) {
                ServiceResponseMessage testMessage = messages.getMessage(i);
                if ((message.getMessage().equals(testMessage.getMessage())) &&
                    (message.getId().equals(testMessage.getId())))
                    return i;
            }

            return -1;
        }

        if (parent instanceof ServiceResponseMessage) {
            String childText = (String) child;
            if (childText.startsWith("MESSAGE ID"))
                return 0;

            if (childText.startsWith("ELEMENT")) {
                // Returns the first element whose text occurs anywhere in the line, plus one. For
                // example, "ELEMENT - ab" returns 1 when element 0 is "a".
                for (int i = 0; i < ((ServiceResponseMessage) parent).getElementCount(); i++)
                    if (childText.indexOf(((ServiceResponseMessage) parent).getElement(i)) != -1)
                        return i+1;

                return -1;
            }

            logger.error("Uknown tree element: " + childText);
            return -1;
        }

        return -1;
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
        Object toChange = path.getLastPathComponent();
        TreeModelListener listeners[] = listenerList.getListeners(TreeModelListener.class);

        // Edits aimed at the root are ignored and fire no event.
        if (!root.equals(toChange)) {
            Object parent = path.getParentPath().getLastPathComponent();
            int index = getIndexOfChild(parent, toChange);

            // A new value for a message node must be a ServiceResponseMessage; it replaces the
            // list entry at the found position, and nothing changes if the lookup fails.
            if (root.equals(parent)) {
                if (index != -1) {
                    messages.deleteMessage(index);
                    messages.insertMessage(index, (ServiceResponseMessage) newValue);
                }
            } else if (parent instanceof ServiceResponseMessage){
                ServiceResponseMessage message =
                    (ServiceResponseMessage) parent;

                switch (index) {
                case 0:
                    message.setId((String)newValue);
                    break;
                default:
                    message.setElement(index-1, (String) newValue);
                    break;
                }
            }

            for (int i=0; i < listeners.length; i++)
                listeners[i].treeNodesChanged(new TreeModelEvent(this, path));
        }
    }

    public void updateModel(ServiceResponseMessageList messages) {
        // The given list is held by reference, so the caller and the tree share it.
        this.messages = messages;
        TreeModelListener listeners[] = listenerList.getListeners(TreeModelListener.class);

        for (int i=0; i<listeners.length; i++)
            listeners[i].treeStructureChanged(new TreeModelEvent(this, new TreePath(new Object[]{root})));
    }
}
