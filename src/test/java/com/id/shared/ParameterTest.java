/*
 * Checks Parameter's typed setters and getters, their defaults and range limits, the required-key
 * check, and the static helpers that read typed values from a Properties object.
 */
package com.id.shared;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class ParameterTest {

    @Test
    void typedValuesDefaultsRangesAndRequiredKeys() throws Exception {
        Parameter p = new Parameter() {
            @Override
            public String[] getRequiredParameter() {
                return new String[] {"count", "ratio"};
            }
        };
        p.setIntProperty("count", 20);
        p.setDoubleProperty("ratio", 0.5);
        p.setBoolProperty("on", true);
        p.setLongProperty("big", 1L << 40);
        // A default set after a value does not replace it, so count still reads 20.
        p.setIntDefault("count", 3);
        p.setBoolDefault("flag", true);
        assertEquals(20, p.getIntProperty("count", 7));
        // 20 lies outside the range 1 to 10, so the given default 7 comes back instead.
        assertEquals(7, p.getIntProperty("count", 7, 1, 10));
        assertEquals(7, p.getIntProperty("missing", 7));
        assertEquals(0.5, p.getDoubleProperty("ratio"));
        assertEquals(1L << 40, p.getLongProperty("big", 0));
        // flag was never set, only given a default, and that default true is what reads back.
        assertTrue(p.getBoolProperty("on", false) && p.getBoolProperty("flag", false));
        p.checkParameter();
        p.remove("ratio");
        // With ratio removed the check throws, naming the missing key at the end of the message.
        assertTrue(assertThrows(MissingRequiredParameter.class, p::checkParameter).getMessage().endsWith("ratio"));

        Properties props = new Properties();
        props.setProperty("n", "42");
        props.setProperty("pct", "25");
        props.setProperty("b", "1");
        props.setProperty("l", "x");
        assertEquals(42, Parameter.extractIntegerProperty(props, "n", 0));
        // 25 percent comes back as the ratio 0.25.
        assertEquals(0.25f, Parameter.extractRatioFromPercentage(props, "pct", 0f));
        assertTrue(Parameter.extractBoolProperty(props, "b", false));
        // l holds x, which is not a number, so the default 9 is returned.
        assertEquals(9L, Parameter.extractLongProperty(props, "l", 9L));
        assertEquals("d", Parameter.extractStringProperty(props, "none", "d"));
    }
}
