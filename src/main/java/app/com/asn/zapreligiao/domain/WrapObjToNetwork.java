package app.com.asn.zapreligiao.domain;

/**
 * What NetworkConnection sends to the server: the method name, the car that carries the category
 * and the anchor id, and whether the items newer than that id are wanted.
 */
public class WrapObjToNetwork {

    private Car car;
    private String method;
    private boolean isNewer;

    public WrapObjToNetwork(Car car, String method, boolean isNewer) {
        this.car = car;
        this.method = method;
        this.isNewer = isNewer;
    }
}
