package com.tornerel.ads.core.api.model;

/**
 * Named by width and height. For example, BANNER_300_250 is 300 by 250.
 */
public enum BannerAdSize {
    BANNER_320_50,
    BANNER_320_100,
    BANNER_300_250,
    BANNER_468_60,
    BANNER_728_90
}
