/*
 * Part of the mall API stand-in (see MallServer): the takeaway food and training course endpoints: menus, specs, carts, sellers, orders.
 */
package mall;

final class FoodTrainApi {

    static void register(MallServer server) {
    }
}
