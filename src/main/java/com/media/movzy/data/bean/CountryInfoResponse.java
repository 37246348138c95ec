/*
 * RadioCountryBean1 pairs a country code with its name; the outer class holds no fields.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class CountryInfoResponse implements Serializable {
    public static class RadioCountryBean1 implements Serializable {
        public String country_code;
        public String country_name;
    }
}
