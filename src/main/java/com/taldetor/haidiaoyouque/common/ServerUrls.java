/*
 * Holds the server base URLs. plugUrl, loginUrl and uploadUrl are built from apiBaseUrl once at
 * class load, so reassigning apiBaseUrl later does not update them.
 */
package com.taldetor.haidiaoyouque.common;

/**
 * @describe 服务器地址
 */

public class ServerUrls {

    public static String apiBaseUrl = "https://api.app-backend.example/";
    public static String imageBaseUrl = "https://image.app-backend.example/";
    public static String plugUrl = apiBaseUrl + "PlugServlet";
    public static String loginUrl = apiBaseUrl + "LoginServlet";
    public static String uploadUrl = apiBaseUrl + "upload";


}
