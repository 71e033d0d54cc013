/*
 * Keeps an ordered list of notes lines for one page, together with a page number, a last-page
 * value and a dirty flag, and presents itself as a SAX element named "Page". getDetails produces
 * two children: a PageNumber element that holds the page number as text, and a NotesHelper that
 * wraps this page. equals compares the line count and then each line's number and text in order.
 * hashCode uses only the line texts, so two pages that are equal always get the same hash.
 */
package com.cms.plugin.data.notes;

import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;

public class NotesPage implements SaxRepresentable
 {

   private ArrayList<NotesLine> lines;
   private int pageNumber;
   private int lastPage;
   /**
    * Changed only through setDirty; clearData and the other methods leave it as it is.
    */
   private boolean dirty = false;

   public NotesPage()
    {
      lines = new ArrayList<NotesLine>();
    }

   public NotesPage(int pageNumber)
    {
      this.pageNumber = pageNumber;
      lines = new ArrayList<NotesLine>();
    }

   public int getPageNumber()
    {
      return pageNumber;
    }
   
   public void setPageNumber(int pageNumber)
    {
      this.pageNumber = pageNumber;
    }

   public void addLine(NotesLine line)
    {
      lines.add(line);
    }
   
   /**
    * x is a zero-based position in the list, not a line number; a position out of range throws
    * IndexOutOfBoundsException.
    */
   public NotesLine getLine(int x)
    {
      return lines.get(x);
    }
   
   public int getLineCount()
    {
      return lines.size();
    }
   
   public int getLastPage()
    {
      return lastPage;
    }

   public void setLastPage(int lastPage)
    { this.lastPage = lastPage;
    }

   public String getElementName()
    {
      return "Page";
    }
   
  @Override
  public String getElementValue()
   {
     return null;
   } 

  public SaxRepresentable[] getDetails()
   {
     SaxRepresentable [] output = new SaxRepresentable[2];
     output[0] = new SimpleElement("PageNumber", pageNumber + "");
     output[1] = new NotesHelper(this); 
     return output;
   }

  
  public int getDataCount()
   { return 1;
   }
  
  
  /**
   * Resets the page number and removes every line, but keeps lastPage and the dirty flag.
   */
  public void clearData()
   {
     pageNumber = 0;
     lines.clear();
   }

  public boolean equals(Object o)
   {
     if(o instanceof NotesPage)
      { NotesPage np = (NotesPage)o;
        if(lines.size() != np.getLineCount())
         {
           return false;
         }
        
        for(int i = 0; i < lines.size(); ++i)
         { 
           NotesLine a = lines.get(i);
           NotesLine b = np.getLine(i);
           if(a.getLineNumber() != b.getLineNumber())
            {
              return false;
            }
           if(!a.getText().equals(b.getText()))
            {
              return false;
            }
         }
        return true;
      }
     else
      { return false;
      }
   }
  
  /**
   * Joins the texts before hashing, so pages with lines "ab","c" and "a","bc" get the same hash
   * even though equals treats them as different.
   */
  public int hashCode()
   { String raw = "";
     for(int i = 0; i < lines.size(); ++i)
      { raw = raw + lines.get(i).getText();
      }
     return raw.hashCode();
   }

  public void setDirty(boolean dirty)
   { this.dirty = dirty;
   }
  
  public boolean isDirty()
   { return dirty;
   }
 
 
 }
