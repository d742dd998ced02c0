// Stand-in for Google Play Billing: a product's store details (none are served here).
package com.android.billingclient.api;

public class SkuDetails {
}
