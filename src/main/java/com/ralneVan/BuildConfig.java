package com.ralneVan;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralneVan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "siteOneProd";
  public static final int VERSION_CODE = 1554577981;
  public static final String VERSION_NAME = "1.2.0";
  public static final String AppData = "{\"contact_us_url\":\"http://www.site-one.example/index.php/contatti\",\"sections\":[{\"title\":\"Webcam\",\"url\":\"http://www.site-one.example/index.php/20-i-nostri-lavori/18-webcam-in-diretta\"},{\"title\":\"Video\",\"url\":\"http://www.site-one.example/index.php/time-lapse\"},{\"title\":\"Sat&Radar\",\"url\":\"http://www.site-one.example/index.php/22-nowcasting/20-satellite-e-radar-meteo\"},{\"title\":\"Previsioni\",\"url\":\"http://www.site-one.example/index.php/previsioni\"},{\"title\":\"Mappa\",\"url\":\"http://www.site-two.example/google_earth/mappe/webmap.php\", \"swipe_refresh\": false},{\"title\":\"Dati\",\"url\":\"http://www.site-two.example/applicazioni/tableSardClima_totale_tmp.php\"}]}";
  public static final boolean debug = false;
}
