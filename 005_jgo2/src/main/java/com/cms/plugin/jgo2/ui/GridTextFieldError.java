package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.TextBox;
import com.cms.common.ui.CmsUIDefaults;

/**
 * Error variant, named apart and shown in reverse image (the colours of the grid's reverse image
 * cells).
 */
public class GridTextFieldError extends GridTextField {

	public GridTextFieldError( TextBox textBox, ComponentSelector selector ) {
		super( textBox, selector );
		setName( "GridTextFieldError" );
		setBackground( CmsUIDefaults.getGridTableReverseImageBgColour() );
		setForeground( CmsUIDefaults.getGridTableReverseImageFgColour() );
		setCaretColor( getForeground() );
	}
}
