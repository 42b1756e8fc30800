/*
 * Holds app-wide static settings: the login pair that both SOAP clients' authenticators send, the
 * core server base address, the module name and display values such as zoom, grid colour and hour
 * height.
 */
package com.ixsalin.clinisys.planningbloc.param;

public class Config {
    public final static Boolean IS_DEBUGGING = true;
    public static final String LOGIN_WSDL = "adminWS";
    public static final String PASSWORD_WSDL = "YOUR_WS_PASSWORD";
    public  static final String PARAM_MP = "";

    public static String SERVEUR_CSYS_CORE = "http://203.0.113.10:8000";
    public static int ZOOM = 1;
    public static String MODULE = "Planning_Bloc";
    public static String COLOR_GRID = "#FFFFFF";
    public static int CURRENT_HOUR = 0;
    public static int HEUREHEIGHT = 60;
}
