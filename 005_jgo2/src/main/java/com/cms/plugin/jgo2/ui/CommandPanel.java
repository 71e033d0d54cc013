/*
 * Builds the command-line strip of a menu screen: a text field and an icon button that submit
 * typed commands to the task controller, a button bar with a go-back action, and a message-waiting
 * button added or removed on demand. Enter or the icon button runs processCommand, which disables
 * the field, may pick a child of the parent menu node by option number, and then either signs off
 * or sends the text. A sent command is recorded as recent and the field is cleared on the event
 * thread. The inner text field also reports its text as a changed data field under a fixed control
 * id.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.DataField;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.HeaderPanelButton;
import com.cms.common.ui.HeaderPanelButtonBarPanel;
import com.cms.common.ui.PreferencesPanelListener;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.menu.IvpMenuNode;
import com.cms.common.ui.menu.IvpMenuNodeData;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.model.ChangeableData;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.cms.intellisense.IntellisenseTextComponentListener;

public class CommandPanel extends HeaderPanelButtonBarPanel
implements ChangeableData, PreferencesPanelListener
{
   /**
    * Instance fields, read from CmsUIDefaults when each panel is created;
    * CommandBarButtonMouseListener swaps between the normal and pressed icon.
    */
   private final Icon COMMAND_BAR_ICON = CmsUIDefaults.getCommandBarIcon();
   private final Icon COMMAND_BAR_ICON_PRESSED = CmsUIDefaults.getCommandBarIconX();
   private static final String CHGPLNT_COMMAND = "chgplnt";
   private static final String SIGNON_COMMAND = "signon";
   private static final String SIGNOFF_COMMAND = "signoff";
   /**
    * When it is the whole trimmed text, processCommand treats it the same as the sign-off command.
    */
   private static final String NINETY_SIGNOFF_COMMAND = "90";
   /**
    * processCommand only shows this as a warning; the command is still sent afterwards.
    */
   private static final String CHANGE_DB_MESSAGE =
         "<html>Warning: Changing database (plant) using this " +
         "command could result in the CMS client becoming unstable.<br>" +
         "Please use File->Change Database... " +
         "menu option instead.</html>";

   private static Logger logger = LogManager.getLogger(MenuScreenView.class);
   private CommandLineTextField commandLine = null;
   private JGo2TaskController controller = null;
   private IvpMenuNode parentMenuNode = null;
   /**
    * Shared constraints object, reused by setMessageWaitingVisible, which sets gridx to 5 before
    * each add.
    */
   GridBagConstraints gbc = new GridBagConstraints ();
   CmsButton messageWaitingButton = null;
   /**
    * Tracks whether the message-waiting button is in the panel, so repeated calls neither add it
    * twice nor remove it when it is absent.
    */
   boolean isMessageWaitingShowing = false;
   private ButtonBar buttonBar;
   private CmsButton commandBarButton;
   private String menuName;


   public CommandPanel(JGo2TaskController controller)
   {
      super();
      this.controller = controller;
      // Both init methods must run before the layout below, because it adds commandLine and
      // commandBarButton; the listener registration lets hideCommandLineChanged act on them.
      initCommandLine();
      initButtonBar();
      controller.addPreferencesPanelListener(this);
      CmsPanel p = new CmsPanel(new BorderLayout());
      p.add(commandLine, BorderLayout.CENTER);
      p.add(commandBarButton, BorderLayout.EAST);
      // Grid column 1 with horizontal weight 1.0 lets the field and button stretch across the
      // remaining width.
      add(p,
              new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                 GridBagConstraints.EAST,
                 GridBagConstraints.BOTH, new Insets(4, 0, 5, 0), 0,
                 0));
   }

   public ButtonBar getButtonBar()
   {
      return buttonBar;
   }

   private CmsButton getMessageWaitingButton()
   {
      // Created on first use and then kept, so a later remove() gets the same instance that was
      // added; clicking it sends the dspmsg request.
      if(messageWaitingButton == null)
      {
         messageWaitingButton = new CmsButton(
               new AbstractAction("MW")
               {
                  @Override
                  public void actionPerformed(ActionEvent arg0)
                  {
                     controller.sendSimpleRequest("dspmsg");
                  }
               }
         );
      }
      return messageWaitingButton;
   }

   public void setMessageWaitingVisible(boolean flag)
   {
      if(flag)
      {
         if(!isMessageWaitingShowing)
         {
            gbc.gridx = 5;
            add(getMessageWaitingButton(), gbc);
            isMessageWaitingShowing = true;
            invalidate();
            setVisible(true);
         }
      }
      else
      {
         if(isMessageWaitingShowing)
         {
            remove(getMessageWaitingButton());
            isMessageWaitingShowing = false;
            invalidate();
            setVisible(true);
         }
      }
   }

   /**
    * Returns null when command is null or empty; otherwise returns an action that sends command
    * through the controller, labelled and tooltipped with displayString or, when that is null,
    * with command itself.
    */
   private Action buildAction(final String command, String displayString)
   {
      Action a = null;
      if(command != null && command.length() >= 1)
      {
         a = new AbstractAction()
         {
            @Override
            public void actionPerformed(ActionEvent arg0)
            {
               logger.warn("action is process command:" + command);
               controller.sendSimpleRequest(command);
            }
         };
         if(displayString != null)
         {
            a.putValue(Action.NAME, displayString);
            a.putValue(Action.SHORT_DESCRIPTION, displayString);
         }
         else
         {
            a.putValue(Action.NAME, command);
            a.putValue(Action.SHORT_DESCRIPTION, command);
         }
      }
      return a;
   }

   public void setParentMenuNode(IvpMenuNode parentMenuNode)
   {
      this.parentMenuNode = parentMenuNode;
   }

   /**
    * Runs for Enter and the command bar button. The order is: warn about plant changes, disable
    * the field through hold until restart, record the text for intellisense, try to match a menu
    * option, then dispatch. Example: for text "3" and a child whose option index is 3, that
    * child's data becomes the menu location and "3" is still sent by sendCommand.
    */
   private void processCommand()
   {
      String text = commandLine.getText();
      if(text != null)
      {
         // Prefix match on trimmed, lower-cased text, so " SignOn x" also shows the warning.
         String lowerText = text.toLowerCase().trim();
         if(lowerText.startsWith(CHGPLNT_COMMAND) || lowerText.startsWith(SIGNON_COMMAND))
         {
            controller.getScreenManager().showDialog(CHANGE_DB_MESSAGE,
                  2);
         }
      }
      hold();
      IntellisenseTextComponentListener.getSharedInstance().addPhrase(text);
      int optionIndex = -1;
      try
      {
         // NumberUtils.toInt returns 0 for text that is not an integer, so such text fails the > 0
         // test and skips the option search.
         optionIndex = NumberUtils.toInt(text);
         if(optionIndex > 0 && parentMenuNode != null)
         {
            //parses the option number
            int childrenCount = parentMenuNode.getChildCount();
            // Stops at the first child whose option index matches; if no child matches, the menu
            // location is left as it was.
            for(int i = 0; i < childrenCount; i++)
            {
               IvpMenuNode node = (IvpMenuNode) parentMenuNode.getChildAt(i);
               IvpMenuNodeData data = node.getMenuDataEntry();
               if(data.getOptionIndex() == optionIndex)
               {
                  controller.setMenuLocation(data);
                  break;
               }
            }
         }
      }
         //Command line catch of anything that isn't an int.
      catch(NumberFormatException e)
      {
         controller.setMenuLocation(null);
         logger.debug("Command line catch of anything that isn't an int.");
      }
         //alias value handling for logoff/signoff
      if(SIGNOFF_COMMAND.equalsIgnoreCase(text.trim()) ||
            NINETY_SIGNOFF_COMMAND.equals(text.trim()))
      {
         controller.sendSignOffRequest();
      }
      else
      {
         sendCommand(text, true);
      }

   }

   /**
    * Creates the text field and its icon button and hooks the controller's selection listener and
    * key registrations into the field.
    */
   private void initCommandLine()
   {
      commandLine = new CommandLineTextField();
      commandLine.setName("CommandPanel.commandBar");
      commandLine.setColumns(30);
      controller.installSelectionListener(commandLine);
      controller.registerKeys(commandLine);
      //remove the F9 binding from the command line
      commandLine.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).remove(
            KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0, false));

      commandBarButton = new CmsButton(
            new AbstractAction("")
            {
               @Override
               public void actionPerformed(ActionEvent arg0)
               {
                  processCommand();
               }
            }
      );
      commandBarButton.setName("CommandPanel.commandBarButton");
      commandBarButton.setIcon(COMMAND_BAR_ICON);
      commandBarButton.addMouseListener(new CommandBarButtonMouseListener());
      controller.selectThisComponent(commandLine);

      commandLine.addFocusListener(new FocusAdapter()
      {
         @Override
         public void focusGained(FocusEvent e)
         {
            // On each focus gain the field becomes the component served by the shared intellisense
            // listener, since one instance serves all fields.
            IntellisenseTextComponentListener.getSharedInstance().
                  setServicedComponent(commandLine);
            IntellisenseTextComponentListener.getSharedInstance().
                  setMaxWordLength(-1);
         }
      });

      KeyAdapter keyAdapter = new KeyAdapter()
      {
         @Override
         public void keyPressed(KeyEvent e)
         {
            //prevent firing of this keyadapter when intellisense is active.
            if(!IntellisenseTextComponentListener.getSharedInstance().active())
            {
               int kc = e.getKeyCode();
               if(kc == KeyEvent.VK_ENTER)
               {
                  processCommand();
               }
               else if(kc == KeyEvent.VK_ESCAPE)
               {
                  // The two-argument setText with false empties the field without sending
                  // anything.
                  commandLine.setText("", false);
               }
            }
         }
      };
      commandLine.addKeyListener(keyAdapter);
   }

   private void initButtonBar()
   {
      final AbstractAction goBackAction = new AbstractAction(
            controller.getUIString("JGoRich.goBackLabel"))
      {
         @Override
         public void actionPerformed(ActionEvent arg0)
         {
            // The go-back button sends "99" with keyboardSubmit false; it is the only caller here
            // that passes false.
            sendCommand("99", false);
         }
      };
      buttonBar = new ButtonBar(0);
      buttonBar.setName("ButtonBar");
      buttonBar.addButton(new HeaderPanelButton(goBackAction));
      buttonBar.build();
   }

   /**
    * Shared send path: forwards text to the controller, records it in the recent-command view,
    * then clears the field on the event thread. clear uses the two-argument setText with false, so
    * clearing does not send again.
    */
   private void sendCommand(String text, boolean keyboardSubmit)
   {
      controller.sendSimpleRequest(text, true, keyboardSubmit);
      controller.getMenuSystem().getMenuView().getRecentCommandView().
            updateRecentCommand(text);
      new EDTRunner()
      {
         @Override
         public void action()
         {
            commandLine.clear();
         }
      }.doAction();
   }

   public void setCommandText(String text)
   {
      // Fills the field without sending, unlike the one-argument setText override.
      commandLine.setText(text, false);
   }

   public ChangeableData getChangeableData()
   {
      return commandLine;
   }

   public void hold()
   {
      // Disables the field while a command is processed; restart sets its life to 2 and makes it
      // focusable again.
      commandLine.setEditable(false);
      commandLine.setEnabled(false);
   }

   public void restart()
   {
      commandLine.setLife(2);
      commandLine.setFocusable(true);
   }

   @Override
   public boolean isDataDirty()
   {
      return commandLine.isDataDirty();
   }

   @Override
   public List addToChangedList(List dfList)
   {
      return commandLine.addToChangedList(dfList);
   }

   /**
    * Text field that also serves as the panel's ChangeableData: its text is the value of one
    * DataField whose control id is CONTROL_ID.
    */
   private class CommandLineTextField extends CmsTextField implements ChangeableData
   {
      private final String CONTROL_ID = "20:7";
      private DataField df = new DataField();

      public CommandLineTextField()
      {
         super();
         super.setId(CONTROL_ID);
         df.setControlID(CONTROL_ID);
      }

      public void setText(String text, boolean sendCommand)
      {
         super.setText(text);
         if(sendCommand)
         {
            sendCommand(text, true);
         }
      }

      @Override
      public void setText(String text)
      {
         // Replaces the text only when the argument is non-empty, then sends whatever the field
         // holds with keyboardSubmit true; passing "" therefore sends the current contents rather
         // than clearing them.
         if(text.length() != 0)
            super.setText(text);
         sendCommand(getText(), true);
      }

      @Override
      public boolean isDataDirty()
      {
         // Any non-empty text counts as dirty, whitespace included.
         return getText().length() > 0;
      }

      @Override
      public List addToChangedList(List dfList)
      {
         if(isDataDirty())
         {
            // The same DataField instance is updated and appended on each call, so two calls on
            // one list add it twice.
            df.setValue(getText());
            dfList.add(df);
         }
         return dfList;
      }


      @Override
      public void addNotify()
      {
         super.addNotify();
         if(isAlive())
         {
            // Focus is requested later through invokeLater, so the request runs after addNotify
            // has made the field displayable.
            SwingUtilities.invokeLater(
                  new Runnable()
                  {
                     @Override
                     public void run()
                     {
                        CommandLineTextField.this.requestFocusInWindow();
                     }
                  }
            );
         }
      }

      public void clear()
      {
         setText("", false);
      }
   }

   /**
    * The pressed icon stays from press, hover or click until the pointer leaves; release changes
    * nothing.
    */
   class CommandBarButtonMouseListener implements MouseListener
   {

      @Override
      public void mousePressed(MouseEvent arg0)
      {
         commandBarButton.setIcon(COMMAND_BAR_ICON_PRESSED);
      }

      @Override
      public void mouseReleased(MouseEvent arg0)
      {
      }

      @Override
      public void mouseEntered(MouseEvent arg0)
      {
         commandBarButton.setIcon(COMMAND_BAR_ICON_PRESSED);
      }

      @Override
      public void mouseExited(MouseEvent arg0)
      {
         commandBarButton.setIcon(COMMAND_BAR_ICON);
      }

      @Override
      public void mouseClicked(MouseEvent arg0)
      {
         commandBarButton.setIcon(COMMAND_BAR_ICON_PRESSED);
      }
   }


   public void setMenuName(String menuName)
   {
      this.menuName = menuName;
      // Stores the name and, on the event thread, hides the button bar only for the menu named
      // "CMSMAIN".
      new EDTRunner()
      {
         @Override
         public void action()
         {
            buttonBar.setVisible(!menuName.equals("CMSMAIN"));
         }
      }.doAction();
   }

   @Override
   public void hideCommandLineChanged(final boolean b)
   {
      new EDTRunner()
      {
         @Override
         public void action()
         {
            commandLine.setVisible(!b);
            commandBarButton.setVisible(!b);
         }
      }.doAction();
   }
}
