/*
 * Extends the work history header with one extra row that shows the total time recorded in a
 * labour list. The overridden hooks add the row spec, create the caption and value labels, place
 * them in row 11 and fill in the value. setRecordedLabourList swaps in a new list.
 */
package com.cms.plugin.servicetickets.ui.workhistory;

import com.cms.common.ui.component.CmsLabel;
import com.cms.plugin.servicetickets.models.workHistory.RecordedLabourList;

import javax.swing.SwingUtilities;

public class RecordedLabourListHeaderPanel extends WorkHistoryHeaderPanel
{
  private RecordedLabourList dataModel;
  
  private CmsLabel lblTotalTimeRecorded;
  
  private CmsLabel lblvTotalTimeRecorded;
  
  public RecordedLabourListHeaderPanel(RecordedLabourList dataModel)
  {
    super(dataModel.getWorkHistory());
    
    this.dataModel = dataModel;
  }
  
  public void setRecordedLabourList(RecordedLabourList dataModel)
  {
    // The list is stored before the work history is passed on, so any UI refresh reached through
    // setServiceTicketWorkHistory reads the new list's total.
    this.dataModel = dataModel;
    setServiceTicketWorkHistory(dataModel.getWorkHistory());
  }
  
  /**
   * The appended gap and content row supply the row 11 that buildLayout fills, so change the two
   * together.
   */
  public StringBuilder getRowSpecs()
  {
    StringBuilder rowSpecs = super.getRowSpecs();
    rowSpecs.append(", ");
    rowSpecs.append("3dlu");
    rowSpecs.append(", p");
    
    return rowSpecs;
  }
  
  protected void initComponents()
  {
    super.initComponents();
    
    lblTotalTimeRecorded = buildLabel("totalTimeRecorded");
    lblvTotalTimeRecorded = new CmsLabel();
  }
  
  protected void buildLayout()
  {
    super.buildLayout();
    
    builder.add(lblTotalTimeRecorded,      cc.xy( 1, 11 ));
    builder.add(lblvTotalTimeRecorded,     cc.xy( 3, 11 ));
  }
  
  protected void setUIValues()
  {
    // Off the event thread the method reschedules itself with invokeLater, so the labels are only
    // touched on the event thread. The total is shown via Double.toString, e.g. 2.5 as "2.5" and 3
    // as "3.0".
    if (SwingUtilities.isEventDispatchThread())
    {
      super.setUIValues();
      
      lblvTotalTimeRecorded.setText(Double.toString(dataModel.getTotalTimeRecorded()));
    } else
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          setUIValues();
        }
      });
    }
  }
}
