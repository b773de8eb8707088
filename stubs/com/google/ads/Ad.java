// Stand-in for the ad network SDK (com.google.ads, legacy AdMob): an ad the listener is told about.
package com.google.ads;

public interface Ad {
}
