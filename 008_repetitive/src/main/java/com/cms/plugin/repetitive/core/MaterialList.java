package com.cms.plugin.repetitive.core;

import java.util.ArrayList;

/**
 * The materials of one BOM level (or the materials changed since the last commit).
 */
public class MaterialList {

    private final ArrayList<Material> materials = new ArrayList<Material>();

    public void addMaterial(Material material) {
        materials.add(material);
    }

    public boolean contains(Material material) {
        // Material does not override equals, so only the same instance matches. getMaterialIndex
        // gives -1 when the material is absent.
        return materials.contains(material);
    }

    public Material getMaterial(int index) {
        return materials.get(index);
    }

    public int getMaterialIndex(Material material) {
        return materials.indexOf(material);
    }

    public int getDataCount() {
        return materials.size();
    }

    /** Whether any material of the list has uncommitted changes. */
    public boolean isDirty() {
        // An empty list is never dirty.
        for (Material m : materials) {
            if (m.isDirty()) {
                return true;
            }
        }
        return false;
    }
}
