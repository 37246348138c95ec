/*
 * Static helpers that read and write consent values in the app's default shared preferences under
 * fixed IABTCF_ keys. Every getter goes through readPreference, which returns text whether the key
 * holds a string or an int, and returns an empty string when the key is absent or cannot be read.
 * Six setters (CMP SDK id and version, policy version, GDPR applies, purpose one treatment,
 * non-standard stacks) write ints, and the other twelve write strings, each committed with
 * apply(). Each call fetches the default preferences for the given context, so callers need no
 * setup beyond a context.
 */
package com.calsavex.ads.consent.storage;

import android.content.Context;
import android.preference.PreferenceManager;

public class ConsentPreferences {
    /**
     * Preference keys. The six written through int setters come back from their getters as decimal
     * text, e.g. setGdprApplies(ctx, 1) followed by getGdprApplies(ctx) returns "1".
     */
    public static final String CMP_SDK_ID = "IABTCF_CmpSdkID";
    public static final String CMP_SDK_VERSION = "IABTCF_CmpSdkVersion";
    public static final String POLICY_VERSION = "IABTCF_PolicyVersion";
    public static final String GDPR_APPLIES = "IABTCF_gdprApplies";
    public static final String PUBLISHER_CC = "IABTCF_PublisherCC";
    public static final String PURPOSE_ONE_TREATMENT = "IABTCF_PurposeOneTreatment";
    public static final String USE_NON_STANDARD_STACKS = "IABTCF_UseNonStandardStacks";
    public static final String TC_STRING = "IABTCF_TCString";
    public static final String VENDOR_CONSENTS = "IABTCF_VendorConsents";
    public static final String VENDOR_LEGITIMATE_INTERESTS = "IABTCF_VendorLegitimateInterests";
    public static final String PURPOSE_CONSENTS = "IABTCF_PurposeConsents";
    public static final String PURPOSE_LEGITIMATE_INTERESTS = "IABTCF_PurposeLegitimateInterests";
    public static final String SPECIAL_FEATURES_OPT_INS = "IABTCF_SpecialFeaturesOptIns";
    public static final String PUBLISHER_RESTRICTIONS = "IABTCF_PublisherRestrictions";
    public static final String PUBLISHER_CONSENT = "IABTCF_PublisherConsent";
    public static final String PUBLISHER_LEGITIMATE_INTERESTS = "IABTCF_PublisherLegitimateInterests";
    public static final String PUBLISHER_CUSTOM_PURPOSES_CONSENTS = "IABTCF_PublisherCustomPurposesConsents";
    public static final String PUBLISHER_CUSTOM_PURPOSES_LEGITIMATE_INTERESTS = "IABTCF_PublisherCustomPurposesLegitimateInterests";


    /**
     * Returns "" both when no id is stored and when the stored id is 404, because readPreference
     * uses 404 as its missing marker.
     */
    public static String getCmpSdkId(Context context) {
        return readPreference(CMP_SDK_ID, context);
    }

    /**
     * Reads any key as text. If the key is missing, getString returns its "" default. A string
     * value is returned as it is. An int value makes getString throw ClassCastException, so the
     * int fallback runs. A value of any other stored type fails both reads and ends as "".
     */
    private static String readPreference(String preference, Context context) {
        String val = "";
        try {
            // getString throws instead of converting when the key holds a non-string value, and
            // that is what sends ints to the fallback below.
            val = PreferenceManager.getDefaultSharedPreferences(context).getString(preference, "");
        } catch (Exception ignored) {
            // value may be stored as an int
            try {
                // 404 is the default for an absent key here, and the check below turns it into "",
                // so a stored 404 is also reported as "".
                val = String.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getInt(preference, 404));
            } catch (Exception ignore) {
                // null records that neither read worked. It is mapped to "" below, so callers
                // never receive null.
                val = null;
            }
        }

