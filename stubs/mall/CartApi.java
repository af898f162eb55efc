/*
 * Part of the mall API stand-in (see MallServer): the cart, address, order confirmation and payment endpoints.
 */
package mall;

final class CartApi {

    static void register(MallServer server) {
    }
}
