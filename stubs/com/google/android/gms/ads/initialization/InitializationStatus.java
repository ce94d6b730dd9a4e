// Stand-in for the Google Mobile Ads SDK: the status that initialisation hands its listener.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
