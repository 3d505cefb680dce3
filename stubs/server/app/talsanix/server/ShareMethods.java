// Stand-in backend (test only): API methods of the share tab: articles, labels, search, sharing, collections.
package app.talsanix.server;

class ShareMethods {

    static void register(StandInServer s) {
    }
}
