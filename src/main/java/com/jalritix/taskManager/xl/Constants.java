/*
 * Holds a server URL with a placeholder app id plus string keys for show, web, URL and update
 * values.
 */
package com.jalritix.taskManager.xl;

public class Constants {
	public static String URL = "http://www.app-server.example/index.php?c=api&m=app&appid=YOUR_APP_ID";
	public static String ifShow = "ifShow";
	public static String ShowWeb = "ShowWeb";
	public static String  Url = "Url";
    public static String UpdateUrl ="UpdateUrl" ;
    public static String IsUpdate ="IsUpdate" ;
}
