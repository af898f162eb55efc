/*
 * Part of the mall API stand-in (see MallServer): the SMS service. It issues a six-digit code per
 * mobile and scene (1 login, 8 binding a phone) with a key that the login sends back; the code
 * goes to the server's log instead of a phone, and a test reads it with code(). A new request
 * replaces the old code; a code is good for one login.
 */
package mall;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Sms {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** mobile/scene to {code, key}. */
    private static final Map<String, String[]> CODES = new HashMap<>();

    private Sms() {
    }

    /** Sends a new code to the mobile for the scene and answers its key. */
    static synchronized String send(String mobile, String scene) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        String key = UUID.randomUUID().toString().replace("-", "");
        CODES.put(mobile + "/" + scene, new String[]{code, key});
        MallServer.LOG.info("短信验证码 " + mobile + " (场景 " + scene + "): " + code);
        return key;
    }

    /** Uses up the code when code and key are the ones last sent; false otherwise. */
    static synchronized boolean check(String mobile, String scene, String code, String key) {
        String[] sent = CODES.get(mobile + "/" + scene);
        if (sent == null || !sent[0].equals(code) || !sent[1].equals(key)) {
            return false;
        }
        CODES.remove(mobile + "/" + scene);
        return true;
    }

    /** The code last sent to the mobile for the scene and not yet used, or null. */
    public static synchronized String code(String mobile, String scene) {
        String[] sent = CODES.get(mobile + "/" + scene);
        return sent == null ? null : sent[0];
    }
}
