/*
 * Ordered, growable holder of Scrap entries; getScrap takes indexes from 0 to getDataCount() minus
 * one, and clearData empties it for reuse.
 */
package com.cms.plugin.dashboard.core;

import java.util.ArrayList;

public class ScrapList {

    private ArrayList<Scrap> scrapList = new ArrayList<>();

    public int getDataCount() {
        return scrapList.size();
    }

    public void addScrap(Scrap scrap) {
        scrapList.add(scrap);
    }

    public Scrap getScrap(int index) {
        return scrapList.get(index);
    }

    public void clearData() {
        scrapList.clear();
    }

}
