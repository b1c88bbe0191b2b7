/*
 * A bare Activity subclass that adds no behaviour of its own.
 */
package com.velrizo.vipul.smsread;

import android.app.Activity;

public  class Settings extends Activity {

}
