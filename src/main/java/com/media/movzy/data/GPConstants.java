/*
 * Shared purchase constants: request codes for four purchase flows, product id and product type
 * strings, and string keys for saved flags, timers and refresh signals.
 */
package com.media.movzy.data;

public final class  GPConstants {

    /**
     * Four distinct values, 1001 to 1004, so a result callback can tell which purchase flow
     * returned.
     */
    public static final int REQUEST_CODE_IN_APP = 1001;
    public static final int REQUEST_CODE_SUBS = 1002;
    public static final int REQUEST_CODE_SUBS_ONE_YEAR = 1003;
    public static final int REQUEST_CODE_IN_APP_SINGLE = 1004;

    /**
     * Product ids: two subscription periods, one in-app unlock, and a per-song item.
     */
    public static final String GP_INAPP_ID = "youngtunes_pro";
    public static final String GP_SUBSCRIPTION_ID = "youngtunes_pro_month";
    public static final String GP_SUB_ONE_YEAR_ID = "youngtunes_pro_year";
    public static final String GP_INAPP_SINGLE_SONG = "cache_music";
    /**
     * Product type strings passed alongside the ids; "inapp" pairs with the in-app items, "subs"
     * with the subscriptions.
     */
    public static final String GP_INAPP = "inapp";

    public static final String GP_SUBS = "subs";

    /**
     * Each key below has a value equal to its own name, so a key can be found by text search.
     */
    public static final String GP_VIP_USER = "GP_VIP_USER";

    public static final String GP_THREE_GET_DIALOG = "GP_THREE_GET_DIALOG";


    /**
     * Keys for purchase lists, signatures, details and a continuation token, grouped by the data
     * they name.
     */
    public static final String INAPP_PURCHASE_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    public static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    public static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

    public static final String PRODUCT_ID = "productId";
    public static final String DETAILS_LIST = "DETAILS_LIST";
    public static final String ITEM_ID_LIST = "ITEM_ID_LIST";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String RESPONSE_CODE = "RESPONSE_CODE";

    public static final String PRICE = "price";

    public static final String BUY_INTENT = "BUY_INTENT";
    /**
     * Keys for timing values: free-download start times and timed VIP start and hours.
     */
    public static final String FREE_DOWN_TIME_START = "FREE_DOWN_TIME_START";

    public static final String FREE_DOWN_TIME_START_24_SHARE = "FREE_DOWN_TIME_START_24_SHARE";

    public static final String GP_TIME_VIP_START_TIME = "GP_TIME_VIP_START_TIME";
    public static final String GP_TIME_VIP_HOURS = "GP_TIME_VIP_HOURS";
    public static final String GP_TIME_VIP = "GP_TIME_VIP";

    /**
     * Keys named for refresh events after purchases or status changes.
     */
    public static final String GP_MUSIC_BACK_REFRESH = "GP_MUSIC_BACK_REFRESH";

    public static final String GP_TIME_VIP_REFRESH = "GP_TIME_VIP_REFRESH";

    public static final String GP_BUY_VIP_YEAR_REFRESH = "GP_BUY_VIP_YEAR_REFRESH";

    public static final String GP_BUY_VIP_REFRESH = "GP_BUY_VIP_REFRESH";

}
