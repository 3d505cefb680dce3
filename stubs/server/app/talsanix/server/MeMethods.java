// Stand-in backend (test only): API methods of the me tab: profile, messages, income, coins, about, feedback.
package app.talsanix.server;

class MeMethods {

    static void register(StandInServer s) {
    }
}
