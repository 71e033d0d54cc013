/*
 * Receives option changes from the preference panels; each method carries the new value of one
 * option.
 */
package com.cms.plugin.repetitive.ui.preferences;

import java.util.EventListener;

public interface BOMOptionsListener extends EventListener{
   void commitModeUpdate(int commitMode);
   void forecastModelUpdate(String newFcModel);
   void familyPartModeUpdate(boolean useFamily);
   void levelCountUpdate(int levels);
   void bomDisplayOptionsChanged(int displayOption);
}
