/*
 * Tab1's SMS list; the constructor switches the queried folder to draft.
 */
package com.velrizo.vipul.smsread;

public class Tab3 extends Tab1 {

    public Tab3() {
        folder = "draft";
    }
}
