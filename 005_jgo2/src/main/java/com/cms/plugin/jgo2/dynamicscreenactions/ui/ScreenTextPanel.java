/*
 * Shows a screen message's current text in a read-only, disabled field above an editable field for
 * its replacement, both sized to the message's maximum length. setDataModel binds a
 * DisplayFileMessageInfo and listens to it. Each dataModelUpdated call refills both fields from
 * the model and resets their width, and updateDataModel writes the edited text back. UI changes
 * run on the event dispatch thread and re-post themselves there when called from another thread,
 * and main opens a small test frame.
 */
package com.cms.plugin.jgo2.dynamicscreenactions.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.CmsPanel;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.dynamicscreenactions.DisplayFileMessageInfo;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * 
 * ScreenTextPanel contains 2 ScreenTextTextField objects to display
 * and modify the text configuration for dynamic screen text.
 * 
 */
public class ScreenTextPanel extends CmsPanel implements CmsDataModelWrapper {

    private static final ResourceBundle uiText = JGo2TaskController.getBundle();
    private DisplayFileMessageInfo dataModel;
    /**
     * The last width applied to both fields; it stays 0 until a data model or the demo sets it.
     */
    private int columns = 0;
    private ScreenTextTextField tfOrg;
    private ScreenTextTextField tfNew;
    
    public ScreenTextPanel() {
        init();
    }

    private void init() {
        tfOrg = new ScreenTextTextField();
        tfOrg.setEditable(false);
        tfOrg.setEnabled(false);
        tfNew = new ScreenTextTextField();
        
        // A single preferred-width column; the builder adds a row for each separator and field
        // appended.
        FormLayout layout = new FormLayout("p", "");
        DefaultFormBuilder builder = new DefaultFormBuilder(this, layout);
        builder.setDefaultDialogBorder();
        builder.appendSeparator(uiText.getString("originalText"));
        builder.append(tfOrg);
        builder.nextLine();
        
        builder.appendSeparator(uiText.getString("newText"));
        builder.append(tfNew);
        
    }

    public int getColumns() {
        return columns;
    }

    private void setColumns(int columns) {
        this.columns = columns;
        // ScreenTextTextField.setColumns also caps its document at this many characters, so the
        // maximum length limits what can be typed, not only the width.
        tfNew.setColumns(columns);
        tfOrg.setColumns(columns);
        
        revalidate();
    }

    public void setDataModel(CmsDataModel dataModel) {
        // Anything other than a DisplayFileMessageInfo is ignored, and the currently bound model
        // stays in place.
        if (dataModel instanceof DisplayFileMessageInfo) {
            // Detaches from the old model so its changes no longer reach this panel.
            if (this.dataModel != null) {
                this.dataModel.removeDataModelListener(this);
            }
            this.dataModel = (DisplayFileMessageInfo) dataModel;
            this.dataModel.addDataModelListener(this);
            
            // Fills the fields at once instead of waiting for the model's first change.
            dataModelUpdated();
        }
    }

    public void dataModelUpdated() {
        if (SwingUtilities.isEventDispatchThread()) {
            // Requires a bound model; both fields get the same text, so the original and new text
            // start out equal.
            setColumns(dataModel.getMaxLength());
            tfOrg.setText(dataModel.getText());
            tfNew.setText(dataModel.getText());
            
            revalidate();
        } else {
            // Off the event thread, this method is re-run on it later, and the model is read at
            // that time rather than now.
            SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                    dataModelUpdated();
                }
            });
        }
    }

    public void updateDataModel() {
        // Only the editable field is written back; tfOrg never changes the model.
        dataModel.setText(tfNew.getText());
    }

    public static void main(String args[]) {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                
                JFrame frame = new JFrame();
                final ScreenTextPanel tp = new ScreenTextPanel();
                frame.getContentPane().add(tp, BorderLayout.CENTER);
                
                JButton button = new JButton();
                button.setAction(new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        // Each click widens both fields by one column, and the button shows the
                        // next value: with columns at 0 it reads setColumns(1), and after the
                        // click it reads setColumns(2).
                        tp.setColumns(tp.getColumns() + 1); 
                        ((JButton)e.getSource()).setText("setColumns(" + (tp.getColumns()+1) + ")");
                    }
                });
                button.setText("setColumns(" + (tp.getColumns()+1) + ")");
                frame.getContentPane().add(button, BorderLayout.SOUTH);

                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.pack();
                frame.setVisible(true);
            }
        });
    }

    public void enableUI(final boolean enable) {
        if (SwingUtilities.isEventDispatchThread()) {
            // Only the new-text field follows enable; the original-text field stays disabled.
            tfNew.setEnabled(enable);
        } else {
            SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                    enableUI(enable);
                }
            });
        }
    }
}
