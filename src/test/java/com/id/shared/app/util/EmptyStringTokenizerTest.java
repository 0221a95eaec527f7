/*
 * Checks that EmptyStringTokenizer, splitting on commas, yields empty tokens between and after
 * delimiters when its third argument is true, and drops the empty ones between delimiters when it
 * is false.
 */
package com.id.shared.app.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EmptyStringTokenizerTest
{
    /**
     * Drains the tokenizer into a list through forEachRemaining, so a whole split can be compared
     * with one assertEquals.
     */
    private static List<String> tokens(String s, boolean empty)
    {
        List<String> l = new ArrayList<>();
        new EmptyStringTokenizer(s, ",", empty).forEachRemaining(l::add);
        return l;
    }

    @Test
    void testEmptyTokensOnDemand()
    {
        assertEquals(List.of("a", "", "b"), tokens("a,,b", true));
        assertEquals(List.of("a", "b"), tokens("a,,b", false));
        assertEquals(List.of("a", ""), tokens("a,", true));
    }

    @Test
    void testTrailingEmptyTokenAfterTwoDelimiters()
    {
        assertEquals(List.of("a", "", ""), tokens("a,,", true));
        assertEquals(List.of("", "", ""), tokens(",,", true));
    }
}
