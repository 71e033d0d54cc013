/*
 * Wraps the searchable parts tree and turns user actions on it into view requests. init embeds a
 * SearchablePartsTreePanel, takes its tree, lets the selected QuickPart be dragged as a copy, and
 * registers one listener on the controller's production-rule and part-rule lists so the panel
 * repaints when either list changes. A right-click selects the node under the pointer and opens a
 * popup. Each item in it reads the current selection and sends showBOM, showResourceSelection,
 * showProperties or showPartNavigator to every registered ViewRequestListener. As a
 * properties-panel listener, it records notes flags in the tree model and repaints.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.data.DataModelListener;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTree;
import com.cms.common.ui.util.EDTRunner;
import com.cms.inquiries.core.BOMMaterial;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.models.PartsByCodeDataModel;
import com.cms.plugin.repetitive.models.PartsByCodeDataModel.QuickPart;
import com.cms.plugin.repetitive.models.PartsTreeModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventListener;
import java.util.ResourceBundle;

import javax.activation.DataHandler;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.TransferHandler;
import javax.swing.event.EventListenerList;
import javax.swing.tree.TreePath;

public class PartSelectorPanel extends CmsPanel implements PartPropertiesPanelListener{

    private SearchablePartsTreePanel searchablePartsTreePanel;
    private CmsTree partsTree;
    /**
     * Holds only ViewRequestListener entries, added and removed through the paired methods below;
     * each fire method takes a fresh array from it.
     */
    protected transient EventListenerList listeners = new EventListenerList();
    private JPopupMenu popupMenu;
    
    private ResourceBundle uiText = null;
    
    public PartSelectorPanel(){
        init();
    }

    private void init(){
        uiText = RepetitiveTaskController.getBundle();
        setLayout(new BorderLayout());
        searchablePartsTreePanel = new SearchablePartsTreePanel();
        add(searchablePartsTreePanel, BorderLayout.CENTER);
        partsTree = searchablePartsTreePanel.getPartsTree();
        // Drag exports go through the inner handler, which supplies the selected QuickPart.
        partsTree.setTransferHandler(new PartSelectorPanelTransferHandler());
        partsTree.setDragEnabled(true);
        
        // One listener serves both rule lists. A repaint is needed because the tree renderer
        // colours each part by its production rule. The Swing calls go through EDTRunner's action.
        DataModelListener listListener = new DataModelListener() {
            
            public void dataModelUpdated() {
                new EDTRunner() {
                    public void action() {
                        PartSelectorPanel.this.revalidate();
                        PartSelectorPanel.this.repaint();
                    }
                }.doAction();
            }
        };
        RepetitiveTaskController.addProductionRuleListListener(listListener);
        RepetitiveTaskController.addPartRuleListListener(listListener);
        
        initPopupMenu();
    }
    
    private void initPopupMenu(){
        
        popupMenu = new JPopupMenu();
        
        final JMenuItem jmniShowBOM = new JMenuItem("Show BOM");
        final JMenuItem jmniShowResources = new JMenuItem("Show Resources");
        final JMenuItem jmniProperties = new JMenuItem("Properties");
        final JMenuItem jmniPartNavigator = new JMenuItem(uiText.getString("partNavigator"));
        
        // Every menu handler reads the selection again and does nothing when the selected node is
        // not a QuickPart.
        jmniShowBOM.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                QuickPart part = getSelectedPart();
                if(part == null){
                    return;
                }
                fireShowBOM(part.getPartNumber());
            }
        });
        
        jmniShowResources.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                QuickPart part = getSelectedPart();
                if(part == null){
                    return;
                }
                fireShowResources(part.getPartNumber(), part.getSequence());
            }
        });
        
        jmniProperties.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                QuickPart part = getSelectedPart();
                if(part == null){
                    return;
                }
                fireShowProperties(part.getPartNumber(), part.getSequence());
            }
        });
        
        jmniPartNavigator.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                QuickPart part = getSelectedPart();
                if(part != null){
                    fireShowPartNavigator(part);
                }
            }
        });
        
        // Right-click only. A click on empty space sets a null path, which clears the selection,
        // so no menu opens.
        partsTree.addMouseListener(new MouseAdapter() {
            
            @Override
            public void mouseClicked(MouseEvent e) {
                if(e.getButton() == MouseEvent.BUTTON3){
                    TreePath tp = partsTree.getPathForLocation(e.getX(), e.getY());
                    partsTree.setSelectionPath(tp);
                    // The menu is rebuilt on each click: Show BOM first, then Show Resources only
                    // when the controller lists resources for the part's number and sequence, then
                    // Properties and the part navigator.
                    popupMenu.removeAll();
                    popupMenu.add(jmniShowBOM);
                    QuickPart part = getSelectedPart();
                    if(part == null){
                        return;
                    }
                    if(!RepetitiveTaskController.getResourcesForShowProduction(part.getPartNumber(), part.getSequence()).isEmpty()){
                        popupMenu.add(jmniShowResources);
                    }
                    popupMenu.add(jmniProperties);
                    popupMenu.add(jmniPartNavigator);
                    popupMenu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });
    }
    
    /**
     * Returns the last component of the selection path when it is a QuickPart. It returns null
     * when nothing is selected or the node is some other type, such as a grouping node.
     */
    private QuickPart getSelectedPart(){
        if(partsTree.getSelectionCount() > 0){
            Object selectedObject = partsTree.getSelectionPath().getLastPathComponent();
            if(selectedObject != null && selectedObject instanceof QuickPart){
                return (QuickPart)selectedObject;
            }
        }
        return null;
    }
    
    public void addViewRequestListener(ViewRequestListener l) {
        listeners.add(ViewRequestListener.class, l);
    }
    
    public void removeViewRequestListener(ViewRequestListener l) {
        listeners.remove(ViewRequestListener.class, l);
    }

    /**
     * Calls listeners in the array order that EventListenerList returns.
     */
    private void fireShowBOM(String partNumber) {
        EventListener[] ll = listeners.getListeners(ViewRequestListener.class);
        for (int i = 0; i < ll.length; i++) {
            ((ViewRequestListener)ll[i]).showBOM(partNumber);
        }
    }

    private void fireShowResources(String partNumber, int sequenceNumber) {
        EventListener[] ll = listeners.getListeners(ViewRequestListener.class);
        for (int i = 0; i < ll.length; i++) {
            ((ViewRequestListener)ll[i]).showResourceSelection(partNumber, sequenceNumber, false);
        }
    }
    
    private void fireShowProperties(String partNumber, int sequenceNumber) {
        EventListener[] ll = listeners.getListeners(ViewRequestListener.class);
        for (int i = 0; i < ll.length; i++) {
            ((ViewRequestListener)ll[i]).showProperties(partNumber, sequenceNumber);
        }
    }
    
    /**
     * Copies the part's number, description and sequence into a new BOMMaterial with the fixed
     * part type "M"; every listener receives the same instance.
     */
    private void fireShowPartNavigator(QuickPart part) {
        BOMMaterial cm = new BOMMaterial();
        cm.setPartNumber(part.getPartNumber());
        cm.setPartDescription(part.getDescription());
        cm.setSequenceUsedIn(part.getSequence());
        cm.setPartType("M");
        EventListener[] ll = listeners.getListeners(ViewRequestListener.class);
        for (EventListener l : ll) {
            ((ViewRequestListener)l).showPartNavigator(cm);
        }
    }

    
    public void partPropertiesChanged(String partNumber) {
    }
    
    /**
     * The cast requires the tree's model to be a PartsTreeModel. The repaint lets the renderer
     * show or hide the notes icon, which it takes from the part.
     */
    public void partPropertiesHasNotes(String partNumber, boolean hasNotes){
        PartsTreeModel model = (PartsTreeModel)partsTree.getModel();
        model.setPartHasNotes(partNumber, hasNotes);
        
        new EDTRunner() {
            public void action() {
                PartSelectorPanel.this.revalidate();
                PartSelectorPanel.this.repaint();
            }
        }.doAction();
    }

    
    /**
     * Exports only as a copy. A null transferable when no part is selected means no drag begins.
     * The part is wrapped in a DataHandler under the MIME type of the QuickPart flavour.
     */
    class PartSelectorPanelTransferHandler extends TransferHandler{

        private DataFlavor[] dataFlavours = new DataFlavor[1];
        
        PartSelectorPanelTransferHandler(){
            super();
            dataFlavours[0] = PartsByCodeDataModel.QUICK_PART_DATA_FLAVOR; 
        }
        
        @Override
        public int getSourceActions(JComponent c){
            return TransferHandler.COPY;
        }
        
        @Override
        protected Transferable createTransferable(JComponent c) {
            // Checked only when assertions are enabled.
            assert c instanceof CmsTree; 
            QuickPart part = getSelectedPart();
            if(part == null || !(part instanceof QuickPart)){
                return null; 
            }
            return new DataHandler(part, PartsByCodeDataModel.QUICK_PART_DATA_FLAVOR.getMimeType());
        }
        
        @Override
        protected void exportDone(JComponent source, Transferable data, int action) {
            // Resets the cursor on the tree once the drag ends, whatever its outcome.
            source.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
