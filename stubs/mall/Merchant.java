/*
 * Part of the mall API stand-in (see MallServer): the merchant's side of after-sale, a step of the
 * server's own that the app doesn't take. A run takes it with the route merchant/refund (see
 * RefundApi), a test by calling answer.
 */
package mall;

public final class Merchant {

    private Merchant() {
    }

    /**
     * Agrees to or refuses a pending after-sale request, with an answer (idea) the user sees. An
     * agreed refund only is done; an agreed return waits for the goods to come back.
     */
    public static void answer(MallServer server, int refundId, boolean agree, String idea) throws MallServer.ApiError {
        synchronized (server.store) {
            Store.Refund refund = RefundApi.refund(server.store, refundId);
            if (refund.status != RefundApi.PENDING) {
                throw new MallServer.ApiError("该售后申请已处理");
            }
            refund.dispose_idea = idea;
            RefundApi.move(server.store, refund, !agree ? RefundApi.REFUSED
                    : refund.type == RefundApi.RETURN ? RefundApi.AGREED : RefundApi.DONE);
        }
    }
}
