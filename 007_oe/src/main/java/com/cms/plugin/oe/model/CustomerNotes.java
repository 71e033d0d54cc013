/*
 * Notes data model holding one customer code and its Notes; it always reports a single data item,
 * and clearData blanks the code and empties the notes.
 */
package com.cms.plugin.oe.model;

import com.cms.plugin.data.notes.Notes;
import com.cms.plugin.data.notes.NotesModel;

public class CustomerNotes extends NotesModel
{
    public String customerCode;
    public Notes notes = new Notes();

    public CustomerNotes()  {  }
    public int getDataCount()   { return 1; }
    public void clearData()     { customerCode = ""; notes.clear(); }
    public Notes getNotes()     { return notes; }

    public String getCustomerCode() { return customerCode; }

    public void setCustomerCode(String customerCode)
    {
        this.customerCode = customerCode;
    }
}
