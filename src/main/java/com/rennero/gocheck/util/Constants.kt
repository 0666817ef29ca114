/*
 * Holds fixed string and integer values in one object, grouped under comment headings: event and
 * counter labels, on/off option keys and their paired counter labels, feature version values, key
 * names, status and state labels, request codes and date patterns. It has no methods and no
 * mutable fields, so nothing depends on call order. Each value is matched by its exact text, so
 * changing one changes every lookup that uses it.
 */
package com.rennero.gocheck.util

/**
 * These are plain vals, not const, so each read goes through a getter and none can be used where
 * a compile-time constant is required, such as an annotation argument.
 */
object Constants {

    // Event
    val GO_CHECK_PRODUCT_CODE = "537"
    val PRODUCT_CODE = "Product_Code"
    /**
     * String comparison is case-sensitive, so "Customer_Id" here and "customer_id" in
     * SHARED_PREF_CUSTOMER_ID are different values.
     */
    val CUSTOMERID_FBA = "Customer_Id"
    val MOBILE_NUMBER_FBA = "Login"
    val MANUAL_SEARCH_ITEM_FBA = "Manual_Search_Items"
    val MANUAL_SEARCH_LOYALTY_FBA = "Manual_Search_Loyalty"
    val VOICE_BUTTON_MAIN_FBA = "Voice_Button_Main_Screen"
    val VOICE_BUTTON_ITEM_DETAILS_FBA = "Voice_Button_Item_Details"
    val BARCODE_SCANNING_FBA = "Barcode_Scanning"
    val EXPIRED_PRODUCT_SCANNING = "Expired_Product_Scanning"
    val LOYALTY_SCANNING_FBA = "Loyalty_Scanning"
    val LOYALTY_VOICE_SEARCH_FBA = "Loyalty_Voice_Search"
    val LOGOUT_FBA = "Logout"
    val USER_NAME_FBA = "User_Name"
    val SCREEN_UNPINNED_FBA = "Screen_Unpinned"
    val MANUAL_SYNC_FBA = "Manual_Sync"

    //Batch
    val SHOW_BATCH_CONFIG_FBA = "No_of_times_show_batch_configurations_enabled"
    val SHOW_ALL_BATCH_CLICKED_FBA = "No_of_times_show_all_batches_is_clicked"
    val ZERO_BATCH_FILTER_FBA = "No_of_times_Show_0_stock_batches_is_clicked"
    val BATCH_FILTER_FBA = "No_of_times_filters_applied_for_batches"
    val COMBINATION_FILTER_FBA = "No_of_times_filters_applied_for_combinations"
    val BATCH_CLICKED_COUNT_FBA = "Batches_selected_for_an_item"

    //Round off
    val ROUND_OFF_CONFIG_FBA = "No_of_time_round_off_configurations_enabled"

    //Show hide config
    val SHOW_BATCH = "showBatch"
    val SHOW_EXPIRY = "showExpiry"
    val SHOW_STOCK = "showStock"
    val SHOW_BASE_UOM = "showBaseUom"
    val SHOW_DESCRIPTION = "showDesc"
    val SHOW_DISCOUNT = "showDiscount"
    val SHOW_LOCATION = "showLocation"
    val SHOW_MRP = "showMRP"
    val SHOW_OFFERS = "showOffer"
    val HIDE_INACTIVE_OFFER = "hideInactiveOffer"
    val SHOW_TAX = "showTax"
    val NO_ROUND_OFF = "noRoundOff"

    //Show hide option filter
    val ITEM_SPL_PRICE = "SpecialRate"
    val ITEM_DISCOUNT_AMOUNT = "DiscountAmount"
    val ITEM_DISCOUNT_PERCENTAGE = "DiscountPercentage"
    val ITEM_BILL_DISCOUNT_AMOUNT = "BillDiscountAmount"
    val ITEM_BILL_DISCOUNT_PERCENTAGE = "BillDiscountPercentage"
    val ITEM_FREE = "Free"
    val AMOUNT = "AMOUNT"

    //Show hide config FBA
    val SHOW_EXPIRY_CONFIG_FBA = "No_of_times_show_expiry_configurations_enabled"
    val SHOW_STOCK_CONFIG_FBA = "No_of_times_show_stock_configurations_enabled"
    val SHOW_BASE_UOM_CONFIG_FBA = "No_of_times_show_base_uom_configurations_enabled"
    val SHOW_DESCRIPTION_CONFIG_FBA = "No_of_times_show_description_configurations_enabled"
    val SHOW_DISCOUNT_CONFIG_FBA = "No_of_times_show_discount_configurations_enabled"
    val SHOW_LOCATION_CONFIG_FBA = "No_of_times_show_location_configurations_enabled"
    val SHOW_MRP_CONFIG_FBA = "No_of_times_show_mrp_configurations_enabled"
    val SHOW_OFFERS_CONFIG_FBA = "No_of_times_show_offers_configurations_enabled"
    val SHOW_TAX_CONFIG_FBA = "No_of_times_show_tax_configurations_enabled"
    val HIDE_INACTIVE_OFFER_CONFIG_FBA = "No_of_times_hide_inactive_offer_configurations_enabled"

