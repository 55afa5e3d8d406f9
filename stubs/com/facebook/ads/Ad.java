// A plain stand-in for the Facebook Audience Network SDK, which can't be had here:
// the common type of the SDK's ads, handed back to listeners.
package com.facebook.ads;

public interface Ad {
}
