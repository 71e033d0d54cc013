package com.cms.common.scheduler_refactored.util;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

/**
 * This class contains a list of WhiteBoardTemplateSummary objects.  
 *
 */
public class WhiteBoardTemplateSummaryList extends CmsDataModel {
  /**
   * Raw list whose elements are only ever added as WhiteBoardTemplateSummary, so the casts in
   * getTemplate and templateExists hold.
   */
  private ArrayList templates;

  /**
   * Constructor
   */
  public WhiteBoardTemplateSummaryList () {
    templates = new ArrayList();
  }

  /**
   * Add a template to the templates
   * @param template
   */
  public void addTemplate(WhiteBoardTemplateSummary template) {
    templates.add(template);
  }

  /**
   * Get the number of templates in the template list
   */
  public int getDataCount() {
    return templates.size();
  }

  /**
   * Clear the templates from the template list
   */
  public void clearData() {
    templates.clear();
  }

  /**
   * Get a template from the template list
   * @param idx the requested index
   * @return The template at the requested index
   */
  public WhiteBoardTemplateSummary getTemplate(int idx) {
    // Throws IndexOutOfBoundsException for an index below 0 or at or past getDataCount().
    return (WhiteBoardTemplateSummary)templates.get(idx);
  }

  /**
   * Remove a template from the template list
   * @param idx The requested index
   */
  public void removeTemplate(int idx) {
    // Shifts later templates down one index, so indexes taken before the removal no longer match.
    this.templates.remove(idx);
  }

  /**
   * Test to see if a template exists in the list
   * @param name - Name of template to look for
   * @return boolean true if the template is already in the list
   */
  public boolean templateExists(String name) {
    // Linear scan by name; a null name throws NullPointerException on the first template, but an
    // empty list returns false.
    for (int i = 0; i < templates.size(); i++) {
      WhiteBoardTemplateSummary sTemplate = (WhiteBoardTemplateSummary) templates.get(i);
      // Only the first match matters; duplicate names are not rejected by addTemplate.
      if (name.equals(sTemplate.getName())) {
        return true;
      }
    }
    return false;
  }
}
