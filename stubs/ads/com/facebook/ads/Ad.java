// Stand-in for the Audience Network SDK's Ad interface.
package com.facebook.ads;

/** An ad unit, known by the placement id it was created with. */
public interface Ad {

    String getPlacementId();
}
