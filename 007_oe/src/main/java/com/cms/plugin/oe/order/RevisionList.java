/*
 * Keeps revisions in insertion order and serializes them as a Revisions element whose children are
 * the Revision objects themselves.
 */
package com.cms.plugin.oe.order;

import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;

public class RevisionList
    implements SaxRepresentable {
  private ArrayList<Revision> revisions = new ArrayList<Revision> ();

  public int getRevisionCount() {
    return revisions.size();
  }

  public Revision getRevision(int index) {
    return revisions.get(index);
  }

  public void addRevision(Revision rev) {
    revisions.add(rev);
  }

  public SaxRepresentable[] getDetails() {
    Revision[] revs = new Revision[revisions.size()];
    int ix = 0;
    for (Revision rev : revisions) {
      revs[ix++] = rev;
    }
    return revs;
  }

  public String getElementName() {
    return "Revisions";
  }

  public String getElementValue() {
    return null;
  }

  /**
   * Only revisions already added receive the number; any added afterwards keep their own, so call
   * this once the list is complete.
   */
  public void setOrderNumber(int ordNum) {
    for (Revision rvn : revisions) {
      rvn.setOrderNumber(ordNum);
    }

  }
}
