/*
 * Part of the mall API stand-in (see MallServer): the gift, points and coupon endpoints, and the activity pages.
 */
package mall;

final class GiftPointApi {

    static void register(MallServer server) {
    }
}
