/*
 * Checks an edit to an available-hours cell against the cell's utilization bucket. The superclass
 * checks run first, then the entered text is parsed as a BigDecimal. The value is rejected if it
 * is above the bucket's original available hours or below its consumed hours, with a localized
 * message that carries the limit that was crossed.
 */
package com.cms.plugin.repetitive.mps.ui;

import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.mps.models.MPSTableValue;
import com.cms.plugin.repetitive.mps.models.utilization.AvailableHoursTableRow;
import com.cms.plugin.repetitive.mps.models.utilization.ResourceUtilizationBucket;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Custom {@link MPSBigDecimalTableValueDocument} document which has some custom validations to ensure that the editor value that
 * is entered does not exceed the total hours originally available, and is not less than the bucket's consumed hours.
 */
public class AvailableHoursTableValueDocument extends MPSBigDecimalTableValueDocument {
    private static final ResourceBundle uiText = RepetitiveTaskController.getBundle();

    /**
     * All arguments pass unchanged to the superclass, which keeps the row, column, editable,
     * required and min/max settings.
     */
    public AvailableHoursTableValueDocument(int row, int col, boolean editable, boolean required, BigDecimal minValue, BigDecimal maxValue) {
        super(row, col, editable, required, minValue, maxValue);
    }

    @Override
    public void validateEditorValue(MPSTableValue tableValue, Object object) throws MPSTableValueException {
        // The inherited checks run before the bucket bounds, so if they throw, no parsing or
        // bucket lookup happens.
        super.validateEditorValue(tableValue, object);
        // The table value must be an AvailableHoursTableValue whose bucket is a
        // ResourceUtilizationBucket; any other type fails the cast with a ClassCastException.
        ResourceUtilizationBucket bucket = (ResourceUtilizationBucket) ((AvailableHoursTableRow.AvailableHoursTableValue) tableValue).getBucket();

        // compareTo ignores scale, so "8" and "8.00" compare equal. Both bounds are inclusive:
        // with original hours 8 and consumed hours 3, the values 3 and 8 pass, 8.5 fails the first
        // test and 2 fails the second.
        BigDecimal entryValue = new BigDecimal((String) object);
        if (entryValue.compareTo(bucket.getOriginalAvailableHours()) > 0) {
            throw new MPSTableValueException(MessageFormat.format(uiText.getString("mps.valueEnteredExceedTheTotalDuration"),
                    bucket.getOriginalAvailableHours()));
        } else if (entryValue.compareTo(bucket.getConsumedHours()) < 0) {
            // This branch is reached only when the value is within the original hours, so a value
            // can fail at most one of the two messages.
            throw new MPSTableValueException(MessageFormat.format(uiText.getString("mps.valueEnteredIsLessThanCurrentConsumedCapacity"),
                    bucket.getConsumedHours()));
        }
    }
}
