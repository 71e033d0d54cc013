/*
 * Reads one current-activity element into a CurrentActivity. Every child is first collected as a
 * tag-to-text pair. The type and mode codes are then expanded to display names, the down-time
 * fields are converted, and the status is fixed to Active. Children other than the six read here
 * are collected but ignored.
 */
package com.cms.plugin.dashboard.handlers;

import com.cms.common.dates.ComplexDate;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.dashboard.core.CurrentActivity;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;

public class CurrentActivityHandler extends NewCmsClientHandler {
    private static final String REPETITIVE = "Repetitive";
    private static final String WORK_ORDER = "Work Order";

    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    public Object evaluate(Saxer saxer) {
        HashMap map = new HashMap();
        CurrentActivity currentActivity = new CurrentActivity();
        saxer.pop();

        while (saxer.peek() instanceof StartElement) {
            KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(saxer);
            map.put(kv.key, kv.value);
        }

        saxer.pop();

        String type = (String) map.get("Type");
        String mode = (String) map.get("Mode");
        String downTimeCode = (String) map.get("DownTimeCode");
        ComplexDate downStartDate = DateTimeConverter.getDate((String) map.get("DownStartDate"));
        // DownTime must be present and a whole number, or parseLong throws.
        long downDuration = (Long.parseLong((String) map.get("DownTime")));
        String plantTimeZone = (String) map.get("TimeZone");

        //
        // The type may arrive abbreviated; expand it to its full name.
        //
        if(REPETITIVE.startsWith(type)) {
            type = REPETITIVE;
        }
        else if(WORK_ORDER.startsWith(type)) {
            type = WORK_ORDER;
        }

        currentActivity.setType(type);

        // Single-letter mode codes map to names, so "R" becomes "Run". Any other value, including
        // a name that is already full, passes through unchanged, and a missing Mode throws on
        // equals.
        if(mode.equals("S")) mode = "Setup";
        else if(mode.equals("R")) mode = "Run";
        else if(mode.equals("D")) mode = "Down";
        else if(mode.equals("M")) mode = "Maintenance";
        else if(mode.equals("I")) mode = "Idle";
        else if(mode.equals("X")) mode = "Rework Setup";
        else if(mode.equals("W")) mode = "Rework Run";

        currentActivity.setMode(mode);
        currentActivity.setDownTimeCode(downTimeCode);
        currentActivity.setDownStartDate(downStartDate);
        currentActivity.setDurationSinceDown(downDuration);
        currentActivity.setPlantTimeZone(plantTimeZone);
        currentActivity.setStatus("Active");

        return currentActivity;
    }
}
