/*
 * Part of the mall API stand-in (see MallServer): the account endpoints: login codes, phone and third-party login, binding a phone, the user's profile, real-name verification, the API domain.
 */
package mall;

final class AccountApi {

    static void register(MallServer server) {
    }
}
