/*
 * Keeps the speech speed and pitch in static fields and moves them in fixed steps, sending each
 * new value straight to the shared engine.
 */
package com.velrizo.vipul.smsread;

public abstract class Methods {
    static float speed=1.0f;
    static float pitch=1.0f;
    public static void pitchminus(){
        // Pitch moves by 0.4 from 1.0, so it passes 3.8 and -3.8 and stops near 4.2 or -4.2.
        if(pitch>-4.0f) {
            pitch -= 0.4f;
            Constants.ttobj.setPitch(pitch);
        }
    }
    public  static void pitchplus(){
        if(pitch<4.0f) {

            pitch += 0.4f;
            Constants.ttobj.setPitch(pitch);
        }
    }
    public static void speedminus() {
        if(speed>-4.0f) {
            speed -= 0.5f;
            Constants.ttobj.setSpeechRate(speed);
        }
    }

    public static void speedplus() {
        if(speed<4.0f) {
            speed += 0.5f;
            Constants.ttobj.setSpeechRate(speed);
        }
    }
}
