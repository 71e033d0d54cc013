/*
 * Shows a consumer's address and contact data as a grid of labels inside a titled panel whose
 * header click sends a screen request through the controller. setConsumerDetails rebuilds the
 * whole grid on every call. It drops the previous grid panel, lays out three caption/colon/value
 * groups (address lines, region fields, contact fields) and installs the new panel in the center.
 * The email value becomes a clickable link only when Launcher accepts the address.
 * setConsumerMasterInquirySequence supplies the option number the inherited header click sends;
 * until it is called that number is -1 and clicks send nothing.
 */
package com.cms.plugin.jgo2.crm.ui;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.Launcher;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.preferences.UIPrefs;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.crm.model.ConsumerDetails;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JPanel;

public class ConsumerDetailsPanel extends CRMTitledPanel {

    /**
     * Each group uses a caption column, a 1dlu gap, a colon column, a 10dlu gap and a value
     * column, with 25dlu between groups, so content sits in columns 1/3/5, 7/9/11 and 13/15/17.
     * Rows alternate content and 3dlu gaps, so content rows are the odd rows 1 to 19, which gives
     * room for ten address lines.
     */
    private FormLayout layout =
        new FormLayout(
            "right:max(29dlu;pref), 1dlu, center:pref, 10dlu, right:pref, 25dlu, right:pref, 1dlu, center:pref, 10dlu, right:pref, 25dlu, " +
            "right:pref, 1dlu, center:pref, 10dlu, right:pref", //columns
            "pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref" //rows
        );
    
    
    /**
     * The grid currently shown in the center, or null before the first non-null details arrive; it
     * is kept so the next call can remove it before adding its replacement.
     */
    private JPanel detailsPanel = null;
    
    public ConsumerDetailsPanel(JGo2TaskController controller) {
        super(controller, "Consumer Details");
    }

    public void setConsumerDetails(ConsumerDetails consumerDetails) {
        
        // A null argument leaves whatever grid is already shown in place rather than clearing it.
        if (consumerDetails == null) {
            return;
        }
        
        // Without this removal each call would leave the old grid as an extra child of the panel.
        if (detailsPanel != null) {
            remove(detailsPanel);
        }
        
        PanelBuilder detailsBuilder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        
        // Address lines stack down column 5 on content rows only, so three lines land in rows 1, 3
        // and 5.
        int rowIndex = 1;
        detailsBuilder.addLabel(formatField("Address"), cc.xy(1, rowIndex));
        detailsBuilder.addLabel(formatField(":"), cc.xy(3, rowIndex));
        // The list must be non-null and hold only Strings, or the loop throws.
        ArrayList addrInfo = consumerDetails.getAddressInfo();
        for (Iterator addrIterator = addrInfo.iterator(); addrIterator.hasNext();) {
            String element = (String) addrIterator.next();
            
            detailsBuilder.addLabel(formatString(element), cc.xy(5, rowIndex));
            rowIndex += 2;    
        }
        // The right-hand groups use fixed rows 1, 3 and 5 regardless of rowIndex, so they line up
        // beside the first three address lines.
        detailsBuilder.addLabel(formatField("State/Prov"), cc.xy(7, 1));
        detailsBuilder.addLabel(formatField(":"), cc.xy(9, 1));
        detailsBuilder.addLabel(formatString(consumerDetails.getStateProv()), cc.xy(11, 1));
        detailsBuilder.addLabel(formatField("Country"), cc.xy(7, 3));
        detailsBuilder.addLabel(formatField(":"), cc.xy(9, 3));
        detailsBuilder.addLabel(formatString(consumerDetails.getCountry()), cc.xy(11, 3));
        detailsBuilder.addLabel(formatField("Postal Code"), cc.xy(7, 5));
        detailsBuilder.addLabel(formatField(":"), cc.xy(9, 5));
        detailsBuilder.addLabel(formatString(consumerDetails.getPostalCode()), cc.xy(11, 5));
        
        detailsBuilder.addLabel(formatField("Contact"), cc.xy(13, 1));
        detailsBuilder.addLabel(formatField(":"), cc.xy(15, 1));
        detailsBuilder.addLabel(formatString(consumerDetails.getContact()), cc.xy(17, 1));
        detailsBuilder.addLabel(formatField("Phone"), cc.xy(13, 3));
        detailsBuilder.addLabel(formatField(":"), cc.xy(15, 3));
        detailsBuilder.addLabel(formatString(consumerDetails.getPhone()), cc.xy(17, 3));
        
        detailsBuilder.addLabel(formatField("Email"), cc.xy(13, 5));
        detailsBuilder.addLabel(formatField(":"), cc.xy(15, 5));
        // The blanked copy is only the label text; the raw getter value is what gets validated and
        // linked below.
        String email = consumerDetails.getEmail();
        if (email == null) {
            email = "";
        }
        
        // A valid address becomes a clickable link that opens an e-mail.
        final CmsLabel emailField = new CmsLabel(email); 
        if (Launcher.isEmailValid(consumerDetails.getEmail())) {
            final Launcher.URLAction emailAction = Launcher.createEmailAction(emailField, consumerDetails.getEmail());
            emailField.addMouseListener(new MouseAdapter() {
                // The action is fired directly with a null event argument.
                public void mouseClicked(MouseEvent e) {
                    ((Action) emailAction).actionPerformed(null);                
                }    
                
                // The cursor is set on the label itself, so Swing shows the hand only while the
                // pointer is over it and no exit handler is needed.
                public void mouseEntered(MouseEvent e) {
                    emailField.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    
                }
            });
            emailField.setUnderline(2);
            emailField.setForeground(CmsUIDefaults.getColorBlue());
        }
        // Added with add rather than addLabel so the prepared label, with its listener and
        // styling, is placed as is.
        detailsBuilder.add(emailField, cc.xy(17, 5));

        detailsPanel = detailsBuilder.getPanel();
        detailsPanel.setBackground(UIPrefs.getBackgroundColor());
        this.add(detailsPanel, BorderLayout.CENTER);
        
        // The grid was swapped after the panel may already be showing, so layout and painting must
        // be requested again for the new grid to appear.
        revalidate();
        repaint();
    }
    
    /**
     * Stores the option number sent by a header click in CRMTitledPanel.headerClickAction.
     */
    public void setConsumerMasterInquirySequence(int value) {
        optionNumber = value;
    }
    
}
