// Stand-in backend (test only): API methods of my shop: the mini shop, its products, product pages, images.
package app.talsanix.server;

class ShopMethods {

    static void register(StandInServer s) {
    }
}
