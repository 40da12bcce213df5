/*
 * Stand-in for the Baidu Location SDK's com.baidu.location.BDLocation (vendor jar, served by no
 * registry): one location fix, with the city name when the address could be resolved.
 */
package com.baidu.location;

public class BDLocation {

    private String city;

    BDLocation(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
