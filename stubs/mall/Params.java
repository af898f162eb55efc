/*
 * Part of the mall API stand-in (see MallServer): one request's parameters by name.
 */
package mall;

import java.util.LinkedHashMap;

public class Params extends LinkedHashMap<String, String> {

    /** The value, or "" when the request didn't send it. */
    public String str(String name) {
        String value = get(name);
        return value == null ? "" : value;
    }

    /** The value as a number, or 0 when it is missing or not one. */
    public int num(String name) {
        try {
            return Integer.parseInt(str(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
