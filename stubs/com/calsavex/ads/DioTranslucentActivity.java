// Stand-in for the com.calsavex ad SDK core (not served): the translucent variant of the ad activity (theme set in the manifest).
package com.calsavex.ads;

public class DioTranslucentActivity extends DioActivity {
}
