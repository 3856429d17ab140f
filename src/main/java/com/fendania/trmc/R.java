package com.fendania.trmc;

/**
 * Wrapper class for all of the application's resource IDs.
 *
 * <p>This class contains constant IDs representing the application's resources, such as layout
 * files, strings, icons, and any other resources. These IDs allow the application to reference its
 * resources in code. The IDs are defined in various inner classes within the R class.
 */
public final class R {

  private R() {}

  /**
   * Contains constant IDs for string resources. Constants include app name, ad settings,
   * downloads, Firebase configuration, etc.
   */
  public static final class string {
    public static final int action_settings = 2132017179;
    public static final int app_name = 2132017181;
    public static final int bannerAdCode = 2132017183;
    public static final int blockAdCode = 2132017184;
    public static final int delete = 2132017221;
    public static final int downloads = 2132017223;
    public static final int gcm_defaultSenderId = 2132017233;
    public static final int google_api_key = 2132017234;
    public static final int google_app_id = 2132017235;
    public static final int google_crash_reporting_api_key = 2132017236;
    public static final int google_storage_bucket = 2132017237;
    public static final int hello_blank_fragment = 2132017238;
    public static final int install = 2132017241;
    public static final int interstitialAdCode = 2132017242;
    public static final int interstitial_ad_sample = 2132017243;
    public static final int interstitial_ad_unit_id = 2132017244;
    public static final int maps = 2132017262;
    public static final int mods = 2132017285;
    public static final int new_name = 2132017353;
    public static final int next_level = 2132017354;
    public static final int project_id = 2132017370;
    public static final int rename = 2132017371;
    public static final int share = 2132017383;
    public static final int start_level = 2132017386;
    public static final int terms_and_conditions_text = 2132017388;

    private string() {}
  }

  /**
   * Contains constant IDs for style resources. Constants include theme styles and overflow menu
   * button style.
   */
  public static final class style {
    public static final int OverflowMenuButtonStyle = 2132082998;
    public static final int Theme_TRMC = 2132083315;

    private style() {}
  }

  /**
   * Contains constant IDs for XML resources. Constants include file paths, backup rules, and data
   * extraction rules.
   */
  public static final class xml {
    public static final int backup_rules = 2132213760;
    public static final int data_extraction_rules = 2132213761;
    public static final int file_paths = 2132213762;

    private xml() {}
  }

  /**
   * Contains constant IDs for dimension resources. Constants include horizontal and vertical
   * margins for activities.
   */
  public static final class dimen {
    public static final int activity_horizontal_margin = 2131165265;
    public static final int activity_vertical_margin = 2131165266;

    private dimen() {}
  }

  /**
   * Contains constant IDs for drawable resources. Constants include icons, shapes, backgrounds, and
   * other image-related resources.
   */
  public static final class drawable {
    public static final int baseline_alternate_email_24 = 2131230844;
    public static final int baseline_archive_24 = 2131230845;
    public static final int baseline_exit_to_app_24 = 2131230846;
    public static final int baseline_extension_24 = 2131230847;
    public static final int baseline_more_vert_24 = 2131230848;
    public static final int baseline_notifications_24 = 2131230849;
    public static final int baseline_security_24 = 2131230850;
    public static final int baseline_settings_24 = 2131230851;
    public static final int baseline_settings_24_night = 2131230852;
    public static final int baseline_signal_wifi_bad_24 = 2131230853;
    public static final int baseline_tree_24 = 2131230854;
    public static final int botton_navigation_background = 2131230855;
    public static final int button_selector = 2131230864;
    public static final int capsule_shape = 2131230865;
    public static final int custom_button_background = 2131230885;
    public static final int custom_button_background_greyed = 2131230886;
    public static final int custom_dialog_background = 2131230887;
    public static final int custom_progress_background = 2131230888;
    public static final int ic_launcher_background = 2131230906;
    public static final int ic_launcher_foreground = 2131230907;
    public static final int mc_icon = 2131230938;
    public static final int mc_pe_icon = 2131230939;
    public static final int mc_pe_icon_old = 2131230940;
    public static final int mc_pe_icon_tests = 2131230941;
    public static final int normal_state = 2131230980;
    public static final int patreon_logo = 2131230994;
    public static final int patreon_logo_small = 2131230995;
    public static final int pressed_state = 2131230996;
    public static final int push_icon = 2131230997;
    public static final int push_icon_dark = 2131230998;
    public static final int trlogo = 2131231002;
    public static final int zekelogo = 2131231003;

    private drawable() {}
  }

  /**
   * Contains constant IDs for color resources. Constants include colors used for theming and
   * customization.
   */
  public static final class color {
    public static final int black = 2131099681;
    public static final int colorActionBar = 2131099700;
    public static final int colorPrimaryVariantBanner = 2131099701;
    public static final int ic_launcher_background = 2131099761;
    public static final int purple_200 = 2131100396;
    public static final int purple_500 = 2131100397;
    public static final int purple_700 = 2131100398;
    public static final int teal_200 = 2131100411;
    public static final int teal_700 = 2131100412;
    public static final int transparent = 2131100415;
    public static final int white = 2131100416;

