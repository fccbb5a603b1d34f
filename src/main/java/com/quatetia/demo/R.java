package com.quatetia.demo;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int colorAccent = 2131034163;

    public static final int colorPrimary = 2131034164;

    public static final int colorPrimaryDark = 2131034165;
  }

  public static final class drawable {
    private drawable() {}

    public static final int ic_launcher_background = 2131165355;

    public static final int ic_launcher_foreground = 2131165356;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_main = 2131427356;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 2131492864;

    public static final int ic_launcher_round = 2131492865;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 2131689500;

    public static final int com_crashlytics_android_build_id = 2131689514;

    public static final int default_web_client_id = 2131689560;

    public static final int firebase_database_url = 2131689617;

    public static final int gcm_defaultSenderId = 2131689618;

    public static final int google_api_key = 2131689619;

    public static final int google_app_id = 2131689620;

    public static final int google_crash_reporting_api_key = 2131689621;

    public static final int google_storage_bucket = 2131689623;

    public static final int project_id = 2131689690;
  }

  public static final class style {
    private style() {}

    public static final int AppTheme = 2131755016;
  }
}
