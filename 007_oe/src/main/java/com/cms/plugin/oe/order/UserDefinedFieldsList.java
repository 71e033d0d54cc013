/*
 * Holds a list of user-defined fields tagged with a type and a key field, and serializes it as a
 * UserDefinedFields element with Type, KeyField and EntryList children. The inner EntryList class
 * has no data of its own and reads the outer list when its getDetails runs, so fields added after
 * the outer getDetails call still appear when that child is expanded.
 */
package com.cms.plugin.oe.order;

import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;
import java.util.Iterator;

public class UserDefinedFieldsList
  implements SaxRepresentable, Cloneable
{
  private ArrayList<UserDefinedField> fieldsList = new ArrayList<UserDefinedField>();
  /**
   * type and keyField stay null until set, and getDetails passes them on as they are.
   */
  private String type;
  private String keyField;
  public UserDefinedFieldsList()
  {
  }
  public String getKeyField()
  {
    return keyField;
  }

  public void setKeyField(String keyField)
  {
    this.keyField = keyField;
  }
  public String getType()
  {
    return type;
  }

  public void setType(String type)
  {
    this.type = type;
  }
  public int getUserDefinedFieldCount()
  {
    return fieldsList.size();
  }

  public UserDefinedField getUserDefinedField(int index)
  {
    return fieldsList.get(index);
  }

  public void addUserDefinedField(UserDefinedField field)
  {
    fieldsList.add(field);
  }

  public String getElementName()
  {
    return "UserDefinedFields";
  }

  public String getElementValue()
  {
    return null;
  }

  public SaxRepresentable[] getDetails()
  {
    return new SaxRepresentable[] {
        new SimpleElement("Type", getType()),
        new SimpleElement("KeyField", getKeyField()),
        new UserDefinedFieldEntryList()
    };
  }
  @Override
  public Object clone()
  {
    // Builds a new list instead of calling super.clone. It copies type and keyField and adds a
    // clone of each field in turn, so the copy has its own list. The cast relies on
    // UserDefinedField.clone returning a UserDefinedField.
    UserDefinedFieldsList t = new UserDefinedFieldsList();
    t.setKeyField(keyField);
    t.setType(type);
    for (int i = 0;i < getUserDefinedFieldCount();i++) {
      t.addUserDefinedField((UserDefinedField)getUserDefinedField(i).clone());
    }
    return t;
  }



  public class UserDefinedFieldEntryList implements SaxRepresentable
  {

    public String getElementName()
    {
      return "EntryList";
    }

    public String getElementValue()
    {
      return null;
    }

    public SaxRepresentable[] getDetails()
    {
      UserDefinedField[] entries =
          new UserDefinedField[fieldsList.size()];
      int ix = 0;
      Iterator<UserDefinedField> iter = fieldsList.iterator();
      while (iter.hasNext())
        entries[ix++] = iter.next();
      return entries;
    }
  }
}
