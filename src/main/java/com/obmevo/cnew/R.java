package com.obmevo.cnew;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int black = 0x7f050021;

    public static final int purple_200 = 0x7f0500c1;

    public static final int purple_500 = 0x7f0500c2;

    public static final int purple_700 = 0x7f0500c3;

    public static final int teal_200 = 0x7f0500d1;

    public static final int teal_700 = 0x7f0500d2;

    public static final int white = 0x7f0500d7;
  }

  public static final class drawable {
    private drawable() {}

    public static final int ic_launcher_background = 0x7f070067;

    public static final int ic_launcher_foreground = 0x7f070068;

    public static final int icon = 0x7f07006d;

    public static final int img_luncher = 0x7f07006e;

    public static final int logo = 0x7f07006f;

    public static final int logo_bg = 0x7f070070;

    public static final int logo_bsn = 0x7f070071;

    public static final int pg = 0x7f070093;

    public static final int retry_btn_bg = 0x7f070094;

    public static final int splash_bg = 0x7f070095;

    public static final int splash_bg_one = 0x7f070096;
  }

  public static final class id {
    private id() {}

    public static final int err_net = 0x7f08009c;

    public static final int layout_retry = 0x7f0800c8;

    public static final int mWeb_view = 0x7f0800d0;

    public static final int progressBar1 = 0x7f080125;

    public static final int retry_btn = 0x7f08012b;

    public static final int retry_content = 0x7f08012c;

    public static final int root = 0x7f080132;

    public static final int tv_toast_message = 0x7f08019e;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_main = 0x7f0b001d;

    public static final int activity_splash = 0x7f0b001e;

    public static final int toast_layout = 0x7f0b0073;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int bg = 0x7f0c0000;

    public static final int error_net = 0x7f0c0001;

    public static final int ic_launcher = 0x7f0c0002;

    public static final int ic_launcher_round = 0x7f0c0003;

    public static final int icon = 0x7f0c0004;

    public static final int logo = 0x7f0c0005;

    public static final int logo_bsn = 0x7f0c0006;

    public static final int round_logo = 0x7f0c0007;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f0e001b;

    public static final int not_update = 0x7f0e0062;

    public static final int quite_app = 0x7f0e0068;
  }

  public static final class style {
    private style() {}

    public static final int Theme_Pandanft = 0x7f0f01d6;

    public static final int styleSplashImage = 0x7f0f02d6;
  }

  public static final class xml {
    private xml() {}

    public static final int network_security_config = 0x7f110000;

    public static final int provider_paths = 0x7f110001;
  }
}
