/*
 * Holds constants for preference keys, request field names and default values, plus two mutable
 * static strings for the current token and user id. There are no methods, and nothing here reads
 * or writes storage.
 */
package com.valmetra.common;

public class MySharedPref {

    private static final String TAG = MySharedPref.class.getSimpleName();

    /**
     * These two are plain process-wide statics that start empty; this class does not persist or
     * restore them.
     */
    public static String APP_TOKEN="";
    public static String USER_ID="";

    public static final String APP_KEY="YOUR_APP_KEY";
    public static final String SERVER_BASE_URL= "server_base_url";
    public static final String ISLOGIN= "isLogin";
    public static final String USER_NAME_KEY = "user_name_key";
    public static final String USER_ID_KEY = "user_id_key";
    public static final String USER_TYPE = "user_type_key";
    public static final String CLIENT_ID = "cliet_id_key";

    public static final String ACCESSTOKEN = "accesstoken";
    public static final String REFRESHTOKEN = "refreshtoken";

    public static final String X_AUTH_TOKEN_KEY = "X-AUTH-TOKEN";
    public static final String APP_KEY_KEY = "securityKey";
    /**
     * SOURCE is a value, paired with the field name held in SOURCE_KEY; the other _KEY constants
     * hold only names.
     */
    public static final String SOURCE = "hifi-android-gateway";
    public static final String SOURCE_KEY = "source";

    public static final String USER_DETAILS = "userdetails";

    public final static String CUSTOM_MESSAGE = "customMessage";

    public static final String DEFAULT_CITY = "Mumbai";


}
