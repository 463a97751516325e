package com.tornerel.ads.core.internal.adconfig.model;

import java.util.List;

/**
 * The reward tips shown over a rewarded video: for which networks (ids), in which style (1 own view,
 * 2 toast, 0 none) and with which text.
 */
public class TipsConfig {
    private final List<String> whiteList;
    private final int styleId;
    private final String tipText;

    /**
     * Values are kept as parsed, the list not copied: a missing style_id is 0 and a missing
     * tip_text is empty.
     */
    public TipsConfig(List<String> whiteList, int styleId, String tipText) {
        this.whiteList = whiteList;
        this.styleId = styleId;
        this.tipText = tipText;
    }

    public List<String> getWhiteList() {
        return whiteList;
    }

    public int getStyleId() {
        return styleId;
    }

    public String getTipText() {
        return tipText;
    }
}
