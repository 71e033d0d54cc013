/*
 * Holds the plugin's system option settings for BOL comment deletion and BOL volume calculation.
 * Each setting is an enum that maps the stored option code to a constant. getEnum looks a code up
 * in a per-enum map filled by a static initializer and returns null for any code not listed. The
 * class keeps no countable data, so its data count is zero and clearing does nothing.
 */
package com.cms.plugin.shippingscheduler.models;

import com.cms.common.data.CmsDataModel;

import java.util.HashMap;
import java.util.Map;

public class SystemOptions extends CmsDataModel {

    //region DeleteBOLComments
    public enum DeleteBOLComments {
        NOT_REQUIRED( "1" ),
        OPTIONAL( "2" ),
        MANDATORY( "3" );

        /**
         * Enum constants are built before this static field is initialized, so registration
         * happens in the static block below rather than in the constructor, where the map would
         * still be null.
         */
        private static final Map<String, DeleteBOLComments> translationMap = new HashMap<>();
        static {
            put(NOT_REQUIRED);
            put(OPTIONAL);
            put(MANDATORY);
        }

        /**
         * Later codes would replace earlier ones in the map, so each constant needs its own code.
         */
        private static void put( DeleteBOLComments deleteBOLComments ){
            translationMap.put(deleteBOLComments.getSystemOptionValue(), deleteBOLComments);
        }

        private String systemOptionValue;
        DeleteBOLComments(String systemOptionValue){
            this.systemOptionValue = systemOptionValue;
        }

        /**
         * Example: "2" gives OPTIONAL; an unlisted code or null gives null, so callers must handle
         * a missing setting.
         */
        public static DeleteBOLComments getEnum(String systemOptionValue){
            return translationMap.get(systemOptionValue);
        }

        public String getSystemOptionValue(){
            return systemOptionValue;
        }
    }
    private DeleteBOLComments deleteBOLComments;
    public DeleteBOLComments getDeleteBOLComments() { return deleteBOLComments; }
    public void setDeleteBOLComments( DeleteBOLComments deleteBOLComments ) { this.deleteBOLComments = deleteBOLComments; }
    //endregion

    //region BOLVolumeCalculationMethod
    public enum BOLVolumeCalculationMethod {
        TRADING_PARTNER_PART_PERCENTAGE( "1" ),
        TRAILER_SPOT_ASSIGNMENT( "2" ),
        MAXIMUM_CONTAINERS_PER_BOL( "3" );

        private static final Map<String, BOLVolumeCalculationMethod> translationMap = new HashMap<>();
        static {
            put(TRADING_PARTNER_PART_PERCENTAGE);
            put(TRAILER_SPOT_ASSIGNMENT);
            put(MAXIMUM_CONTAINERS_PER_BOL);
        }

        private static void put( BOLVolumeCalculationMethod bolVolumeCalculationMethod ){
            translationMap.put(bolVolumeCalculationMethod.getSystemOptionValue(), bolVolumeCalculationMethod);
        }

        private String systemOptionValue;
        BOLVolumeCalculationMethod( String systemOptionValue ) {
            this.systemOptionValue = systemOptionValue;
        }

        /**
         * Example: "3" gives MAXIMUM_CONTAINERS_PER_BOL; any other code not listed gives null.
         */
        public static BOLVolumeCalculationMethod getEnum(String systemOptionValue){
            return translationMap.get(systemOptionValue);
        }

        public String getSystemOptionValue(){
            return systemOptionValue;
        }
    }
    private BOLVolumeCalculationMethod bolVolumeCalculationMethod;
    public BOLVolumeCalculationMethod getBolVolumeCalculationMethod() { return bolVolumeCalculationMethod; }
    public void setBolVolumeCalculationMethod( BOLVolumeCalculationMethod bolVolumeCalculationMethod ) { this.bolVolumeCalculationMethod = bolVolumeCalculationMethod; }
    /**
     * XML element name under which this setting is read or written.
     */
    public static final String XML_ELEMENT_BOL_Volume_Scheduled_Calculation_Method = "BOLVolumeScheduledCalculationMethod";
    //endregion

    public static final String XML_ELEMENT_DELETE_BOL_COMMENTS = "DeleteBOLComments";

    @Override
    public int getDataCount() {
        // Always zero, because the options are single fields and not a list of records.
        return 0;
    }

    @Override
    public void clearData() {

    }
}
