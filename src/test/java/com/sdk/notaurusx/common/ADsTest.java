package com.sdk.notaurusx.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class ADsTest {
    /**
     * Only these six codes map; outputs do not follow input order, so "4" gives "2" while "3"
     * stays "3".
     */
    @Test
    public void transTypeMapsInputCodesToOutputCodes() {
        assertEquals("0", ADs.transType("1"));
        assertEquals("1", ADs.transType("2"));
        assertEquals("3", ADs.transType("3"));
        assertEquals("2", ADs.transType("4"));
        assertEquals("5", ADs.transType("7"));
        assertEquals("6", ADs.transType("8"));
    }

    /**
     * Any other code gives "4". The match is on the whole string, so "01" is not read as "1". Null
     * throws instead of falling through to "4".
     */
    @Test
    public void transTypeGivesUnknownForUnlistedCodesAndThrowsOnNull() {
        assertEquals("4", ADs.transType("0"));
        assertEquals("4", ADs.transType("5"));
        assertEquals("4", ADs.transType("01"));
        assertThrows(NullPointerException.class, () -> ADs.transType(null));
    }

    @Test
    public void transSdkNameMapsTheSdkIds() {
        assertEquals("9", ADs.transSdkName(ADs.AD_SDK_ADCOLONY));
        assertEquals("2", ADs.transSdkName(ADs.AD_SDK_ADMOB));
        assertEquals("3", ADs.transSdkName(ADs.AD_SDK_FACEBOOK));
        assertEquals("5", ADs.transSdkName(ADs.AD_SDK_APPLOVIN_MAX));
        assertEquals("37", ADs.transSdkName(ADs.AD_SDK_MOBRAIN));
        assertEquals("65", ADs.transSdkName(ADs.AD_SDK_AppLovin_Exchange));
    }

    /**
     * "99" is the fallback for every unmapped id, the empty string included.
     */
    @Test
    public void transSdkNameGives99ForUnknownIds() {
        assertEquals("99", ADs.transSdkName(ADs.AD_SDK_UNKNOWN));
        assertEquals("99", ADs.transSdkName("58"));
        assertEquals("99", ADs.transSdkName(""));
    }
}
