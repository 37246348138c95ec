/*
 * An empty marker interface that declares no members and carries only type identity.
 */
package com.calsavex.ads.ads.html;

public interface AdMarker {

}
