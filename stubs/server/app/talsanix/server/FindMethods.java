// Stand-in backend (test only): API methods of the find tab and the mall.
package app.talsanix.server;

class FindMethods {

    static void register(StandInServer s) {
    }
}
