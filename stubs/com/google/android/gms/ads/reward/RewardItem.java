// Stand-in for Google Mobile Ads (not the real SDK): ads "load" at once and show nothing real.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
