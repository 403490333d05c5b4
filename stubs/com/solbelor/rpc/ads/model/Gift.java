// Stand-in for the gift server's answer: how many of what (0 gold, 1 gems).
package com.solbelor.rpc.ads.model;

public class Gift {
    public int count;
    public int type;

    public Gift(int type, int count) {
        this.type = type;
        this.count = count;
    }
}
