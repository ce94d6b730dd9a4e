package jp.eldeza.apli.readoutcounter;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 0x7f050021;

    public static int white = 0x7f050310;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher_background = 0x7f0700a2;

    public static int ic_launcher_foreground = 0x7f0700a3;
  }

  public static final class id {
    private id() {}

    public static int webview = 0x7f0801ef;
  }

  public static final class layout {
    private layout() {}

    public static int activity_main = 0x7f0b001c;

    public static int content_main = 0x7f0b001f;

    public static int main = 0x7f0b0035;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0d0000;

    public static int ic_launcher_foreground = 0x7f0d0001;

    public static int ic_launcher_round = 0x7f0d0002;
  }

  public static final class raw {
    private raw() {}

    public static int v00 = 0x7f0f0000;

    public static int v01 = 0x7f0f0001;

    public static int v02 = 0x7f0f0002;

    public static int v03 = 0x7f0f0003;

    public static int v04 = 0x7f0f0004;

    public static int v05 = 0x7f0f0005;

    public static int v06 = 0x7f0f0006;

    public static int v07 = 0x7f0f0007;

    public static int v08 = 0x7f0f0008;

    public static int v09 = 0x7f0f0009;

    public static int v10 = 0x7f0f000a;

    public static int v20 = 0x7f0f000b;

    public static int v30 = 0x7f0f000c;

    public static int v40 = 0x7f0f000d;

    public static int v50 = 0x7f0f000e;

    public static int v60 = 0x7f0f000f;

    public static int v70 = 0x7f0f0010;

    public static int v80 = 0x7f0f0011;

    public static int v90 = 0x7f0f0012;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f10001c;
  }

  public static final class style {
    private style() {}

    public static int Base_Theme_ReadOutCounter = 0x7f110078;

    public static int Theme_ReadOutCounter = 0x7f110273;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f130000;

    public static int data_extraction_rules = 0x7f130001;
  }
}
