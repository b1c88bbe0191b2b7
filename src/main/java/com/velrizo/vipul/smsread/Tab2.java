/*
 * Tab1's SMS list; the constructor switches the queried folder to sent.
 */
package com.velrizo.vipul.smsread;

public class Tab2 extends Tab1 {

    public Tab2() {
        folder = "sent";
    }
}