    //Product Type
    val PRODUCT_TYPE_LOYALTY = "11"
    val PRODUCT_TYPE_MATRIX = "4"

    //Product Description
    val ALL_ITEM_FROM_GROUP = "Item - All Item from group"
    val FREQUENTLY_BOUGHT = "Frequently bought with this item"
    val SIMILAR_ITEMS = "Similar to this item"
    val SCANNED_ITEM = "Scanned_Item"

    //Prod config
    val OFFER_SYNC_PROGRESS = "offer_sync_progress"
    val CANT_CONNECT_SERVER = "Can't connect the server"
    val EQUAL_TO = "EqualTo"
    val GREATER_THAN_OR_EQUAL_TO = "GreaterThanOrEqualTo"
    /**
     * This is an array, not a string. The == operator on arrays compares references, so checks
     * must test membership with contains, e.g. "EACH" in SUPPORTED_OFFER_ON.
     */
    val SUPPORTED_OFFER_ON = arrayOf("ALL", "EACH")
    val CONFIG_VALUE_UPDATED = "config_value_updates_successfully"
    val DEFAULT_CONFIG_VALUE = "default_config"


    //App version
    val RPOS_6 = "RPOS6"
    val RPOS_7 = "RPOS7"

    //Tag version
    val OFFER_FEATURE_VERSION_TAG = "offer_feature_tag"
    val OFFER_FEATURE_RPOS6_VERSION = "6591.30"
    /**
     * Versions are held as text. Ordering them needs numeric parsing, because as strings "1000"
     * sorts before "301".
     */
    val OFFER_FEATURE_RPOS7_VERSION = "301"
    val MATRIX_BATCH_PARAMS_SYNC_PROGRESS = "matrix_batch_params_sync_progress"
    val LOYALTY_FEATURE_VERSION_TAG = "loyalty_feature_tag"
    val LOYALTY_FEATURE_RPOS6_VERSION = "6591.19"
    val LOYALTY_FEATURE_RPOS7_VERSION = "291"
    val TAX_DISPLAY_VERSION_TAG = "tax_display_version_tag"
    val TAX_DISPLAY_RPOS6_VERSION = "6591.21"
    val TAX_DISPLAY_RPOS7_VERSION = "293"
    val VARIANTS_VERSION_TAG = "variants_version_tag"
    val VARIANT_SCANNING_RPOS6_VERSION = "6591.25"
    val VARIANT_SCANNING_RPOS7_VERSION = "297"
    val CFG_ITEM_FULL_SYNC_STATUS = "items.full.sync.status"

    //Shared Preference key
    val SHARED_PREF_BASE_PRODUCT_NAME = "base.product.name"
    val SHARED_PREF_KEY_BASE_PRODUCT_VERSION = "base.product.version"
    val SHARED_PREF_KEY_BASE_PRODUCT_RC_VERSION = "base.product.rc.version"
    val SHARED_PREF_SHOP_NAME = "shop.name"
    val SHARED_PREF_SHOP_LOCATION = "shop.location"
    val SHARED_PREF_USER_TYPE_KEY = "user.type"
    val SHARED_PREF_USER_NAME = "user.name"
    val SHARED_PREF_CUSTOMER_MOB_NO = "customer.mobile.no"
    val SHARED_PREF_CUSTOMER_EMAIL = "customer.email"
    val SHARED_PREF_LATEST_CUSTOMER_ID = "last_customer_id"
    val SHARED_PREF_CUSTOMER_ID = "customer_id"
    val SHARED_PREF_PC_LAST_SYNC_TIME = "pc.last_sync_time"
    val SHARED_PREF_CURRENCY_SYMBOL = "currency_symbol"
    val SHARED_PREF_KEY_LOGO_NAME = "key.logo.name"
    val SHARED_PREF_DEFAULT_WEBREPORTER_URL = "default.web.reporter"
    val SHARED_PREF_WEBREPORTER_URL_TYPE = "wr.url.type"
    val SHARED_PREF_WR_AUTH_TOKEN = "wr_auth_token"
    val SHARED_PREF_COUNTRY = "country"
    // The vendor's account server and IP locator; preferences so that a device can be pointed elsewhere
    val SHARED_PREF_SAM_URL = "sam.url"
    val SHARED_PREF_IP_LOCATOR_URL = "ip.locator.url"
    /**
     * These three values carry no SHARED_PREF_ prefix in their names.
     * WEBREPORTER_URL_TYPE_INTERNET and WEBREPORTER_URL_TYPE_INTRANET hold the "wr." form that
     * SHARED_PREF_WEBREPORTER_URL_TYPE's key names.
     */
    val WEBREPORTER_LOGIN = "webreporter.login"
    val WEBREPORTER_URL_TYPE_INTERNET = "wr.internet"
    val WEBREPORTER_URL_TYPE_INTRANET = "wr.intranet"

