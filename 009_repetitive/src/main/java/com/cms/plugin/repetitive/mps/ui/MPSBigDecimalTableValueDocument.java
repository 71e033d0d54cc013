/*
 * A number document for MPS table values that also checks text typed into a cell editor. It
 * reports a localized invalid-number message when the text fails the document's own isValid()
 * check.
 */
package com.cms.plugin.repetitive.mps.ui;

import com.cms.common.ui.BigDecimalDocument;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.mps.models.MPSTableValue;

import java.math.BigDecimal;
import java.util.ResourceBundle;

public class MPSBigDecimalTableValueDocument extends BigDecimalDocument implements MPSTableValueDocument {

	/**
	 * Loaded once when the class is first used and shared by all instances.
	 */
	private static final ResourceBundle uiText = RepetitiveTaskController.getBundle();
	
	public MPSBigDecimalTableValueDocument(int maxLen, int precision, boolean format, boolean nillable) {
		super(maxLen, precision, format, nillable);
	}

	public MPSBigDecimalTableValueDocument(int maxLen, int precision, boolean format, boolean nillable, 
			BigDecimal lowerBound, BigDecimal upperBound) {
		super(maxLen, precision, format, nillable, lowerBound, upperBound);
	}

	/**
	 * Only String editor values are accepted; any other type, null included, is rejected with the
	 * same message as invalid text. For example, "12.5" passes only if isValid accepts it under
	 * this document's length and precision.
	 */
	@Override
	public void validateEditorValue(MPSTableValue mpsTableValue, Object editorValue) 
			throws MPSTableValueException {
		
		if (editorValue instanceof String) {
			String value = (String) editorValue;
			if (! isValid(value)) {
				throw new MPSTableValueException(uiText.getString("mps.invalidNumericValue"));
			}			
		} else {
			throw new MPSTableValueException(uiText.getString("mps.invalidNumericValue"));						
		}
	}

}
