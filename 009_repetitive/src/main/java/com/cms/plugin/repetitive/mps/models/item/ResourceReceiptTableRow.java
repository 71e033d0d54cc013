/*
 * Builds one table row per resource receipt entry, labeled with the resource, whose cells show and
 * edit that resource's current planned production in each bucket. A child row shows and edits the
 * change from the original planning. The row keeps only the entry key and looks the entry up in
 * each bucket's own receipt details, so one row serves every bucket. Edits become calls to
 * setCurrentPlannedProduction, which carry on to the receipt totals. The production-change editor
 * rejects changes that would take planned production below zero.
 */
package com.cms.plugin.repetitive.mps.models.item;

import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.mps.models.MPSBucket;
import com.cms.plugin.repetitive.mps.models.MPSTableRow;
import com.cms.plugin.repetitive.mps.models.MPSTableValue;
import com.cms.plugin.repetitive.mps.models.ResourceReceiptEntryNotFound;
import com.cms.plugin.repetitive.mps.ui.MPSBigDecimalTableValueDocument;
import com.cms.plugin.repetitive.mps.ui.MPSTableValueDocument;
import com.cms.plugin.repetitive.mps.ui.MPSTableValueException;

import java.math.BigDecimal;
import java.util.ResourceBundle;

public class ResourceReceiptTableRow extends MPSTableRow {

    private String entryKey;
    private static final ResourceBundle UI_TEXT = RepetitiveTaskController.getBundle();

    public ResourceReceiptTableRow(final ResourceReceiptEntry entry) {
        super(entry.getResource().toString());
        this.entryKey = entry.getKey();

        addChild(new MPSTableRow(RepetitiveTaskController.getBundle().getString("mps.productionChange")) {
            protected MPSTableValue getTableValue(final MPSBucket bucket) {
                return new ProductionChangeTableValue(bucket, entry);
            }
        });

    }

    protected MPSTableValue getTableValue(final MPSBucket bucket) {
        return new CurrentPlannedProductionTableValue(bucket);
    }

    /**
     * Keeps the entry the row was built from only for its key and resource; values are read from
     * the entry with that key in the cell's own bucket.
     */
    public class ProductionChangeTableValue extends MPSTableValue {

        private final ResourceReceiptEntry entry;

        public ProductionChangeTableValue(final MPSBucket bucket, final ResourceReceiptEntry entry) {
            super(bucket);
            this.entry = entry;
        }

        public Object getValue() {
            if (bucket.isDummy()) {
                return null;
            }

            try {
                return ((ScheduleBucket) bucket).getReceiptDetails().get(entry.getKey()).getProductionChange();
            } catch (ResourceReceiptEntryNotFound e) {
                return null;
            }
        }

        /**
         * Remaining hours come from the resource of the entry given to the constructor; a null
         * value from a dummy bucket or a missing entry also makes the cell read-only.
         */
        public boolean isEditable() {
            // Without remaining hours there is no resource capacity for a
            // production change.
            ScheduleBucket bucket = (ScheduleBucket) this.bucket;
            BigDecimal remainingHours = bucket.getRemainingHours(entry.getResource());
            return bucket.isValidReceiptShift() && getValue() != null && remainingHours.compareTo(BigDecimal.ZERO) > 0;
        }

        /**
         * The typed value is a change added to the current plan: a plan of 100 and input "-30"
         * give 70. A non-numeric string throws NumberFormatException from the BigDecimal
         * constructor, which is not caught here.
         */
        public void setValue(final Object aValue) {
            if (!bucket.isDummy()) {
                ReceiptDetails receiptDetails = ((ScheduleBucket) bucket).getReceiptDetails();
                try {
                    receiptDetails.get(entryKey).setCurrentPlannedProduction(
                            receiptDetails.get(entryKey).getCurrentPlannedProduction().add(new BigDecimal((String) aValue)));
                    // Runs only when the entry was found and accepted the new plan.
                    super.setValue(aValue);
                } catch (ResourceReceiptEntryNotFound e) {
                    // This should never be the case.
                }
            }
        }

        public MPSTableValueDocument getDocument() {
            return new ProductionChangeTableValueDocument();
        }

        /**
         * The negative of the current plan is the smallest change allowed: a plan of 100 gives
         * -100.
         */
        private BigDecimal getMinimumValue() {
            ReceiptDetails receiptDetails = ((ScheduleBucket) bucket).getReceiptDetails();
            try {
                return receiptDetails.get(entryKey).getCurrentPlannedProduction().multiply(new BigDecimal("-1"));
            } catch (ResourceReceiptEntryNotFound e) {
                return BigDecimal.ZERO;
            }
        }

    }

    /**
     * Edits the current planned production itself; the typed string replaces the plan outright.
     */
    private class CurrentPlannedProductionTableValue extends MPSTableValue {

        public CurrentPlannedProductionTableValue(final MPSBucket bucket) {
            super(bucket);
        }

        public Object getValue() {
            BigDecimal uiValue = null;
            if (!bucket.isDummy()) {
                ReceiptDetails receiptDetails = ((ScheduleBucket) bucket).getReceiptDetails();
                try {
                    uiValue = receiptDetails.get(entryKey).getCurrentPlannedProduction();
                } catch (ResourceReceiptEntryNotFound e) {
                    // This should never be the case.
                }
            }
            return uiValue;
        }

        /**
         * Uses available hours, while the production-change cell checks remaining hours.
         */
        public boolean isEditable() {
            if (bucket.isDummy()) {
                return false;
            }

            // If this bucket is in the past due,
            // then nothing can be edited.
            if (bucket.getPeriod().isPastDue()) {
                return false;
            }

            ReceiptDetails receiptDetails = ((ScheduleBucket) bucket).getReceiptDetails();
            try {
                return ((ScheduleBucket) bucket).getAvailableHours(receiptDetails.get(entryKey).getResource())
                        .compareTo(BigDecimal.ZERO) > 0;
            } catch (ResourceReceiptEntryNotFound e) {
                return false;
            }
        }

        public void setValue(final Object aValue) {
            if (!bucket.isDummy()) {
                ReceiptDetails receiptDetails = ((ScheduleBucket) bucket).getReceiptDetails();
                try {
                    receiptDetails.get(entryKey).setCurrentPlannedProduction(new BigDecimal((String) aValue));
                    super.setValue(aValue);
                } catch (ResourceReceiptEntryNotFound e) {
                    // This should never be the case.
                }
            }
        }
    }

    /**
     * Works only with ProductionChangeTableValue cells, since it casts to that class to get the
     * minimum.
     */
    class ProductionChangeTableValueDocument extends MPSBigDecimalTableValueDocument {

        public ProductionChangeTableValueDocument() {
            super(10, 5, true, false);
        }

        public void validateEditorValue(MPSTableValue value, Object editorValue) throws MPSTableValueException {
            // The base checks run first, so the String parse below sees only input they let
            // through.
            super.validateEditorValue(value, editorValue);
            ProductionChangeTableValue tableValue = (ProductionChangeTableValue) value;
            BigDecimal minVal = new BigDecimal((String) editorValue);
            // With a plan of 100, a change of -120 is rejected and -100 is accepted.
            if (minVal.compareTo(tableValue.getMinimumValue()) < 0) {
                throw new MPSTableValueException(UI_TEXT.getString("mps.insufficientReceiptsInTheCurrentPeriod"));
            }
        }

    }
}
