// Stand-in for the com.calsavex ad SDK core (not served): consent value passed from the mediation layer.
package com.calsavex.ads.consent;

public enum ConsentState { YES, NO, UNKNOWN }
