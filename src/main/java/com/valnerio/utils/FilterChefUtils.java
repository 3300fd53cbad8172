/*
 * Maps a city name, compared ignoring case, to a fixed list of id strings. An unknown city gives
 * an empty list. A null city throws, because equalsIgnoreCase is called on it. Each call builds a
 * new list, so a caller may change it. Some ids occur under more than one key, for example "579"
 * under both "newdelhi" and "gurgaon".
 */
package com.valnerio.utils;

import java.util.ArrayList;

public class FilterChefUtils {




    public static ArrayList<String> getFilterChef(String city)
    {
        ArrayList<String> venderList=new ArrayList<String>();
        // These checks are separate ifs rather than else-ifs. Since the keys all differ, at most
        // one branch adds ids.
        if(city.equalsIgnoreCase("newdelhi"))
        {
            venderList.add("1248");
            venderList.add("1631");
            venderList.add("737");
            venderList.add("567");
            venderList.add("2124");
            venderList.add("1632");
            venderList.add("2270");
            venderList.add("1080");
            venderList.add("1893");
            venderList.add("1686");
            venderList.add("130");
            venderList.add("1908");
            venderList.add("2187");
            venderList.add("1171");
            venderList.add("1167");
            venderList.add("579");
            venderList.add("1484");
            venderList.add("1253");

        }
        if(city.equalsIgnoreCase("ghaziabad"))
        {
            venderList.add("1376");
        }
        if(city.equalsIgnoreCase("gurgaon"))
        {
            venderList.add("579");
            venderList.add("1253");
            venderList.add("1908");
            venderList.add("1171");
        }
        if(city.equalsIgnoreCase("faridabad"))
        {
            venderList.add("1865");
            venderList.add("1909");
            venderList.add("1442");
        }

        if(city.equalsIgnoreCase("treat"))
        {
            venderList.add("2124");
        }
        return venderList;
    }
}
