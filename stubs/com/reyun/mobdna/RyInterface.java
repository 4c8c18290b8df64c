// Stand-in for the Reyun MobDNA SDK's callback.
package com.reyun.mobdna;

public interface RyInterface {
    void callbak(String content);
}
