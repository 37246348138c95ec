// Stand-in for the MoPub SDK (not served): activity lifecycle hooks of an adapter.
package com.mopub.common;

public interface LifecycleListener {
}
