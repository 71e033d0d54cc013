/*
 * Builds a panel listing service response messages: a Messages separator, then one form row per
 * message showing its keys, its elements beside an error or warning icon, and its text. The layout
 * is built once, in the constructor, from the list as it stands then.
 */
package com.cms.common.ui;

import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.preferences.UIPrefs;
import com.cms.plugin.data.newreq.ServiceResponseMessage;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.Icon;

/**
 * Lay out error and message data on a JPanel.
 * 
 */
public class MessagesPanel extends CmsPanel {
  /** Service reply message list */
  private ServiceResponseMessageList messageList;

  private static final Icon ERROR_ICON = CmsUIDefaults.getErrorIcon();
  private static final Icon WARNING_ICON = CmsUIDefaults.getWarningIcon();

  /**
   * Creates the panel for the given messages.
   * 
   * @param inMessages Messages to display on the panel.
   */
  public MessagesPanel(ServiceResponseMessageList inMessages) {
    messageList = inMessages;
    buildPanel();
    setBackground(UIPrefs.getBackgroundColor());
  }

  /**
   * Construct the panel.
   */
  private void buildPanel() {
    // Five columns: keys, elements and message text sit in columns 1, 3 and 5, with 3dlu gaps in 2
    // and 4; the single starting row holds the separator.
    FormLayout layout = new FormLayout("p,3dlu,p,3dlu,p", "p");
    PanelBuilder builder = new PanelBuilder(this, layout);

    builder.addSeparator("Messages").setBackground(UIPrefs.getBackgroundColor());
    // Tracks the row being filled; it starts at 1, the separator row, so the first message lands
    // in row 2.
    int rows = 1;
    CellConstraints cc = new CellConstraints();

    for (int i = 0; i < messageList.getMessageCount(); i++) {
      rows++;
      layout.appendRow(new RowSpec("p"));
      ServiceResponseMessage msg = messageList.getMessage(i);

      Icon icon = null;
      // Type E gets the error icon and W the warning icon; any other type shows no icon.
      if (msg.getType().equals("E")) {
        icon = ERROR_ICON;
      } else if (msg.getType().equals("W")) {
        icon = WARNING_ICON;
      }
      builder.add(new CmsLabel(buildKeyNames(msg)), cc.xy(1, rows));
      builder.add(new CmsLabel(buildElementNames(msg), icon), cc.xy(3, rows));
      builder.add(new CmsLabel(msg.getMessage()), cc.xy(5, rows));
    }
  }

  private String buildKeyNames(ServiceResponseMessage currentMessage) {
    // create a string of key columns
    StringBuilder keysString = new StringBuilder();

    // Joins key/value pairs with hyphens, e.g. keys A=1 and B=2 give "A: 1-B: 2"; a message with
    // no keys gives an empty string.
    for (int i = 0; i < currentMessage.getKeyCount(); i++) {
      if (i > 0) {
        keysString.append("-");
      }
      keysString.append(currentMessage.getKey(i).key);
      keysString.append(": ");
      keysString.append(currentMessage.getKey(i).value);
    }
    return keysString.toString();
  }

  private String buildElementNames(ServiceResponseMessage currentMessage) {
    // create a string of element columns
    StringBuilder elementsString = new StringBuilder();

    // Elements are joined the same way, with hyphens between them and no labels.
    for (int i = 0; i < currentMessage.getElementCount(); i++) {
      if (i > 0) {
        elementsString.append("-");
      }
      elementsString.append(currentMessage.getElement(i));
    }
    return elementsString.toString();
  }
}
