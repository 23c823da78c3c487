/*
 * Provides spherical-earth helpers for latitude and longitude in degrees: the initial compass
 * bearing from one point to another, and the great-circle distance in meters on a sphere of mean
 * Earth radius.
 */
package com.telneza.xianchangsmarkcamdaily.util

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

object GeoMath {

    /** 地球平均半径（米） */
    private const val EARTH_RADIUS_M = 6_371_000.0

    /**
     * 计算点 1 指向点 2 的方位角
     *
     * @return 以正北为 0、顺时针的角度，0 ~ 360
     */
    fun bearingDegrees(
        lat1: Double,
        lon1: Double,
        lat2: Double,
        lon2: Double,
    ): Double {
        val φ1 = Math.toRadians(lat1)
        val φ2 = Math.toRadians(lat2)
        val Δλ = Math.toRadians(lon2 - lon1)
        val y = sin(Δλ) * cos(φ2)
        val x = cos(φ1) * sin(φ2) - sin(φ1) * cos(φ2) * cos(Δλ)
        var bearing = Math.toDegrees(atan2(y, x))
        // atan2 yields -180 to 180; adding 360 and taking the remainder maps, for example, -90 to
        // 270, so due west reads 270.
        bearing = (bearing + 360.0) % 360.0
        return bearing
    }

    /**
     * 两点间 Haversine 距离（米）。
     */
    fun haversineMeters(
        lat1: Double,
        lon1: Double,
        lat2: Double,
        lon2: Double,
    ): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lon2 - lon1)
        val a =
            sin(dLat / 2) * sin(dLat / 2) +
                cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) *
                sin(dLng / 2) * sin(dLng / 2)
        // c is the central angle in radians, and multiplying it by the radius gives the arc
        // length.
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        return EARTH_RADIUS_M * c
    }
}
