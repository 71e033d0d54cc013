/*
 * Shows a ticket number and event id as read-only text above editable arrival date and time
 * controls, laid out as a two-column caption/value form. The constructor loads the shared text
 * bundle, builds the captions, lays out the form in init and then fills in the four values.
 * Callers read the edited date and time back through the getters. setEnabled switches only the two
 * editing controls, and it queues that change on the Swing event thread.
 */
package com.cms.plugin.servicetickets.ui.workhistory;

import com.cms.common.ui.component.CmsDateControl;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTimeControl;
import com.cms.common.ui.component.InsetPanel;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class ArrivalTimePanel extends InsetPanel
{
  /**
   * Static and reassigned by every constructor call; the static buildLabel reads it, so it must be
   * set before any caption is built.
   */
  private static ResourceBundle uiText;
  
  private CmsLabel lblTicketNumber;
  private CmsLabel lblEventId;
  private CmsLabel lblArrivalDate;
  private CmsLabel lblArrivalTime;
  
  private CmsLabel lblvTicketNumber = new CmsLabel();
  private CmsLabel lblvEventId = new CmsLabel();
  private CmsDateControl dcArrivalDate = new CmsDateControl();
  private CmsTimeControl tcArrivalTime = new CmsTimeControl(false);
    
  public ArrivalTimePanel(
    String ticketNumber, 
    int eventId, 
    Date arrivalDate, 
    String arrivalTime)
  {
    uiText = ServiceTicketsTaskController.getBundle();
    
    // Each caption is the bundle text for the key with a colon appended by buildLabel.
    lblTicketNumber = buildLabel("ticketNumber");
    lblEventId = buildLabel("eventID");
    lblArrivalDate = buildLabel("arrivalDate");
    lblArrivalTime = buildLabel("arrivalTime");
    
    init();

    lblvTicketNumber.setText(ticketNumber);
    // The event id is shown as decimal text, e.g. 123 becomes "123".
    lblvEventId.setText(Integer.toString(eventId));
    dcArrivalDate.setValue(arrivalDate);
    tcArrivalTime.setValue(arrivalTime);
  }
  
  /** Initializes the layout */
  private void init()
  {
    // Column 1 is a fixed 90dlu caption column, column 2 a 3dlu gap and column 3 sizes to its
    // content; the odd rows 1, 3, 5 and 7 hold the four pairs, with 3dlu gap rows between them.
    FormLayout layout = new FormLayout(
      "90dlu, 3dlu,p",                          // columns
      "p,3dlu, p,3dlu, p,3dlu, p");             // rows
    
    CellConstraints cc = new CellConstraints();
    
    PanelBuilder builder = new PanelBuilder(this, layout);
    builder.add(lblTicketNumber,      cc.xy( 1, 1 ));
    builder.add(lblvTicketNumber,     cc.xy( 3, 1 ));
    builder.add(lblEventId,           cc.xy( 1, 3 ));
    builder.add(lblvEventId,          cc.xy( 3, 3 ));
    builder.add(lblArrivalDate,       cc.xy( 1, 5 ));
    builder.add(dcArrivalDate,        cc.xy( 3, 5 ));
    builder.add(lblArrivalTime,       cc.xy( 1, 7 ));
    builder.add(tcArrivalTime,        cc.xy( 3, 7 ));
  }
  
  private final static CmsLabel buildLabel(String key)
  {
    return new CmsLabel(uiText.getString(key) + ":");
  }
  
  /**
   * Overrides the component's setEnabled without calling the inherited one, so only the date and
   * time controls change. The change is queued with invokeLater, so it runs on the event thread
   * after the current event, even when called from that thread.
   */
  public void setEnabled(final boolean enabled)
  {
    SwingUtilities.invokeLater(new Runnable(){

      public void run()
      {
        dcArrivalDate.setEnabled(enabled);
        tcArrivalTime.setEnabled(enabled);
      }
      
    });
  }
  
  public Date getArrivalDate()
  {
    return dcArrivalDate.getValue();
  }
  
  public String getArrivalTime()
  {
    return tcArrivalTime.getValue();
  }

  /**
   * Standalone demo that shows the panel with sample values in a 1024x768 frame; closing the frame
   * exits the JVM.
   */
  public static void main(String[] args)
  {
    SwingUtilities.invokeLater(new Runnable(){

      public void run()
      {
        ArrivalTimePanel panel = new ArrivalTimePanel(
          "TICKET1234",
          123,
          new Date(),
          "14:30:01"
        );
        
        JFrame f = new JFrame();
        f.setSize(1024, 768);
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.getContentPane().add(panel);
        
        f.setVisible(true);
      }
    });
  }
}
