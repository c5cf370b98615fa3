package com.norvabex.ads.internal.thirdparty;

/**
 * Empty marker class.
 */
public class ThirdPartyAdsPlaceholder {

}
