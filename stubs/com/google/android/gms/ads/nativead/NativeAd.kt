// Stand-in for Google Mobile Ads' native ad type (not served by the registries here).
package com.google.android.gms.ads.nativead

abstract class NativeAd
