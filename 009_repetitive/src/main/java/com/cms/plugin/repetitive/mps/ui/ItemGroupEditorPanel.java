/*
 * Two-list chooser. A searchable parts tree sits on the left and the group's chosen items on the
 * right. Arrow buttons between them move parts across, and buttons on the far right reorder the
 * chosen list. All four buttons start disabled and are switched on only by selection listeners on
 * the tree and the list. getSelection returns the list panel's ItemList, so every add, remove and
 * move made with the buttons is what a caller reads back.
 */
package com.cms.plugin.repetitive.mps.ui;

import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.images.ImageResourceStub;
import com.cms.plugin.repetitive.models.PartsByCodeDataModel;
import com.cms.plugin.repetitive.mps.models.item.ItemList;
import com.cms.plugin.repetitive.ui.SearchablePartsTreePanel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class ItemGroupEditorPanel extends CmsPanel {

    private SearchablePartsTreePanel treePanel;
    private ItemGroupListEditPanel listPanel;
    private CmsButton left;
    private CmsButton right;
    private CmsButton up;
    private CmsButton down;

    public ItemGroupEditorPanel() {
        treePanel = new SearchablePartsTreePanel();
        listPanel = new ItemGroupListEditPanel();
        left = new CmsButton();
        right = new CmsButton();
        up = new CmsButton();
        down = new CmsButton();
        buildPanel();
    }

    private void buildPanel() {
        // Columns are a 3dlu margin, a fixed 280-wide tree, the arrow buttons, a fixed 280-wide
        // list, the reorder buttons and a 3dlu margin. The single content row sits between two
        // 7dlu spacer rows.
        FormLayout layout = new FormLayout(
                "left:3dlu:none,"
                        + "fill:280:none,"
                        + "left:pref:none,"
                        + "fill:280:none,"
                        + "left:pref:none,"
                        + "left:3dlu:none",
                "bottom:7dlu:none,"
                        + "fill:pref:none,"
                        + "bottom:7dlu:none");
        PanelBuilder builder = new PanelBuilder(this, layout);
        CellConstraints cc = new CellConstraints();
        builder.add(treePanel, cc.xy(2, 2));
        builder.add(prepareLeftRightButtonPanel(), cc.xy(3, 2));
        builder.add(listPanel, cc.xy(4, 2));
        builder.add(prepareUpDownButtonPanel(), cc.xy(5, 2));
    }

    /**
     * Delegates to the list panel, whose ItemList keeps its identity, so references obtained from
     * getSelection stay valid.
     */
    public void updateDataModel(ItemList itemList) {
        listPanel.updateDataModel(itemList);
    }

    public void reset() {
        listPanel.clear();
    }

    public ItemList getSelection() {
        return listPanel.getSelection();
    }

    /**
     * Empty: calling it has no effect.
     */
    public void dataModelUpdated() {

    }

    private JPanel prepareLeftRightButtonPanel() {
        // Both arrows start disabled. The tree listener turns on right, and the list listener
        // turns on left.
        left.setEnabled(false);
        right.setEnabled(false);
        left.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().
                createImage(ImageResourceStub.class.getResource("leftArrow.gif"))));
        right.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().
                createImage(ImageResourceStub.class.getResource("rightArrow.gif"))));

        left.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                // Removes every selected list item, not only one. The list selection is then
                // cleared, which disables left, up and down again.
                listPanel.removeSelectedItems();
            }
        });

        right.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                // Each selected tree part is appended in the order the tree returns them.
                for (PartsByCodeDataModel.QuickPart part : treePanel.getSelectedParts()) {
                    listPanel.addQuickPart(part);
                }
                // clear the tree selection after adding, which disables the right button until new parts are selected.
                treePanel.getPartsTree().clearSelection();
            }
        });

        // The 15dlu top spacer and growing bottom filler keep the two buttons together near the
        // top of the column with a 3dlu gap between them.
        FormLayout layout = new FormLayout(
                "fill:pref:none",
                "bottom:15dlu:none,"
                        + "bottom:pref:none,"
                        + "bottom:3dlu:none,"
                        + "bottom:pref:none,"
                        + "bottom:10dlu:grow");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        builder.add(right, cc.xy(1, 2));
        builder.add(left, cc.xy(1, 4));
        left.setName("TemplateResourceListEditPanel.left");
        right.setName("TemplateResourceListEditPanel.right");

        treePanel.getPartsTree().getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent treeSelectionEvent) {
                // Right is enabled when at least one part is selected in the tree, and disabled
                // when none is.
                right.setEnabled(treePanel.getSelectedParts().size() > 0);
            }
        });
        
        return builder.getPanel();
    }

    private JPanel prepareUpDownButtonPanel() {
        up.setEnabled(false);
        down.setEnabled(false);
        up.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().
                createImage(ImageResourceStub.class.getResource("upArrow.gif"))));
        down.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().
                createImage(ImageResourceStub.class.getResource("downArrow.gif"))));

        up.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                listPanel.moveUp();
            }
        });
        down.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                listPanel.moveDown();
            }
        });

        FormLayout layout = new FormLayout(
                "fill:pref:none",
                "bottom:15dlu:none,"
                        + "bottom:pref:none,"
                        + "bottom:3dlu:none,"
                        + "bottom:pref:none,"
                        + "bottom:10dlu:grow");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        builder.add(up, cc.xy(1, 2));
        builder.add(down, cc.xy(1, 4));
        up.setName("TemplateResourceListEditPanel.up");
        down.setName("TemplateResourceListEditPanel.down");

        listPanel.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent listSelectionEvent) {
                // Events fired while the selection is still changing are skipped, so the buttons
                // are recomputed once the selection settles.
                if (!listSelectionEvent.getValueIsAdjusting()) {
                    JList source = (JList) listSelectionEvent.getSource();
                    int[] indices = source.getSelectedIndices();
                    // Up and down work on a single row only. For a list of 3, selecting index 0
                    // gives up off and down on. Index 2 gives up on and down off. Selecting two
                    // rows turns both off but leaves left on, and an empty selection turns all
                    // three off.
                    if (indices.length == 1) {
                        up.setEnabled(indices[0] != 0);
                        down.setEnabled(indices[0] != source.getModel().getSize() - 1);
                    }
                    else {
                        up.setEnabled(false);
                        down.setEnabled(false);
                    }
                    left.setEnabled(indices.length > 0);
                }
            }
        });
        return builder.getPanel();
    }
}
