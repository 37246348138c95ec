// Stand-in for the MoPub SDK (not served): SDK entry; consent is unknown (nothing may be collected, GDPR not known to apply).
package com.mopub.common;

public class MoPub {
    public static class PersonalInfoManager {
        public boolean canCollectPersonalInformation() { return false; }

        public Boolean gdprApplies() { return Boolean.FALSE; }
    }

    /** Stand-in switch: when set, every plain ad request answers no fill. */
    public static boolean noFill;

    private static final PersonalInfoManager PERSONAL_INFO = new PersonalInfoManager();

    public static PersonalInfoManager getPersonalInformationManager() { return PERSONAL_INFO; }
}
