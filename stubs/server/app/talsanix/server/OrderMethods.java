// Stand-in backend (test only): API methods of orders and share-orders.
package app.talsanix.server;

class OrderMethods {

    static void register(StandInServer s) {
    }
}
