/*
 * Part of the mall API stand-in (see MallServer): the catalogue endpoints: home banner, menus, specials, goods feed, categories, goods lists, goods detail, add to cart, products, reviews.
 */
package mall;

final class CatalogueApi {

    static void register(MallServer server) {
    }
}
