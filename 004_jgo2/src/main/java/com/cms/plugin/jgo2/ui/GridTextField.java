package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ser.obj.DataField;
import com.cms.common.ser.obj.TextBox;
import com.cms.common.ui.CmsFilteredDocument;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.Launcher;
import com.cms.common.ui.component.CmsId;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.preferences.UIPrefs;
import com.cms.common.util.StringHelper;
import com.cms.plugin.jgo2.factory.DocumentFactory;
import com.cms.plugin.jgo2.model.ChangeableData;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *  	com.cms.plugin.jgo2.ui.GridTextField
 *
 */
public class GridTextField
	extends CmsTextField
	implements ChangeableData, Cursorable,DynamicLinkable, GridCopy {
	private static Logger logger = LogManager.getLogger(GridTextField.class);
	/**
	 * Standard Text Insets, these should put the characters in the middle of the JTextField
	 */
	private static final Insets STANDARD_TEXTFIELD_INSETS =
		new Insets(2, 2, 2, 0);
	/**
	 * Special single character insets border
	 */
	private static final Insets SINGLE_CHARACTER_TEXTFIELD_INSETS =
		new Insets(2, 0, 2, 0);
	private static final Insets MONOSPACED_INSETS = new Insets(0, 0, 0, 0);
	private ComponentSelector selector = null;
	private TextBox originalData = null;
	private String dynamicLinkURLlString = null;
	private Border originalBorder;
	private static final int MAX_CAPTION_PROXIMITY = 35;
	
	
	/**
	 * Standard Constructor creates a simple JTextfield
	 */
	public GridTextField(TextBox data, ComponentSelector sele) {
		originalData = data;
		selector = sele;
		setFocusOwner("GRID_FOCUS_OWNER");
		configureTextFieldForGrid(this, data);
		sele.installSelectionListener(this);
		
		originalBorder = this.getBorder();
		this.getDocument().addDocumentListener(new DocumentListenerImpl());
		this.addFocusListener(new FocusListenerImpl());
	}
	
	/**
	 * Called when user clicks on component
	 */
	@Override
	public boolean notify(CursorLocation l, int ascii) {
		if (originalData.isCursorHere(l)) {
			// Selection is deferred to the event thread so the focus request runs after the
			// current event.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					select();
				}
			});
			return true;
		}
		return false;
	}
	/**
	 * Select the control
	 * 
	 */
	private void select() {
		requestFocusInWindow();
		selector.selectThisComponent(this);
	}
	
	/**
	   @return true if the field is dirty 
	 */
	@Override
	public boolean isDataDirty() {
		// Trailing spaces are ignored, so padding alone does not mark the field dirty.
		return 
		!StringHelper.rtrim(originalData.getText()).equals(
			StringHelper.rtrim(getText()));

	}
	
	/**
	@return a Data Field object created from the data in this component
	*/
	public DataField getChangedValue() {
		DataField field = new DataField();
		field.setControlID(getId());
		field.setValue(getText());
		return field;
	}
	/**
	 * Add the changed fields (if any) to the list
	 * @param v the list to add to
	 * @return v the same list */
	@Override
	public List addToChangedList(List v) {
		if (isDataDirty()) {
			v.add(getChangedValue());
		}
		return v;
	}
	
	/**
	 * Configure a JTextField with the typical grid like indent margins
	 * @param writeTarget 
	 * @param data 
	 */
	public static void configureTextFieldForGrid(
		JTextField writeTarget,
		TextBox data) {
		Font fontToUse =
			data.getForceMonospace() ? UIPrefs.getMonospacedFont()
				: UIPrefs.getNormalFont();
		int cursize = data.getWidth();
		writeTarget.setFont(fontToUse);
		((CmsId) writeTarget).setId(data.getControlID());

		writeTarget.setDocument(DocumentFactory.buildDocument(data));
		// A forced monospace font, or a font named MONOSPACED, gets zero margins so the columns
		// line up.
		boolean monoSpace =
			(data.getForceMonospace()
				|| fontToUse.getFontName().equalsIgnoreCase("MONOSPACED"))
				? true
				: false;
		if (monoSpace) {
			writeTarget.setMargin(MONOSPACED_INSETS);
		} else {
			// Fields two characters wide or less get no left inset so the character still fits.
			if (cursize <= 2) {
				writeTarget.setMargin(SINGLE_CHARACTER_TEXTFIELD_INSETS);
			} else {
				writeTarget.setMargin(STANDARD_TEXTFIELD_INSETS);
			}
		}
		FontMetrics fm =
			writeTarget.getFontMetrics(writeTarget.getFont());
		int fontwidth =
			fm.charWidth(GridDefinition.getWidthReferenceCharacter());
		int rightMarg = 0;
		
		boolean isRevImg = data.getFont() != null ? data.getFont().isRevImg() : false;
		// The preferred width is the character count times the width of the reference character.
		// For example, 10 characters at 7 pixels give 70 pixels.
		writeTarget.setPreferredSize(new Dimension((cursize * fontwidth) + rightMarg, writeTarget.getPreferredSize().height));
		writeTarget.setHorizontalAlignment(data.getTextAlign());
		writeTarget.setFocusable(true);
	}
	
	/**
	 * Changes part of the display of the field based on certain criteria, such as URLs or Email Addresses
	 */
	@Override
	public void paint(Graphics g) {
		super.paint(g);

		// Emails, links and fields with a dynamic link are underlined across the text width and
		// drawn in blue.
		if (Launcher.isEmailValid(getText())
			|| Launcher.isLinkValid(getText())
			|| (getDynamicLinkURLString() != null)) {
			FontMetrics fm = getFontMetrics(getFont());
			int height = fm.getHeight();
			int length = 0;
			int width = fm.stringWidth(getText());
			if(getText().length() > 0)
				g.drawLine(length,height ,width , height);
			setForeground(CmsUIDefaults.getColorBlue());
		}

	}
	
	/**
	 * Sets the dynamicLinkURLlString to the argument passed in.
	 * This value is the URL that will be rendered onscreen in underlined, colored text.
	 */
	@Override
	public void setDynamicLinkURLString(String urlString) {
		dynamicLinkURLlString = urlString;

	}
	
	@Override
	public String getDynamicLinkURLString() {
		return dynamicLinkURLlString;
	}
	
	@Override
	public void copy(char[][] screenSelectionCharArray) {
		ScreenSelection.setScreenText(screenSelectionCharArray, getId(), getText());
	}
	
	@Override
	public void copyHighlight(boolean isSelected) {
		this.setBorder(isSelected ? ScreenSelection.HIGHLIGHT_BORDER : originalBorder);
	}
	
	/**
	 * Checks whether a caption label lies immediately before this text field on the same row.
	 */
	private boolean hasLabelOnSameRow(){
		Container parent = this.getParent();
		
		if(parent == null)
			return false;
		
		int thisRow = originalData.getRow();
		int thisCol = originalData.getCol();
		
		for(Component component: parent.getComponents()){
			if (component instanceof CmsLabel) {
				
				String labelId = ((CmsId) component).getId();
				if(labelId != null){
					// Label ids are read as "row:col". An id with no ':' at an index above 0, or
					// with a part that is not a number, is skipped.
					int sepIndex = labelId.indexOf(':');
					
					if(sepIndex > 0){
						try{
							int labelRow = Integer.parseInt(labelId.substring(0, sepIndex));
							int labelCol = Integer.parseInt(labelId.substring(sepIndex+1));
							
							if(labelRow == thisRow){
								// A label counts only when it is on the same row, to the left, and
								// at most 35 columns away. For example, a label at 5:10 matches a
								// field at 5:40, but not one at 5:50.
								if(labelCol < thisCol && thisCol - labelCol <= MAX_CAPTION_PROXIMITY){
									return true;
								}
							}
						} catch(NumberFormatException nfe){
						}
					}
				}
			}
		}
		
		return false;
	}
	
	private CmsFilteredDocument getCmsFilteredDocument(Component component){
		if(component != null && component instanceof GridTextField){
			return getCmsFilteredDocument((GridTextField) component);
		}
		
		return null;
	}
	
	private CmsFilteredDocument getCmsFilteredDocument(GridTextField gridTextField){
		if(gridTextField != null){
			return getCmsFilteredDocument(gridTextField.getDocument());
		}
		
		return null;
	}
	
	private CmsFilteredDocument getCmsFilteredDocument(Document prevDoc){
		if(prevDoc != null && prevDoc instanceof CmsFilteredDocument){
			return (CmsFilteredDocument) prevDoc;
		}
		
		return null;
	}
	
	private class FocusListenerImpl implements FocusListener{
		/**
		 * Sets remaining chars of the multi-line text to the textfield on focus gained.
		 */
		@Override
		public void focusGained(FocusEvent e) {
			Component opposite = e.getOppositeComponent();
			if (opposite == null
					|| !(opposite instanceof GridTextField)) {
				return;
			}
			CmsFilteredDocument prevFilteredDoc;
			CmsFilteredDocument currentFilteredDoc;
			// The remainder is carried over only when focus comes from another GridTextField whose
			// multi-line document still holds text.
			if ((prevFilteredDoc = getCmsFilteredDocument(opposite)) != null && (currentFilteredDoc = getCmsFilteredDocument(getDocument())) != null && prevFilteredDoc.isMultiLine()) {
				// When a caption label sits just before this field, the carried text is dropped
				// rather than inserted, and the source is still reset.
				if(hasLabelOnSameRow()){
					prevFilteredDoc.setMultiLine(false);
					prevFilteredDoc.setUnconsumedStr(null);
					return;
				}
				
				try {
					String unconsumedStr = prevFilteredDoc.getUnconsumedStr();
					// The source flags are cleared before the insert, because the insert fires
					// insertUpdate and could move focus again.
					prevFilteredDoc.setMultiLine(false);
					prevFilteredDoc.setUnconsumedStr(null);
					// The carried text replaces this field's content rather than being appended to
					// it.
					currentFilteredDoc.remove(0, currentFilteredDoc.getLength());
					currentFilteredDoc.insertString(0, unconsumedStr, null);
				} catch (BadLocationException ble) {
					logger.error("Error while setting multi-line texts.", ble);
				}
			}
		}
		
		@Override
		public void focusLost(FocusEvent e) {
		}
		
	}
	
	private class DocumentListenerImpl implements DocumentListener {
		
		/**
		 * A method to respond to an insertion event. If the document is a multiLine one, the
		 * focus moves on to the next component.
		 */
		@Override
		public void insertUpdate(DocumentEvent e) {
			CmsFilteredDocument cfd;
			// A multi-line document that receives text hands focus to the next component, so the
			// remainder can flow into it.
			if ((cfd = getCmsFilteredDocument(e.getDocument())) != null && cfd.isMultiLine()) {
				KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
			}
		}
		
		/**
		 * Method does not do anything.
		 */
		@Override
		public void removeUpdate(DocumentEvent e) {
			// Do nothing
		}
		
		@Override
		public void changedUpdate(DocumentEvent e) {
			// Do nothing
		}
		
	}
}
