/*
 * Holds process-wide static lists and load flags in two parallel sets, the second marked by a
 * trailing 1; callers share them without any locking.
 */
package com.selrotor.tamilphototovideo;

import java.util.ArrayList;

public class ZG_Frame_Icon_Utils {

    /**
     * Null until assigned elsewhere, unlike data and description, which start as empty lists.
     */
    public static ArrayList<String> packArr;
    public static ArrayList<String> namearr;

    public static  boolean packageisLoad = false;
    public static boolean load = false;

    public static  ArrayList<String> data = new ArrayList<String>();
    public static  ArrayList<String> description = new ArrayList<String>();

    public static ArrayList<String> packArr1;
    public static ArrayList<String> namearr1;
    public static  boolean packageisLoad1 = false;
    public static boolean load1 = false;
    public static  ArrayList<String> data1 = new ArrayList<String>();
    public static  ArrayList<String> description1 = new ArrayList<String>();

}
