package app.com.asn.zapreligiao.network;

import org.json.JSONArray;

import app.com.asn.zapreligiao.domain.WrapObjToNetwork;

/**
 * A request NetworkConnection runs: doBefore builds what is sent (null sends nothing), doAfter
 * gets the server's answer, or null on an error.
 */
public interface Transaction {

    WrapObjToNetwork doBefore();

    void doAfter(JSONArray response);
}
