package com.vivo.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

/** Job 36: security data loaded at start; base64, AES and URL parameters work, RSA is refused. */
@RunWith(RobolectricTestRunner.class)
public class SecurityJobTest {
    private final SecurityHelper helper = new SecurityHelper(RuntimeEnvironment.getApplication());

    @Test
    public void roundTripsAndRefusesRsa() throws Exception {
        assertEquals("输入法 ime", helper.decodeBase64(helper.encodeBase64("输入法 ime")));

        // The keyless AES uses the key set up from the security data at application start.
        String sealed = helper.encryptAES128("secret text", null);
        assertNotEquals("secret text", sealed);
        assertEquals("secret text", helper.decryptAES128(sealed.getBytes(), null));
        String key = helper.generateAesKey(SecurityHelper.AES_256);
        assertEquals("secret text", helper.decryptAES256(helper.encryptAES256("secret text", key).getBytes(), key));
        // a wrong key fails, or (when the padding happens to check out) gives other bytes
        assertNotEquals("secret text", helper.decryptAES256(helper.encryptAES256("secret text", key).getBytes(),
                helper.generateAesKey(SecurityHelper.AES_256)));

        String url = helper.encodeUrl2("http://words.example/q?w=1");
        assertTrue(url, url.startsWith("http://words.example/q?param=") && url.endsWith("&jvq=1.0.3"));
        String param = url.substring(url.indexOf("param=") + 6, url.indexOf("&jvq="));
        assertEquals("w=1&jvq_type=0", helper.decodeBase64(param));
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("a", "1");
        assertEquals("a=1&jvq_type=0", helper.decodeBase64((String) helper.encodeParams(params).get("param")));

        assertTrue(helper.generateRsaKeyPair().isEmpty());
        assertNull(helper.encryptRsaByPublicKey("x", new byte[16]));
    }

    @Test(expected = JVQException.class)
    public void emptyInputIsRejected() throws Exception {
        helper.encodeBase64("");
    }
}
