/*
 * Part of the mall API stand-in (see MallServer): the after-sale endpoints and the couriers.
 */
package mall;

final class RefundApi {

    static void register(MallServer server) {
    }
}