    private color() {}
  }

  /**
   * Contains constant IDs for layout resources. Constants include layout files for activities,
   * fragments, dialogs, list items and toasts.
   */
  public static final class layout {
    public static final int activity_main = 2131558428;
    public static final int custom_dialog_layout = 2131558433;
    public static final int custom_toast = 2131558434;
    public static final int fragment_addon = 2131558450;
    public static final int fragment_contact = 2131558451;
    public static final int fragment_downloads = 2131558452;
    public static final int fragment_map = 2131558453;
    public static final int fragment_notifications = 2131558454;
    public static final int fragment_patreon = 2131558455;
    public static final int fragment_settings = 2131558456;
    public static final int fragment_terms_conditions = 2131558457;
    public static final int list_item = 2131558460;
    public static final int open_file_layout = 2131558518;
    public static final int progress_bar = 2131558519;
    public static final int rename_dialog = 2131558520;
    public static final int spinner_item = 2131558524;

    private layout() {}
  }

  /**
   * Contains constant IDs for view IDs. Constants include IDs for buttons, text views, menu
   * actions, navigation destinations and other UI elements.
   */
  public static final class id {
    public static final int action_copy_to_downloads = 2131361849;
    public static final int action_delete = 2131361850;
    public static final int action_install = 2131361853;
    public static final int action_rename = 2131361859;
    public static final int action_settings = 2131361860;
    public static final int action_share = 2131361861;
    public static final int adView = 2131361865;
    public static final int appBarLayout = 2131361876;
    public static final int bottomAdView = 2131361890;
    public static final int bottom_nav_view = 2131361891;
    public static final int btnAccept = 2131361898;
    public static final int btnCancel = 2131361899;
    public static final int btnContinueDownloading = 2131361900;
    public static final int btnEnableNotifications = 2131361901;
    public static final int btnInstall = 2131361902;
    public static final int btnOpenMinecraft = 2131361903;
    public static final int checkBoxTerms = 2131361913;
    public static final int contactFragment = 2131361925;
    public static final int contactOption = 2131361926;
    public static final int custom_dialog_layout = 2131361937;
    public static final int custom_toast_image = 2131361938;
    public static final int editTextRename = 2131361970;
    public static final int errorIcon = 2131361979;
    public static final int errorLayout = 2131361980;
    public static final int errorMessage = 2131361981;
    public static final int firstFragment = 2131361990;
    public static final int iconThreeDots = 2131362017;
    public static final int iconView = 2131362018;
    public static final int intro = 2131362027;
    public static final int joinButton = 2131362032;
    public static final int listView = 2131362045;
    public static final int nav_graph = 2131362109;
    public static final int nav_host_fragment = 2131362110;
    public static final int nestedScrollView = 2131362119;
    public static final int noDownloads = 2131362121;
    public static final int notificationsFragment = 2131362128;
    public static final int notificationsOption = 2131362129;
    public static final int patreonFragment = 2131362157;
    public static final int patreonOption = 2131362158;
    public static final int privacyOption = 2131362165;
    public static final int progressBar = 2131362166;
    public static final int progressText = 2131362167;
    public static final int secondFragment = 2131362202;
    public static final int settingsFragment = 2131362206;
    public static final int signInButton = 2131362211;
    public static final int spinnerOrdenar = 2131362223;
    public static final int termsConditionsFragment = 2131362257;
    public static final int termsConditionsReadOnlyFragment = 2131362258;
    public static final int textView = 2131362266;
    public static final int thirdFragment = 2131362276;
    public static final int title = 2131362278;
    public static final int tvNotificationStatus = 2131362293;
    public static final int webview = 2131362306;
    public static final int whiteBackground = 2131362307;

    private id() {}
  }

  /**
   * Contains constant IDs for array resources. Constants include predefined arrays for specific
   * options or lists.
   */
  public static final class array {
    public static final int order_options = 2130903040;

    private array() {}
  }

  /**
   * Contains constant IDs for navigation graph resources. Constants include navigation graphs for
   * defining navigation flows.
   */
  public static final class navigation {
    public static final int nav_graph = 2131820544;

    private navigation() {}
  }

  /**
   * Contains constant IDs for menu resources. Constants include the bottom navigation, context and
   * main menus.
   */
  public static final class menu {
    public static final int bottom_nav_menu = 2131689472;
    public static final int context_menu = 2131689473;
    public static final int menu_main = 2131689474;

    private menu() {}
  }

  /**
   * Contains constant IDs for mipmap resources. Constants include the launcher icons of the
   * application.
   */
  public static final class mipmap {
    public static final int ic_launcher = 2131755008;
    public static final int ic_launcher_foreground = 2131755009;
    public static final int ic_launcher_round = 2131755010;

    private mipmap() {}
  }

  /**
   * Contains constant IDs for font resources. Constants include the fonts used in the
   * application.
   */
  public static final class font {
    public static final int lexend = 2131296256;

    private font() {}
  }
}
