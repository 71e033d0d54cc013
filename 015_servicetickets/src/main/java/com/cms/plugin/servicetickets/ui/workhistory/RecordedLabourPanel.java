/*
 * Shows one recorded labour entry under the shared work history header. Sequence, description and
 * line are read-only labels, while time, overtime and warranty are editable fields. The class
 * plugs into the header's build steps: it adds six rows to the row spec, creates its components,
 * places them in rows 11 to 21 and fills them from the entry. Edits stay in the fields until
 * updateDataModel copies time, overtime and warranty back into the entry, and a later setUIValues
 * overwrites any edits not yet saved.
 */
package com.cms.plugin.servicetickets.ui.workhistory;

import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.servicetickets.models.workHistory.RecordedLabourList;
import com.cms.plugin.servicetickets.util.FieldNumbers;

import javax.swing.SwingUtilities;

public class RecordedLabourPanel extends WorkHistoryHeaderPanel
{
  private RecordedLabourList.Entry dataModel;
  
  private CmsLabel lblSequence;
  private CmsLabel lblDescription;
  private CmsLabel lblLine;
  private CmsLabel lbTime;
  private CmsLabel lblOvertime;
  private CmsLabel lblWarranty;
  
  
  private CmsLabel lblvSequence;
  private CmsLabel lblvDescription;
  private CmsLabel lblvLine;
  private CmsTextField tfTime;
  private CmsCheckBox chkOverTime;
  private CmsCheckBox chkWarranty;
  
  public RecordedLabourPanel(RecordedLabourList.Entry dataModel)
  {
    super(dataModel.getWorkHistory());
    
    this.dataModel = dataModel;
  }
  
  /**
   * Six pairs of a 3dlu gap and a content row are appended, giving the odd rows 11 through 21 that
   * buildLayout fills; adding a field means extending both.
   */
  public StringBuilder getRowSpecs()
  {
    StringBuilder rowSpecs = super.getRowSpecs();
    rowSpecs.append(", ");
    rowSpecs.append("3dlu");
    rowSpecs.append(", p");
    rowSpecs.append(", ");
    rowSpecs.append("3dlu");
    rowSpecs.append(", p");
    rowSpecs.append(", ");
    rowSpecs.append("3dlu");
    rowSpecs.append(", p");
    rowSpecs.append(", ");
    rowSpecs.append("3dlu");
    rowSpecs.append(", p");
    rowSpecs.append(", ");
    rowSpecs.append("3dlu");
    rowSpecs.append(", p");
    rowSpecs.append(", ");
    rowSpecs.append("3dlu");
    rowSpecs.append(", p");
    
    return rowSpecs;
  }

  
  protected void initComponents()
  {
    super.initComponents();

    lblSequence = buildLabel("sequence");
    lblvSequence = new CmsLabel();
    lblDescription = buildLabel("description");
    lblvDescription = new CmsLabel();
    lblLine = buildLabel("line");
    lblvLine = new CmsLabel();
    lbTime = buildLabel("time");
    tfTime = new CmsTextField(new DoubleDocument(5, 3));
    lblOvertime = buildLabel("overtime");
    chkOverTime = new CmsCheckBox();
    lblWarranty = buildLabel("warranty");
    chkWarranty = new CmsCheckBox();
    
  }
  
  protected void buildLayout()
  {
    super.buildLayout();
    
    builder.add(lblSequence,         cc.xy( 1, 11 ));
    builder.add(lblvSequence,        cc.xy( 3, 11 ));
    
    builder.add(lblDescription,      cc.xy( 1, 13 ));
    // The description spans five columns, 3 through 7, so the inherited column spec must define at
    // least seven columns.
    builder.add(lblvDescription,     cc.xyw( 3, 13, 5 ));    
    
    builder.add(lblLine,             cc.xy( 1, 15 ));
    builder.add(lblvLine,            cc.xy( 3, 15 ));
    
    builder.add(lbTime,              cc.xy( 1, 17 ));
    builder.add(tfTime,              cc.xy( 3, 17 ));
    
    builder.add(lblOvertime,         cc.xy( 1, 19 ));
    builder.add(chkOverTime,         cc.xy( 3, 19 ));
    
    builder.add(lblWarranty,         cc.xy( 1, 21 ));
    builder.add(chkWarranty,         cc.xy( 3, 21 ));
    
  }
  
  protected void setUIValues()
  {
    // Runs only on the event thread and requeues itself otherwise. Numbers are shown as text, e.g.
    // sequence 4 as "4" and time 1.25 as "1.25".
    if (SwingUtilities.isEventDispatchThread())
    {
      super.setUIValues();
      lblvSequence.setText(Integer.toString(dataModel.getSequence()));
      lblvDescription.setText(dataModel.getDescription());
      lblvLine.setText(Integer.toString(dataModel.getLine()));
      tfTime.setText(Double.toString(dataModel.getTime()));
      chkOverTime.setSelected(dataModel.isOvertime());
      chkWarranty.setSelected(dataModel.isWarranty());
    } else
    {
      SwingUtilities.invokeLater(new Runnable(){
       public void run()
       {
         setUIValues();
       } 
      });
    }
  }
  
  /**
   * Saves the edited values into the data model
   */
  public void updateDataModel()
  {
    // A field that is empty or holds only a partial number counts as 0.
    dataModel.setTime(FieldNumbers.parseDouble(tfTime.getText()));
    // The checkbox states are copied as they stand; sequence, description and line are
    // display-only and never written back.
    dataModel.setOvertime(chkOverTime.isSelected());
    dataModel.setWarranty(chkWarranty.isSelected());
  }
}
