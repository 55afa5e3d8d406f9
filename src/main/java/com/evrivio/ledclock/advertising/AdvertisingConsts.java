/*
 * Provider name strings that TMEAdvertising compares with wrapper names; ADS_ANY_NAME makes its
 * provider-specific methods fall back to choosing among all wrappers.
 */
package com.evrivio.ledclock.advertising;

public interface AdvertisingConsts {
    
    String ADS_ANY_NAME                         = "any";
    
    String ADS_TME_NAME                         = "t-me";
    String ADS_ADMOB_NAME                       = "admob";
    String ADS_FACEBOOK_NAME                    = "facebook";
    String ADS_SUPERSONIC_NAME                  = "supersonic";
    String ADS_MOBILECORE_NAME                  = "mobilecore";
    

    String ADS_REWARD_VIDEO_HYPERPUSH           = "HyperpushRewardVideo";
    
    
}
