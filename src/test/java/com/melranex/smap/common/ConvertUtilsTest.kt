/*
 * Checks the length and area labels for every unit and the conversion of lengths back to metres.
 */
package com.melranex.smap.common

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The unit labels: map lengths are metres and areas square metres, shown in the chosen unit.
 */
@RunWith(RobolectricTestRunner::class)
class ConvertUtilsTest {

    @Test
    fun lengthInEveryUnitAndBackToMetres() {
        val shown = DistanceEnum.values().map { ConvertUtils.lengthUnit(1.2346, it.type) + it.value }
        // Labels keep at most two decimals and drop trailing zeros; lengthToMeter takes units 0 to
        // 3 with factors 1000, 100, 10 and 1.
        assertEquals(listOf("1234.6毫米", "123.46厘米", "12.35分米", "1.23米"), shown)
        assertEquals(listOf(1.5, 1.5, 1.5, 1.5), listOf(1500.0, 150.0, 15.0, 1.5).mapIndexed { unit, length ->
            ConvertUtils.lengthToMeter(length, unit)
        })
    }

    @Test
    fun areaInSquareMetresAndMu() {
        assertEquals("12.5", ConvertUtils.areaUnit(12.5, AreaEnum.SQUAREMETER.type))
        assertEquals("3", ConvertUtils.areaUnit(2000.0, AreaEnum.MU.type))
        assertEquals("0.02", ConvertUtils.areaUnit(12.5, AreaEnum.MU.type))
    }
}
