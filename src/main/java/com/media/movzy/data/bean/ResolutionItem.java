/*
 * Carries a single resolution label string, read through its getter.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class ResolutionItem implements Serializable {
    private String resolution;
    public String getResolution() { return resolution; }
}
