// Stand-in for the ad and gift server client's error.
package com.solbelor.rpc.exception;

public class RpcException extends Exception {
    public RpcException(String message) {
        super(message);
    }
}
