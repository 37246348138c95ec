/*
 * Holds two plain string fields, region and ip_2_country, with no logic.
 */
package com.media.movzy.mvc.model;

public class RegionResponse {
    public String region;
    public String ip_2_country;
}