        // A stored string "404" is filtered in the same way as the int marker and also returns "".
        if (val != null && !val.equals("404")) {
            return val;
        }
        return "";
    }

    /**
     * Stored with putInt, so the getter reads it back through the int fallback. apply() updates
     * the in-memory map at once and writes to disk in the background, so a read right after this
     * call sees the new value.
     */
    public static void setCmpSdkId(Context context, int cmpSdkId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(CMP_SDK_ID, cmpSdkId).apply();
    }

    /**
     * Passing null removes the key, as putString with null does, and getPublisherCC then returns
     * "".
     */
    public static void setPublisherCC(Context context, String publisherCC) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PUBLISHER_CC, publisherCC).apply();
    }

    public static String getCmpSdkVersion(Context context) {
        return readPreference(CMP_SDK_VERSION, context);
    }

    public static void setCmpSdkVersion(Context context, int cmpSdkVersion) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(CMP_SDK_VERSION, cmpSdkVersion).apply();
    }

    /**
     * Stored as a string and returned unchanged by getTCString, unless it is exactly "404".
     */
    public static void setTCString(Context context, String tcString) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(TC_STRING, tcString).apply();
    }

    public static String getPolicyVersion(Context context) {
        return readPreference(POLICY_VERSION, context);
    }

    public static void setPolicyVersion(Context context, int policyVersion) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(POLICY_VERSION, policyVersion).apply();
    }

    public static void setVendorConsents(Context context, String vendorConsents) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(VENDOR_CONSENTS, vendorConsents).apply();
    }

    public static String getGdprApplies(Context context) {
        return readPreference(GDPR_APPLIES, context);
    }

    /**
     * 0 and 1 round-trip as "0" and "1". An unset key reads as "", not "0", so callers can tell
     * unset apart from 0.
     */
    public static void setGdprApplies(Context context, int gdprApplies) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(GDPR_APPLIES, gdprApplies).apply();
    }

    public static void setVendorLegitimateInterests(Context context, String vendorLegitimateInterests) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(VENDOR_LEGITIMATE_INTERESTS, vendorLegitimateInterests).apply();
    }

    public static String getPublisherCC(Context context) {
        return readPreference(PUBLISHER_CC, context);
    }

    public static void setPurposeOneTreatment(Context context, int purposeOneTreatment) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PURPOSE_ONE_TREATMENT, purposeOneTreatment).apply();
    }

    public static void setPurposeConsents(Context context, String purposeConsents) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PURPOSE_CONSENTS, purposeConsents).apply();
    }

    public static String getPurposeOneTreatment(Context context) {
        return readPreference(PURPOSE_ONE_TREATMENT, context);
    }

    public static void setUseNonStandardStacks(Context context, int useNonStandardStacks) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(USE_NON_STANDARD_STACKS, useNonStandardStacks).apply();
    }

    public static void setPurposeLegitimateInterests(Context context, String purposeLegitimateInterests) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PURPOSE_LEGITIMATE_INTERESTS, purposeLegitimateInterests).apply();
    }

    public static String getUseNonStandardStacks(Context context) {
        return readPreference(USE_NON_STANDARD_STACKS, context);
    }

    public static void setSpecialFeaturesOptIns(Context context, String specialFeaturesOptIns) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(SPECIAL_FEATURES_OPT_INS, specialFeaturesOptIns).apply();
    }

    public static String getTCString(Context context) {
        return readPreference(TC_STRING, context);
    }

    public static void setPublisherRestrictions(Context context, String publisherRestrictions) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PUBLISHER_RESTRICTIONS, publisherRestrictions).apply();
    }

    public static String getVendorConsents(Context context) {
        return readPreference(VENDOR_CONSENTS, context);
    }

    public static void setPublisherConsent(Context context, String publisherConsent) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PUBLISHER_CONSENT, publisherConsent).apply();
    }

    public static String getVendorLegitimateInterests(Context context) {
        return readPreference(VENDOR_LEGITIMATE_INTERESTS, context);
    }

    public static void setPublisherLegitimateInterests(Context context, String publisherLegitimateInterests) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PUBLISHER_LEGITIMATE_INTERESTS, publisherLegitimateInterests).apply();
    }

    public static String getPurposeConsents(Context context) {
        return readPreference(PURPOSE_CONSENTS, context);
    }

    public static void setPublisherCustomPurposesConsents(Context context, String publisherCustomPurposesConsents) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PUBLISHER_CUSTOM_PURPOSES_CONSENTS, publisherCustomPurposesConsents).apply();
    }

    public static String getPurposeLegitimateInterests(Context context) {
        return readPreference(PURPOSE_LEGITIMATE_INTERESTS, context);
    }

    public static void setPublisherCustomPurposesLegitimateInterests(Context context, String publisherCustomPurposesLegitimateInterests) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PUBLISHER_CUSTOM_PURPOSES_LEGITIMATE_INTERESTS, publisherCustomPurposesLegitimateInterests).apply();
    }

    public static String getSpecialFeaturesOptIns(Context context) {
        return readPreference(SPECIAL_FEATURES_OPT_INS, context);
    }

    public static String getPublisherRestrictions(Context context) {
        return readPreference(PUBLISHER_RESTRICTIONS, context);
    }

    public static String getPublisherConsent(Context context) {
        return readPreference(PUBLISHER_CONSENT, context);
    }

    public static String getPublisherLegitimateInterests(Context context) {
        return readPreference(PUBLISHER_LEGITIMATE_INTERESTS, context);
    }

    public static String getPublisherCustomPurposesConsents(Context context) {
        return readPreference(PUBLISHER_CUSTOM_PURPOSES_CONSENTS, context);
    }

    public static String getPublisherCustomPurposesLegitimateInterests(Context context) {
        return readPreference(PUBLISHER_CUSTOM_PURPOSES_LEGITIMATE_INTERESTS, context);
    }
}
