/*
 * Exposes a PartsByCodeDataModel to a Swing tree with three levels: a fixed "Parts" string root,
 * one CodeList child per model entry, and the QuickPart objects of each CodeList as leaves.
 * setDataModel attaches the model and registers this object as its listener, so later data changes
 * reach dataModelUpdated, which refreshes the whole tree from the root. Until a model is attached,
 * the root reports no children and counts as a leaf.
 */
package com.cms.plugin.repetitive.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.table.CmsTreeModel;
import com.cms.plugin.repetitive.models.PartsByCodeDataModel.CodeList;
import com.cms.plugin.repetitive.models.PartsByCodeDataModel.QuickPart;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

public class PartsTreeModel extends CmsTreeModel implements CmsDataModelWrapper {
	private String root;
	private PartsByCodeDataModel model;

	public PartsTreeModel() {
		// The root is a String compared with equals, so the navigation methods treat any parent
		// equal to "Parts" as the root. A null parent or node makes these methods throw
		// NullPointerException.
		root = new String("Parts");
	}
	@Override
	public void setDataModel(CmsDataModel dataModel) {
		// Detaches from the previous model before switching, so the old model stops notifying this
		// tree.
		if(model != null){
			model.removeDataModelListener(this);
		}
		if(dataModel instanceof PartsByCodeDataModel){
			model = (PartsByCodeDataModel)dataModel;
			dataModel.addDataModelListener(this);
			dataModelUpdated();
		}

	}

	public void dataModelUpdated() {
		// Queued on the Swing event thread because tree listeners are Swing components. Passing
		// only the root path marks the whole tree as changed.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				fireTreeStructureChanged(this, new TreePath(root));
			}});

	}



	@Override
	public Object getRoot() {
		return root;
	}

	@Override
	public Object getChild(Object parent, int index) {

		if(parent.equals(root)){
			if(model == null){
				return null;
			}
			return model.getCodeList(index);
		}else if(parent instanceof CodeList){
			return ((CodeList)parent).getQuickPart(index);
		}else{
			return null;
		}
	}

	@Override
	public int getChildCount(Object parent) {

		if(parent.equals(root)){
			if(model == null){
				return 0;
			}else{
				return model.getDataCount();
			}
		}else if(parent instanceof CodeList){
			return ((CodeList)parent).getPartCount();
		}else{
			return 0;
		}
	}

	@Override
	public boolean isLeaf(Object node) {

		if(node.equals(root)){
			if(model == null || model.getDataCount() == 0){
				return true;
			}else{
				return false;
			}
		}else if(node instanceof CodeList){
			if(((CodeList)node).getPartCount() == 0){
				return true;
			}else{
				return false;
			}
		}
		return true;
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {

	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {

		if(parent.equals(root)){
			if(model == null){
				return -1;
			}else{
				if(child instanceof CodeList){
					CodeList list = (CodeList)child;
					// CodeLists match by code rather than by identity, so a CodeList rebuilt by a
					// refresh with the same code still resolves to its position.
					for(int i = 0;  i < model.getDataCount(); i++){
						if(model.getCodeList(i).getCode().equals(list.getCode())){
							return i;
						}
					}
					return -1;
				}else{
					return -1;
				}
			}
		}else if(parent instanceof CodeList){
			CodeList list = (CodeList)parent;
			for(int i = 0; i < list.getPartCount(); i++){
				// QuickParts match by equals against the children of this CodeList only, so a part
				// found under another code returns -1 here.
				if(list.getQuickPart(i).equals(child)){
					return i;
				}
			}
			return -1;

		}else{
			return -1;
		}

	}

	@Override
	public void addTreeModelListener(TreeModelListener l) {
		listenerList.add(TreeModelListener.class, l);

	}

	@Override
	public void removeTreeModelListener(TreeModelListener l) {
		listenerList.remove(TreeModelListener.class, l);

	}

	public void setPartHasNotes(String partNumber, boolean hasNotes){
		// Requires a model set through setDataModel. An unknown part number returns null from the
		// lookup and is ignored. No tree event is fired here, so the view does not redraw by
		// itself.
		QuickPart part = model.getQuickPart(partNumber);
		if(part != null){
			part.setNotesExist(hasNotes);
		}
	}

}
