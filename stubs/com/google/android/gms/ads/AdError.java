// Stand-in for the ad service's error type.
package com.google.android.gms.ads;

public class AdError {
}
