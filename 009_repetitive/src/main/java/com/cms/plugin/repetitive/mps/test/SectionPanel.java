/*
 * Base header panel: it lays out a caption column, a gap and a wide value column, and keeps its
 * builder for subclasses to fill after construction.
 */
package com.cms.plugin.repetitive.mps.test;

import com.cms.common.ui.component.CmsPanel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.FormLayout;

public class SectionPanel extends CmsPanel {

  protected PanelBuilder builder;

  public SectionPanel() {
    FormLayout layout = new FormLayout("30dlu, 3dlu,170dlu", getRowSpecs());
    builder = new PanelBuilder(this, layout);
  }

  protected String getRowSpecs() {
    return "p,3dlu, p";
  }
}
