/*
 * Part of the mall API stand-in (see MallServer): the order endpoints: goods, food and training orders, their details, handling, logistics, pickup codes, reviews.
 */
package mall;

final class OrderApi {

    static void register(MallServer server) {
    }
}
