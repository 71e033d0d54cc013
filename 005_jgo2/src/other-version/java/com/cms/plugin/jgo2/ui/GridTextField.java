/*
 * A single-line grid text field bound to a server TextBox. The TextBox sets its font, id,
 * document, margins, width and alignment, and the field's text is compared with it to report
 * changes. When a cursor location matches the box, focus and selection are deferred to the event
 * thread through the ComponentSelector. Text that is a valid email or link, or any set dynamic
 * link URL, is drawn underlined in blue. Copy writes the text into a screen character grid, and
 * copyHighlight swaps the border.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ser.obj.DataField;
import com.cms.common.ser.obj.TextBox;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.Launcher;
import com.cms.common.ui.component.CmsId;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.preferences.UIPrefs;
import com.cms.common.util.StringHelper;
import com.cms.plugin.jgo2.factory.DocumentFactory;
import com.cms.plugin.jgo2.model.ChangeableData;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class GridTextField extends CmsTextField implements ChangeableData, Cursorable, DynamicLinkable, GridCopy {

	/**
	 * Margins are chosen in configureTextFieldForGrid: zero for monospaced fonts, none on the left
	 * for widths up to 2 characters, and 2 pixels on the left otherwise.
	 */
	private final static Insets STANDARD_TEXTFIELD_INSETS = new Insets( 2, 2, 2, 0 );
	
	private final static Insets SINGLE_CHARACTER_TEXTFIELD_INSETS = new Insets( 2, 0, 2, 0 );

	
	private final static Insets MONOSPACED_INSETS = new Insets( 0, 0, 0, 0 );

	private ComponentSelector selector = null;
	private TextBox originalData;
	
	private String dynamicLinkURLlString = null;

	private Border originalBorder;
	
	public GridTextField( TextBox textBox, ComponentSelector selector ) {
		super();
		originalData = textBox;
		this.selector = selector;
		setFocusOwner( "GRID_FOCUS_OWNER" );
		configureTextFieldForGrid( this, textBox );
		selector.installSelectionListener( this );
		// The border is captured after configuration so copyHighlight can restore it.
		originalBorder = getBorder();
	}
	
	@Override
	public boolean notify(CursorLocation location, int absPos) {
		// Returns true only when the cursor is in this box, so callers can tell which component
		// took it.
		if ( originalData.isCursorHere(location) ) {
			SwingUtilities.invokeLater( new Runnable() {
				public void run() {
					select();
				}
			});
			return true;
		} else {
			return false;
		}
	}

	private void select() {
		requestFocusInWindow();
		selector.selectThisComponent(this);
	}
	
	@Override
	public boolean isDataDirty() {
		// Trailing blanks are ignored: an original "AB  " against "AB" is not dirty, while a
		// change in leading blanks is.
		return !StringHelper.rtrim( originalData.getText() ).equals( StringHelper.rtrim( getText() ) );
	}
	
	/**
	 * The value sent is the untrimmed text, keyed by the box's control id.
	 */
	public DataField getChangedValue() {
		DataField df = new DataField();
		df.setControlID( getId() );
		df.setValue( getText() );
		return df;
	}
	
	@Override
	public List addToChangedList( List list ) {
		if ( isDataDirty() ) list.add( getChangedValue() );
		return list;
	}
	
	public static void configureTextFieldForGrid( final JTextField textField, final TextBox textBox ) {
		
		Font font = textBox.getForceMonospace() ? UIPrefs.getMonospacedFont() : UIPrefs.getNormalFont();
		
		// The box width counts characters, and the preferred width below is computed from it.
		final int nrCharacters = textBox.getWidth();
		
		textField.setFont( font );
		((CmsId)textField).setId( textBox.getControlID() );
		textField.setDocument( DocumentFactory.buildDocument( textBox ) );
		// Zero margins apply when monospace is forced or the chosen font's name equals
		// "MONOSPACED" in any case.
		if( textBox.getForceMonospace() || font.getFontName().equalsIgnoreCase( "MONOSPACED" ) ) {
			textField.setMargin( MONOSPACED_INSETS );
		} else {
			if ( nrCharacters <= 2 ) {
				textField.setMargin( SINGLE_CHARACTER_TEXTFIELD_INSETS );
				
			} else { 
				textField.setMargin( STANDARD_TEXTFIELD_INSETS );
			}
		}
		
		FontMetrics fontMetrics = textField.getFontMetrics( textField.getFont() );
		// The preferred width is the reference character's width times the character count: a
		// 7-pixel character and 10 characters give 70 pixels, and the height is kept.
		int charWidth = fontMetrics.charWidth( GridDefinition.getWidthReferenceCharacter() ) * nrCharacters;

		
		if (textBox.getFont() != null && textBox.getFont().isRevImg()) {
		}
		int depth = 0; 

		textField.setPreferredSize( new Dimension( charWidth + depth, textField.getPreferredSize().height ) );
		textField.setHorizontalAlignment( textBox.getTextAlign() );
		textField.setFocusable( true );
	}
	
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		if( Launcher.isEmailValid( getText() ) || Launcher.isLinkValid( getText() ) || ( null != getDynamicLinkURLString() ) ) {
			FontMetrics fm = getFontMetrics( getFont() );
			int x = 0;
			int y = fm.getHeight();
			int width = fm.stringWidth( getText() );
			// The underline is drawn at font height from x 0 to the text width, and is skipped for
			// empty text.
			if ( getText().length() > 0 ) g.drawLine( x, y, width, y );
			setForeground( CmsUIDefaults.getColorBlue() );
		}
	}

	@Override
	public void setDynamicLinkURLString( String str ) {
		dynamicLinkURLlString = str;
	}

	@Override
	public String getDynamicLinkURLString() {
		return dynamicLinkURLlString;
	}

	@Override
	public void copy(char[][] s) {
		// The text is placed into the shared character grid under this field's id.
		ScreenSelection.setScreenText(s, getId(), getText());
	}

	@Override
	public void copyHighlight(boolean c) {
		setBorder(c ? ScreenSelection.HIGHLIGHT_BORDER : originalBorder);
	}
}
