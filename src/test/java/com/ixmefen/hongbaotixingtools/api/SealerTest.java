/*
 * Checks that Sealer's signing base joins header pairs as name:value; in list order, not sorted.
 * The signature must be that base signed with HMAC-SHA256 and encoded as URL-safe Base64. A second
 * test checks that ErrorCode.Builder namespaces prefix a suffix into a code and throw
 * InvalidErrorCodeException for suffixes outside their range.
 */
package com.ixmefen.hongbaotixingtools.api;

import static org.junit.Assert.assertEquals;

import com.ixmefen.hongbaotixingtools.api.callbacklistener.ErrorCode;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class SealerTest {

    @Test
    public void signsHeadersInListOrderWithUrlSafeHmac() throws Exception {
        String base = Sealer.signBase(Arrays.asList(Sealer.Pair.of("b", "2"), Sealer.Pair.of("a", "1")));
        assertEquals("b:2;a:1;", base);

        // The expected value is computed separately with javax.crypto over the same base string,
        // so a change in base, algorithm or encoding fails the test.
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("s3cret".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String expected = Base64.getUrlEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
        assertEquals(expected, Sealer.signature(Arrays.asList(Sealer.Pair.of("b", "2"), Sealer.Pair.of("a", "1")), "s3cret"));
    }

    @Test
    public void errorCodeBuilderPrefixesNamespaceAndRejectsOutOfRangeSuffix() {
        // ORDERS turns suffix 7 into 207. For USERS, suffixes 0 and 100 both fall outside the
        // accepted range and must throw.
        ErrorCode code = ErrorCode.Builder.ORDERS.gen(7, "m");
        assertEquals(207, code.getCode());
        assertEquals("m", code.getMessage());
        for (int suffix : new int[]{0, 100}) {
            try {
                ErrorCode.Builder.USERS.gen(suffix, "m");
                throw new AssertionError("suffix " + suffix + " accepted");
            } catch (ErrorCode.InvalidErrorCodeException expectedException) {
                // rejected as it should be
            }
        }
    }
}
