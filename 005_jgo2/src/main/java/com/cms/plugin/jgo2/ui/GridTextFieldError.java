package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.TextBox;

/**
 * Error variant, told apart only by its component name.
 */
public class GridTextFieldError extends GridTextField {

	public GridTextFieldError( TextBox textBox, ComponentSelector selector ) {
		super( textBox, selector );
		setName( "GridTextFieldError" );
	}
}
