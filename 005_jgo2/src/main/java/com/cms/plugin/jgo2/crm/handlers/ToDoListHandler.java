package com.cms.plugin.jgo2.crm.handlers;

import com.cms.plugin.handlers.BaseHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.jgo2.crm.model.ToDoTask;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.ArrayList;

/**
 * An XML object handler used when parsing ToDo lists that are returned from JGO.
 * Extends the <code>BaseHandler</code> object and uses the common key/value handler to parse through the
 * XML result set returned by JGO in order to deserialize it to a Java object
 * representation. Placing objects of this type into the handler chain for JGO will cause
 * this object to handle sub-elements under <code>ToDo</code> tags.
 *
 */
public class ToDoListHandler extends BaseHandler<ArrayList<ToDoTask>>
{

    //--------------------------------------------------------------------------
    //  Constructor(s)
    //--------------------------------------------------------------------------
    public ToDoListHandler() {
        // Passed to the base handler; its meaning is defined by BaseHandler.
        super(5);
    };

    //--------------------------------------------------------------------------
    //  Public interface
    //--------------------------------------------------------------------------
    @Override
    public ArrayList<ToDoTask> evaluate(Saxer saxer1)
    {
        ArrayList<ToDoTask> taskList = new ArrayList<>();
        saxer1.pop();    // pop green Start element for ToDoList element
        String peekStr = saxer1.peekTag();
        while( "ToDo".equals(peekStr) )
        {
            ToDoTask toDoTask = new ToDoTask();
            saxer1.pop();   // pop off green start element for ToDo
            while( saxer1.peek() instanceof StartElement )
            {
                KeyValue jgoKeyValuePair = ELEMENT_VALUE_HANDLER.evaluate(saxer1);
                // A repeated child tag overwrites the earlier value.
                hm.put(jgoKeyValuePair.key, jgoKeyValuePair.value);
            }
            // At this point, we've got one ToDo, need to object-ify it, add it to the arraylist,
            // and figure out if we've got more
            saxer1.pop();   // ditch red end element


            toDoTask.setPriority(hm.get("Priority"));
            toDoTask.setDueDate(hm.get("DueDate"));
            toDoTask.setDueTime(hm.get("DueTime"));
            toDoTask.setText(hm.get("Text"));
            toDoTask.setEvent(hm.get("Event"));

            //..Finally add the decorated task, to the result set, and set ourselves up for another.
            taskList.add(toDoTask);
            // Clearing the shared map keeps one task's fields from leaking into the next.
            hm.clear();  // clear the hashmap
            peekStr = saxer1.peekTag();
        }

        saxer1.pop();   // ditch end element for ToDoList

        return taskList;
    }
}
