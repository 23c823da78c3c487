/*
 * Plain JUnit checks of the great-circle distance and initial bearing in GeoMath.
 */
package com.telneza.xianchangsmarkcamdaily.util

import org.junit.Assert.assertEquals
import org.junit.Test

class GeoMathTest {

    @Test
    fun oneDegreeOfLatitudeIsAbout111Km() {
        // One degree of latitude is about 6,371 km × π/180 ≈ 111,195 m, checked within 10 m, and
        // identical points give 0.
        assertEquals(111_195.0, GeoMath.haversineMeters(30.0, 120.0, 31.0, 120.0), 10.0)
        assertEquals(0.0, GeoMath.haversineMeters(30.0, 120.0, 30.0, 120.0), 1e-9)
    }

    @Test
    fun bearingsOfTheFourDirections() {
        // Bearings run clockwise from north, and due west gives 270 rather than -90, so results
        // lie from 0 up to 360.
        assertEquals(0.0, GeoMath.bearingDegrees(0.0, 0.0, 1.0, 0.0), 1e-9)
        assertEquals(90.0, GeoMath.bearingDegrees(0.0, 0.0, 0.0, 1.0), 1e-9)
        assertEquals(180.0, GeoMath.bearingDegrees(0.0, 0.0, -1.0, 0.0), 1e-9)
        assertEquals(270.0, GeoMath.bearingDegrees(0.0, 0.0, 0.0, -1.0), 1e-9)
    }
}
