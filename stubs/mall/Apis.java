/*
 * Part of the mall API stand-in (see MallServer): registers every endpoint group and the files it
 * serves.
 */
package mall;

final class Apis {

    static void register(MallServer server) {
        server.files("oss", params -> MallServer.ossFile(params.str("path")));
        AccountApi.register(server);
        CatalogueApi.register(server);
        CartApi.register(server);
        OrderApi.register(server);
        FoodTrainApi.register(server);
        GiftPointApi.register(server);
        RefundApi.register(server);
    }
}
