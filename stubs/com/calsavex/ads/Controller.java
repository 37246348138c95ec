// Stand-in for the com.calsavex ad SDK core (not served): the SDK singleton. It is initialized only by init(); until then the adapters stop where their code says.
package com.calsavex.ads;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.calsavex.ads.consent.ConsentState;
import com.calsavex.ads.containers.InterscrollerContainer;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.exceptions.ErrorLevel;
import com.calsavex.ads.listeners.SdkListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class Controller {
    private static final String TAG = "com.calsavex.ads";

    public enum MediationPlatform { MOPUB }

    public class DeviceInfo {
        public int getScreenWidth() { return metrics().widthPixels; }

        public int getScreenHeight() { return metrics().heightPixels; }

        private android.util.DisplayMetrics metrics() {
            return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
        }
    }

    /** Consent handed on by the mediation layer. */
    public static class ConsentManager {
        public ConsentState consent = ConsentState.UNKNOWN, gdprApplies = ConsentState.UNKNOWN;
        public String consentString = "";
        public long timestamp;

        public void setConsent(ConsentState consent, ConsentState gdprApplies, String consentString, long timestamp) {
            this.consent = consent;
            this.gdprApplies = gdprApplies;
            this.consentString = consentString;
            this.timestamp = timestamp;
        }

        public void setConsentData(ConsentState consent, ConsentState gdprApplies, String consentString, long timestamp) {
            setConsent(consent, gdprApplies, consentString, timestamp);
        }
    }

    private static Controller instance;
    public final DeviceInfo deviceInfo = new DeviceInfo();
    private final ConsentManager consentManager = new ConsentManager();
    private final Map<String, Placement> placements = new HashMap<>();
    private final AtomicBoolean adLock = new AtomicBoolean();
    private Context context;
    private boolean initialized;
    private MediationPlatform mediationPlatform;
    private InterscrollerContainer interscrollerContainer;

    public static synchronized Controller getInstance() {
        if (instance == null) instance = new Controller();
        return instance;
    }

    /**
     * The stand-in ad server's placements, id -> kind: "banner", "infeed", "interscroller", "inline" (300x250),
     * "outstream", "none" (a placement with no ad); any other kind is a full-screen (interstitial / rewarded) placement.
     */
    public static final Map<String, String> PLACEMENTS = new HashMap<>();

    /** Starts the SDK; placements are looked up on the stand-in server's table when first asked for. */
    public synchronized void init(Context context, SdkListener listener) {
        this.context = context.getApplicationContext();
        placements.clear();
        initialized = true;
        if (listener != null) listener.onReady();
    }

    public boolean isInitialized() { return initialized; }

    public Context getContext() { return context; }

    public synchronized Placement getPlacement(String id) throws DioSdkException {
        if (!initialized) throw new DioSdkException("SDK is not initialized");
        Placement p = placements.get(id);
        String kind = PLACEMENTS.get(id);
        if (p == null && kind != null) {
            p = kind.equals("banner") ? new BannerContainer(id) : kind.equals("infeed") ? new InfeedAdUnit(id)
                    : kind.equals("interscroller") ? new InterscrollerAdUnit(id) : kind.equals("inline") ? new InlineAd(id)
                    : kind.equals("outstream") ? new VideoAdRenderer(id) : new Placement(id);
            p.hasAds = !kind.equals("none");
            placements.put(id, p);
        }
        if (p == null) throw new DioSdkException("no placement with id " + id);
        return p;
    }

    public Placement getAdUnit(String id) throws DioSdkException { return getPlacement(id); }

    public ConsentManager getConsentManager() { return consentManager; }

    public void setMediationPlatform(MediationPlatform platform) { mediationPlatform = platform; }

    public void setInterscrollerContainer(InterscrollerContainer container) { interscrollerContainer = container; }

    /** The interscroller a host list shows in the slot the adapter handed MoPub. */
    public InterscrollerContainer getInterscrollerContainer() { return interscrollerContainer; }

    /** Percent of an ad that must be on screen for an impression. */
    public int getViewabilityThreshold() { return 50; }

    public boolean acquireAdLock() { return adLock.compareAndSet(false, true); }

    public void releaseAdLock() { adLock.set(false); }

    public void logMessage(String message, int level, String tag) { Log.d(tag, message); }

    public void logError(String message, ErrorLevel level) { Log.e(TAG, level + ": " + message); }

    public void logError(String message, String details, ErrorLevel level) { Log.e(TAG, level + ": " + message + "\n" + details); }

    public void logErrorWithData(String message, String details, JSONObject data, ErrorLevel level) {
        Log.e(TAG, level + ": " + message + " " + data + "\n" + details);
    }
}
