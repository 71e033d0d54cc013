/*
 * Holds an ordered list of GGIMaterialPart objects on a CmsDataModel, which the constructor puts
 * into state 1. Callers fill the list with addMaterialPart, read it back by index and empty it
 * with clearData.
 */
package com.cms.plugin.oe.ui.configurator.specific;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

public class GGIMaterialPartList extends CmsDataModel {
    private ArrayList materialParts;

    public GGIMaterialPartList() {
        materialParts = new ArrayList();
        setState(1);
    }

    public int getDataCount() {
        return 0;
    }

    public void clearData() {
        materialParts.clear();
    }

    public int getMaterialPartCount() {
        return materialParts.size();
    }

    /**
     * Casts the stored element back to GGIMaterialPart. An index outside 0 to
     * getMaterialPartCount()-1 throws IndexOutOfBoundsException from ArrayList.
     */
    public GGIMaterialPart getMaterialPart(int i) {
        return (GGIMaterialPart) materialParts.get(i);
    }

    public void addMaterialPart(GGIMaterialPart part) {
        materialParts.add(part);
    }

    public void setState(int state) {
        super.setState(state);
    }

}
