// Stand-in for the Facebook SDK (not served): share result type.
package com.facebook.share;

public interface Sharer {
    final class Result {
    }
}
