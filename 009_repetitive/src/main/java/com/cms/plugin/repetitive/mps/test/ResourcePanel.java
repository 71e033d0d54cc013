/*
 * Shows a resource's header in the base two-row SectionPanel grid: a "Resource:" caption beside
 * the ID in row 1, and the description spanning columns 1 to 3 in row 3.
 */
package com.cms.plugin.repetitive.mps.test;

import com.cms.common.ui.component.CmsLabel;
import com.jgoodies.forms.layout.CellConstraints;

public class ResourcePanel extends SectionPanel {

  private String resourceID;
  private String resourceDescription;

  public ResourcePanel(String resourceID, String resourceDescription) {
    this.resourceID = resourceID;
    this.resourceDescription = resourceDescription;
    init();
  }

  private void init() {
    CellConstraints cc = new CellConstraints();
    builder.add(new CmsLabel("Resource:"), cc.xy(1, 1));
    builder.add(new CmsLabel(resourceID), cc.xy(3, 1));
    builder.add(new CmsLabel(resourceDescription), cc.xyw(1, 3, 3));
  }
}