    //Background service
    val STATUS_PENDING = "PENDING"
    val STATUS_COMPLETED = "COMPLETED"
    /**
     * The value has no underscore ("INPROGRESS"), unlike the constant's name.
     */
    val STATUS_IN_PROGRESS = "INPROGRESS"
    val SYNC_COUNT = "sync_count"
    val SYNCING_LOYALITY_OFFER = "SYNCING_LOYALITY_OFFER"
    val SYNCING_LOYALITY_DETAILS = "SYNCING_LOYALITY_DETAILS"
    val SYNC_FAILED = "SYNC_FAILED"

    // Recommendation engine encoded url constants
    val RECOMMENDATION_ENGINE_QA_ENCODED_URL = "aHR0cHM6Ly9haXBsYXRmb3JtLXFhLmdvZnJ1Z2FsLmNvbS8="
    val RECOMMENDATION_ENGINE_PRODUCTION_ENCODED_URL = "aHR0cHM6Ly9haXBsYXRmb3JtLmdvZnJ1Z2FsLmNvbS8="

    // Recommendation Engine Events
    val RECOMMENDED_ITEM_DETAILS = "Recommended_Item_Details"
    val RECOMMENDED_ITEM_METRICS = "Recommended_Item_Metrics"
    val RECOMMENDED_CLICKED_ITEM = "Clicked_Recommended_Item"
    val RECOMMENDED_ITEM_COUNT = "No_Of_Recommended_Item"

    // ScanState
    val APP_STATE_OK = "APP_OK"
    val APP_STATE_CHOOSE_STORE = "CHOOSE_STORE"
    val APP_STATE_UNREGISTERED = "DEVICE_UNREGISTERED"

    // QA Constants
    val TRIAL = "trial"
    val USER_TYPE_DEMO = "demo"
    val BUILD_TYPE_QA = "qa"
    val BUILD_TYPE_RELEASE = "release"

    // Tab Constants
    val LOYALTY_HOME = "LOYALTY_HOME"
    /**
     * Unlike its neighbours, this tab value is lower-case.
     */
    val PRODUCT = "product"
    val PRICECHECKER_HOME = "PRICECHECKER_HOME"

    // Down Sync Errors
    val DEVICE_OFFLINE = "DEVICE_OFFLINE"
    val SET_DEFAULT_CONFIG = "SET_DEFAULT_CONFIG"

    // File
    val PRICECHECKER_DIRECTORY = "/PriceCheckerData"

    // Request Code
    val REQUEST_CODE_SPEECH_INPUT = 100
    val ALARM_ACTION = "alarm"
    val ALARM_SYNC_CODE = 107
    val ALARM_SYNC_RETRY_CODE = 108
    val CUSTOM_LOGO_DIALOG_CODE = 109

    //Custom logo
    val RESULT_LOAD_IMAGE = 1
    val SELECTED_CUSTOM_LOGO = "selected_custom_logo"
    val LOGO_IMAGE_DIRECTORY_NAME = "gocheckImages"
    val LOGO_IMAGE_FILE_NAME = "gocheckLogo.png"

    val WELCOME_DIALOG_SHOW = "welcome.dialog.show"
    val SHARED_PREF_APP_STATE = "app_state"
    /**
     * In HTTP, "identity" as an Accept-Encoding value asks for an uncompressed response body.
     */
    val ACCEPT_ENCODING_IDENTITY = "identity"
    val RC = "RC"

    /**
     * HH is the 0–23 hour, so two in the afternoon prints as "14". MM is the month and mm the
     * minute, so swapping their case changes the output.
     */
    val DATE_FORMAT = "dd/MM/yyyy HH:mm:ss"
    /**
     * Year-month-day order with zero padding makes these strings sort in date order when compared
     * as text.
     */
    val CALENDAR_DATE_FORMAT = "yyyy-MM-dd"
}
