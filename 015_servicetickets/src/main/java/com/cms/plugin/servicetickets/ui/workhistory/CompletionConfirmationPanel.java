/*
 * Asks whether the whole work order should be completed and reads the answer from a checkbox
 * through getCompleteEntireWorkOrder. It adds a warning line when no material has been recorded.
 * The constructor stores the material flag before calling init, because init uses it to decide
 * whether the warning row is filled.
 */
package com.cms.plugin.servicetickets.ui.workhistory;

import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.InsetPanel;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class CompletionConfirmationPanel extends InsetPanel
{
  private boolean containsMaterial;
  /**
   * Static, and reassigned from the shared service tickets bundle on each construction.
   */
  private static ResourceBundle uiText;
  
  private CmsLabel lblIsWorkOrderComplete;
  private CmsLabel lblNoMaterialEnteredWarning;
  
  private CmsCheckBox chkIsWorkOrderComplete = new CmsCheckBox();
    
  public CompletionConfirmationPanel(boolean containsMaterial)
  {
    this.containsMaterial = containsMaterial;
    
    uiText = ServiceTicketsTaskController.getBundle();
    
    // The question caption gets a "?" appended; the warning text is used as it is.
    lblIsWorkOrderComplete = new CmsLabel(uiText.getString("completeEntireWorkOrder") + "?");
    lblNoMaterialEnteredWarning = new CmsLabel(uiText.getString("warningMaterialHasNotBeenEntered"));
    
    init();
  }
  
  /** Initializes the layout */
  private void init()
  {
    FormLayout layout = new FormLayout(
      "p, 3dlu,p",     // columns
      "p,3dlu, p");    // rows
    
    CellConstraints cc = new CellConstraints();
    
    PanelBuilder builder = new PanelBuilder(this, layout);
    builder.add(lblIsWorkOrderComplete,         cc.xy( 1, 1 ));
    builder.add(chkIsWorkOrderComplete,         cc.xy( 3, 1 ));
    
    // With containsMaterial true, row 3 is declared but left empty, so only the question and the
    // checkbox are shown.
    if (!containsMaterial)
    {
      builder.add(lblNoMaterialEnteredWarning,  cc.xy( 1, 3 ));
    }
  }
    
  public boolean getCompleteEntireWorkOrder()
  {
    return chkIsWorkOrderComplete.isSelected();
  }
  
  /**
   * Demo built with containsMaterial true, so the warning is not displayed.
   */
  public static void main(String[] args)
  {
    SwingUtilities.invokeLater(new Runnable(){

      public void run()
      {
        CompletionConfirmationPanel panel = new CompletionConfirmationPanel(true);
        
        JFrame f = new JFrame();
        f.setSize(1024, 768);
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.getContentPane().add(panel);
        
        f.setVisible(true);
      }
    });
  }
}
